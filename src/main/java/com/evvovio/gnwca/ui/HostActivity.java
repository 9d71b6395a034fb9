/*
 * Hosts the app's screens as embedded activities in one content frame, under a five-tab bottom
 * navigation bar that is themed and given cached icons at start. Tab taps and messages on the
 * static handler both end in switchActivity, which starts the child by its id and puts its
 * window's view into middleView. FloorActivity sends messages to this handler to hide the bar
 * while its own browser bar is up, and later to restore it and change screen.
 * GrobalVar.navigation_bar holds the selected tab, so tapping the current tab does nothing.
 */
package com.evvovio.gnwca.ui;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvovio.gnwca.R;
import com.evvovio.gnwca.bean.ThemeInfo;
import com.evvovio.gnwca.util.AsyncImageLoader;
import com.evvovio.gnwca.util.BaseApplication;
import com.evvovio.gnwca.util.GrobalVar;

public class HostActivity extends ActivityGroup implements View.OnClickListener {
    /**
     * Parallel arrays: index i in img, text and navigation is the same tab.
     */
    private ImageView[] img = new ImageView[5];
    private TextView[] text = new TextView[5];
    private LinearLayout[] navigation = new LinearLayout[5];
    /**
     * Static so other classes can reach the content frame; reassigned on every onCreate through
     * init.
     */
    public static FrameLayout middleView;
    private LinearLayout navigationView;
    private AsyncImageLoader asyImg = new AsyncImageLoader(new AsyncImageLoader.downOver() {
        @Override
        public void over() {
        }
    });
    /**
     * Static entry point for child screens, assigned in onCreate. Codes: 1 hides the bar, 2 and 3
     * show it with tab 0 or tab 4 selected, 4 and 5 switch to HomePageActivity or
     * MoreInfoActivity.
     */
    public static Handler handler;
    ThemeInfo theme;

    private void init() {
        middleView = (FrameLayout) findViewById(R.id.host_content);
        navigationView = (LinearLayout) findViewById(R.id.host_group1);
        navigation[0] = (LinearLayout) findViewById(R.id.navigation_lay1);
        navigation[1] = (LinearLayout) findViewById(R.id.navigation_lay2);
        navigation[2] = (LinearLayout) findViewById(R.id.navigation_lay3);
        navigation[3] = (LinearLayout) findViewById(R.id.navigation_lay4);
        navigation[4] = (LinearLayout) findViewById(R.id.navigation_lay5);

        img[0] = (ImageView) findViewById(R.id.navigation_img1);
        img[1] = (ImageView) findViewById(R.id.navigation_img2);
        img[2] = (ImageView) findViewById(R.id.navigation_img3);
        img[3] = (ImageView) findViewById(R.id.navigation_img4);
        img[4] = (ImageView) findViewById(R.id.navigation_img5);

        text[0] = (TextView) findViewById(R.id.navigation_tv1);
        text[1] = (TextView) findViewById(R.id.navigation_tv2);
        text[2] = (TextView) findViewById(R.id.navigation_tv3);
        text[3] = (TextView) findViewById(R.id.navigation_tv4);
        text[4] = (TextView) findViewById(R.id.navigation_tv5);
    }

    private void setListener() {
        navigation[0].setOnClickListener(this);
        navigation[1].setOnClickListener(this);
        navigation[2].setOnClickListener(this);
        navigation[3].setOnClickListener(this);
        navigation[4].setOnClickListener(this);
    }

    /**
     * Colours and icons are applied only when a theme exists; icons come from the image cache
     * under "one" to "five", and a missing bitmap keeps the layout's icon. Tab 0 is selected
     * either way, which also sets navigation_bar to 0.
     */
    private void setTheme() {
        theme = BaseApplication.getInstance().getAppTheme();
        if (theme != null) {
            // 底部导航栏背景颜色
            if (theme.getTitlebgcolor() != null)
                navigationView.setBackgroundColor(Color.parseColor(theme
                        .getTitlebgcolor()));
            else
                navigationView.setBackgroundColor(Color
                        .parseColor(GrobalVar.titleColor));

            setimg(img[0], "one");
            setimg(img[1], "two");
            setimg(img[2], "three");
            setimg(img[3], "four");
            setimg(img[4], "five");
        }
        showSelect(0);
    }

