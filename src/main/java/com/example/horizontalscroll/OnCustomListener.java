package com.example.horizontalscroll;

import android.view.View;

public interface OnCustomListener {
	/**
	 * The first view is the gallery, currentImage is the clicked item, and position is its adapter
	 * index.
	 */
	public void onItemClick(View v, View currentImage, int position);
}
