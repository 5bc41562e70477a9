/*
 * Robolectric tests of EditActivity. It layers overlay, gradient, effect and second-photo images
 * over the crop in StaticItem.currentCropBitmap, which setUp fills from the four-colour test
 * picture before building the activity. Layers are checked through the bitmaps their ImageViews
 * show and through their alpha, and blended pixels are compared with TestPictures.blend within
 * rounding. The tests build the screen's sub-activities from the intents it started and feed their
 * results back with receiveResult. The request codes are 101 for the picker, 102 for the second
 * photo's crop and 103 for re-cropping.
 */
package com.camera.blend.pick;

import static com.camera.blend.pick.TestPictures.BL;
import static com.camera.blend.pick.TestPictures.BR;
import static com.camera.blend.pick.TestPictures.TL;
import static com.camera.blend.pick.TestPictures.TR;
import static com.camera.blend.pick.TestPictures.assertNear;
import static com.camera.blend.pick.TestPictures.blend;
import static com.camera.blend.pick.TestPictures.click;
import static com.camera.blend.pick.TestPictures.corners;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class EditScreenTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private String picture;
	private EditActivity edit;

	@Before
	public void setUp() throws Exception {
		picture = TestPictures.quarters(folder.getRoot());
		StaticItem.currentCropBitmap = BitmapFactory.decodeFile(picture);
		edit = Robolectric.buildActivity(EditActivity.class).setup().get();
	}

	/**
	 * A layer cleared with a null bitmap still holds a BitmapDrawable, so this returns null for
	 * it. A view never given an image has no drawable at all, so it must be checked through
	 * getDrawable, as the cancelled-pick test does.
	 */
	private Bitmap shown(int id) {
		return ((BitmapDrawable) ((ImageView) edit.findViewById(id)).getDrawable()).getBitmap();
	}

	private float alpha(int id) {
		return edit.findViewById(id).getAlpha();
	}

	private int visibility(int id) {
		return edit.findViewById(id).getVisibility();
	}

	private ImageView entry(int gallery, int position) {
		// The gallery's first child is the row that holds the thumbnail ImageViews, and position
		// counts within that row.
		return (ImageView) ((ViewGroup) ((ViewGroup) edit.findViewById(gallery)).getChildAt(0)).getChildAt(position);
	}

	private int colour(int drawable) {
		// Only pixel (0, 0) of the decoded resource is compared, and it stands in for the whole
		// drawable.
		return BitmapFactory.decodeResource(edit.getResources(), drawable).getPixel(0, 0);
	}

	/**
	 * setProgress notifies the bar's change listener, and that listener is what moves the layer's
	 * alpha in these tests.
	 */
	private void slide(int seekBar, int progress) {
		((SeekBar) edit.findViewById(seekBar)).setProgress(progress);
	}

	/** Opens the button's gallery, waits for its thumbnails, chooses entry 4 and then entry 0. */
	private void chooseFromGallery(int button, int gallery, int otherGallery, int[] thumbs, int[] images, int layer)
			throws InterruptedException {
		click(edit, button);
		assertEquals(View.VISIBLE, visibility(gallery));
		assertEquals(View.INVISIBLE, visibility(otherGallery));
		ImageView thumb = entry(gallery, 4);
		// Thumbnails load in the background, so the main looper runs until entry 4 has a drawable.
		TestPictures.idleUntil(() -> thumb.getDrawable() != null);
		assertEquals(colour(thumbs[4]), ((BitmapDrawable) thumb.getDrawable()).getBitmap().getPixel(0, 0));

		thumb.performClick();
		assertEquals(colour(images[4]), shown(layer).getPixel(0, 0));
		// A freshly chosen layer starts at half opacity.
		assertEquals(0.5f, alpha(layer), 0);
		entry(gallery, 0).performClick();
		// Entry 0 clears the layer.
		assertNull(shown(layer));
	}

	@Test
	public void overlayGalleryPutsTheChosenOverlayOnItsLayer() throws Exception {
		chooseFromGallery(R.id.broken_iv, R.id.horizontal_overlay_gallery, R.id.horizontal_gradient_gallery,
				DrawableUtil.thumb_overlay, DrawableUtil.main_overlay, R.id.square_overlay_iv);
	}

	@Test
	public void gradientGalleryPutsTheChosenGradientOnItsLayer() throws Exception {
		chooseFromGallery(R.id.gradient_iv, R.id.horizontal_gradient_gallery, R.id.horizontal_overlay_gallery,
				DrawableUtil.thumb_gradient, DrawableUtil.main_gradient, R.id.square_gradient_iv);
	}

	@Test
	public void effectBlendsTheChosenEffectIntoTheBaseImage() {
		click(edit, R.id.effect_iv);
		// Effect 5 is drawn over the base at alpha 60/255, about 0.235, so each expected corner is
		// the photo colour moved roughly a quarter of the way toward the effect's colour.
		entry(R.id.horizontal_effect_gallery, 5).performClick();
		int effect = colour(DrawableUtil.thumb_effect[5]);
		int[] blended = corners(shown(R.id.main_iv));
		int[] photo = { TL, TR, BL, BR };
		for (int i = 0; i < 4; i++)
			assertNear(blend(photo[i], effect, 60 / 255f), blended[i]);

		entry(R.id.horizontal_effect_gallery, 0).performClick();
		// Entry 0 restores the crop bitmap itself, not a copy.
		assertSame(StaticItem.currentCropBitmap, shown(R.id.main_iv));
	}

	@Test
	public void sliderSetsTheAlphaOfTheLayerLastChosen() {
		int[] sliders = { R.id.seekbar_opacity, R.id.seekbar_overlay, R.id.seekbar_gradient };
		// With no layer chosen yet, the slider button shows none of the three bars.
		click(edit, R.id.seekbar_iv);
		for (int slider : sliders)
			assertEquals(View.INVISIBLE, visibility(slider));

		click(edit, R.id.broken_iv);
		// After the overlay gallery is opened, the slider button hides that gallery and shows the
		// overlay's bar.
		click(edit, R.id.seekbar_iv);
		assertEquals(View.VISIBLE, visibility(R.id.seekbar_overlay));
		assertEquals(View.INVISIBLE, visibility(R.id.horizontal_overlay_gallery));
		slide(R.id.seekbar_overlay, 75);
		// The alpha is progress / 100, so a progress of 75 gives 0.75.
		assertEquals(0.75f, alpha(R.id.square_overlay_iv), 0);

		click(edit, R.id.gradient_iv);
		click(edit, R.id.seekbar_iv);
		assertEquals(View.VISIBLE, visibility(R.id.seekbar_gradient));
		slide(R.id.seekbar_gradient, 20);
		assertEquals(0.2f, alpha(R.id.square_gradient_iv), 0);
		// Each bar drives only its own layer, so the overlay keeps 0.75.
		assertEquals(0.75f, alpha(R.id.square_overlay_iv), 0);

		click(edit, R.id.effect_iv);
		click(edit, R.id.seekbar_iv);
		// After the effect button, the slider button shows no bar.
		for (int slider : sliders)
			assertEquals(View.INVISIBLE, visibility(slider));
	}

	@Test
	public void photoLayerTakesTheSecondPhotosCrop() {
		click(edit, R.id.image_iv);
		IntentForResult chooser = shadowOf(edit).getNextStartedActivityForResult();
		// The photo button uses request code 101 for the picker, the same code the launcher uses.
		assertEquals(101, chooser.requestCode);
		Uri uri = Uri.parse("content://picker.test/images/9");
		TestPictures.mediaStore(edit, uri, picture);
		shadowOf(edit).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(uri));

		IntentForResult request = shadowOf(edit).getNextStartedActivityForResult();
		// The picked path goes to EditCropActivity under request code 102.
		assertEquals(102, request.requestCode);
		assertEquals(EditCropActivity.class.getName(), request.intent.getComponent().getClassName());
		assertEquals(picture, request.intent.getStringExtra("picture_path"));
		EditCropActivity crop = Robolectric.buildActivity(EditCropActivity.class, request.intent).setup().get();
		click(crop, R.id.clock_wise_iv);
		click(crop, R.id.done_iv);
		ShadowActivity cropShadow = shadowOf(crop);
		// The newest started activity is still this crop screen: its done opens no edit screen.
		assertEquals(request.intent, cropShadow.getNextStartedActivity());
		// Hands the crop screen's result back to the edit screen, as the framework would.
		shadowOf(edit).receiveResult(request.intent, cropShadow.getResultCode(), cropShadow.getResultIntent());

		// The result puts the shared bitmap itself on the opacity layer, at half alpha and turned
		// like the crop.
		assertSame(StaticItem.opacityBitmap, shown(R.id.square_opacity_iv));
		assertArrayEquals(new int[] { BL, TL, BR, TR }, corners(StaticItem.opacityBitmap));
		assertEquals(0.5f, alpha(R.id.square_opacity_iv), 0);
		click(edit, R.id.seekbar_iv);
		assertEquals(View.VISIBLE, visibility(R.id.seekbar_opacity));
		slide(R.id.seekbar_opacity, 30);
		assertEquals(0.3f, alpha(R.id.square_opacity_iv), 0);
	}

	@Test
	public void reCropTakesTheComposedFrameAndClearsTheLayers() {
		StaticItem.opacityBitmap = BitmapFactory.decodeFile(picture);
		// Calls onActivityResult directly to install an opacity layer without going through the
		// picker.
		edit.onActivityResult(102, Activity.RESULT_OK, new Intent());
		click(edit, R.id.broken_iv);
		entry(R.id.horizontal_overlay_gallery, 2).performClick();
		click(edit, R.id.seekbar_iv);
		slide(R.id.seekbar_overlay, 80);
		// The edit button flattens the frame into StaticItem.editBitmap and opens
		// EditBitmapCropActivity under request code 103.
		click(edit, R.id.edit_iv);

		View frame = edit.findViewById(R.id.frame_ll);
		Bitmap composed = StaticItem.editBitmap;
		// The flattened frame is a square as wide as the frame view.
		assertEquals(frame.getWidth(), composed.getWidth());
		assertEquals(frame.getWidth(), composed.getHeight());
		// The expected top-left pixel is red under overlay 2 at 0.8, from the slider's progress of
		// 80.
		int overlaid = blend(TL, colour(DrawableUtil.main_overlay[2]), 0.8f);
		assertNear(overlaid, composed.getPixel(0, 0));
		IntentForResult request = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(103, request.requestCode);
		assertEquals(EditBitmapCropActivity.class.getName(), request.intent.getComponent().getClassName());

		EditBitmapCropActivity crop = Robolectric.buildActivity(EditBitmapCropActivity.class, request.intent).setup().get();
		click(crop, R.id.done_iv);
		shadowOf(edit).receiveResult(request.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		assertSame(StaticItem.currentCropBitmap, shown(R.id.main_iv));
		// The re-cropped bitmap becomes the new base and keeps the overlay baked in.
		assertNear(overlaid, StaticItem.currentCropBitmap.getPixel(0, 0));
		// Taking the re-crop clears both layers and puts the overlay slider back to 50.
		assertNull(shown(R.id.square_overlay_iv));
		assertNull(shown(R.id.square_opacity_iv));
		assertEquals(50, ((SeekBar) edit.findViewById(R.id.seekbar_overlay)).getProgress());
	}

	@Test
	public void saveWritesTheFlattenedFrameAsANewFile() {
		click(edit, R.id.gradient_iv);
		entry(R.id.horizontal_gradient_gallery, 3).performClick();
		// Done flattens the frame into StaticItem.currentCropBitmap, starts SaveActivity and
		// finishes.
		click(edit, R.id.edit_done_iv);
		assertTrue(edit.isFinishing());
		Intent save = shadowOf(edit).getNextStartedActivity();
		assertEquals(SaveActivity.class.getName(), save.getComponent().getClassName());

		SaveActivity first = Robolectric.buildActivity(SaveActivity.class, save).setup().get();
		// A second SaveActivity built from the same intent must add a second file rather than
		// overwrite the first.
		Robolectric.buildActivity(SaveActivity.class, save).setup();
		File[] files = first.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
		assertEquals(2, files.length);
		String path = ((TextView) first.findViewById(R.id.saved_path_tv)).getText().toString();
		Bitmap saved = BitmapFactory.decodeFile(path);
		assertTrue(saved.sameAs(StaticItem.currentCropBitmap));
		// Gradient 3 at its default half alpha over the yellow bottom-right corner.
		assertNear(blend(BR, colour(DrawableUtil.main_gradient[3]), 0.5f),
				saved.getPixel(saved.getWidth() - 1, saved.getHeight() - 1));
	}

	@Test
	public void aCancelledOrUnreadablePickChangesNothing() {
		click(edit, R.id.image_iv);
		IntentForResult chooser = shadowOf(edit).getNextStartedActivityForResult();
		shadowOf(edit).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
		// A cancelled pick starts nothing, so the next started activity is still the chooser
		// itself.
		assertEquals(chooser.intent, shadowOf(edit).getNextStartedActivity());

		// The picker's URI gives no row with a file path: the crop screen opens without one and
		// closes cancelled.
		Uri uri = Uri.parse("content://media/external/images/media/9");
		shadowOf(edit).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(uri));
		IntentForResult request = shadowOf(edit).getNextStartedActivityForResult();
		assertNull(request.intent.getStringExtra("picture_path"));
		EditCropActivity crop = Robolectric.buildActivity(EditCropActivity.class, request.intent).setup().get();
		// With no path, the crop screen finishes during setup.
		assertTrue(crop.isFinishing());
		shadowOf(edit).receiveResult(request.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

		// Cancelled results for 102 and 103 must leave the opacity layer empty and the base
		// untouched.
		edit.onActivityResult(102, Activity.RESULT_CANCELED, null);
		edit.onActivityResult(103, Activity.RESULT_CANCELED, null);
		assertNull(((ImageView) edit.findViewById(R.id.square_opacity_iv)).getDrawable());
		assertSame(StaticItem.currentCropBitmap, shown(R.id.main_iv));
		click(edit, R.id.seekbar_iv);
		// No opacity layer was set, so its bar stays hidden.
		assertEquals(View.INVISIBLE, visibility(R.id.seekbar_opacity));
	}
}
