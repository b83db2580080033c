package com.jalronor.android.model;

public interface CurrentWebVideoObserver {
}
