/*
 * Home screen shown inside HostActivity: a title bar coloured and named from the app theme and
 * company info, above a coverflow gallery of cached home images whose taps open their linked page
 * in WebActivity. Images and links come from two sources matched by position: the image cache,
 * keyed "home0", "home1" and so on, and the image rows from AppInfoDBHelper. With no images it
 * shows one fallback image instead. The back key runs the same two-press exit as the other
 * screens, through the counter in GrobalVar.
 */
package com.evvovio.gnwca.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovio.gnwca.R;
import com.evvovio.gnwca.animation.GalleryFlow;
import com.evvovio.gnwca.animation.ImageAdapter;
import com.evvovio.gnwca.bean.CompanyInfo;
import com.evvovio.gnwca.bean.ThemeInfo;
import com.evvovio.gnwca.db.AppInfoDBHelper;
import com.evvovio.gnwca.util.AsyncImageLoader;
import com.evvovio.gnwca.util.BaseApplication;
import com.evvovio.gnwca.util.GrobalVar;

import java.util.HashMap;
import java.util.List;

public class HomePageActivity extends Activity {
    /**
     * The download callback does nothing; this screen only reads images already in the cache.
     */
    private AsyncImageLoader asyImg = new AsyncImageLoader(new AsyncImageLoader.downOver() {
        @Override
        public void over() {

        }
    });
    private ImageView img;
    private Bitmap[] drawable;
    private LinearLayout homeTitle;
    private TextView homeTitle_text;

    private void init() {
        homeTitle = (LinearLayout) findViewById(R.id.homepage_title);
        homeTitle_text = (TextView) findViewById(R.id.homepage_title_text);
        img = (ImageView) findViewById(R.id.home_img);
    }

    /**
     * Each theme colour falls back to a GrobalVar default when null or empty, and the title text
     * is replaced only when the company name is non-null; must run after init.
     */
    private void onCallBack() {
        ThemeInfo theme = BaseApplication.getInstance().getAppTheme();
        if (theme != null) {
            // 标题栏背景颜色
            if (theme.getTitlebgcolor() != null
                    && !theme.getTitlebgcolor().equals(""))
                homeTitle.setBackgroundColor(Color.parseColor(theme
                        .getTitlebgcolor()));
            else
                homeTitle.setBackgroundColor(Color
                        .parseColor(GrobalVar.titleColor));

            // 标题字体颜色
            if (theme.getTitlefontcolor() != null
                    && !theme.getTitlefontcolor().equals(""))
                homeTitle_text.setTextColor(Color.parseColor(theme
                        .getTitlefontcolor()));
            else
                homeTitle_text.setTextColor(Color
                        .parseColor(GrobalVar.backColor));
        }

        CompanyInfo ccInfo = BaseApplication.getInstance().getAppCInfo();
        if (ccInfo != null) {
            // 标题名称
            if (ccInfo.getCompanyname() != null) {
                homeTitle_text.setText(ccInfo.getCompanyname());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage);

        init();
        onCallBack();

        // GrobalVar.size images are read as home0 through home{size-1}; for size 3 the keys are
        // home0, home1 and home2.
        if (GrobalVar.size != 0) {
            drawable = new Bitmap[GrobalVar.size];
            for (int i = 0; i < GrobalVar.size; i++) {
                drawable[i] = asyImg.useTheImage("home" + i);
            }
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Screen size is written to the shared fields before the adapter is built.
            GrobalVar.width = dm.widthPixels;
            GrobalVar.hight = dm.heightPixels;
            ImageAdapter adapter = new ImageAdapter(this, drawable);
            adapter.createReflectedImages(); // 没有倒影效果加上这个
            GalleryFlow gallery = (GalleryFlow) findViewById(R.id.gallery_flow);
            gallery.setAdapter(adapter);
            // Gallery position i is looked up as row i of this list, so it must hold the images in
            // the same order and have at least size rows.
            final List imgList = AppInfoDBHelper
                    .getInstance(this).getImgsByType();

            gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                        long id) {
                    Intent intent = new Intent(HomePageActivity.this,
                            WebActivity.class);
                    // The row's linkpageurl reaches WebActivity as "url" inside a Bundle stored
                    // under "bd".
                    String url = (String) ((HashMap) imgList.get(position)).get("linkpageurl");
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    intent.putExtra("bd", bundle);
                    startActivity(intent);
                }
            });
        } else {
            // Without images the gallery stays empty and the single image cached as "six" is shown
            // instead.
            img.setVisibility(View.VISIBLE);
            img.setImageBitmap(asyImg.useTheImage("six"));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // HostActivity forwards back presses here. The first press (counter 0) shows the toast and
        // sets the counter to 1; the second resets it to 0, clears isWeb and finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (GrobalVar.PressBack_num != 1) {
                Toast.makeText(HomePageActivity.this, R.string.exit_app,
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
}
