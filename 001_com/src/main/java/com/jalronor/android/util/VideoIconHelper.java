package com.jalronor.android.util;

public class VideoIconHelper {
}
