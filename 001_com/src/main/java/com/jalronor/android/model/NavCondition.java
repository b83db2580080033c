package com.jalronor.android.model;

public class NavCondition {
}
