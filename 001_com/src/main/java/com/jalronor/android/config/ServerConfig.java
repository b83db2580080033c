package com.jalronor.android.config;

public class ServerConfig {
}
