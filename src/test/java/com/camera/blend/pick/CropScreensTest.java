/*
 * Robolectric tests of the pick-and-crop flow. They use the 20x20 four-colour picture from
 * TestPictures, so each rotation or flip can be checked by the colour that lands in each corner of
 * the crop. They cover the launcher's hand-off, turning and flipping on CropActivity, done to the
 * edit screen, the back button's interstitial, EditBitmapCropActivity's result and a file that
 * does not decode. setUp clears StaticItem.currentCropBitmap so that a crop left by an earlier
 * test cannot satisfy a later assertion.
 */
package com.camera.blend.pick;

import static com.camera.blend.pick.TestPictures.BL;
import static com.camera.blend.pick.TestPictures.BR;
import static com.camera.blend.pick.TestPictures.TL;
import static com.camera.blend.pick.TestPictures.TR;
import static com.camera.blend.pick.TestPictures.click;
import static com.camera.blend.pick.TestPictures.corners;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CropScreensTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private String picture;

	@Before
	public void setUp() throws Exception {
		picture = TestPictures.quarters(folder.getRoot());
		StaticItem.currentCropBitmap = null;
	}

	/**
	 * Runs CropActivity through create, start and resume, with the path in the picture_path extra
	 * as MainActivity sends it.
	 */
	private CropActivity cropScreen(String path) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class)
				.putExtra("picture_path", path);
		return Robolectric.buildActivity(CropActivity.class, intent).setup().get();
	}

	/** Whether the button shows that icon: a pixel left of the word, where plain and _click differ. */
	private static boolean shows(Activity activity, int button, int icon) {
		Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(button)).getDrawable()).getBitmap();
		// Assumes the button holds a BitmapDrawable; any other drawable type makes the cast throw.
		return shown.getPixel(6, 32) == BitmapFactory.decodeResource(activity.getResources(), icon).getPixel(6, 32);
	}

	/** Flips through the button and waits until the task has put its bitmap in and closed its dialog. */
	private static void flip(Activity activity, int button, CropImageView view)
			throws InterruptedException {
		// The bitmap is captured before the click so the wait can detect, by reference, that the
		// task replaced it.
		Bitmap before = view.mBitmap;
		click(activity, button);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// idleUntil gives up without failing after 200 rounds, so the assertFalse below is what
		// fails if the dialog never closes.
		TestPictures.idleUntil(() -> view.mBitmap != before && !dialog.isShowing());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void startPicksAPictureAndOpensTheCropScreenWithItsPath() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The chooser wraps the GET_CONTENT request in EXTRA_INTENT, which is unpacked here to
		// check its action and type.
		Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
		Intent request = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
		assertEquals("image/*", request.getType());

		Uri uri = Uri.parse("content://picker.test/images/7");
		// Registers a cursor so that MainActivity's DATA query for this URI returns the test
		// picture's path.
		TestPictures.mediaStore(main, uri, picture);
		shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));

		Intent crop = shadowOf(main).getNextStartedActivity();
		assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
		assertEquals(picture, crop.getStringExtra("picture_path"));
		assertTrue(main.isFinishing());
	}

	@Test
	public void cropScreenShowsTheSquarePictureAndRotatesIt() {
		CropActivity crop = cropScreen(picture);
		int width = crop.getResources().getDisplayMetrics().widthPixels;
		// The 20x20 file reaches the view at the display's width on both sides, so it was scaled
		// before being set.
		assertEquals(width, crop.cropImageView.mBitmap.getWidth());
		assertEquals(width, crop.cropImageView.mBitmap.getHeight());
		// Unturned, the corners are red, green, blue and yellow, in place.
		assertArrayEquals(new int[] { TL, TR, BL, BR }, corners(crop.cropImageView.getCroppedImage()));

		click(crop, R.id.clock_wise_iv);
		assertEquals(90, crop.cropImageView.getRotatedDegrees());
		assertTrue(shows(crop, R.id.clock_wise_iv, R.drawable.rotatecw_click));
		// A clockwise quarter turn moves bottom left to top left, giving BL TL / BR TR.
		assertArrayEquals(new int[] { BL, TL, BR, TR }, corners(crop.cropImageView.getCroppedImage()));

		click(crop, R.id.anti_clock_wise_iv);
		click(crop, R.id.anti_clock_wise_iv);
		// Two anticlockwise quarter turns from 90 give 90 - 180 = -90, which the view stores as
		// 270.
		assertEquals(270, crop.cropImageView.getRotatedDegrees());
		assertTrue(shows(crop, R.id.anti_clock_wise_iv, R.drawable.rotateacw_click));
		assertTrue(shows(crop, R.id.clock_wise_iv, R.drawable.rotatecw));
		// At 270 the top row reads TR BR and the bottom row TL BL.
		assertArrayEquals(new int[] { TR, BR, TL, BL }, corners(crop.cropImageView.getCroppedImage()));
	}

	@Test
	public void flipsKeepTheTurnAndSwapTheAxisWhenQuarterTurned() throws Exception {
		CropActivity crop = cropScreen(picture);
		flip(crop, R.id.flip_vertical, crop.cropImageView);
		// A vertical flip swaps the top and bottom rows: BL BR / TL TR.
		assertArrayEquals(new int[] { BL, BR, TL, TR }, corners(crop.cropImageView.getCroppedImage()));
		assertTrue(shows(crop, R.id.flip_vertical, R.drawable.flipvertical_click));

		click(crop, R.id.clock_wise_iv);
		// On screen: TL BL / TR BR. A horizontal flip on screen mirrors it left to right.
		flip(crop, R.id.flip_horizontal_iv, crop.cropImageView);
		// The flip must not undo the quarter turn, so the degrees still read 90.
		assertEquals(90, crop.cropImageView.getRotatedDegrees());
		assertArrayEquals(new int[] { BL, TL, BR, TR }, corners(crop.cropImageView.getCroppedImage()));
	}

	@Test
	public void doneHandsTheSquareCropToTheEditScreen() {
		CropActivity crop = cropScreen(picture);
		click(crop, R.id.clock_wise_iv);
		click(crop, R.id.done_iv);

		Bitmap cropped = StaticItem.currentCropBitmap;
		// The crop window is square whatever the turn.
		assertEquals(cropped.getWidth(), cropped.getHeight());
		assertArrayEquals(new int[] { BL, TL, BR, TR }, corners(cropped));
		Intent next = shadowOf(crop).getNextStartedActivity();
		assertEquals(EditActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(crop.isFinishing());
		// The handed-on bitmap must stay usable after the crop screen finishes, so it must not be
		// recycled.
		assertFalse(cropped.isRecycled());
	}

	@Test
	public void backShowsTheInterstitialAndFinishes() {
		CropActivity crop = cropScreen(picture);
		// A one-element array lets the anonymous listener set the flag.
		boolean[] shown = { false };
		crop.mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				shown[0] = true;
			}
		});
		crop.onBackPressed();
		// The stub interstitial reports itself closed as soon as it is shown, so the flag is
		// already set when onBackPressed returns.
		assertTrue(shown[0]);
		assertTrue(crop.isFinishing());
	}

	@Test
	public void editBitmapCropReturnsItsCrop() throws Exception {
		StaticItem.editBitmap = BitmapFactory.decodeFile(picture);
		// Built without an intent, because this screen reads its image from StaticItem.editBitmap.
		EditBitmapCropActivity crop = Robolectric.buildActivity(EditBitmapCropActivity.class).setup().get();
		click(crop, R.id.anti_clock_wise_iv);
		flip(crop, R.id.flip_vertical, crop.cropImageView);
		// One anticlockwise quarter turn is -90, which is stored as 270.
		assertEquals(270, crop.cropImageView.getRotatedDegrees());
		click(crop, R.id.done_iv);

		// Turned: TR BR / TL BL; flipped on screen top to bottom.
		assertArrayEquals(new int[] { TL, BL, TR, BR }, corners(StaticItem.currentCropBitmap));
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		assertTrue(crop.isFinishing());
	}

	@Test
	public void aPictureThatDoesNotDecodeClosesTheCropScreenWithAMessage() throws Exception {
		// An empty file does not decode, so the view never gets a bitmap.
		CropActivity crop = cropScreen(folder.newFile("not-a-picture.png").getPath());
		assertNull(crop.cropImageView.mBitmap);
		assertTrue(crop.isFinishing());
		assertEquals("This picture cannot be opened", ShadowToast.getTextOfLatestToast());
		// The screen starts no next activity.
		assertNull(shadowOf(crop).getNextStartedActivity());
	}
}
