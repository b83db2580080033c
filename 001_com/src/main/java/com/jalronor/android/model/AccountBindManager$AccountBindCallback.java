package com.jalronor.android.model;

public interface AccountBindManager$AccountBindCallback {
    void fillAccountBindContent(int connectionState);
}
