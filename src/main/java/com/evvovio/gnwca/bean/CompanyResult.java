/*
 * Wraps the companyinfo object of the login response; MainActivity asks the parser for this class.
 */
package com.evvovio.gnwca.bean;

/**
 * 登录返回结果
 */
public class CompanyResult {
	private CompanyInfo companyinfo;

	public CompanyInfo getCompanyinfo() {
		return companyinfo;
	}
}
