/*
 * Each onCreate writes one more file, because createTempFile makes a new, uniquely named
 * blend_*.png every time rather than reusing a name. The same bitmap is then shown next to the
 * written path.
 */
package com.camera.blend.pick;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes StaticItem.currentCropBitmap as a new PNG file in the app's pictures folder and shows
 * the picture with its path.
 */
public class SaveActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save_activity);
		try {
			File file = File.createTempFile("blend_", ".png",
					getExternalFilesDir(Environment.DIRECTORY_PICTURES));
			try (FileOutputStream out = new FileOutputStream(file)) {
				StaticItem.currentCropBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			((ImageView) findViewById(R.id.saved_iv)).setImageBitmap(StaticItem.currentCropBitmap);
			((TextView) findViewById(R.id.saved_path_tv)).setText(file.getPath());
		} catch (IOException e) {
			// A failure to create or write the file is only logged, and the image view and path
			// text then stay as the layout set them.
			Log.i("info", "save=" + e.getMessage());
		}
	}
}
