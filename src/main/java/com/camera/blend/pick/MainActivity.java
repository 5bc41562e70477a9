/*
 * Runs as a two-step relay: onCreate opens the chooser under request code 101, and
 * onActivityResult turns the returned content URI into a file path through a MediaStore DATA query
 * before starting CropActivity.
 */
package com.camera.blend.pick;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * The launcher: opens the picture chooser at once and hands the picked picture's file path to
 * CropActivity. It finishes either way.
 */
public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, "Select Picture"), 101);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a null result intent skips CropActivity entirely.
		if (resultCode == RESULT_OK && data != null) {
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(data.getData(), filePathColumn, null, null, null);
			Intent crop = new Intent(this, CropActivity.class);
			// A null cursor, an empty result or a missing DATA column still opens CropActivity,
			// but without a picture_path extra.
			if (cursor != null) {
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				if (cursor.moveToFirst() && columnIndex >= 0)
					crop.putExtra("picture_path", cursor.getString(columnIndex));
				cursor.close();
			}
			startActivity(crop);
		}
		finish();
	}
}
