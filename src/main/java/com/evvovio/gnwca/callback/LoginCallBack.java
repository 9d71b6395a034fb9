/*
 * Handles the reply to a company-info HTTP request and moves on to the theme request. When the
 * reply carries company data, compare checks the server's main images against the stored image
 * rows, rewrites the image and info tables, and puts the company on the application singleton. It
 * then downloads the changed images, and the loader's over() hook sends the theme request once
 * those downloads finish. When the reply has no data or the request fails, setValues rebuilds the
 * company from the stored info row and sends the theme request at once. The fields arraylist,
 * arrayinfo, name and imgs are shared across these methods, and the Context is cast to Activity
 * wherever the screen must be finished.
 */
package com.evvovio.gnwca.callback;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.evvovio.framework.net.http.HttpAnsyncTask;
import com.evvovio.framework.net.http.HttpReqCallBackHandler;
import com.evvovio.gnwca.R;
import com.evvovio.gnwca.bean.CompanyInfo;
import com.evvovio.gnwca.bean.CompanyResult;
import com.evvovio.gnwca.bean.ThemeResult;
import com.evvovio.gnwca.db.AppInfoDBHelper;
import com.evvovio.gnwca.util.AsyncImageLoader;
import com.evvovio.gnwca.util.BaseApplication;
import com.evvovio.gnwca.util.GrobalVar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ClassName:LoginCallBack
 * 
 * @Description:登陆的回调类
 */
public class LoginCallBack implements HttpReqCallBackHandler {

	private Context context;
	private List<HashMap> arraylist;
	private List<HashMap> arrayinfo;
	/**
	 * over() is the loader's completion hook for the downloads that compare queues. It sends the
	 * next step, the theme request for the current company code, and hands the reply to
	 * ThemeCallBack.
	 */
	private AsyncImageLoader asyImg = new AsyncImageLoader(new AsyncImageLoader.downOver() {
		@Override
		public void over() {
			Map<String, String> params = new HashMap<String, String>();
			params.put("code", BaseApplication.getInstance().getCompanyCode());
			new HttpAnsyncTask("JSON", new ThemeCallBack(context)).execute(
					GrobalVar.THEMEURL, "GET", params, null, ThemeResult.class);
		}
	});
	/**
	 * Parallel arrays: slot i holds the file name "home"+i and the full URL for main image i. A
	 * slot stays null when that image's URL matches the stored row at the same index, so it is not
	 * downloaded again.
	 */
	String[] name;
	String[] imgs;

	public LoginCallBack(Context context) {
		this.context = context;
	}

	@Override
	public void onBegin() {

	}

	@Override
	public void onProgressUpdate(Integer number) {

	}

	@Override
	public void onSucess(Object obj) {

		// The cast assumes the request was run with CompanyResult.class as its result type.
		CompanyResult companyResult = (CompanyResult) obj;
		if (companyResult.getCompanyinfo() != null) {
			compare(companyResult.getCompanyinfo());
		} else {
			// The reply has no company, so the stored info row is used instead. With no stored
			// row, the user sees a toast and the Activity closes.
			arrayinfo = AppInfoDBHelper.getInstance(context).getInfoByType();
			if (arrayinfo!=null&&arrayinfo.size()!=0) {
				setValues(arrayinfo);
			}else {
				Toast.makeText(context, R.string.data_empty, Toast.LENGTH_SHORT)
				.show();
				((Activity) context).finish();
			}
			
		}
	}

	@Override
	public void onFailure(String error) {
		// A failed request falls back to the stored row the same way as an empty reply. The
		// server's error text is shown only when nothing is stored.
		arrayinfo = AppInfoDBHelper.getInstance(context).getInfoByType();
		if (arrayinfo!=null&&arrayinfo.size()!=0) {
			setValues(arrayinfo);
		}else {
			Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
			((Activity) context).finish();
		}
	}

