package com.belnovio.android.model;

/**
 * Video quality, lowest first after None (auto). Ordinals are saved in the settings and index
 * the definition string arrays, so the order must not change.
 */
public enum VideoDefinition {
	VideoDefinition_None,
	VideoDefinition_SD,
	VideoDefinition_HD,
	VideoDefinition_HD2,
	VideoDefinition_720P,
	VideoDefinition_BluRay,
	VideoDefinition_1080P,
	VideoDefinition_4K;

	/**
	 * The constant with this ordinal; None for a value out of range.
	 */
	public static VideoDefinition valueOfInt(int value) {
		VideoDefinition[] values = values();
		return value >= 0 && value < values.length ? values[value] : VideoDefinition_None;
	}

	/**
	 * Folds definitions that are shown alike: 720P into HD2, 1080P into BluRay; null into None.
	 */
	public static VideoDefinition merge(VideoDefinition definition) {
		if (definition == null)
			return VideoDefinition_None;
		if (definition == VideoDefinition_720P)
			return VideoDefinition_HD2;
		if (definition == VideoDefinition_1080P)
			return VideoDefinition_BluRay;
		return definition;
	}

	/**
	 * merge on ordinals.
	 */
	public static int merge(int value) {
		return merge(valueOfInt(value)).ordinal();
	}

	/**
	 * The ordinal, or null for no definition.
	 */
	public static Integer intValue(VideoDefinition definition) {
		return definition == null ? null : Integer.valueOf(definition.ordinal());
	}
}
