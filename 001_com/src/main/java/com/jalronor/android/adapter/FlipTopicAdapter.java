package com.jalronor.android.adapter;

public class FlipTopicAdapter {
}