	// 保存图片文件并取差异
	public void compare(CompanyInfo companyinfo) {

		arraylist = AppInfoDBHelper.getInstance(context).getImgsByType();
		arrayinfo = AppInfoDBHelper.getInstance(context).getInfoByType();
		// GrobalVar.size records how many main images the server sent, for use outside this class.
		int size = companyinfo.getMainimages().size();
		GrobalVar.size = size;
		int tablesize = arraylist.size();
		//判断是否为空
		if (arraylist != null && tablesize != 0) {
			AppInfoDBHelper.getInstance(context).deleteAllImgs();
			// Example: 5 server images and 3 stored rows give added = 2. The first loop compares
			// indexes 0 to 2, and the second loop queues indexes 3 and 4 as "home3" and "home4".
			int added = size - arraylist.size();
			if (added > 0) {
				name = new String[size];
				imgs = new String[size];
				for (int i = 0; i < tablesize; i++) {
					if (companyinfo.getMainimages().get(i).getImageurl()
							.equals(arraylist.get(i).get("imageurl"))) {
						AppInfoDBHelper.getInstance(context).insertimgs(
								companyinfo.getMainimages().get(i));
					} else {
						// 异步加载图片，返回drawable
						name[i] = "home" + i;
						imgs[i] = GrobalVar.IMGURL
								+ companyinfo.getMainimages().get(i)
										.getImageurl() + GrobalVar.IMGSIZE3;
						AppInfoDBHelper.getInstance(context).insertimgs(
								companyinfo.getMainimages().get(i));
					}
				}
				for (int i = 0; i < added; i++) {
					name[tablesize + i] = "home" + (tablesize + i);
					imgs[tablesize + i] = GrobalVar.IMGURL
							+ companyinfo.getMainimages().get(tablesize + i)
									.getImageurl() + GrobalVar.IMGSIZE3;
					AppInfoDBHelper.getInstance(context).insertimgs(
							companyinfo.getMainimages().get(tablesize + i));
				}
				// The merge fills null fields from arrayinfo, which was loaded at the top of this
				// method.
				switchValuse(companyinfo);
			} else {
				// With added <= 0 the server list is the same length or shorter. Only the first
				// size stored rows are compared, and stored rows beyond that are gone because the
				// table was already cleared.
				name = new String[size];
				imgs = new String[size];
				for (int i = 0; i < size; i++) {
					if (companyinfo.getMainimages().get(i).getImageurl()
							.equals(arraylist.get(i).get("imageurl"))) {
						AppInfoDBHelper.getInstance(context).insertimgs(
								companyinfo.getMainimages().get(i));
					} else {
						// 异步加载图片，返回drawable
						name[i] = "home" + i;
						imgs[i] = GrobalVar.IMGURL
								+ companyinfo.getMainimages().get(i)
										.getImageurl() + GrobalVar.IMGSIZE3;
						AppInfoDBHelper.getInstance(context).insertimgs(
								companyinfo.getMainimages().get(i));
					}
				}
				switchValuse(companyinfo);
			}
		} else {
			// Nothing is stored, so every server image is queued for download and inserted.
			name = new String[size];
			imgs = new String[size];
			for (int j = 0; j < size; j++) {
				// 异步加载图片，返回drawable
				name[j] = "home" + j;
				imgs[j] = GrobalVar.IMGURL
						+ companyinfo.getMainimages().get(j).getImageurl()
						+ GrobalVar.IMGSIZE3;
				AppInfoDBHelper.getInstance(context).insertimgs(
						companyinfo.getMainimages().get(j));
			}
		}

		// 根据entity对象存入数据库
		AppInfoDBHelper.getInstance(context).deleteAll();

		// The info table was just emptied. The company becomes the in-memory copy on the
		// application and the single stored row with id 0.
		BaseApplication.getInstance().setAppCInfo(companyinfo);
		AppInfoDBHelper.getInstance(context).insertInfo(0L, companyinfo);

		// The download starts last, so the theme request in over() runs only after all database
		// writes are done.
		asyImg.loadDrawable(name, imgs);

	}

