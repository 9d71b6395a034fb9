/*
 * Opens a download URL, passed in the starting intent, in a WebView with JavaScript enabled and a
 * progress bar. Every load goes through loadurl, which shows the bar by sending message 0 to
 * handlerPro and then calls loadUrl. When the page reports progress 100, the chrome client sends
 * message 1 to hide the bar. Links clicked inside the page are sent back through loadurl, so the
 * bar reappears for them too. The back key steps back through the page history and only closes the
 * screen when there is no history left.
 */
package com.evvovio.gnwca.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.evvovio.gnwca.R;

/**
 * 下载页面
 */
public class DownLoadActivity extends Activity{

    private WebView web;                   // 网页
    private String url;                    // 网页地址
    private ProgressBar pb;                // 进度条
    private Handler handlerPro;            // 进度条Handler

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download);
		// handlerPro must exist before loadurl is first called, which is why it is created before
		// init, initWeb and loadurl.
		handlerPro = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
					case 0:
						pb.setVisibility(View.VISIBLE);
						break;
					case 1:
						pb.setVisibility(View.GONE);
						break;
					}
				}
				super.handleMessage(msg);
			}
		 };
		init();
        initWeb();
        loadurl(web, url);
	}

	private void init(){
		// Reads the bundle that AppAdapter puts under "bd". Without that extra, getBundleExtra
		// returns null and this line throws.
		url = getIntent().getBundleExtra("bd").getString("url");
		pb = (ProgressBar) findViewById(R.id.down_progress);
	}

    /**
     * 初始化网页控件
     */
    public void initWeb() {
        web = (WebView) findViewById(R.id.download_web);
        web.getSettings().setJavaScriptEnabled(true);// 可用JS
        web.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);// 设置滚动条样式
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                loadurl(view, url);// 载入网页
                // Returning true tells the WebView the URL was handled here, so the WebView does
                // not load it a second time itself.
                return true;
            }
        });
        // 启动网页内进度条
        web.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only progress 100 hides the bar; earlier values leave it as loadurl set it.
                if (newProgress == 100) {
                    handlerPro.sendEmptyMessage(1);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        
    }

    /**
     * loadurl:(加载缓冲). <br/>
     * @param view
     * @param url
     */
    public void loadurl(final WebView view, final String url) {
        handlerPro.sendEmptyMessage(0);
        view.loadUrl(url);// 载入网页
    }
    

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
	    if (keyCode == KeyEvent.KEYCODE_BACK && web.canGoBack()) { //表示按返回键
            web.goBack();  //后退      
        }  else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }else {
            ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
}
