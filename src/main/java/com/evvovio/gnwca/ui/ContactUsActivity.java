/*
 * Shows the company's contact details in a themed screen and lets the user act on some of them.
 * onCreate calls init to look up the views. onCallBack then colours them from the application
 * theme and fills in the numbers and address from the application-wide company info. setListener
 * finally hooks the six contact rows to onClick. Tapping the telephone, mobile or pre-sales row
 * asks for confirmation and then calls the shown number; tapping the address row sets
 * GrobalVar.isMap and opens Map. Leaving by the back key takes two presses, counted in the shared
 * GrobalVar.PressBack_num.
 */
package com.evvovio.gnwca.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovio.gnwca.R;
import com.evvovio.gnwca.bean.CompanyInfo;
import com.evvovio.gnwca.bean.ThemeInfo;
import com.evvovio.gnwca.util.BaseApplication;
import com.evvovio.gnwca.util.GrobalVar;

/**
 * 联系我们
 */
public class ContactUsActivity extends Activity implements View.OnClickListener{
	
	private TextView contact_name;             // 联系方式名称
	private TextView telNum;                   // 联系电话
	private TextView mobileNum;                // 联系手机
	private TextView esqNum;                   //售前咨询
	private TextView faxNum;                   //传真
	private TextView serviceNum;               //服务经理
	private TextView addressNum;               //联系地址
	
	private LinearLayout tel;                  //联系电话
	private LinearLayout mobile;               //联系手机  
	private LinearLayout esq;                  //售前咨询
	private LinearLayout fax;                  //传真
	private LinearLayout service;              //服务经理
	private LinearLayout address;              //联系地址
	
	/**
	 * Six table cells, rlay1 to rlay6, that all receive the theme's table background colour
	 * together.
	 */
	private RelativeLayout [] rLay = new RelativeLayout[6]; //表格
	
