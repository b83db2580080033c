package com.jalronor.android.view.player;

public interface PlayerHost2 {
}
