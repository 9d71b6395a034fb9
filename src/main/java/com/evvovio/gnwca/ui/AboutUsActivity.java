/*
 * Shows the company description in a themed screen: onCreate inflates the layout, init looks up
 * the views and fills in the text, then onCallBack colours them. The description comes from the
 * application-wide company info. When that info is missing, or its description is null or empty,
 * the bundled introduction string resource is shown instead. Colours come from the application
 * theme, and a GrobalVar colour is used for any theme field that is null or empty. onCallBack must
 * run after init because it paints the views that init looks up.
 */
package com.evvovio.gnwca.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvovio.gnwca.R;
import com.evvovio.gnwca.bean.CompanyInfo;
import com.evvovio.gnwca.bean.ThemeInfo;
import com.evvovio.gnwca.util.BaseApplication;
import com.evvovio.gnwca.util.GrobalVar;

/**
 * 关于我们 - 主界面
 */
public class AboutUsActivity extends Activity {
    
    private RelativeLayout aboutus_Title;               //标题区域
    private TextView aboutus_Title_text;                //标题字体
    private LinearLayout background;                    //文本区域内容背景
    private TextView about_text;                        //关于我们的文本内容

    private void init() {
        aboutus_Title = (RelativeLayout) findViewById(R.id.aboutus_title);
        aboutus_Title_text = (TextView) findViewById(R.id.aboutus_title_text);
        background = (LinearLayout) findViewById(R.id.about);
        about_text = (TextView) findViewById(R.id.about_text);
        
        CompanyInfo companyinfo = BaseApplication.getInstance().getAppCInfo();
    	if ((companyinfo != null) && (companyinfo.getDescription() != null) && (!"".equals(companyinfo.getDescription()))) {
    		about_text.setText(companyinfo.getDescription());
		} else {
			about_text.setText(R.string.introduction);
		}
    }
    
    /**
     * 获取主题颜色
     */
    private void onCallBack() {
    	ThemeInfo themeinfo = BaseApplication.getInstance().getAppTheme();
		// When there is no theme at all, nothing is recoloured and the views keep the colours from
		// the layout.
		if (themeinfo != null) {
			if ((themeinfo.getTitlebgcolor() != null) && (!themeinfo.getTitlebgcolor().equals(""))) {
				// Color.parseColor throws IllegalArgumentException for a string it cannot parse,
				// so theme values must be colour strings such as "#RRGGBB".
				aboutus_Title.setBackgroundColor(Color.parseColor(themeinfo.getTitlebgcolor()));
			} else {
				aboutus_Title.setBackgroundColor(Color.parseColor(GrobalVar.titleColor));
			}
			if ((themeinfo.getTitlefontcolor() != null) && (!themeinfo.getTitlefontcolor().equals(""))) {
				aboutus_Title_text.setTextColor(Color.parseColor(themeinfo.getTitlefontcolor()));
			} else {
				aboutus_Title_text.setTextColor(Color.parseColor(GrobalVar.backColor));
			}
			if ((themeinfo.getTextbgcolor() != null) && (!themeinfo.getTextbgcolor().equals(""))) {
				background.setBackgroundColor(Color.parseColor(themeinfo.getTextbgcolor()));
			} else {
				background.setBackgroundColor(Color.parseColor(GrobalVar.backColor));
			}
			about_text.setTextColor(Color.parseColor(GrobalVar.textColor));
		}
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        init();
        onCallBack();
    }
    
}