	/**
	 * Labels shown next to the values; this class only colours them and never sets their text.
	 */
	private TextView text1;                    //一部分文本
	private TextView text2;                    //一部分文本
	private TextView text3;                    //一部分文本
	private TextView text4;                    //一部分文本
	private TextView text5;                    //一部分文本
	private TextView text6;                    //一部分文本
	private LinearLayout background;           //文本区域背景
	private LinearLayout contactTitle;         //标题区域
	private TextView contactTitle_text;        //标题区域字体
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contactus);
		init();
		onCallBack();
		setListener();
	}

	private void init() {
	    contact_name = (TextView) findViewById(R.id.contactus_name);
	    background = (LinearLayout) findViewById(R.id.contactus_background);
	    
	    tel = (LinearLayout) findViewById(R.id.contactus_tel);
	    mobile = (LinearLayout) findViewById(R.id.contactus_mobile);
	    esq = (LinearLayout) findViewById(R.id.contactus_esq);
	    fax = (LinearLayout) findViewById(R.id.contactus_fax);
	    service = (LinearLayout) findViewById(R.id.contactus_man);
	    address = (LinearLayout) findViewById(R.id.contactus_adress);
	    
	    rLay[0] = (RelativeLayout) findViewById(R.id.rlay1);
	    rLay[1] = (RelativeLayout) findViewById(R.id.rlay2);
	    rLay[2] = (RelativeLayout) findViewById(R.id.rlay3);
	    rLay[3] = (RelativeLayout) findViewById(R.id.rlay4);
	    rLay[4] = (RelativeLayout) findViewById(R.id.rlay5);
	    rLay[5] = (RelativeLayout) findViewById(R.id.rlay6);
	    
	    telNum = (TextView) findViewById(R.id.contactus_tel_num);
	    mobileNum = (TextView) findViewById(R.id.contactus_mobile_num);
	    esqNum = (TextView) findViewById(R.id.contactus_esq_num);
	    faxNum = (TextView) findViewById(R.id.contactus_fax_num);
	    serviceNum = (TextView) findViewById(R.id.contactus_man_num);
	    addressNum = (TextView) findViewById(R.id.contactus_adress_num);
	    contactTitle = (LinearLayout) findViewById(R.id.contact_title);
	    contactTitle_text = (TextView) findViewById(R.id.contact_title_text);

	    text1 = (TextView) findViewById(R.id.text1);
	    text2 = (TextView) findViewById(R.id.text2);
	    text3 = (TextView) findViewById(R.id.text3);
	    text4 = (TextView) findViewById(R.id.text4);
	    text5 = (TextView) findViewById(R.id.text5);
	    text6 = (TextView) findViewById(R.id.text6);
	}
	
	/**
	 * 获取主题颜色及联系方式
	 */
	private void onCallBack() {
    	ThemeInfo themeinfo = BaseApplication.getInstance().getAppTheme();
		// Title and background colours fall back to GrobalVar values when the theme field is null
		// or empty. The table colour has no fallback, so in that case the cells keep their layout
		// colour.
		if (themeinfo != null) {
			if ((themeinfo.getTitlebgcolor() != null) && (!themeinfo.getTitlebgcolor().equals(""))) {
				contactTitle.setBackgroundColor(Color.parseColor(themeinfo.getTitlebgcolor()));
			} else {
				contactTitle.setBackgroundColor(Color.parseColor(GrobalVar.titleColor));
			}
			if ((themeinfo.getTitlefontcolor() != null) && (!themeinfo.getTitlefontcolor().equals(""))) {
				contactTitle_text.setTextColor(Color.parseColor(themeinfo.getTitlefontcolor()));
			} else {
				contactTitle_text.setTextColor(Color.parseColor(GrobalVar.backColor));
			}
			if ((themeinfo.getTextbgcolor() != null) && (!themeinfo.getTextbgcolor().equals(""))) {
				background.setBackgroundColor(Color.parseColor(themeinfo.getTextbgcolor()));
			} else {
				background.setBackgroundColor(Color.parseColor(GrobalVar.backColor));
			}
			if ((themeinfo.getTablebgcolor() != null) && (!themeinfo.getTablebgcolor().equals(""))) {
				rLay[0].setBackgroundColor(Color.parseColor(themeinfo.getTablebgcolor()));
				rLay[1].setBackgroundColor(Color.parseColor(themeinfo.getTablebgcolor()));
				rLay[2].setBackgroundColor(Color.parseColor(themeinfo.getTablebgcolor()));
				rLay[3].setBackgroundColor(Color.parseColor(themeinfo.getTablebgcolor()));
				rLay[4].setBackgroundColor(Color.parseColor(themeinfo.getTablebgcolor()));
				rLay[5].setBackgroundColor(Color.parseColor(themeinfo.getTablebgcolor()));
			}
			// All name, label and value text uses GrobalVar.textColor whatever the theme says, but
			// only when a theme exists.
			contact_name.setTextColor(Color.parseColor(GrobalVar.textColor));
	        text1.setTextColor(Color.parseColor(GrobalVar.textColor));
	        text2.setTextColor(Color.parseColor(GrobalVar.textColor));
	        text3.setTextColor(Color.parseColor(GrobalVar.textColor));
	        text4.setTextColor(Color.parseColor(GrobalVar.textColor));
	        text5.setTextColor(Color.parseColor(GrobalVar.textColor));
	        text6.setTextColor(Color.parseColor(GrobalVar.textColor));
	        telNum.setTextColor(Color.parseColor(GrobalVar.textColor));
	        mobileNum.setTextColor(Color.parseColor(GrobalVar.textColor));
	        esqNum.setTextColor(Color.parseColor(GrobalVar.textColor));
	        faxNum.setTextColor(Color.parseColor(GrobalVar.textColor));
	        serviceNum.setTextColor(Color.parseColor(GrobalVar.textColor));
	        addressNum.setTextColor(Color.parseColor(GrobalVar.textColor));
		}
		
		//获取公司联系方式信息
		CompanyInfo companyinfo = BaseApplication.getInstance().getAppCInfo();
		if (companyinfo != null) {
			setValueifnNull(contact_name, companyinfo.getCompanyname());
			setValueifnNull(telNum, companyinfo.getTelephone());
			setValueifnNull(mobileNum, companyinfo.getMobile());
			setValueifnNull(esqNum, companyinfo.getCsphone());
			setValueifnNull(faxNum,companyinfo.getFaxphone());
			setValueifnNull(serviceNum, companyinfo.getLinkman());
			setValueifnNull(addressNum, companyinfo.getAddress());
		}
	}
	
	/**
	 * 注册事件响应函数
	 */
	private void setListener() {
	    // All six rows share this activity as their listener, and onClick tells them apart by view
	    // id.
	    tel.setOnClickListener(this);
	    mobile.setOnClickListener(this);
	    esq.setOnClickListener(this);
	    fax.setOnClickListener(this);
	    service.setOnClickListener(this);
	    address.setOnClickListener(this);
	}

	/**
	 * 
	 * setValueifnNull: 值不为空时设置到文本 <br/>
	 * @param aTextView
	 * @param aText
	 */
	private  void setValueifnNull(TextView aTextView, String aText) {
		// Only null is skipped; an empty string still clears the view.
		if (aText != null) {
			aTextView.setText(aText);
		}
	}
	
	/**
	 * 
	 * showTellDialog: 打电话提示<br/>
	 * @param tel
	 */
	private void showTellDialog(final String tel){
		// The number is a final parameter so that the positive button's listener can build the
		// tel: URI when the user confirms.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.call_phone);
		// The cancel listener is empty; pressing the button only dismisses the dialog.
		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.setPositiveButton(android.R.string.yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Uri uri = Uri.parse("tel:" + tel);
						// ACTION_CALL dials straight away instead of opening the dialer, so this
						// dialog is the only step before the call. Android requires the CALL_PHONE
						// permission for this intent.
						Intent intent = new Intent(Intent.ACTION_CALL, uri);
						startActivity(intent);
					}
				});
		builder.show();
	}

	@Override
	public void onClick(View v) {
		// The fax and service-manager rows have no case, so tapping them does nothing. Each
		// handled case reads the number back from its TextView, so a row whose text is empty is
		// ignored.
		switch (v.getId()) {
		case R.id.contactus_tel:
			if (!TextUtils.isEmpty(telNum.getText().toString())) {
				showTellDialog(telNum.getText().toString());
			}
			break;
		case R.id.contactus_mobile:
			if (!TextUtils.isEmpty(mobileNum.getText().toString())) {
				showTellDialog(mobileNum.getText().toString());
			}
			break;
		case R.id.contactus_esq:
			if (!TextUtils.isEmpty(esqNum.getText().toString())) {
				showTellDialog(esqNum.getText().toString());
			}
			break;
		case R.id.contactus_adress:
			if (!TextUtils.isEmpty(addressNum.getText().toString())) {
				GrobalVar.isMap = true;
				// The intent carries no extras; the only thing set for Map here is the shared flag
				// GrobalVar.isMap.
				startActivity(new Intent(this, Map.class));
			}
			
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true for the back key consumes it, so the system's default handling does not
		// also close the activity.
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key needs two presses to exit. Starting from 0, the first press shows the
			// exit toast and raises the counter to 1. The second press finds 1, resets the counter
			// to 0, clears GrobalVar.isWeb and finishes. The counter is a static in GrobalVar, so
			// its value outlives this activity and is shared with any code that reads it.
			if (GrobalVar.PressBack_num != 1) {
				Toast.makeText(this, R.string.exit_app, Toast.LENGTH_SHORT)
						.show();
				GrobalVar.PressBack_num = GrobalVar.PressBack_num + 1;
			} else {
				GrobalVar.PressBack_num = 0;
				GrobalVar.isWeb = false;
				finish();
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}
}
