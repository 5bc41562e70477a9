package com.camera.blend.pick;

import android.content.Intent;
import android.view.View;

/**
 * Crop screen for the second photo. Its done puts the crop into StaticItem.opacityBitmap and
 * returns RESULT_OK to EditActivity instead of opening a new one.
 */
public class EditCropActivity extends CropActivity {
	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.done_iv) {
			super.onClick(v);
			return;
		}
		currentSelect(4);
		StaticItem.opacityBitmap = cropImageView.getCroppedImage();
		setResult(RESULT_OK, new Intent());
		finish();
	}
}
