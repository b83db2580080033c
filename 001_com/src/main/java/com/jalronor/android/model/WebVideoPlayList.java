package com.jalronor.android.model;

public class WebVideoPlayList {
}
