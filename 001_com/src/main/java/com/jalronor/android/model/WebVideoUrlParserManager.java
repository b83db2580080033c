package com.jalronor.android.model;

public class WebVideoUrlParserManager {
    public interface IUrlParserManagerSource {
    }
    public interface WebVideoUrlParserManagerCallback {
    }
}