    private void setimg(ImageView img, String res) {
        Bitmap bitmap = asyImg.useTheImage(res);
        if (bitmap != null) {
            img.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navigation_lay1:
                // Each tab acts only when it is not the one recorded as selected, so tapping it
                // again does not restart the screen.
                if (GrobalVar.navigation_bar != 0) {
                    showSelect(0);
                    switchActivity("HomePageActivity", new Intent(
                            HostActivity.this, HomePageActivity.class));
                }
                break;
            case R.id.navigation_lay2:
                if (GrobalVar.navigation_bar != 1) {
                    showSelect(1);
                    switchActivity("FloorActivity", new Intent(HostActivity.this,
                            FloorActivity.class));
                }
                break;
            case R.id.navigation_lay3:
                if (GrobalVar.navigation_bar != 2) {
                    showSelect(2);
                    switchActivity("ContactUsActivity", new Intent(
                            HostActivity.this, ContactUsActivity.class));
                }
                break;
            case R.id.navigation_lay4:
                if (GrobalVar.navigation_bar != 3) {
                    showSelect(3);
                    switchActivity("Map", new Intent(HostActivity.this, Map.class));
                }
                break;
            case R.id.navigation_lay5:
                if (GrobalVar.navigation_bar != 4) {
                    showSelect(4);
                    switchActivity("MoreInfoActivity", new Intent(HostActivity.this,
                            MoreInfoActivity.class));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host);

        init();
        setTheme();
        setListener();

        // Created before the first switchActivity, so a child started from here finds it already
        // set.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Intent intent;
                switch (msg.what) {
                    case 1:
                        navigationView.setVisibility(View.GONE);
                        break;
                    case 2:
                        navigationView.setVisibility(View.VISIBLE);
                        showSelect(0);
                        break;
                    case 3:
                        navigationView.setVisibility(View.VISIBLE);
                        showSelect(4);
                        break;
                    case 4:
                        intent = new Intent(HostActivity.this,
                                HomePageActivity.class);
                        switchActivity("HomePageActivity", intent);
                        break;
                    case 5:
                        intent = new Intent(HostActivity.this,
                                MoreInfoActivity.class);
                        switchActivity("MoreInfoActivity", intent);
                        break;
                }
                super.handleMessage(msg);
            }
        };

        // The home screen is shown first, matching the tab 0 selection made in setTheme.
        switchActivity("HomePageActivity", new Intent(HostActivity.this,
                HomePageActivity.class));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key goes to the embedded screen now showing, so its own rule (WebView
            // history, two-press exit) decides, and its result is returned as this activity's.
            return getLocalActivityManager().getCurrentActivity().onKeyDown(
                    keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Sets alpha 50 on the chosen tab's background and 0 on the rest, and stores the index in
     * GrobalVar.navigation_bar. Text colours change only when the theme gives both the selected
     * and the unselected colour as non-empty; otherwise the labels keep their current colours.
     */
    void showSelect(int index) {
        for (int i = 0; i < 5; i++) {
            if (i == index) {
                navigation[i].getBackground().setAlpha(50);
                GrobalVar.navigation_bar = index;
            } else {
                navigation[i].getBackground().setAlpha(0);
            }
        }

        if (theme != null) {
            if (theme.getUnselmenucolor() != null
                    && !theme.getUnselmenucolor().equals("")
                    && theme.getSelmenucolor() != null
                    && !theme.getSelmenucolor().equals("")) {
                for (int j = 0; j < 5; j++) {
                    if (j == index) {
                        text[j].setTextColor(Color
                                .parseColor(theme.getSelmenucolor()));
                    } else {
                        text[j].setTextColor(Color.parseColor(theme
                                .getUnselmenucolor()));
                    }
                }
            }
        }
    }

    /**
     * The id is the child's key in the LocalActivityManager, and the intent carries
     * FLAG_ACTIVITY_CLEAR_TOP for that manager to act on. The frame is emptied first so it holds
     * only one child view, and the child's decor view is sized to fill it.
     */
    public void switchActivity(String id, Intent intent) {
        middleView.removeAllViews();

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        android.view.Window window = getLocalActivityManager().startActivity(id,
                intent);
        android.view.View view = window.getDecorView();
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        middleView.addView(view);
    }
}
