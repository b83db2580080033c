package com.jalronor.android.db;

public class LocalVideoStore {
}
