/*
 * A Gallery that gives each child its own matrix on every layout pass.
 * getChildStaticTransformation turns the child's distance from the gallery's horizontal center
 * into a Y rotation. transformImageBitmap applies that rotation with a shared Camera and pushes
 * less-rotated children further back. The center is cached in onSizeChanged, so it is 0 until the
 * first size change.
 */
package com.evvovio.gnwca.animation;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * 3D画廊(Cover Flow)：离中心越远的图片转得越多、退得越远
 */
public class GalleryFlow extends Gallery {

	private Camera camera = new Camera();
	// 最大旋转角度
	private int maxRotationAngle = 60;
	// 最大后退距离
	private int maxZoom = -120;
	private int coveflowCenter;

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without this, the Gallery never calls getChildStaticTransformation.
		setStaticTransformationsEnabled(true);
	}

	private int getCenterOfCoverflow() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		coveflowCenter = getCenterOfCoverflow();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int childCenter = child.getLeft() + child.getWidth() / 2;
		int childWidth = child.getWidth();
		int rotationAngle = 0;
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		if (childCenter != coveflowCenter && childWidth != 0) {
			// The angle grows with the offset measured in child widths and is capped at 60. A 200
			// px child whose center is 100 px left of the gallery center gets (100/200)*60 = 30
			// degrees.
			rotationAngle = (int) (((float) (coveflowCenter - childCenter) / childWidth) * maxRotationAngle);
			if (Math.abs(rotationAngle) > maxRotationAngle) {
				rotationAngle = rotationAngle < 0 ? -maxRotationAngle : maxRotationAngle;
			}
		}
		transformImageBitmap(child, t, rotationAngle);
		return true;
	}

	private void transformImageBitmap(View child, Transformation t, int rotationAngle) {
		camera.save();
		Matrix matrix = t.getMatrix();
		int width = child.getWidth();
		int height = child.getHeight();
		// Every child first moves 100 along z. Children below the cap then get maxZoom +
		// 1.5*|angle| more: 0 degrees adds -120 and 30 degrees adds -75, while a capped child gets
		// only the 100.
		camera.translate(0.0f, 0.0f, 100.0f);
		if (Math.abs(rotationAngle) < maxRotationAngle) {
			camera.translate(0.0f, 0.0f, maxZoom + Math.abs(rotationAngle) * 1.5f);
		}
		camera.rotateY(rotationAngle);
		camera.getMatrix(matrix);
		// Rotates about the child's center by moving that center to the origin before the camera
		// matrix and back after it.
		matrix.preTranslate(-(width / 2), -(height / 2));
		matrix.postTranslate(width / 2, height / 2);
		// Undoes translate and rotate so the shared camera starts clean for the next child.
		camera.restore();
	}
}
