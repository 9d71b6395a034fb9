/*
 * Downloads a batch of images on a background thread into a folder on external storage, and
 * decodes saved files back into Bitmaps. loadDrawable stores the name and URL arrays in fields and
 * starts a thread that runs the shared runnable. The runnable writes each name[i]/urlAddress[i]
 * pair to path/filePath/name[i] and calls the downOver callback when it finishes. A second
 * loadDrawable before the first thread ends replaces the arrays that thread is reading.
 */
package com.evvovio.gnwca.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AsyncImageLoader {
	private String filePath;
	private String[] name;
	private String[] urlAddress;
	private final String path = Environment.getExternalStorageDirectory()
			.getPath() + "/demoapp";
	private downOver isover;

	
	/**
	 * filePath is read once here, so a later BaseApplication.setFilePath does not affect this
	 * loader.
	 */
	public AsyncImageLoader(downOver isover) {
		this.isover = isover;
		filePath = BaseApplication.getInstance().getFilePath();
	}
	
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			try {
				// urlAddress is indexed in step with name. The first exception, including one from
				// a shorter urlAddress array, ends the whole loop, and the remaining entries are
				// not fetched.
				for (int i = 0; i < name.length; i++) {
					if (name[i] == null || urlAddress[i] == null) continue;
					File file = new File(Utils.filePathAppend(path, filePath, name[i]));
					// Names whose canonical path leaves the folder, such as "../x.png", are
					// skipped.
					if (!isInsideFolder(new File(Utils.filePathAppend(path, filePath)), file))
						continue;
					// mkdir creates only one level, so path is created before path/filePath.
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						File dirs = new File(path);
						if (!dirs.exists())dirs.mkdir();
						dirs = new File(Utils.filePathAppend(dirs.getAbsolutePath(), filePath));
						if (!dirs.exists())dirs.mkdir();
						if (!file.exists())file.createNewFile();
					}
					URL url = new URL(urlAddress[i]);
					HttpURLConnection urlConn = (HttpURLConnection) url
							.openConnection();
					urlConn.setConnectTimeout(5000);
					urlConn.setRequestMethod("GET");
					urlConn.setDoInput(true);
					// Responses other than 200 leave the empty file created above in place.
					if (urlConn.getResponseCode() == 200) {
						InputStream in = urlConn.getInputStream();
						FileOutputStream filout = new FileOutputStream(file);
						byte[] buffer = new byte[1024];
						int length = 0;
						while ((length = in.read(buffer)) != -1) {
							filout.write(buffer, 0, length);
						}
						in.close();
						filout.close();
					}
				}
				// over() runs on the worker thread, not the UI thread, after success or after an
				// exception.
				isover.over();
			} catch (Exception e) {
				e.printStackTrace();
				isover.over();
			}

		}
	};

	public void loadDrawable(final String[] name, final String[] urlAddress) {
		this.name = name;
		this.urlAddress = urlAddress;
		new Thread(runnable).start();
	}

	public interface downOver {
		void over();
	}

	/**
	 * The trailing separator stops a sibling such as ".../gnwcaX" from matching the prefix
	 * ".../gnwca". Canonical paths resolve ".." and symbolic links; if resolving fails, the file
	 * is treated as outside the folder.
	 */
	private static boolean isInsideFolder(File folder, File file) {
		try {
			String base = folder.getCanonicalPath();
			if (!base.endsWith(File.separator))
				base = base + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Returns null for a name outside the folder, a missing file, or a file that cannot be
	 * decoded.
	 */
	public Bitmap useTheImage(String name) {
		Bitmap icon = null;
		String file = Utils.filePathAppend(path, filePath, name);
		if (!isInsideFolder(new File(Utils.filePathAppend(path, filePath)), new File(file)))
			return null;
		if (new File(file).exists()) {
			icon = BitmapFactory.decodeFile(file, null);

			if (icon == null || icon.toString().length() <= 3)
				return null;
		}
		return icon;
	}
}
