package com.camera.blend.pick;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.fakes.BaseCursor;

/** Pictures the tests make, and the host's parts that a test stands in for. */
class TestPictures {
	static final int TL = Color.RED, TR = Color.GREEN, BL = Color.BLUE, BR = Color.YELLOW;

	/** A 20x20 PNG with one colour in each quarter. */
	static String quarters(File dir) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		int[] colours = { TL, TR, BL, BR };
		for (int y = 0; y < 20; y++)
			for (int x = 0; x < 20; x++)
				bitmap.setPixel(x, y, colours[(y / 10) * 2 + x / 10]);
		File file = new File(dir, "quarters.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getPath();
	}

	/** The four corner colours of a bitmap: top left, top right, bottom left, bottom right. */
	static int[] corners(Bitmap b) {
		int r = b.getWidth() - 1, d = b.getHeight() - 1;
		return new int[] { b.getPixel(0, 0), b.getPixel(r, 0), b.getPixel(0, d), b.getPixel(r, d) };
	}

	/** over drawn with alpha on an opaque under, as a canvas blends it. */
	static int blend(int under, int over, float alpha) {
		return Color.rgb(Math.round(Color.red(under) * (1 - alpha) + Color.red(over) * alpha),
				Math.round(Color.green(under) * (1 - alpha) + Color.green(over) * alpha),
				Math.round(Color.blue(under) * (1 - alpha) + Color.blue(over) * alpha));
	}

	/** Colours equal within rounding. */
	static void assertNear(int expected, int actual) {
		for (int shift = 0; shift < 32; shift += 8)
			assertTrue(Integer.toHexString(expected) + " ~ " + Integer.toHexString(actual),
					Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) <= 2);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** Answers the MediaStore DATA query for uri with path, as the host's picker would. */
	static void mediaStore(Activity activity, Uri uri, String path) {
		shadowOf(activity.getContentResolver()).setCursor(uri, new BaseCursor() {
			@Override
			public boolean moveToFirst() {
				return true;
			}

			@Override
			public int getColumnIndex(String column) {
				return MediaStore.Images.Media.DATA.equals(column) ? 0 : -1;
			}

			@Override
			public String getString(int column) {
				return path;
			}

			@Override
			public void close() {
			}
		});
	}

	/** Runs the main looper until done holds, for background tasks and Picasso's deliveries. */
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}
}
