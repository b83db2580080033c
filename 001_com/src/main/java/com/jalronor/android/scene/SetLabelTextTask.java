package com.jalronor.android.scene;

final class SetLabelTextTask implements Runnable {

	final IndexScene scene;
	final int x;
	final int y;
	final String text;

	SetLabelTextTask(IndexScene scene, int x, int y, String text) {
		this.scene = scene;
		this.x = x;
		this.y = y;
		this.text = text;
	}

	public final void run() {
		// When SetLabelText returns false, the whole postTileText call is repeated after 1000 ms.
		if (scene.rootActivity != null && !scene.rootActivity.SetLabelText(x, y, text) && scene.rootActivity != null && scene.rootActivity.MainHandler != null)
			scene.rootActivity.MainHandler.postDelayed(new SetLabelRetryTask(this), 1000L);
	}
}
