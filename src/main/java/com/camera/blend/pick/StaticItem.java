/*
 * Holds bitmaps in static fields shared by the whole process. Nothing here creates or frees them.
 */
package com.camera.blend.pick;

import android.graphics.Bitmap;

public class StaticItem {
	public static Bitmap opacityBitmap;
	public static Bitmap currentCropBitmap;
	public static Bitmap editBitmap;
}
