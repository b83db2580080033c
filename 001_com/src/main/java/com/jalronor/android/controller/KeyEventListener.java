package com.jalronor.android.controller;

public interface KeyEventListener {
}
