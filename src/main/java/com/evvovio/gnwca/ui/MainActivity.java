/*
 * Startup screen. It stores the server URL, company code and file path from resources in
 * BaseApplication and starts NotificationService. It then sends a GET login request carrying the
 * company code, and LoginCallBack receives the parsed CompanyResult.
 */
package com.evvovio.gnwca.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evvovio.framework.net.http.HttpAnsyncTask;
import com.evvovio.gnwca.R;
import com.evvovio.gnwca.bean.CompanyResult;
import com.evvovio.gnwca.callback.LoginCallBack;
import com.evvovio.gnwca.service.NotificationService;
import com.evvovio.gnwca.util.BaseApplication;
import com.evvovio.gnwca.util.GrobalVar;
import com.evvovio.gnwca.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动页：登录并缓存企业信息、图片和主题，然后打开主界面
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// 须在GrobalVar加载之前设置，其接口地址由此生成
		BaseApplication application = BaseApplication.getInstance();
		application.setGnwHttpUrl(getString(R.string.gnw_url));
		application.setCompanyCode(getString(R.string.company_code));
		application.setFilePath(getString(R.string.file_path));
		Utils.getVersionByPackage(this, getPackageName());

		// 推送服务(自行判断开关)
		startService(new Intent(this, NotificationService.class));

		// 登录
		Map<String, String> params = new HashMap<String, String>();
		params.put("code", application.getCompanyCode());
		// The arguments follow HttpAnsyncTask's order. For GET the null file map is never read,
		// and "JSON" makes the response parse into CompanyResult.
		new HttpAnsyncTask("JSON", new LoginCallBack(this)).execute(GrobalVar.LOGINURL, "GET",
				params, null, CompanyResult.class);
	}
}
