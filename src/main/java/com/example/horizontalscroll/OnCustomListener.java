package com.example.horizontalscroll;

import android.view.View;

public interface OnCustomListener {
	/**
	 * The first view is the gallery, currentImage is the clicked item, and positon is its adapter
	 * index.
	 */
	public void onItemClick(View v, View currentImage, int positon);
}
