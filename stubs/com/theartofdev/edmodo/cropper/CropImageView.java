/*
 * Stand-in for the cropping library's view, which no registry here serves: a small working crop
 * view with only the members that the crop screens call.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {
	public enum CropShape { RECTANGLE }

	public enum Guidelines { ON }

	/** The unturned image last given to setImageBitmap. */
	public Bitmap mBitmap;
	private int degrees;
	private boolean fixedAspectRatio;
	private CropShape cropShape;
	private Guidelines guidelines;
	private final Paint windowPaint = new Paint();

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		windowPaint.setStyle(Paint.Style.STROKE);
		windowPaint.setColor(Color.WHITE);
		windowPaint.setStrokeWidth(2);
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		degrees = 0;
		super.setImageBitmap(bitmap);
	}

	public void rotateImage(int degrees) {
		this.degrees = ((this.degrees + degrees) % 360 + 360) % 360;
		super.setImageBitmap(turnedBitmap());
	}

	public int getRotatedDegrees() {
		return degrees;
	}

	public void setFixedAspectRatio(boolean fixedAspectRatio) {
		this.fixedAspectRatio = fixedAspectRatio;
		invalidate();
	}

	public void setCropShape(CropShape cropShape) {
		this.cropShape = cropShape;
		invalidate();
	}

	public void setGuidelines(Guidelines guidelines) {
		this.guidelines = guidelines;
		invalidate();
	}

	/** A new bitmap with the crop window's pixels of the turned image, or null with no image. */
	public Bitmap getCroppedImage() {
		Bitmap turned = turnedBitmap();
		if (turned == null)
			return null;
		Rect window = cropWindow(turned.getWidth(), turned.getHeight());
		Bitmap cropped = Bitmap.createBitmap(window.width(), window.height(), Bitmap.Config.ARGB_8888);
		new Canvas(cropped).drawBitmap(turned, -window.left, -window.top, null);
		return cropped;
	}

	private Bitmap turnedBitmap() {
		if (mBitmap == null || degrees == 0)
			return mBitmap;
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, false);
	}

	/** The largest centred square with a fixed aspect ratio, else the whole image. */
	private Rect cropWindow(int width, int height) {
		// The library's view lets the user drag and resize the crop window. This stub always crops
		// a fixed window instead: the whole image, or the largest centred square when the aspect
		// ratio is fixed.
		if (!fixedAspectRatio)
			return new Rect(0, 0, width, height);
		int side = Math.min(width, height);
		int left = (width - side) / 2, top = (height - side) / 2;
		return new Rect(left, top, left + side, top + side);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Drawable drawable = getDrawable();
		if (drawable == null || cropShape != CropShape.RECTANGLE)
			return;
		RectF window = new RectF(cropWindow(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
		getImageMatrix().mapRect(window);
		window.offset(getPaddingLeft(), getPaddingTop());
		canvas.drawRect(window, windowPaint);
		if (guidelines == Guidelines.ON) {
			for (int i = 1; i < 3; i++) {
				float x = window.left + window.width() * i / 3, y = window.top + window.height() * i / 3;
				canvas.drawLine(x, window.top, x, window.bottom, windowPaint);
				canvas.drawLine(window.left, y, window.right, y, windowPaint);
			}
		}
	}
}
