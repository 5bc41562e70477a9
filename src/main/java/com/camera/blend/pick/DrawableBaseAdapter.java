/*
 * Supplies an AdapterView with one image per drawable resource id in the given array. getView
 * reuses a recycled ImageView when one is passed in, otherwise makes a new center-cropped one, and
 * has Picasso load the id at that position into it.
 */
package com.camera.blend.pick;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class DrawableBaseAdapter extends BaseAdapter {
	int[] mDrawableArray;
	private Context context;
	private int dime;

	public DrawableBaseAdapter(Context context, int[] drawableArray) {
		this.context = context;
		mDrawableArray = drawableArray;

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		// Scales 80 px against an 800 px tall screen; a 1920 px tall screen gives 192.
		dime = (80 * size.y) / 800;
	}

	public int getCount() {
		// An empty array gives an empty list.
		return mDrawableArray.length;
	}

	/**
	 * Returns the position, not the drawable id. Callers index mDrawableArray themselves.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// Only new views get CENTER_CROP; a recycled view keeps the scale type it already had.
		if (convertView == null) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			imageView = (ImageView) convertView;
		}

		// Picasso loads the image after this returns, so the view can appear before its picture.
		Picasso.with(context).load(mDrawableArray[position]).into(imageView);
		return imageView;
	}

}
