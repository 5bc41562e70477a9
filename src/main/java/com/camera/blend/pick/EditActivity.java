/*
 * Runs the blend-editing screen. It shows the cropped picture from StaticItem.currentCropBitmap in
 * mainIv, and three SquareImageViews carry an opacity picture, an overlay drawable and a gradient
 * drawable. The toolbar icons pick a mode through showHorizontalGallery, which records it in
 * currentGallery; that string then decides which layer a gallery tap (onItemClick) or a seekbar
 * move (onProgressChanged) changes. Picking a picture goes through the system chooser and then
 * EditCropActivity, which hands back StaticItem.opacityBitmap. The edit icon snapshots the frame
 * into StaticItem.editBitmap for EditBitmapCropActivity, and the done icon snapshots it into
 * currentCropBitmap for SaveActivity.
 */
package com.camera.blend.pick;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.example.horizontalscroll.HorizontalGallery;
import com.example.horizontalscroll.OnCustomListener;

public class EditActivity extends Activity implements
		View.OnClickListener,OnCustomListener,SeekBar.OnSeekBarChangeListener {
	/**
	 * Toolbar icons; buttonClickImage swaps each between its normal drawable and its _click
	 * drawable.
	 */
	private ImageView mBrokenIv, mImageIv, mEditIv, mEffectIv,mGradient,
			mSeekbarIv, mDoneIv;
	private SquareImageView mainIv,mSquareOpacityIv,mSquareOverlayIv,mSquareGradientIv;
	/**
	 * Seekbar range; dividing progress by it gives an alpha from 0 to 1, e.g. 50 / 100 = 0.5.
	 */
	private static final int MAX = 100;
	/**
	 * Mode tags stored in currentGallery and compared ignoring case.
	 */
	private static final String OVERLAY="overlay",GRADIENT="gradient",EFFECT="effect",
			OPACITY="opacity";
	/**
	 * Current mode; it starts as a value that matches no tag, so seekbars and gallery taps do
	 * nothing until a mode is chosen.
	 */
	private String currentGallery;
	private HorizontalGallery mHorizontalOverlayGallery,mHorizontalGradientGallery,mHorizontalEffectGallery;
	SeekBar mOpacitySeekBar,mOverlaySeekBar,mGradientSeekbar;
	FrameLayout mainFrameLayout;
	/**
	 * Last alpha applied to each layer, kept in the range 0 to 1.
	 */
	private float currentImageOpacityLevel, currentOverlayOpacityLevel,
			currentGradientOpacityLevel;

	/**
	 * Midpoint of 0..MAX, so the seekbars start in step with the 0.5f alphas that init sets.
	 */
	private static final int DEFAULT_PROGRESS = 50;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_activity);
		init(this);
	}

	/**
	 * Resets all seven toolbar icons to normal, then highlights the one for imageId (0 broken
	 * through 6 done); any other value leaves every icon unhighlighted.
	 */
	public void buttonClickImage(int imageId) {
		mBrokenIv.setImageResource(R.drawable.broken);
		mImageIv.setImageResource(R.drawable.image);
		mEditIv.setImageResource(R.drawable.edit);
		mGradient.setImageResource(R.drawable.gradient);
		mEffectIv.setImageResource(R.drawable.effect);
		mSeekbarIv.setImageResource(R.drawable.seekbar);
		mDoneIv.setImageResource(R.drawable.done);

		switch (imageId) {
		case 0:
			mBrokenIv.setImageResource(R.drawable.broken_click);

			break;
		case 1:
			mImageIv.setImageResource(R.drawable.image_click);

			break;
		case 2:
			mEditIv.setImageResource(R.drawable.edit_click);
			break;
		case 3:
			mGradient.setImageResource(R.drawable.gradient_click);
			break;
		case 4:
			mEffectIv.setImageResource(R.drawable.effect_click);

			break;
		case 5:
			mSeekbarIv.setImageResource(R.drawable.seekbar_click);

			break;
		case 6:
			mDoneIv.setImageResource(R.drawable.done_click);

			break;

		default:
			break;
		}
	}

	/**
	 * Binds the views, registers this activity as the listener for icons, seekbars and galleries,
	 * and ends with every gallery and seekbar hidden.
	 */
	public void init(Context context) {

		mainIv = (SquareImageView) findViewById(R.id.main_iv);
		mainFrameLayout = (FrameLayout) findViewById(R.id.frame_ll);
		// finish() only schedules the close, so the rest of init still runs even when there is no
		// cropped picture.
		if(StaticItem.currentCropBitmap==null)
		{
			finish();
		}
		else
		{
			mainIv.setImageBitmap(StaticItem.currentCropBitmap);
		}
		
		currentGallery = "defaultString";
		currentGradientOpacityLevel=0.5f;
		currentOverlayOpacityLevel=0.5f;
		currentImageOpacityLevel=0.5f;
		mBrokenIv = (ImageView) findViewById(R.id.broken_iv);
		mEditIv = (ImageView) findViewById(R.id.edit_iv);
		mImageIv = (ImageView) findViewById(R.id.image_iv);
		mGradient=(ImageView) findViewById(R.id.gradient_iv);
		mEffectIv = (ImageView) findViewById(R.id.effect_iv);
		
		mSeekbarIv = (ImageView) findViewById(R.id.seekbar_iv);
		mDoneIv = (ImageView) findViewById(R.id.edit_done_iv);
		mainIv=(SquareImageView) findViewById(R.id.main_iv);
		
		mSquareOpacityIv=(SquareImageView) findViewById(R.id.square_opacity_iv);
		mSquareOverlayIv=(SquareImageView) findViewById(R.id.square_overlay_iv);
		mSquareGradientIv=(SquareImageView) findViewById(R.id.square_gradient_iv);
		
		// Overlay and gradient start at half alpha; the opacity view gets its 0.5f only when its
		// picture arrives in onActivityResult.
		mSquareOverlayIv.setAlpha(currentOverlayOpacityLevel);
		mSquareGradientIv.setAlpha(currentGradientOpacityLevel);
		
		mHorizontalOverlayGallery=(HorizontalGallery) findViewById(R.id.horizontal_overlay_gallery);
		mHorizontalGradientGallery=(HorizontalGallery) findViewById(R.id.horizontal_gradient_gallery);
		mHorizontalEffectGallery=(HorizontalGallery) findViewById(R.id.horizontal_effect_gallery);
		
		// Galleries show thumbnail arrays, and onItemClick maps the tapped position into the
		// matching full-size array.
		mHorizontalOverlayGallery.setAdapter(new DrawableBaseAdapter(this,DrawableUtil.thumb_overlay));
		mHorizontalGradientGallery.setAdapter(new DrawableBaseAdapter(this,DrawableUtil.thumb_gradient));
		mHorizontalEffectGallery.setAdapter(new DrawableBaseAdapter(this,DrawableUtil.thumb_effect));
		mOpacitySeekBar=(SeekBar) findViewById(R.id.seekbar_opacity);
		mOverlaySeekBar=(SeekBar) findViewById(R.id.seekbar_overlay);
		mGradientSeekbar=(SeekBar) findViewById(R.id.seekbar_gradient);
		
		mOpacitySeekBar.setMax(MAX);
		mOverlaySeekBar.setMax(MAX);
		mGradientSeekbar.setMax(MAX);
		
		// The seekbar listeners are not attached yet, so these calls do not reach
		// onProgressChanged.
		mOpacitySeekBar.setProgress(DEFAULT_PROGRESS);
		mOverlaySeekBar.setProgress(DEFAULT_PROGRESS);
		mGradientSeekbar.setProgress(DEFAULT_PROGRESS);
		
		
		mImageIv.setOnClickListener(this);
		mBrokenIv.setOnClickListener(this);
		mGradient.setOnClickListener(this);
		mSeekbarIv.setOnClickListener(this);
		mEditIv.setOnClickListener(this);
		mEffectIv.setOnClickListener(this);
		mDoneIv.setOnClickListener(this);
		mOpacitySeekBar.setOnSeekBarChangeListener(this);
		mOverlaySeekBar.setOnSeekBarChangeListener(this);
		mGradientSeekbar.setOnSeekBarChangeListener(this);
		mHorizontalOverlayGallery.setCustomClickListner(this);
		mHorizontalGradientGallery.setCustomClickListner(this);
		mHorizontalEffectGallery.setCustomClickListner(this);
		

		
		// 10 matches no case, so everything stays hidden and currentGallery keeps its starting
		// value.
		showHorizontalGallery(10);
	}
	
	
	/**
	 * Hides every gallery and seekbar, then shows one. Values 0 to 2 open a gallery and set
	 * currentGallery; values 3 to 5 open a seekbar and leave currentGallery alone, so the seekbar
	 * acts on the layer whose gallery was chosen last. Any other value leaves everything hidden.
	 */
	public void showHorizontalGallery(int selected)
	{
		// Scrolls each gallery back to its start, so a reopened gallery shows its first thumbnail.
		mHorizontalEffectGallery.fullScroll(View.FOCUS_LEFT);
		mHorizontalGradientGallery.fullScroll(View.FOCUS_LEFT);
		mHorizontalOverlayGallery.fullScroll(View.FOCUS_LEFT);
		mHorizontalOverlayGallery.setVisibility(View.INVISIBLE);
		mHorizontalGradientGallery.setVisibility(View.INVISIBLE);
		mHorizontalEffectGallery.setVisibility(View.INVISIBLE);
		mOpacitySeekBar.setVisibility(View.INVISIBLE);
		mOverlaySeekBar.setVisibility(View.INVISIBLE);
		mGradientSeekbar.setVisibility(View.INVISIBLE);
		switch (selected) {
		case 0:
			currentGallery=OVERLAY;
			mHorizontalEffectGallery.fullScroll(View.FOCUS_LEFT);
			mHorizontalGradientGallery.fullScroll(View.FOCUS_LEFT);
			mHorizontalOverlayGallery.fullScroll(View.FOCUS_LEFT);
			mHorizontalOverlayGallery.setVisibility(View.VISIBLE);
			break;
		case 1:
			currentGallery=GRADIENT;
			mHorizontalEffectGallery.fullScroll(View.FOCUS_LEFT);
			mHorizontalOverlayGallery.fullScroll(View.FOCUS_LEFT);
			mHorizontalGradientGallery.fullScroll(View.FOCUS_LEFT);
			mHorizontalGradientGallery.setVisibility(View.VISIBLE);
			break;
		case 2:
			currentGallery=EFFECT;
			mHorizontalOverlayGallery.fullScroll(View.FOCUS_LEFT);
			mHorizontalGradientGallery.fullScroll(View.FOCUS_LEFT);
			mHorizontalEffectGallery.fullScroll(View.FOCUS_LEFT);
			mHorizontalEffectGallery.setVisibility(View.VISIBLE);
			break;
		case 3:
			mOpacitySeekBar.setVisibility(View.VISIBLE);
			break;
		case 4:
			mOverlaySeekBar.setVisibility(View.VISIBLE);
			break;
		case 5:
			mGradientSeekbar.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.broken_iv:
			showHorizontalGallery(0);
			buttonClickImage(0);
			break;
		case R.id.image_iv:
			buttonClickImage(1);
			// Asks any app that can supply an image; the result comes back to onActivityResult
			// under request code 101.
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(
					Intent.createChooser(intent, "Select Picture"), 101);
			break;
		case R.id.edit_iv:
			// Snapshots the whole frame, so the crop screen gets the base and all layers merged
			// into one bitmap; its result returns as 103.
			StaticItem.editBitmap=BitmapUtils.takeshot(mainFrameLayout);
			startActivityForResult(new Intent(this, EditBitmapCropActivity.class), 103);
			buttonClickImage(2);
			break;
		case R.id.gradient_iv:
			buttonClickImage(3);
			showHorizontalGallery(1);
			break;
		case R.id.effect_iv:
			buttonClickImage(4);
			showHorizontalGallery(2);
			break;
		case R.id.seekbar_iv:
			// Opens the seekbar for the current mode; in effect mode, or before any mode is
			// chosen, the tap does nothing and no icon is highlighted.
			if(currentGallery.equalsIgnoreCase(OPACITY))
			{
				showHorizontalGallery(3);
				buttonClickImage(5);
			}
			else if(currentGallery.equalsIgnoreCase(OVERLAY))
			{
				showHorizontalGallery(4);
				buttonClickImage(5);
			}
			else if(currentGallery.equalsIgnoreCase(GRADIENT))
			{
				showHorizontalGallery(5);
				buttonClickImage(5);
			}
			
			break;
		case R.id.edit_done_iv:
			buttonClickImage(6);
			
			// Flattens the frame into currentCropBitmap before SaveActivity starts; finish() drops
			// this screen from the back stack.
			StaticItem.currentCropBitmap=BitmapUtils.takeshot(mainFrameLayout);
			startActivity(new Intent(EditActivity.this, SaveActivity.class));
			finish();
			break;

		default:
			break;
		}
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
			Uri selectedImage = data.getData();
			// The MediaStore DATA column holds the file path of the picked image.
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			// Get the cursor. With no cursor, row or column the path stays null, and the crop
			// screen tells the user that the picture cannot be opened.
			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			String imgDecodableString = null;
			if (cursor != null) {
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				// Move to first row
				if (cursor.moveToFirst() && columnIndex >= 0)
					imgDecodableString = cursor.getString(columnIndex);
				cursor.close();
			}
			Intent intent1 = new Intent(EditActivity.this,
					EditCropActivity.class);
			intent1.putExtra("picture_path", imgDecodableString);
			startActivityForResult(intent1, 102);
		} else if (requestCode == 102 && resultCode == RESULT_OK && data != null) {

			// EditCropActivity leaves its output in StaticItem.opacityBitmap. It is shown at half
			// alpha, and the mode switches to opacity so the seekbar icon opens the opacity
			// seekbar.
			mSquareOpacityIv.setImageBitmap(StaticItem.opacityBitmap);
			mSquareOpacityIv.setAlpha(0.5f);
			currentGallery=OPACITY;
			
		}
		else if (requestCode == 103 && resultCode == RESULT_OK && data != null) {

			// The new base already contains the old layers, because it came from a frame snapshot,
			// so editCall clears them.
			mainIv.setImageBitmap(StaticItem.currentCropBitmap);
			editCall();
			
		}
	}
	
	/**
	 * Seekbars go back to 50, and 100 matches no case, so all controls are hidden. Listeners are
	 * attached by now, so a setProgress that changes a value reaches onProgressChanged and sets
	 * the current mode's layer to 0.5 alpha.
	 */
	public void editCall()
	{
		mOpacitySeekBar.setProgress(DEFAULT_PROGRESS);
		mOverlaySeekBar.setProgress(DEFAULT_PROGRESS);
		mGradientSeekbar.setProgress(DEFAULT_PROGRESS);
		showHorizontalGallery(100);
		mSquareOpacityIv.setImageBitmap(null);
		mSquareOverlayIv.setImageBitmap(null);
		mSquareGradientIv.setImageBitmap(null);
	}

	@Override
	public void onItemClick(View parent, View v, int position) {
		// Position 0 removes the layer. Other positions index the full-size arrays, so these must
		// stay aligned with the thumbnail arrays given to the adapters. Effects have only their
		// thumbnail array, which serves for both.
		if (currentGallery.equalsIgnoreCase(OVERLAY)) {

			if (position == 0) {
				mSquareOverlayIv.setImageBitmap(null);
			} else
				mSquareOverlayIv.setImageResource(DrawableUtil.main_overlay[position]);
		} 
		else if (currentGallery.equalsIgnoreCase(GRADIENT)) {
			if (position == 0) {
				mSquareGradientIv.setImageBitmap(null);
			} else
				mSquareGradientIv.setImageResource(DrawableUtil.main_gradient[position]);
		} 
		else if (currentGallery.equalsIgnoreCase(EFFECT)) {
			// Each effect is blended onto the unedited currentCropBitmap, so choosing a second
			// effect replaces the first instead of stacking on it, and position 0 restores the
			// plain picture.
			if (position == 0) {
				mainIv.setImageBitmap(StaticItem.currentCropBitmap);
			} else
				mainIv.setImageBitmap(putOverlay(StaticItem.currentCropBitmap,BitmapFactory.decodeResource(getResources(),DrawableUtil.thumb_effect[position])));
		} 
		
		

	}
	
	/**
	 * Copies main into a new bitmap of the same size and config, then draws overLay over it,
	 * scaled to main's size. If creating the bitmap throws, null is returned; a failure after that
	 * returns the bitmap as drawn so far.
	 */
	public Bitmap putOverlay(Bitmap main, Bitmap overLay) {
		Bitmap newBitmap = null;
		try {
			newBitmap = Bitmap.createBitmap(main.getWidth(),
					main.getHeight(), main.getConfig());
			Canvas canvas = new Canvas(newBitmap);
			canvas.drawBitmap(main, new Matrix(), null);
			Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
			// 60 out of 255 is about 24% opacity for the effect.
			paint.setAlpha(60);

			canvas.drawBitmap(BitmapUtils.resizeBitmap(overLay,
					main.getWidth(), main.getHeight()), 0, 0, paint);
		}
        catch (Exception e)
        {
             e.printStackTrace();
        }
		
		return newBitmap;
	}

	

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (currentGallery.equalsIgnoreCase(OVERLAY)) {
			currentOverlayOpacityLevel = progress / (float) MAX;

			mSquareOverlayIv.setAlpha(currentOverlayOpacityLevel);
		} else if (currentGallery.equalsIgnoreCase(GRADIENT)) {
			currentGradientOpacityLevel = progress / (float) MAX;

			mSquareGradientIv.setAlpha(currentGradientOpacityLevel);
		} else if (currentGallery.equalsIgnoreCase(OPACITY)) {
			currentImageOpacityLevel = progress / (float) MAX;

			mSquareOpacityIv.setAlpha(currentImageOpacityLevel);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}

}
