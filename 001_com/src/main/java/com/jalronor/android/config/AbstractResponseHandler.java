package com.jalronor.android.config;

public abstract class AbstractResponseHandler {
}
