package com.jalronor.android.library;

public class FileItemComparator {
}
