/*
 * Binds a list of AppList entries to the rows of the app ListView; each row has a logo, a name, a
 * description view and a download button. getView reuses recycled rows through a ViewHolder kept
 * in the row's tag. It loads the logo through DownImage from a URL built around the entry's logo
 * path, and it sets the name. Tapping the download button starts DownLoadActivity with the entry's
 * download URL. The URL travels in a bundle stored under the extra "bd", and that activity reads
 * it back under the key "url".
 */
package com.evvovio.gnwca.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvovio.gnwca.R;
import com.evvovio.gnwca.bean.AppList;
import com.evvovio.gnwca.bean.ThemeInfo;
import com.evvovio.gnwca.util.BaseApplication;
import com.evvovio.gnwca.util.DownImage;
import com.evvovio.gnwca.util.GrobalVar;

import java.util.List;

/**
 * 手机APP列表适配器
 */
public class AppAdapter extends BaseAdapter {
	
	private Context mContext;                          // 上下文
	private List<AppList> list;                        // APP数据列表
	private DownImage downimage = new DownImage();     // 加载图片
	ThemeInfo theme = BaseApplication.getInstance().getAppTheme();

	public AppAdapter(Context mContext, List<AppList> list) {
		super();
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must not be null; AppActivity only builds the adapter for a non-empty list.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup group) {
		ViewHolder vHolder = null;
		// A null convertView means there is no row to recycle, so one is inflated and its child
		// views are cached in a ViewHolder. Later calls read them back from the tag instead of
		// calling findViewById again.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.applist_adapter, null);
			vHolder = new ViewHolder();
			
			vHolder.img = (ImageView) convertView.findViewById(R.id.applist_img);
			vHolder.title = (TextView) convertView.findViewById(R.id.applist_name);
			vHolder.des = (TextView) convertView.findViewById(R.id.applist_des);
			vHolder.downLoad = (Button) convertView.findViewById(R.id.applist_download);
			
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		if (list.get(position).getLogoimage() != null && !(list.get(position).getLogoimage()).equals("")) {
			// The URL is GrobalVar.IMGURL, then the logo path, then GrobalVar.IMGSIZE1, joined as
			// plain strings.
			downimage.download(vHolder.img, GrobalVar.IMGURL + list.get(position).getLogoimage() + GrobalVar.IMGSIZE1);
		} else {
			// The image is cleared here, and the title below, because a recycled row would
			// otherwise keep the previous entry's logo and name.
			vHolder.img.setImageDrawable(null);
		}
		if (list.get(position).getAppname() != null && !(list.get(position).getAppname()).equals("")) {
			vHolder.title.setText(list.get(position).getAppname());
		} else {
			vHolder.title.setText("");
		}
		vHolder.title.setTextColor(Color.parseColor(GrobalVar.textColor));
		vHolder.des.setTextColor(Color.parseColor(GrobalVar.textColor));
		// A new listener is set on every bind, so a recycled button opens the download for its
		// current position and not the one it was first built for.
		vHolder.downLoad.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,DownLoadActivity.class);
				Bundle bundle = new Bundle();
		        bundle.putString("url", list.get(position).getAppdownloadurl());
		        intent.putExtra("bd", bundle);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
	
	static class ViewHolder {
		public TextView des;
		public TextView title;
		public ImageView img;
		public Button downLoad;
	}
}
