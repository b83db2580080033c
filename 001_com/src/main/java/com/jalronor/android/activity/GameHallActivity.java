/*
 * Shows a grid of CocosPlay games and starts the one the user picks. onCreate closes the screen on
 * Android below API 14, on TV, or when the app type is not MoliTVHD. Otherwise it only inflates
 * the grid and container. onSuccess is the SDK download callback: it marks the SDK ready,
 * initializes it, requests the game list and registers the SDK listeners. It also launches any
 * stored pending game. onSuccessOfRequestGameInfoList filters the list and binds it to the grid.
 * The pause, resume and destroy lifecycle calls reach the SDK only after sdkInitialized is set.
 */
package com.jalronor.android.activity;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.chukong.cocosplay.tiny.CocosPlayGameInfo;
import com.chukong.cocosplay.tiny.CocosPlayGameModeEnum;
import com.chukong.cocosplay.tiny.CocosPlayTiny;
import com.chukong.cocosplay.tiny.callback.CocosPlayRequestGameInfoListListener;
import com.chukong.cocosplay.tiny.callback.OnCocosPlaySDKDownloadListener;
import com.belnovio.android.common.AppType;
import com.belnovio.android.util.CacheCleaner;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.adapter.GameListAdapter;
import com.jalronor.android.view.widget.CommonDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class GameHallActivity extends MRBaseActivity implements
		CocosPlayRequestGameInfoListListener, OnCocosPlaySDKDownloadListener {
	
	/**
	 * When both mode flags are false, the received game list is used as is, with no filtering.
	 */
	private boolean loadedTryForTwoX = false;
	private boolean loadedFullForTwoX = false;
	private GridView gameGrid = null;
	private RelativeLayout gameContainer = null;
	private List gameList = null;
	/**
	 * Set only in onSuccess; it gates every CocosPlayTiny lifecycle call and the leave dialog, so
	 * nothing reaches the SDK before it is initialized.
	 */
	boolean sdkInitialized = false;

	/**
	 * A game key stored here is launched once the SDK is ready, then cleared; an empty key means
	 * nothing is pending.
	 */
	private String pendingGameName = null;
	private String pendingGameKey = null;
	private int pendingOrientation = 0;

	/**
	 * Does nothing until the SDK is initialized or once the activity is destroyed.
	 */
	void showConfirmDialog() {
		if (sdkInitialized && !isDestroyed()) {
			CommonDialogBuilder builder = new CommonDialogBuilder(this).setTitle(R.string.ok)
					.setMessage(R.string.game_hall_leave_confirm);
			Dialog dialog = builder.create((View.OnClickListener) null);
			builder.setPositiveButton(R.string.ok, new ConfirmDialogOkListener(this))
					.setNegativeButton(R.string.btn_cancel, new GameHallEmptyClickListener(this));
			Utility.showDialog(dialog);
		}
	}

	/**
	 * Logs the click under the game name, turns on loading music and background for that key, then
	 * launches with a placeholder: orientation 0 uses game_default_h and any other value uses
	 * game_default_v.
	 */
	private void startGame(final String string, final String name, final int orientation) {
		CacheCleaner.reportEventLabel(GameHallActivity.this, "Game_Click", name);
		CocosPlayTiny.setLoadingMusicPlayEnabled(string, true, null);
		CocosPlayTiny.setLoadingBgShowEnabled(string, true);
		CocosPlayTiny.runGame(GameHallActivity.this, string,
				getResources().getDrawable(orientation == 0 ? R.drawable.game_default_h : R.drawable.game_default_v));
	}

	public final void startGameAt(int position){
		// A null list or a position at or past the list size is ignored, so clicks that arrive
		// before the list loads do nothing.
		if(gameList != null && position < gameList.size()) {
			startGame(((CocosPlayGameInfo) gameList.get(position)).mGameKey,
					((CocosPlayGameInfo) gameList.get(position)).mGameName,
					((CocosPlayGameInfo) gameList.get(position)).mOrientation);
		}
	}
	
	@Override
	public final void handleMessage(Message msg) {
		// Only what 0 is handled: it hides the loading view and shows msg.obj as a toast when it
		// is a non-null String; other codes are ignored.
		switch (msg.what) {
		case 0: {
			dismissLoadingDelayed();
			if (msg.obj != null) {
				String content = (String) msg.obj;
				this.showToast(content, Gravity.BOTTOM);
				return;
			}
			return;
		}
		}
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(this.handler != null) {
			this.handler.post(new GameHallPrepareRunnable(this));
		}
	}

	@Override
	public void onCancel() {
	}

	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each rejection finishes before setContentView, so gameGrid and gameContainer stay null
		// on those paths.
		if(Build.VERSION.SDK_INT < 14){
			showToast(getString(R.string.game_cannot_play_below_andorid_4_0), Gravity.BOTTOM);
			this.finish();
			return;
		}
		if(Utility.isTV()) {
			showToast(getString(R.string.game_cannot_play_on_tv), Gravity.BOTTOM);
			this.finish();
			return;
		}
		if ((Utility.getAppType() != AppType.MoliTVHD)) {
			showToast(getString(R.string.game_cannot_play_in_this_version), Gravity.BOTTOM);
			this.finish();
			return;
		}
		setContentView(R.layout.game_hall_main);
		gameGrid = (GridView) this.findViewById(R.id.grid_games);
		gameContainer = (RelativeLayout) this.findViewById(R.id.container_games);
	}

	@Override
	protected void onDestroy() {
		// The SDK is torn down only if onSuccess ran; otherwise there is nothing to destroy.
		if(sdkInitialized){
			CocosPlayTiny.destroy();
		}
		this.dismissLoadingDelayed();
		super.onDestroy();
	}

	@Override
	public void onFailed(String s) {
		if(!isDestroyed()){
			this.dismissLoadingDelayed();
			String content = this.getResources().getString(R.string.download_fail_network);
			this.showToast(content, Gravity.BOTTOM);
		}
	}

	@Override
	public void onFailureOfRequestGameInfoList() {
		if(!isDestroyed()){
			this.dismissLoadingDelayed();
			String content = this.getResources().getString(R.string.download_fail_network);
			this.showToast(content, Gravity.BOTTOM);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(sdkInitialized){
			CocosPlayTiny.pause();
		}
	}

	@Override
	public void onProgress(int currentBytes, int totalBytes) {
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(sdkInitialized){
			CocosPlayTiny.resume();
		}
	}

	@Override
	public void onStart(String string) {
	}

	@Override
	public void onSuccess(String s) {
		if(!isDestroyed()){
			sdkInitialized = true;
			CocosPlayTiny.initCocosPlaySDK(this);
			// Passes 0 and Integer.MAX_VALUE with this activity as listener, so the answer comes
			// back through onSuccessOfRequestGameInfoList or onFailureOfRequestGameInfoList.
			CocosPlayTiny.requestGameInfoList(0, 2147483647, this);
			this.gameContainer.setOnClickListener(new GameHallActionClickListener(this));
			CocosPlayTiny.setAnalyseDownloadListener(new GameDownloadListener(this));
			CocosPlayTiny.setDemoGameEndedListener(new DemoEndedListener(this));
			CocosPlayTiny.setOnGameExitListener(new GameExitListener(this));
			CocosPlayTiny.setOnDownloadCancelListener(new DownloadCancelListener(this));
			CocosPlayTiny.setOnDownloadInMobileNetworkListener(new MobileNetworkDownloadListener(this));
			CocosPlayTiny.setOnIncompatibleListener(new IncompatibleGameListener(this));
			CocosPlayTiny.setOnLoadingGameFailedListener(new GameLoadFailedListener(this));
			CocosPlayTiny.setAutoAddShortcutEnabled(true);
			CocosPlayTiny.setNetworkStatusPromptEnabled(true);

			// Starts the game stored before the SDK was ready and resets all three pending fields,
			// so it runs only once.
			if(!Utility.stringIsEmpty(pendingGameKey)){
				startGame(pendingGameKey, pendingGameName, pendingOrientation);
				pendingGameKey = null;
				pendingGameName = null;
				pendingOrientation = 0;
			}
		}
	}

	@Override
	public void onSuccessOfRequestGameInfoList(final List gameList) {
		if(!isDestroyed()){
			
			CacheCleaner.reportEvent(this, "GameCenter_View");
			
			this.gameList = gameList;

			// Keeps only games whose mode matches an enabled flag; e.g. with only loadedTryForTwoX
			// set, modes [TRY_FOR_2X, FULL_FOR_2X, other] reduce to [TRY_FOR_2X]. A game is added
			// at most once, since its mode cannot equal both values.
			if(loadedTryForTwoX || loadedFullForTwoX){
				this.gameList = new ArrayList();
				for (int i = 0; i < gameList.size(); i++){
					CocosPlayGameInfo gameInfo = (CocosPlayGameInfo) gameList.get(i);
					if (gameInfo.mGameMode == CocosPlayGameModeEnum.TRY_FOR_2X && loadedTryForTwoX){
						this.gameList.add(gameInfo);
					}
					if (gameInfo.mGameMode == CocosPlayGameModeEnum.FULL_FOR_2X && loadedFullForTwoX){
						this.gameList.add(gameInfo);
					}
				}
			}

			this.dismissLoadingDelayed();
			gameContainer.setVisibility(View.VISIBLE);
			gameGrid.setVisibility(View.VISIBLE);
			// The adapter and startGameAt read the same this.gameList, so grid positions map to
			// the filtered entries.
			GameListAdapter gameListAdapter = new GameListAdapter(this, this.gameList);
			gameGrid.setAdapter(gameListAdapter);
			gameGrid.setOnItemClickListener(new GameItemClickListener(this));
		}
	}

}
