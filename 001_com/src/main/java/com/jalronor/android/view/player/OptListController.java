package com.jalronor.android.view.player;

final class OptListController {
}
