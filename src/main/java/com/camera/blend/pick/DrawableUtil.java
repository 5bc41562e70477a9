/*
 * Holds static tables of drawable resource ids: thumbnail and full-size sets for overlays and
 * gradients, and one set of effects. Each of the five arrays has 26 entries. An adapter position,
 * such as the one DrawableBaseAdapter.getItem returns, can index a thumbnail array and the
 * matching main array alike, since both are numbered 01 to 26 in the same order. The arrays are
 * final only as references, so any caller can still overwrite their elements.
 */
package com.camera.blend.pick;

public class DrawableUtil {
	/**
	 * Overlay thumbnails; entry 0 is the full overlay_01 resource, the same id as main_overlay[0],
	 * while entries 1 to 25 are the thumbnail resources 02 to 26.
	 */
	public static final int[] thumb_overlay = { R.drawable.overlay_01,
			R.drawable.overlay_thumb_02, R.drawable.overlay_thumb_03,
			R.drawable.overlay_thumb_04, R.drawable.overlay_thumb_05,
			R.drawable.overlay_thumb_06, R.drawable.overlay_thumb_07,
			R.drawable.overlay_thumb_08, R.drawable.overlay_thumb_09,
			R.drawable.overlay_thumb_10, R.drawable.overlay_thumb_11,
			R.drawable.overlay_thumb_12, R.drawable.overlay_thumb_13,
			R.drawable.overlay_thumb_14, R.drawable.overlay_thumb_15,
			R.drawable.overlay_thumb_16, R.drawable.overlay_thumb_17,
			R.drawable.overlay_thumb_18, R.drawable.overlay_thumb_19,
			R.drawable.overlay_thumb_20, R.drawable.overlay_thumb_21,
			R.drawable.overlay_thumb_22, R.drawable.overlay_thumb_23,
			R.drawable.overlay_thumb_24, R.drawable.overlay_thumb_25,
			R.drawable.overlay_thumb_26, };

	/**
	 * Effect images, numbered 01 to 26; this class has no separate main array for effects, so the
	 * same ids serve as both thumbnail and full image.
	 */
	public static final int[] thumb_effect = { R.drawable.effect_01,
			R.drawable.effect_02, R.drawable.effect_03, R.drawable.effect_04,
			R.drawable.effect_05, R.drawable.effect_06, R.drawable.effect_07,
			R.drawable.effect_08, R.drawable.effect_09, R.drawable.effect_10,
			R.drawable.effect_11, R.drawable.effect_12, R.drawable.effect_13,
			R.drawable.effect_14, R.drawable.effect_15, R.drawable.effect_16,
			R.drawable.effect_17, R.drawable.effect_18, R.drawable.effect_19,
			R.drawable.effect_20, R.drawable.effect_21, R.drawable.effect_22,
			R.drawable.effect_23, R.drawable.effect_24, R.drawable.effect_25,
			R.drawable.effect_26, };

	/**
	 * Gradient thumbnails; as with overlays, entry 0 is gradient_01, the same id as
	 * main_gradient[0], and entries 1 to 25 are thumbnails 02 to 26.
	 */
	public static final int[] thumb_gradient = { R.drawable.gradient_01,
			R.drawable.gradient_thumb_02, R.drawable.gradient_thumb_03,
			R.drawable.gradient_thumb_04, R.drawable.gradient_thumb_05,
			R.drawable.gradient_thumb_06, R.drawable.gradient_thumb_07,
			R.drawable.gradient_thumb_08, R.drawable.gradient_thumb_09,
			R.drawable.gradient_thumb_10, R.drawable.gradient_thumb_11,
			R.drawable.gradient_thumb_12, R.drawable.gradient_thumb_13,
			R.drawable.gradient_thumb_14, R.drawable.gradient_thumb_15,
			R.drawable.gradient_thumb_16, R.drawable.gradient_thumb_17,
			R.drawable.gradient_thumb_18, R.drawable.gradient_thumb_19,
			R.drawable.gradient_thumb_20, R.drawable.gradient_thumb_21,
			R.drawable.gradient_thumb_22, R.drawable.gradient_thumb_23,
			R.drawable.gradient_thumb_24, R.drawable.gradient_thumb_25,
			R.drawable.gradient_thumb_26, };

	/**
	 * Full-size overlays, in the same order as thumb_overlay, so the thumbnail at position i maps
	 * to overlay number i + 1 here.
	 */
	public static final int[] main_overlay = { R.drawable.overlay_01,
			R.drawable.overlay_02, R.drawable.overlay_03,
			R.drawable.overlay_04, R.drawable.overlay_05,
			R.drawable.overlay_06, R.drawable.overlay_07,
			R.drawable.overlay_08, R.drawable.overlay_09,
			R.drawable.overlay_10, R.drawable.overlay_11,
			R.drawable.overlay_12, R.drawable.overlay_13,
			R.drawable.overlay_14, R.drawable.overlay_15,
			R.drawable.overlay_16, R.drawable.overlay_17,
			R.drawable.overlay_18, R.drawable.overlay_19,
			R.drawable.overlay_20, R.drawable.overlay_21,
			R.drawable.overlay_22, R.drawable.overlay_23,
			R.drawable.overlay_24, R.drawable.overlay_25,
			R.drawable.overlay_26, };

	/**
	 * Full-size gradients, in the same order as thumb_gradient, so position i maps to gradient
	 * number i + 1.
	 */
	public static final int[] main_gradient = { R.drawable.gradient_01,
			R.drawable.gradient_02, R.drawable.gradient_03,
			R.drawable.gradient_04, R.drawable.gradient_05,
			R.drawable.gradient_06, R.drawable.gradient_07,
			R.drawable.gradient_08, R.drawable.gradient_09,
			R.drawable.gradient_10, R.drawable.gradient_11,
			R.drawable.gradient_12, R.drawable.gradient_13,
			R.drawable.gradient_14, R.drawable.gradient_15,
			R.drawable.gradient_16, R.drawable.gradient_17,
			R.drawable.gradient_18, R.drawable.gradient_19,
			R.drawable.gradient_20, R.drawable.gradient_21,
			R.drawable.gradient_22, R.drawable.gradient_23,
			R.drawable.gradient_24, R.drawable.gradient_25,
			R.drawable.gradient_26, };
}
