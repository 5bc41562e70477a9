/*
 * Loads the picture named by the "picture_path" intent extra into a square CropImageView one
 * screen width wide, and lets the user rotate, flip and crop it. Rotate buttons turn the view and
 * record its angle in currentDegree. Flip buttons pick an axis in currentFlip and run FlipTask off
 * the UI thread; the task mirrors the view's bitmap, puts it back and reapplies currentDegree.
 * Done stores the crop in StaticItem.currentCropBitmap, starts EditActivity and finishes. Every
 * exit goes through finish, which hands the view's bitmap to BitmapUtils.recycleBitmap; the back
 * key also shows an interstitial ad.
 */
package com.camera.blend.pick;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.theartofdev.edmodo.cropper.CropImageView;

public class CropActivity extends Activity implements
		View.OnClickListener {
	CropImageView cropImageView;
	ImageView mainImageIv;
	ImageView rotateClockWise, rotateAntiClock, flipVertical, flipHorizontal;
	ImageView done;
	String picturePath;

	/**
	 * Axis chosen in onClick and read by FlipTask.doInBackground, so it must be set before the
	 * task is executed.
	 */
	private int currentFlip = FLIP_VERTICAL;
	static final int FLIP_VERTICAL = 1;
	static final int FLIP_HORIZONTAL = 2;
	InterstitialAd mInterstitialAd;
	/**
	 * Screen width in pixels, used for both sides of the square bitmap and as the decode target.
	 */
	private int width;
	/**
	 * Angle read back from the view after each rotate click, and turned again by FlipTask after a
	 * flipped bitmap replaces the old one.
	 */
	private int currentDegree;

	/**
	 * Does nothing until initAd has created the ad.
	 */
	private void showInterstitial() {
		if (mInterstitialAd != null) {
			mInterstitialAd.show();
		}
	}

	/**
	 * Requests the first ad at creation, and the listener requests a new one each time one is
	 * closed.
	 */
	private void initAd() {
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd
				.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				mInterstitialAd.loadAd(new AdRequest.Builder().build());
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.crop_activity);

		picturePath = getIntent().getStringExtra("picture_path");

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		width = metrics.widthPixels;

		currentDegree = 0;

		// Runs before initAd; if the picture fails to load, init has already called finish.
		init(this);
		initAd();
	}

	public void init(Context context) {
		cropImageView = (CropImageView) findViewById(R.id.cropImageView);

		// The crop window is rectangular, locked to a fixed aspect ratio and drawn with
		// guidelines.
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

		// Any failure here, including a file that does not decode, is logged, told to the user and
		// closes the screen, as there is no image to crop.
		try {
			// Decodes at the largest power-of-two reduction that still leaves both sides at least
			// the screen width, so a large photo does not run out of memory.
			BitmapFactory.Options options = new BitmapFactory.Options();
			// With inJustDecodeBounds set, the first decode reads only outWidth and outHeight and
			// allocates no pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(picturePath, options);
			options.inJustDecodeBounds = false;
			options.inSampleSize = 1;
			// Example: a 4000x3000 photo on a 1080 px wide screen: at 1, halving gives 2000 and
			// 1500, both at least 1080, so it becomes 2; at 2, halving gives 1000, below 1080, so
			// the loop stops and the decode is about 2000x1500.
			while (options.outWidth / (options.inSampleSize * 2) >= width
					&& options.outHeight / (options.inSampleSize * 2) >= width)
				options.inSampleSize *= 2;
			Bitmap bitmap = BitmapFactory.decodeFile(picturePath, options);
			// Scaled to width by width whatever the source proportions, so a non-square photo is
			// stretched; false turns off filtering.
			cropImageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap,
					width, width, false));
		} catch (Exception e) {
			Log.i("info", "bitmp=" + e.getMessage());
			Toast.makeText(context, "This picture cannot be opened", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		showInterstitial();
	}


	/**
	 * Reached from back, from Done and from a failed load, so the view's bitmap is handed off on
	 * each of those paths.
	 */
	@Override
	public void finish() {
		super.finish();
		BitmapUtils.recycleBitmap(cropImageView.mBitmap);
	}

	/**
	 * Resets all five icons, then highlights one: 0 clockwise, 1 anticlockwise, 2 horizontal flip,
	 * 3 vertical flip, 4 done; any other value leaves all of them plain.
	 */
	public void currentSelect(int select) {
		rotateClockWise.setImageResource(R.drawable.rotatecw);
		rotateAntiClock.setImageResource(R.drawable.rotateacw);
		flipHorizontal.setImageResource(R.drawable.fliphorizontal);
		flipVertical.setImageResource(R.drawable.flipvertical);
		done.setImageResource(R.drawable.done);
		switch (select) {
		case 0:
			rotateClockWise
					.setImageResource(R.drawable.rotatecw_click);
			break;
		case 1:
			rotateAntiClock
					.setImageResource(R.drawable.rotateacw_click);
			break;

		case 3:
			flipVertical.setImageResource(R.drawable.flipvertical_click);
			break;
		case 2:
			flipHorizontal.setImageResource(R.drawable.fliphorizontal_click);
			break;
		case 4:
			done.setImageResource(R.drawable.done_click);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a new bitmap mirrored by a -1 scale on one axis, with filtering; any type other than
	 * the two flip constants returns src itself.
	 */
	public Bitmap flip(Bitmap src, int type) {
		Matrix matrix = new Matrix();

		if (type == FLIP_VERTICAL) {
			// y = y * -1
			matrix.preScale(1.0f, -1.0f);
		} else if (type == FLIP_HORIZONTAL) {
			// x = x * -1
			matrix.preScale(-1.0f, 1.0f);
		} else {
			return src;
		}

		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),
				matrix, true);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clock_wise_iv:
			currentSelect(0);
			cropImageView.rotateImage(90);
			currentDegree = cropImageView.getRotatedDegrees();
			break;
		case R.id.anti_clock_wise_iv:
			currentSelect(1);
			cropImageView.rotateImage(-90);
			currentDegree = cropImageView.getRotatedDegrees();
			break;
		case R.id.flip_vertical:
			currentSelect(3);

			// a quarter-turned image swaps the flip axis
			if (cropImageView.getRotatedDegrees() == 90
					|| cropImageView.getRotatedDegrees() == 270)
				currentFlip = FLIP_HORIZONTAL;
			else
				currentFlip = FLIP_VERTICAL;
			// The task flips the view's stored bitmap, not the rotated image on screen. Example:
			// at 90 degrees a vertical-flip tap mirrors the bitmap horizontally, which looks
			// vertical once the view turns it 90 again.
			new FlipTask().execute(cropImageView.mBitmap);
			break;

		case R.id.flip_horizontal_iv:
			currentSelect(2);
			if (cropImageView.getRotatedDegrees() == 90
					|| cropImageView.getRotatedDegrees() == 270)
				currentFlip = FLIP_VERTICAL;
			else
				currentFlip = FLIP_HORIZONTAL;
			new FlipTask().execute(cropImageView.mBitmap);
			break;

		case R.id.done_iv:
			currentSelect(4);
			// The crop goes to EditActivity through a static field rather than the intent, and is
			// taken before finish hands the bitmap off.
			StaticItem.currentCropBitmap = cropImageView.getCroppedImage();
			startActivity(new Intent(this, EditActivity.class));
			finish();
			break;
		}
	}

	/**
	 * Shared by every FlipTask, and each new task restarts it.
	 */
	private long currentTime;

	public class FlipTask extends AsyncTask<Bitmap, Void, Bitmap> {
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			currentTime = System.currentTimeMillis();
			progressDialog = new ProgressDialog(CropActivity.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setTitle("Flip image Effect");
			progressDialog.setMessage("Please wait...");
			// The back key cannot close the dialog while the flip runs.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected Bitmap doInBackground(Bitmap... params) {
			return flip(params[0], currentFlip);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// Keeps the spinner on screen for a minimum time: a flip that took 200 ms has its
			// dialog dismissed 800 ms later, so it shows for about a second.
			if (System.currentTimeMillis() - currentTime >= 1000)
				progressDialog.dismiss();
			else dismissLater(progressDialog);
			// A null result leaves the current image in place.
			if (result != null) {
				cropImageView.setImageBitmap(result);
				cropImageView.rotateImage(currentDegree);
			}
		}
	}

	/**
	 * The Handler is created on the calling thread, the UI thread when called from onPostExecute,
	 * so the dismiss runs there 800 ms later.
	 */
	public void dismissLater(final ProgressDialog pd) {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pd.dismiss();
			}
		}, 800);
	}
}
