/*
 * Holds the msg array, each item parsed into a MsgBean.
 */
package com.evvovio.gnwca.bean;

import java.util.List;

/**
 * 推送消息返回结果
 */
public class Msgs {
	private List<MsgBean> msg;

	public List<MsgBean> getMsg() {
		return msg;
	}
}
