/*
 * Rotates, flips and crops the snapshot that EditActivity leaves in StaticItem.editBitmap, using a
 * CropImageView with a fixed-ratio rectangle and guidelines. Rotation is handed to the view, and
 * the resulting angle is kept in currentDegree. Flipping runs in FlipTask off the UI thread on the
 * view's bitmap; the flipped bitmap is then set back and the kept rotation reapplied. Done stores
 * the cropped image in StaticItem.currentCropBitmap and returns RESULT_OK with a non-null intent,
 * which EditActivity's request-103 branch requires.
 */
package com.camera.blend.pick;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.theartofdev.edmodo.cropper.CropImageView;

public class EditBitmapCropActivity extends Activity implements View.OnClickListener {
	CropImageView cropImageView;
	ImageView mainImageIv,done,rotateClockWise,rotateAntiClock,flipVertical,flipHorizontal;
	/**
	 * Flip kinds understood by flip(); any other value returns the source unchanged.
	 */
	static final int FLIP_VERTICAL = 1;
    static final int FLIP_HORIZONTAL = 2;
    /**
     * currentDegree is read from the view after each turn and reapplied after a flip; currentFlip
     * is chosen per tap and read by FlipTask.
     */
    private int currentDegree,currentFlip;
	String picturePath;
	/**
	 * Start time of the latest flip, used to keep the progress dialog up for a minimum time.
	 */
	private long currentTime;
	@Override
    public void finish() {
        // Recycles the crop view's bitmap after finishing; on done this runs after getCroppedImage
        // has already produced the result.
        super.finish();
        BitmapUtils.recycleBitmap(cropImageView.mBitmap);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_activity);
		currentFlip=FLIP_VERTICAL;
		currentDegree=0;
		init(this);
	}

	public void init(Context context) {
		cropImageView = (CropImageView) findViewById(R.id.cropImageView);
		cropImageView.setCropShape(CropImageView.CropShape.RECTANGLE);
		cropImageView.setFixedAspectRatio(true);
		cropImageView.setGuidelines(CropImageView.Guidelines.ON);
		rotateClockWise = (ImageView) findViewById(R.id.clock_wise_iv);
		rotateAntiClock = (ImageView) findViewById(R.id.anti_clock_wise_iv);
		flipVertical = (ImageView) findViewById(R.id.flip_vertical);
		flipHorizontal = (ImageView) findViewById(R.id.flip_horizontal_iv);
		done = (ImageView) findViewById(R.id.done_iv);

		rotateClockWise.setOnClickListener(this);
		rotateAntiClock.setOnClickListener(this);
		flipVertical.setOnClickListener(this);
		flipHorizontal.setOnClickListener(this);
		done.setOnClickListener(this);
		cropImageView.setImageBitmap(StaticItem.editBitmap);
	}

	/**
	 * Same highlight pattern as EditActivity: 0 clockwise, 1 anticlockwise, 2 horizontal, 3
	 * vertical, 4 done.
	 */
	public void currentSelect(int i) {
		rotateClockWise.setImageResource(R.drawable.rotatecw);
		rotateAntiClock.setImageResource(R.drawable.rotateacw);
		flipHorizontal.setImageResource(R.drawable.fliphorizontal);
		flipVertical.setImageResource(R.drawable.flipvertical);
		done.setImageResource(R.drawable.done);

		switch (i) {
		case 0:
			rotateClockWise.setImageResource(R.drawable.rotatecw_click);
			break;
		case 1:
			rotateAntiClock.setImageResource(R.drawable.rotateacw_click);
			break;
		case 2:
			flipHorizontal.setImageResource(R.drawable.fliphorizontal_click);
			break;
		case 3:
			flipVertical.setImageResource(R.drawable.flipvertical_click);
			break;
		case 4:
			done.setImageResource(R.drawable.done_click);
			break;
		default:
			break;
		}
	}
	
	// flip bitmap vertically or horizontally
    public Bitmap flip(Bitmap src, int type) {
        // create new matrix for transformation
        Matrix matrix = new Matrix();
        // if vertical
        if (type == FLIP_VERTICAL) {
            // y = y * -1
            matrix.preScale(1.0f, -1.0f);
        }
        // if horizonal
        else if (type == FLIP_HORIZONTAL) {
            // x = x * -1
            matrix.preScale(-1.0f, 1.0f);
            // unknown type
        } else {
            // An unknown type returns the very same object, not a copy.
            return src;
        }

        // return transformed image
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.clock_wise_iv:
			currentSelect(0);
			cropImageView.rotateImage(90);
			currentDegree=cropImageView.getRotatedDegrees();
			break;
		case R.id.anti_clock_wise_iv:
			currentSelect(1);
			cropImageView.rotateImage(-90);
			currentDegree=cropImageView.getRotatedDegrees();
			break;
		case R.id.flip_vertical:
			currentSelect(3);
			// At 90 or 270 degrees the screen axes are swapped relative to the bitmap, so an
			// on-screen vertical flip needs a horizontal flip of the bitmap. E.g. rotated 90,
			// tapping vertical sets FLIP_HORIZONTAL, and the 90 is reapplied after the flip.
			if(cropImageView.getRotatedDegrees()==90||cropImageView.getRotatedDegrees()==270)
				currentFlip=FLIP_HORIZONTAL;
			else
				currentFlip=FLIP_VERTICAL;
			new FlipTask().execute(cropImageView.mBitmap);
			break;
		case R.id.flip_horizontal_iv:
			currentSelect(2);
			if(cropImageView.getRotatedDegrees()==90||cropImageView.getRotatedDegrees()==270)
				currentFlip=FLIP_VERTICAL;
			else
				currentFlip=FLIP_HORIZONTAL;
			new FlipTask().execute(cropImageView.mBitmap);
			break;
		case R.id.done_iv:
			currentSelect(4);
			// The crop is passed back through the shared static; the "result" extra makes the
			// returned intent non-null.
			StaticItem.currentCropBitmap=cropImageView.getCroppedImage();
			Intent returnIntent = new Intent();
	        returnIntent.putExtra("result","ok");
	        setResult(Activity.RESULT_OK,returnIntent);
			finish();
			break;

		default:
			break;
		}
	}
	
	
	
	
	/**
	 * Reads currentFlip and writes currentTime of the enclosing activity, and shows a
	 * non-cancelable spinner while the flip runs.
	 */
	public class FlipTask extends AsyncTask<Bitmap, Void, Bitmap> {

		ProgressDialog progressDialog;


		@Override
		protected void onPreExecute() {
			currentTime = System.currentTimeMillis();
			progressDialog = new ProgressDialog(EditBitmapCropActivity.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setTitle("Flip image Effect");
			progressDialog.setMessage("Please wait...");
			progressDialog.setCancelable(false);
			progressDialog.show();

		}


		@Override
		protected Bitmap doInBackground(Bitmap... cropBitmap) {
			
			return flip(cropBitmap[0], currentFlip);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// A flip that took 1000 ms or more dismisses the dialog at once; a faster one waits
			// another 800 ms. E.g. a 300 ms flip keeps the dialog up for about 1100 ms.
			if (System.currentTimeMillis() - currentTime >= 1000) {
				progressDialog.dismiss();
			} else {
				dismissLater(progressDialog);
				
			}

			if (result != null) {
				cropImageView.setImageBitmap(result);
				// Puts back the rotation the user had applied before the flip.
				cropImageView.rotateImage(currentDegree);
			}

		}
	}
	
	// keeps the progress dialog visible a little longer before dismissing it
	public void dismissLater(final ProgressDialog dialog)
	{
		// Created in onPostExecute on the main thread, so the dismissal also runs there.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() 
		{
			@Override
			public void run() 
			{
				dialog.dismiss();
			}
		}, 800);
		
	}

}
