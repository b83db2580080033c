package com.jalronor.android.library;

public class MediaInfoStore {
}