	/**
	 * Rebuilds a CompanyInfo from the first stored row, with no network data involved. The loader
	 * is not used, so the theme request is sent at the end of this method instead of from over().
	 */
	public void setValues(List<HashMap> list) {

		CompanyInfo companyinfo = new CompanyInfo();
		companyinfo.setCompanyname((String) list.get(0).get("companyname"));
		companyinfo.setShortname((String) list.get(0).get("shortname"));
		companyinfo.setCode((String) list.get(0).get("code"));
		companyinfo.setKeyword((String) list.get(0).get("keyword"));
		companyinfo.setDescription((String) list.get(0).get("description"));
		companyinfo.setAddress((String) list.get(0).get("address"));
		companyinfo.setTelephone((String) list.get(0).get("telephone"));
		companyinfo.setMobile((String) list.get(0).get("mobile"));
		companyinfo.setCsphone((String) list.get(0).get("csphone"));
		companyinfo.setFaxphone((String) list.get(0).get("faxphone"));
		companyinfo.setLinkman((String) list.get(0).get("linkman"));
		companyinfo.setWapurl((String) list.get(0).get("wapurl"));
		// Only longtitude is tested, but latitude is parsed inside the same branch.
		// Double.parseDouble throws NumberFormatException on text that is not a number.
		if (list.get(0).get("longtitude") != null
				&& !list.get(0).get("longtitude").equals("")) {

			companyinfo.setLongtitude(Double.parseDouble((String) list.get(0)
					.get("longtitude")));
			companyinfo.setLatitude(Double.parseDouble((String) list.get(0)
					.get("latitude")));
		}
		// GrobalVar.size comes from the count of stored image rows, because no server image list
		// is available here.
		GrobalVar.size = AppInfoDBHelper.getInstance(context).getImgsByType()
				.size();
		BaseApplication.getInstance().setAppCInfo(companyinfo);

		Map<String, String> params = new HashMap<String, String>();
		params.put("code", BaseApplication.getInstance().getCompanyCode());
		new HttpAnsyncTask("JSON", new ThemeCallBack(context)).execute(
				GrobalVar.THEMEURL, "GET", params, null, ThemeResult.class);
	}

	// 用本地数据补全网络数据中缺失的字段
	public void switchValuse(CompanyInfo companyinfo) {
		// Each field the server left null takes the stored row's value, if that value is not null.
		// Code, keyword, description and address are not filled here.
		if (companyinfo.getCompanyname() == null && arrayinfo.get(0).get("companyname") != null) {
			companyinfo.setCompanyname((String) arrayinfo.get(0).get(
					"companyname"));
		}
		if (companyinfo.getShortname() == null&& arrayinfo.get(0).get("shortname") != null) {
			companyinfo.setShortname((String) arrayinfo.get(0)
					.get("shortname"));
		}
		if (companyinfo.getTelephone() == null&& arrayinfo.get(0).get("telephone") != null) {
			companyinfo.setTelephone((String) arrayinfo.get(0)
					.get("telephone"));
		}
		if (companyinfo.getMobile() == null&& arrayinfo.get(0).get("mobile") != null) {
			companyinfo.setMobile((String) arrayinfo.get(0).get("mobile"));
		}
		if (companyinfo.getCsphone() == null&& arrayinfo.get(0).get("csphone") != null) {
			companyinfo.setCsphone((String) arrayinfo.get(0).get("csphone"));
		}
		if (companyinfo.getFaxphone() == null&& arrayinfo.get(0).get("faxphone") != null) {
			companyinfo
					.setFaxphone((String) arrayinfo.get(0).get("faxphone"));
		}
		if (companyinfo.getLinkman() == null&& arrayinfo.get(0).get("linkman") != null) {
			companyinfo
					.setLinkman((String) arrayinfo.get(0).get("linkman"));
		}
		if (companyinfo.getWapurl() == null&& arrayinfo.get(0).get("wapurl") != null) {
			companyinfo.setWapurl((String) arrayinfo.get(0).get("wapurl"));
		}
		// A coordinate counts as missing when its integer part is 0; for example, 0.7 casts to 0
		// and gets replaced. The stored value must be non-empty text.
		if ((int)companyinfo.getLongtitude() == 0
				&& arrayinfo.get(0).get("longtitude") != null&&!"".equals(arrayinfo.get(0).get("longtitude"))) {
			
			companyinfo.setLongtitude(Double.parseDouble((String) arrayinfo.get(0)
					.get("longtitude")));
		}
		if ((int)companyinfo.getLatitude() == 0&& arrayinfo.get(0).get("latitude") != null&&!"".equals(arrayinfo.get(0).get("latitude"))) {
			companyinfo.setLatitude(Double.parseDouble((String) arrayinfo.get(0)
					.get("latitude")));
		}

	}
}
