package com.jalronor.android.view.player;

public final class PlayerController2 {
}
