/*
 * Supplies a Gallery with one prebuilt ImageView per bitmap. createReflectedImages must run before
 * the adapter is shown, since getView returns mImages entries that are null until then. Each
 * non-null bitmap is redrawn with a mirrored, fading copy of its lower half below it. Every view
 * is sized from GrobalVar's width and hight, so a null bitmap leaves an empty view that keeps its
 * slot.
 */
package com.evvovio.gnwca.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.evvovio.gnwca.util.GrobalVar;

/**
 * 画廊适配器：每张图片下方加倒影；未缓存的图片(null)占位不显示，位置不变
 */
public class ImageAdapter extends BaseAdapter {

	// 图片与倒影之间的间隔
	private static final int REFLECTION_GAP = 4;
	private Context mContext;
	private Bitmap[] bitmaps;
	private ImageView[] mImages;

	public ImageAdapter(Context c, Bitmap[] bitmaps) {
		mContext = c;
		this.bitmaps = bitmaps;
		// Same length as bitmaps, so getCount matches the number of bitmaps, null ones included.
		mImages = new ImageView[bitmaps.length];
	}

	/**
	 * 生成带倒影的图片
	 */
	public boolean createReflectedImages() {
		for (int i = 0; i < bitmaps.length; i++) {
			ImageView imageView = new ImageView(mContext);
			Bitmap original = bitmaps[i];
			if (original != null) {
				int width = original.getWidth();
				int height = original.getHeight();
				Matrix matrix = new Matrix();
				// Scale -1 on y turns the lower half upside down.
				matrix.preScale(1, -1);
				Bitmap reflection = Bitmap.createBitmap(original, 0, height / 2, width,
						height / 2, matrix, false);
				// The canvas is 1.5 times the original height, so 200 px becomes 300. The
				// reflection starts at height + REFLECTION_GAP, so its last 4 px fall outside and
				// are cut off.
				Bitmap withReflection = Bitmap.createBitmap(width, height + height / 2,
						Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(withReflection);
				canvas.drawBitmap(original, 0, 0, null);
				canvas.drawBitmap(reflection, 0, height + REFLECTION_GAP, null);
				Paint paint = new Paint();
				// The gradient runs from 0x70 alpha at the top of the reflection to fully
				// transparent. With DST_IN only the gradient's alpha is applied to what is already
				// drawn, so the reflection fades out.
				paint.setShader(new LinearGradient(0, height, 0, withReflection.getHeight()
						+ REFLECTION_GAP, 0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
				canvas.drawRect(0, height, width, withReflection.getHeight() + REFLECTION_GAP,
						paint);
				imageView.setImageBitmap(withReflection);
			}
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Integer math: a width of 480 gives 320, and a hight of 800 gives 400.
			imageView.setLayoutParams(new Gallery.LayoutParams(GrobalVar.width * 2 / 3,
					GrobalVar.hight / 2));
			mImages[i] = imageView;
		}
		return true;
	}

	@Override
	public int getCount() {
		return mImages.length;
	}

	@Override
	public Object getItem(int position) {
		return bitmaps[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored; the same view object is returned for a position every time.
		return mImages[position];
	}
}
