/*
 * Shows the company's mobile site in a WebView inside the host's content area, with its own
 * five-button browser bar that can slide up in place of the host's bottom navigation. Every page
 * load goes through loadurl, which posts to handlerPro to show the progress bar; at 100% progress
 * the bar is hidden and this activity is attached as the WebView's touch listener. A vertical drag
 * then reveals the browser bar and tells HostActivity, through its static handler, to hide its own
 * bar. The first and last buttons undo this and ask the host to switch to the home or more-info
 * screen, while GrobalVar.isWeb records which bar is up and is shared with the other screens.
 */
package com.evvovio.gnwca.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovio.gnwca.R;
import com.evvovio.gnwca.bean.CompanyInfo;
import com.evvovio.gnwca.bean.ThemeInfo;
import com.evvovio.gnwca.util.BaseApplication;
import com.evvovio.gnwca.util.GrobalVar;

public class FloorActivity extends Activity implements View.OnTouchListener,
        View.OnClickListener {
    /**
     * The five cells of the browser bar and their labels; index i in both arrays is the same
     * button, which showSelect relies on.
     */
    private TextView[] text = new TextView[5];
    private LinearLayout[] web = new LinearLayout[5];
    /**
     * Container of the whole browser bar; it is the view that is shown, hidden and animated by
     * display and hide.
     */
    private LinearLayout webView;
    private WebView wv;
    private ProgressBar pb;
    private String url;
    /**
     * Y coordinate of the last ACTION_DOWN, used by onTouch to measure how far the finger has
     * dragged.
     */
    private float startY;
    ThemeInfo theme;

    /**
     * Load-state handler: 0 shows the progress bar, 1 hides it, 2 attaches this activity as the
     * WebView's touch listener.
     */
    private Handler handlerPro;

    private void init() {
        webView = (LinearLayout) findViewById(R.id.host_group2);
        web[0] = (LinearLayout) findViewById(R.id.web_lay1);
        web[1] = (LinearLayout) findViewById(R.id.web_lay2);
        web[2] = (LinearLayout) findViewById(R.id.web_lay3);
        web[3] = (LinearLayout) findViewById(R.id.web_lay4);
        web[4] = (LinearLayout) findViewById(R.id.web_lay5);

        text[0] = (TextView) findViewById(R.id.web_tv1);
        text[1] = (TextView) findViewById(R.id.web_tv2);
        text[2] = (TextView) findViewById(R.id.web_tv3);
        text[3] = (TextView) findViewById(R.id.web_tv4);
        text[4] = (TextView) findViewById(R.id.web_tv5);
    }

    /**
     * Colours the browser bar from the app theme, falling back to GrobalVar.titleColor when the
     * theme colour is null or empty, and takes the page to load from the company's wapurl. Needs
     * init to have run, because it uses webView; when the company info or its wapurl is null, url
     * is left unchanged.
     */
    private void onCallBack() {
        theme = BaseApplication.getInstance().getAppTheme();
        if (theme != null) {
            // 底部导航栏背景颜色
            if (theme.getTitlebgcolor() != null
                    && !theme.getTitlebgcolor().equals(""))
                webView.setBackgroundColor(Color.parseColor(theme
                        .getTitlebgcolor()));
            else
                webView.setBackgroundColor(Color.parseColor(GrobalVar.titleColor));
        }
        CompanyInfo ccInfo = BaseApplication.getInstance().getAppCInfo();
        if (ccInfo != null) {
            if (ccInfo.getWapurl() != null) {
                url = ccInfo.getWapurl();
            }
        }
    }

    private void setListener() {
        web[0].setOnClickListener(this);
        web[1].setOnClickListener(this);
        web[2].setOnClickListener(this);
        web[3].setOnClickListener(this);
        web[4].setOnClickListener(this);
    }

    // 定义动画
    void display() {
        // Slides the bar up from one full height of its own below its final place to that place,
        // over 500 ms.
        TranslateAnimation ta = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        ta.setDuration(500);
        webView.setAnimation(ta);
    }

    void hide() {
        // The reverse of display: from its place to one own height lower, over 500 ms.
        TranslateAnimation ta = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        ta.setDuration(500);
        webView.setAnimation(ta);
    }

    public void initWeb() {
        wv = (WebView) findViewById(R.id.contactus_web);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);// 滚动条
        // Returning true after loadurl keeps every followed link in this WebView and routes it
        // through loadurl, so each navigation also shows the progress bar.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                loadurl(view, url);
                return true;
            }
        });
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Hides the progress bar and only then enables the drag gesture, so the browser
                // bar cannot be pulled up while the first page is still loading; later loads
                // attach the same listener again, which changes nothing.
                if (newProgress == 100) {
                    handlerPro.sendEmptyMessage(1);
                    handlerPro.sendEmptyMessage(2);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    public void loadurl(final WebView view, final String url) {
        // handlerPro must already exist, which is why onCreate creates it before the first
        // loadurl.
        handlerPro.sendEmptyMessage(0);
        view.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Hands the bottom area back to the host: the browser bar is hidden now, after 300 ms
            // the host shows its navigation bar with tab 0 selected, and after 500 ms it switches
            // to HomePageActivity.
            case R.id.web_lay1:
                showSelect(0);
                HostActivity.handler.sendEmptyMessageDelayed(2, 300);
                webView.setVisibility(View.GONE);
                hide();
                GrobalVar.isWeb = false;
                HostActivity.handler.sendEmptyMessageDelayed(4, 500);
                break;
            case R.id.web_lay2:
                // Back and forward are highlighted only when there is history to move through, so
                // a tap with nowhere to go leaves the selection as it was.
                if (wv.canGoBack()) {
                    showSelect(1);
                    wv.goBack();
                }
                break;
            case R.id.web_lay3:
                if (wv.canGoForward()) {
                    showSelect(2);
                    wv.goForward();
                }
                break;
            case R.id.web_lay4:
                showSelect(3);
                wv.reload();
                break;
            // Same hand-back as the first button, but the host selects tab 4 and switches to
            // MoreInfoActivity.
            case R.id.web_lay5:
                showSelect(4);
                HostActivity.handler.sendEmptyMessageDelayed(3, 300);
                webView.setVisibility(View.GONE);
                hide();
                GrobalVar.isWeb = false;
                HostActivity.handler.sendEmptyMessageDelayed(5, 500);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floor);

        pb = (ProgressBar) findViewById(R.id.contactus_progress);
        // Created on the UI thread, so messages sent from the WebView callbacks run where views
        // may be changed; a message is dropped only if the handling thread is interrupted.
        handlerPro = new Handler() {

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
                        case 2:
                            wv.setOnTouchListener(FloorActivity.this);
                            break;
                    }
                }
                super.handleMessage(msg);
            }

        };

        // Order matters: init finds the views that onCallBack colours and setListener wires,
        // onCallBack supplies url, and initWeb sets up wv before loadurl uses it.
        init();
        onCallBack();
        setListener();
        initWeb();
        loadurl(wv, url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history; with none left it falls to the two-press exit,
        // whose counter is shared with the other screens: at 0 a press shows the toast and sets it
        // to 1, and the next press resets it to 0, clears isWeb and finishes.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
            wv.goBack();
        } else if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (GrobalVar.PressBack_num != 1) {
                Toast.makeText(FloorActivity.this, R.string.exit_app,
                        Toast.LENGTH_SHORT).show();
                GrobalVar.PressBack_num = GrobalVar.PressBack_num + 1;
            } else {
                GrobalVar.PressBack_num = 0;
                GrobalVar.isWeb = false;
                finish();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Ignored while the browser bar is already up; isWeb is cleared again by the first and
        // last buttons or on exit.
        if (!GrobalVar.isWeb) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Either direction counts: a drag from y=300 to 420 (+120) or to 180 (-120)
                    // shows the bar, while one to 250 (-50) does not. The bar appears with the
                    // first button selected, and 250 ms later the host hides its own navigation
                    // bar.
                    if (event.getY() - startY > 100
                            | event.getY() - startY < -100) {
                        webView.setVisibility(View.VISIBLE);
                        showSelect(0);
                        display();
                        HostActivity.handler.sendEmptyMessageDelayed(1, 250);
                        GrobalVar.isWeb = true;
                    }
                    break;
            }
        }
        // Returning false leaves the event to the WebView, so page scrolling still works.
        return false;
    }

    /**
     * The selected button gets background alpha 50 of 255 and GrobalVar.selectColor text; the
     * others get alpha 0 and unselectColor.
     */
    void showSelect(int index) {
        for (int i = 0; i < 5; i++) {
            if (i == index) {
                web[i].getBackground().setAlpha(50);
            } else {
                web[i].getBackground().setAlpha(0);
            }
        }
        for (int j = 0; j < 5; j++) {
            if (j == index) {
                text[j].setTextColor(Color.parseColor(GrobalVar.selectColor));
            } else {
                text[j].setTextColor(Color.parseColor(GrobalVar.unselectColor));
            }
        }
    }
}
