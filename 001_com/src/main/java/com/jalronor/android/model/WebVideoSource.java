package com.jalronor.android.model;

public class WebVideoSource {
    public enum WebVideoSourceStatus { UrlParsing, Success, Failed }
}
