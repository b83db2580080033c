package com.jalronor.android.view;

/**
 * 标记接口。
 */
public interface FlipTopicMarker {}
