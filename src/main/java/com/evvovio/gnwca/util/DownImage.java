/*
 * Loads images from URLs into ImageViews and keeps them in a static, access-ordered in-memory
 * cache. download returns a cached bitmap at once; on a miss it starts a BitmapDownloaderTask and
 * puts a DownloadedDrawable placeholder on the view that weakly references the task. Through that
 * placeholder, a later request for the same view can cancel a download for a different URL, and a
 * finished task sets its bitmap only if it is still the view's current task. Finished bitmaps go
 * into BitmapCacheMap, which evicts its oldest entry once it holds more than 100 entries or 8 MB.
 * The map field records requested URLs, and taskcache holds tasks by URL so that canceltask can
 * stop them all.
 */
package com.evvovio.gnwca.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class DownImage {
	
	private static final int CACHE_NUM_CAPACITY = 100;
	/**
	 * 8 * 1024 * 1024 = 8388608 bytes.
	 */
	private static final int CACHE_BYTE_SIZE_CAPACITY = 8 * 1024 * 1024;
	/**
	 * With access order true, each get moves the entry to the newest end; 50 only sets the initial
	 * table size.
	 */
	private static final BitmapCacheMap<String, Bitmap> sHardBitmapCache = new BitmapCacheMap<String, Bitmap>(50, 0.75f, true);
	/**
	 * Maps each requested URL to itself; entries are removed on cache eviction and in canceltask.
	 */
	private static final HashMap<String,String> map = new HashMap<String,String>();
	/**
	 * Keyed by URL, so a second download of the same URL replaces the earlier task here.
	 */
	private static final HashMap<String,BitmapDownloaderTask> taskcache = new HashMap<String,BitmapDownloaderTask>();

	
	/**
	 * Size is rowBytes times height, e.g. a 100x100 ARGB_8888 bitmap is 400 * 100 = 40000 bytes.
	 * The count is added after put, so the byte limit checked during this put sees the old total
	 * and takes effect on the next put.
	 */
	private void addBitmapToCache(String url, Bitmap bitmap) {
		if (bitmap != null) {
			synchronized (sHardBitmapCache) {
				final long item_byte_size = bitmap.getRowBytes() * bitmap.getHeight();// 计算插入对象的内存大小
				sHardBitmapCache.put(url, bitmap);
				sHardBitmapCache.addByteSize(item_byte_size);
			}
		}
	}
	
	public static void canceltask(){
		for(BitmapDownloaderTask task : taskcache.values()){
				map.remove(task.url);
				task.cancel(true);
				Log.e("CancelOneasynchronousTask","Cancel One asynchronous Task");
		}
		taskcache.clear();
	}
	
	/**
	 * Returns true when a new download should start: there is no task on the view, or its task is
	 * for another URL, which is cancelled. Example: while the view loads A, a request for B
	 * cancels A and returns true, but a repeat request for A returns false.
	 */
	private static boolean cancelPotentialDownload(String url, ImageView imageView) {
		boolean dd = false;
		BitmapDownloaderTask bitmapDownloaderTask = getBitmapDownloaderTask(imageView);
		if (bitmapDownloaderTask != null) {
			String bitmapUrl = bitmapDownloaderTask.url;
			dd = bitmapUrl != null && bitmapUrl.equals(url);
			if (!dd) {
				bitmapDownloaderTask.cancel(true);// 前一个已废弃的异步任务
				dd = true;
			} else {
				dd = false;
			}
		} else {	
			dd = true;
		}

		return dd;
	}

	/**
	 * The weak reference keeps the placeholder from holding the task alive.
	 */
	static class DownloadedDrawable extends ColorDrawable {
		private final WeakReference<BitmapDownloaderTask> bitmapDownloaderTaskReference;

		public DownloadedDrawable(BitmapDownloaderTask bitmapDownloaderTask) {
			bitmapDownloaderTaskReference = new WeakReference<BitmapDownloaderTask>(
					bitmapDownloaderTask);
		}

		public BitmapDownloaderTask getBitmapDownloaderTask() {
			return bitmapDownloaderTaskReference.get();
		}
	}

	/**
	 * The placeholder is set before execute, so getBitmapDownloaderTask already sees the new task;
	 * setMinimumHeight(156) reserves space until the image arrives.
	 */
	private void forceDownload(String url, ImageView imageView) {
			if (url == null) {//避免空值
				imageView.setImageDrawable(null);
				return;
			}
			if (cancelPotentialDownload(url, imageView)) {
				BitmapDownloaderTask task = new BitmapDownloaderTask(imageView);
				DownloadedDrawable downloadedDrawable = new DownloadedDrawable(
						task);
				imageView.setImageDrawable(downloadedDrawable);
				imageView.setMinimumHeight(156);
				task.execute(url);//执行异步任务
				taskcache.put(url, task);		
			}
	}

	/**
	 * The size is read before clearing, for the log. Every cached bitmap is recycled, then the map
	 * is emptied, and the byte count is reduced by its own value, which is 0 after the clamp.
	 */
	public void clearCache() {
		final int size = sHardBitmapCache.size();
		synchronized (sHardBitmapCache) {
			Collection<Bitmap> bitmaps = sHardBitmapCache.values();
			for (Bitmap bitmap : bitmaps) {
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();// bitmap的资源要专门的recycle()
				}
			}
			System.gc();
		}
		sHardBitmapCache.clear();// 清空容器
		sHardBitmapCache.reduceByteSize(sHardBitmapCache.byteSize);// 字节计数随之归零
		Log.e("Clear the Bitmap cache: ", String.valueOf(size));
	}

	private static BitmapDownloaderTask getBitmapDownloaderTask(
			ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof DownloadedDrawable) {
				DownloadedDrawable downloadedDrawable = (DownloadedDrawable) drawable;
				return downloadedDrawable.getBitmapDownloaderTask();
			}
		}
		return null;
	}

	/**
	 * Removing and re-inserting places the hit at the newest end. A missing or recycled bitmap
	 * yields null, so the caller downloads it again.
	 */
	private Bitmap getBitmapFromCache(String url) {
		synchronized (sHardBitmapCache) {
			Bitmap bitmap = sHardBitmapCache.get(url);// 有就从缓存容器中拿出来
			if (bitmap != null && !bitmap.isRecycled()) {
				sHardBitmapCache.remove(url);// 删除缓存
				sHardBitmapCache.put(url, bitmap);// 将获取的插入队列的最前
			} else {
				bitmap = null;
			}
			return bitmap;
		}
	}

	/**
	 * This locks only this instance; the static cache has its own lock.
	 */
	public synchronized void download(ImageView imageView, String url) {
		Bitmap bitmap = this.getBitmapFromCache(url);//从缓存中获取
		if (bitmap == null) {
			// Only the first request adds the URL to map; a repeat only logs, and forceDownload
			// runs in either case.
			if(map.containsKey(url)){		
				Log.e("already_exists", "To cancel the task");
			}else{
				map.put(url, url);
				Log.e("addOneTask","Add a Map object,a total of"+ map.size());
			}
			this.forceDownload(url, imageView);//从网络下载
		} else {
			// Cancels any pending download for another URL on this view so it cannot later
			// overwrite the cached image.
			cancelPotentialDownload(url, imageView);
			imageView.setImageBitmap(bitmap);
		}
	}

	 /**
	  * Runs on the background thread. Returns null for a non-200 status, a missing entity,
	  * undecodable data or any exception, and the client is closed in every case.
	  */
	 Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;
		HttpClient client = AndroidHttpClient.newInstance("Android");
		HttpGet getRequest = new HttpGet(url);
		try {
			HttpResponse response = client.execute(getRequest);
			final int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				return null;
			}
			final HttpEntity entity = response.getEntity();//获取响应体
			if (entity != null) {
				InputStream inputStream = null;
				try {
					inputStream = entity.getContent();
					bitmap = BitmapFactory.decodeStream(new FlushedInputStream(inputStream));
				} finally {
					if (inputStream != null) {
						inputStream.close();
					}
					entity.consumeContent();//快速关闭连接
				}
			}
		} catch (IOException e) {
			getRequest.abort();

		} catch (IllegalStateException e) {
			getRequest.abort();
		} catch (Exception e) {
			getRequest.abort();
		} finally {
			if ((client instanceof AndroidHttpClient)) {
				((AndroidHttpClient) client).close();
			}
		}
		return bitmap;
	}

	class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap> {
		private String url;
		private final WeakReference<ImageView> imageViewReference;

		public BitmapDownloaderTask(ImageView imageView) {
			imageViewReference = new WeakReference<ImageView>(imageView);
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			url = params[0];
			return downloadBitmap(url);
		}

		/**
		 * A null bitmap is ignored by addBitmapToCache. The view is updated only if it still
		 * exists and its placeholder still points to this task, so a task whose view was reused
		 * for another URL leaves it alone.
		 */
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (isCancelled())
				bitmap = null;
			Log.w("Download a Bitmap object: ", this.url);
			addBitmapToCache(url, bitmap);// 将下载的图片添加到池中		
			if (imageViewReference != null) {
				ImageView imageView = imageViewReference.get();
				BitmapDownloaderTask bitmapDownloaderTask = getBitmapDownloaderTask(imageView);
				if (imageView != null && this == bitmapDownloaderTask) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}
	}
	
	// 按访问顺序排列的位图缓存,超出数量或字节容量时移出最旧的位图(仍可能在显示,不回收)
	static class BitmapCacheMap<T, V> extends LinkedHashMap<T, V> {
		private long byteSize = 0;

		public BitmapCacheMap(int initialCapacity, float loadFactor,
				boolean accessOrder) {
			super(initialCapacity, loadFactor, accessOrder);
		}

		public void addByteSize(long plus) {
			byteSize += plus;
		}

		public void reduceByteSize(long minus) {
			byteSize -= minus;
			if (byteSize < 0) {
				byteSize = 0;
			}
		}

		private final void clearMap(String key){
			map.remove(key);
			Log.e("delete Object","Deleting a MAP object,a total of:"+map.size());
		}
		
		@Override
		protected boolean removeEldestEntry(Map.Entry<T, V> eldestEntry) {
			// LinkedHashMap calls this after each put, so at most one eldest entry leaves per put;
			// e.g. putting the 101st entry evicts the oldest and removes its URL from map.
			if (size() > CACHE_NUM_CAPACITY|| byteSize > CACHE_BYTE_SIZE_CAPACITY) {
				Bitmap bitmap = (Bitmap) eldestEntry.getValue();
				clearMap((String) eldestEntry.getKey());
				final long slice_size =  bitmap.getRowBytes() * bitmap.getHeight();
				reduceByteSize(slice_size);//降低大小
				Log.e("Recyle a Bitmap object: ", (String) eldestEntry.getKey());
				return true;
			}
			return false;
		}

	}
	
	static class FlushedInputStream extends FilterInputStream {
		public FlushedInputStream(InputStream inputStream) {
			super(inputStream);
		}

		@Override
		public long skip(long n) throws IOException {
			long totalBytesSkipped = 0L;
			while (totalBytesSkipped < n) {
				long bytesSkipped = in.skip(n - totalBytesSkipped);
				if (bytesSkipped == 0L) {
					int oneByte = read();
					if (oneByte < 0) {
						break; 
					} else {
						bytesSkipped = 1; 
					}
				}
				totalBytesSkipped += bytesSkipped;
			}
			return totalBytesSkipped;
		}
	}
}
