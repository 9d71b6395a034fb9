/*
 * Shows a web page in a WebView, with a four-button toolbar (close, back, forward, reload) and a
 * progress bar. onCreate creates a Handler that the WebView callbacks message: 0 shows the
 * progress bar, 1 hides it, and 2 lifts the block on network images. The setup steps must run in
 * order, because each one reads views or the url that an earlier step assigned. The page is first
 * drawn without network images, which are unblocked once loading reports 100 percent.
 */
package com.evvovio.gnwca.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvovio.gnwca.R;
import com.evvovio.gnwca.bean.ThemeInfo;
import com.evvovio.gnwca.util.BaseApplication;
import com.evvovio.gnwca.util.GrobalVar;

public class WebActivity extends Activity implements View.OnClickListener {

	private WebView wv;
	private ProgressBar pb;
	private String url;
	private Handler handlerPro;
	/**
	 * Only indices 0 to 3 are filled by init and read by showSelect.
	 */
	private TextView[] text = new TextView[5];
	private LinearLayout[] web = new LinearLayout[5];
	private LinearLayout webView;
	ThemeInfo theme;
	/**
	 * Toolbar backgrounds start fully transparent (alpha 0), and showSelect raises the chosen one
	 * to 50.
	 */
	private void init() {
		webView = (LinearLayout) findViewById(R.id.host_group2);
		web[0] = (LinearLayout) findViewById(R.id.web_lay1);
		web[1] = (LinearLayout) findViewById(R.id.web_lay2);
		web[2] = (LinearLayout) findViewById(R.id.web_lay3);
		web[3] = (LinearLayout) findViewById(R.id.web_lay4);
		web[0].getBackground().setAlpha(0);
		web[1].getBackground().setAlpha(0);
		web[2].getBackground().setAlpha(0);
		web[3].getBackground().setAlpha(0);
		text[0] = (TextView) findViewById(R.id.web_tv1);
		text[1] = (TextView) findViewById(R.id.web_tv2);
		text[2] = (TextView) findViewById(R.id.web_tv3);
		text[3] = (TextView) findViewById(R.id.web_tv4);
	}
	/**
	 * If no theme is set, the title bar keeps its layout background; a null or empty theme color
	 * falls back to GrobalVar.titleColor. The launching intent must carry a Bundle extra "bd"
	 * holding a "url" string.
	 */
	private void onCallBack() {
		theme=BaseApplication.getInstance().getAppTheme();
		if (theme != null) {
			// The color string must be in a form Color.parseColor accepts, such as "#317ce4".
			if (theme.getTitlebgcolor() != null && !theme.getTitlebgcolor().equals("")) {
				webView.setBackgroundColor(Color.parseColor(theme
						.getTitlebgcolor()));
			} else {
				webView.setBackgroundColor(Color
						.parseColor(GrobalVar.titleColor));
			}
		}
		Bundle bd = this.getIntent().getBundleExtra("bd");
		url = bd.getString("url");
	}
	private void setListener() {
		web[0].setOnClickListener(this);
		web[1].setOnClickListener(this);
		web[2].setOnClickListener(this);
		web[3].setOnClickListener(this);
	}
	public void initWeb(){
		wv=(WebView) findViewById(R.id.contactus_web);
		wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings ws=wv.getSettings();
		ws.setDomStorageEnabled(true);
		ws.setAllowFileAccess(true);
		ws.setJavaScriptEnabled(true);
		ws.setBlockNetworkImage(true);
		ws.setBuiltInZoomControls(true);//添加 缩放控件
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		ws.setLoadsImagesAutomatically(true);
		ws.setPluginsEnabled(true);
		// Links clicked inside the page go through loadurl so the progress bar shows again;
		// returning true tells the WebView the app has handled the load itself.
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				loadurl(view, url);
				return true;
			}
		});
		wv.setWebChromeClient(new WebChromeClient()  {  
            @Override  
            public void onProgressChanged(WebView view, int newProgress) {  
            	// Both messages are queued to the main thread in order, so the bar is hidden
            	// before images are unblocked.
            	if(newProgress==100)
        		{
        			handlerPro.sendEmptyMessage(1);
            		handlerPro.sendEmptyMessage(2);
        		}
                super.onProgressChanged(view, newProgress);  
            }  
  
        });  
	}
	
	
	/**
	 * Message 0 is sent before loadUrl, so the progress bar becomes visible before any progress
	 * callback can hide it.
	 */
	public void loadurl(final WebView view, final String url) {
		 handlerPro.sendEmptyMessage(0);
		view.loadUrl(url);	
	}
	
	@Override
	public void onClick(View v) {
		// The back and forward buttons change the highlight only when there is history to move
		// through; close highlights then finishes the activity.
		switch (v.getId()) {
		case R.id.web_lay1:
			showSelect(0);
			finish();
			break;
		case R.id.web_lay2:
		if(wv.canGoBack()){
			showSelect(1);
			wv.goBack();
		}
			break;
		case R.id.web_lay3:
		if(wv.canGoForward()){
			showSelect(2);
			wv.goForward();
		}
			break;
		case R.id.web_lay4:
			showSelect(3);
			wv.reload();
			break;
		}
	}

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);		
		pb= (ProgressBar) findViewById(R.id.contactus_progress);
		// The Handler is created without a Looper argument, so it binds to the thread running
		// onCreate (the main thread), and the WebView callbacks reach the views through it. It
		// must exist before initWeb and loadurl, which send messages to it.
		handlerPro = new Handler() {
				public void handleMessage(Message msg) {
					if (!Thread.currentThread().isInterrupted()){
						switch (msg.what) {
						case 0:
							pb.setVisibility(View.VISIBLE);
							break;
						case 1:
							pb.setVisibility(View.GONE);
							break;
						case 2:
							wv.getSettings().setBlockNetworkImage(false);
							break;
						default:
							break;
						}
					}
					super.handleMessage(msg);
				}
			};
			// init must run before onCallBack and setListener, which use the views it finds;
			// initWeb sets wv and onCallBack sets url, and loadurl needs both.
			init();
			onCallBack();
			setListener();
			initWeb();
			showSelect(0);
			loadurl(wv, url);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key moves back in WebView history when possible and otherwise closes the
		// activity; both cases return true to consume the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
			wv.goBack();
		} else if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}else{
		return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	/**
	 * Indices 0 to 3 highlight one button; any other value clears them all. For example,
	 * showSelect(2) sets web[2] to alpha 50 and the other three to 0, and gives text[2]
	 * selectColor.
	 */
	void showSelect(int i) {
		for (int j = 0; j < 4; j++) {
			if (j == i) {
				web[j].getBackground().setAlpha(50);
			} else {
				web[j].getBackground().setAlpha(0);
			}
		}
		for (int k = 0; k < 4; k++) {
			if (k == i) {
				text[k].setTextColor(Color.parseColor(GrobalVar.selectColor));
			} else {
				text[k].setTextColor(Color.parseColor(GrobalVar.unselectColor));
			}
		}
	}
}
