/*
 * Runs the user account screen: a login panel with a QR code, user details, and a list of
 * messages. onCreate registers three ObserverManager notifications, and onDestroy removes them
 * together. Request 1000 loads the QR code data, while request 1001 results are sorted by their
 * JSON status into UserLoadTask, UserCancelTask or UserInfoResultTask. Nearly all view changes are
 * posted to the handler as separate tasks, and loading work goes through Utility.runInBackground.
 * onKeyDown moves D-pad focus between the menu, the message tab, the login panel and the message
 * list, switching which of the tip, the list or the empty text is visible.
 */
package com.jalronor.android.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.util.JsonUtils;
import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.UserAccount;
import com.jalronor.android.WebDataApi;
import com.jalronor.android.adapter.UserMessageAdapter;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.UserMessage;
import com.jalronor.android.view.UserMessageListView;

import org.json.JSONObject;

public class UserActivity extends MRBaseActivity implements AsyncRequest, MRObserver
{
	LinearLayout userInfoLayout;
	ImageView avatarView;
	TextView nameText;
	private ImageView loadingIcon;
	private TextView loadingText;
	ImageView headImageView, qrCodeView;
	TextView statusText;
	UserMessageListView messageList;
	RelativeLayout menuLayout;
	LinearLayout menuTabLayout;
	RelativeLayout tipLayout;
	private RelativeLayout loginPanel, logoutPanel;
	TextView emptyText;
	/**
	 * Created with the activity, so it exists before onCreate attaches it to the message list and
	 * before any message notification arrives.
	 */
	UserMessageAdapter messageAdapter = new UserMessageAdapter();
	/**
	 * canRefresh is cleared by disableRefresh and set again by any non-null 1001 result; a login
	 * notification starts loading only while it is true. loggedIn stops repeated login
	 * notifications from reloading messages.
	 */
	boolean canRefresh = true, loggedIn = false;
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_layout);
        
        // Observers are registered before the views are looked up; removeObserver(this) in
        // onDestroy removes all three.
        ObserverManager.getInstance().addObserver("notify_user_login_state", this);
        ObserverManager.getInstance().addObserver("notify_user_headimg_ready", this);
        ObserverManager.getInstance().addObserver("NOTIFY_NEW_USERMESSAGE_ARRIVE", this);
        
        userInfoLayout = (LinearLayout) findViewById(R.id.layout_userinfo);
		avatarView = (ImageView) findViewById(R.id.img_avatar);
		nameText = (TextView) findViewById(R.id.txt_name);
		loadingIcon = (ImageView) findViewById(R.id.img_loading);
		loadingText = (TextView) findViewById(R.id.txt_loading);
		headImageView = (ImageView) findViewById(R.id.img_head_notlogin);
		qrCodeView = (ImageView) findViewById(R.id.img_qrcode);
		statusText = (TextView) findViewById(R.id.txt_status);
		menuLayout = (RelativeLayout) findViewById(R.id.layout_menu);
		menuTabLayout = (LinearLayout) findViewById(R.id.layout_messagetab);
		emptyText = (TextView) findViewById(R.id.txt_nothing);
		messageList = (UserMessageListView) findViewById(R.id.list_message);
		tipLayout = (RelativeLayout) findViewById(R.id.layout_tip);
		loginPanel = (RelativeLayout) findViewById(R.id.layout_userpanel);
		logoutPanel = (RelativeLayout) findViewById(R.id.logout_button);
		messageList.setAdapter(messageAdapter);
		// Click listeners are attached only to views that the layout provides.
		if(logoutPanel != null) {
			logoutPanel.setOnClickListener(new UserDialogClickListener(UserActivity.this));
		}
		if(loginPanel != null) {
			loginPanel.setOnClickListener(new WebVideoClickListener(UserActivity.this));
		}
		if(menuLayout != null) {
			menuLayout.setOnClickListener(new ShowTabOneListener(UserActivity.this));
		}
		if(menuTabLayout != null) {
			menuTabLayout.setOnClickListener(new ShowTabTwoListener(UserActivity.this));
		}
    }
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		ObserverManager.getInstance().removeObserver(this);
    	dismissLoadingDelayed();
	}
	
	@Override
    public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// The loading view is shown before fetchUserInfo, which receives a StateChangeListener
		// wrapping this activity.
		showLoadingSafely();
		UserAccount.fetchUserInfo(new StateChangeListener(UserActivity.this));
	}
	
	// Syncs the user state in the background, then updates the views on the UI thread
	static void startUserStateSync(UserActivity activity)
	{
		// Message loading and the posted login-state update run independently, so neither waits
		// for the other.
		Utility.runInBackground(new UserMessageLoader(activity));
		if (activity.handler != null) {
			activity.handler.post(new UpdateLoginStateTask(activity));
		}
	}
	
	static void postPanelUpdate(UserActivity activity)
	{
		if (activity.handler != null) {
			activity.handler.post(new ResetLoginStateTask(activity));
		}
	}
	
	static boolean disableRefresh(UserActivity activity)
	{
		activity.canRefresh = false;
		// Always returns false after clearing the flag.
		return false;
	}
	
	public final void startUserSync()
    {
        Utility.runInBackground(new UserSyncTask(this));
    }
	
	public final void showLoading(boolean show)
    {
        if(show)
        {
            loadingText.setVisibility(View.VISIBLE);
            loadingIcon.setVisibility(View.VISIBLE);
            Animation waitAnim = AnimationUtils.loadAnimation(this, R.anim.waitimage_rotate);
            LinearInterpolator lin = new LinearInterpolator();
            waitAnim.setInterpolator(lin);
            // A repeat count of -1 is Animation.INFINITE, so the icon spins until the hide branch
            // clears the animation.
            waitAnim.setRepeatCount(-1);
            loadingIcon.startAnimation(waitAnim);
        }
        else
        {
            loadingIcon.clearAnimation();
            loadingIcon.setVisibility(View.GONE);
            loadingText.setVisibility(View.GONE);
        }
    }
	
	public final void loadQrCodeImage(String url, ImageView view) {
		if (view == null || Utility.stringIsEmpty(url)) return;
		// Every call writes to the same file name under the temp path.
		String imagePath = AppConfig.getTempPath() + "qrcodeimg";
        if (Utility.stringIsEmpty(imagePath)) return;
        Utility.runInBackgroundAsync(new UserAvatarLoader(this, url, imagePath, view));
    }
	
	public final void requestUserState() {
		showToast(getString(R.string.qrcode_waiting), Gravity.BOTTOM);
		// The reply comes back through RequestComplete under code 1000.
		WebDataApi.loadString(AppConfig.getQrCodeUrl(), this, Integer.valueOf(1000));
	}
	
	@Override
	public void RequestComplete(Object requestCode, Object result)
	{
		if (isDestroyed())
    		return;
        if(result != null)
		{
			if(1000 == (Integer)requestCode)
	        {
	        	// UserUpdateTask is posted for any non-null 1000 result, before the JSON is
	        	// checked.
	        	if (handler != null) handler.post(new UserUpdateTask(this));
	        	if (result instanceof String)
	        	{
		            Object obj = JsonUtils.parseJsonObject((String)result);
		            if(obj != null && (obj instanceof JSONObject))
		            {
		                JSONObject json = (JSONObject)obj;
		                try {
		                	// The value is discarded, but a missing "status" key throws, which
		                	// skips the display task and ends in RequestError with code 2.
		                	json.getString("status");
			                String url = json.getString("url");
			                String code = json.getString("code");
			                if (handler != null) handler.post(new UserInfoDisplayTask(this, url, code));
			            	return;
		                } catch (Exception e) {}
		            }
	        	}
	        }
	        else if(1001 == (Integer)requestCode)
	        {
	        	canRefresh = true;
	            if (result instanceof String)
	            {
	            	Object obj = JsonUtils.parseJsonObject((String)result);
	                if(obj != null && (obj instanceof JSONObject))
	                {
	                    JSONObject json = (JSONObject)obj;
	                    try {
	                    	int staus = 0;
		                    // Example: status 100 posts UserLoadTask, 101 posts UserCancelTask,
		                    // and 0 posts UserInfoResultTask with the JSON; any other value, such
		                    // as 50, posts nothing.
		                    if((staus = Utility.parseInt(json.get("status"))) == 100)
		                    {
		                        if (handler != null) handler.post(new UserLoadTask(this));
		                    	return;
		                    }
		                    else if(staus > 100)
		                    {
		                    	if (handler != null) handler.post(new UserCancelTask(this));
		                    	return;
		                    }
		                    else if(staus == 0)
		                    {
		                    	if (handler != null) handler.post(new UserInfoResultTask(this, json));
		                    	return;
		                    }
	                    } catch (Exception e) {}
	                }
	            }
	        }
		}
        // Failures for 1001 are silent; any other code that reaches here, including a null result
        // or bad JSON, reports error code 2.
        if((Integer)requestCode != 1001)
        	RequestError(requestCode, 2, null);
	}
	
	@Override
	public void RequestError(Object requestCode, int errorCode, String errorString)
	{
		if (isDestroyed())
    		return;
		// All errors are posted to UserActionResultTask along with their request code.
		if (handler != null) handler.post(new UserActionResultTask(this, requestCode, errorCode));
	}
	
	@Override
	public void notify(String notification, Object object, Object userData) {
		if ("notify_user_login_state".equals(notification) && userData != null && (userData instanceof Boolean)) {
			if (Utility.parseBoolean(userData)) {
				// Only the first login notification while refreshing is allowed starts work: it
				// cancels the pending hideLoadingTask, loads messages and refreshes the views.
				if (!loggedIn && canRefresh) {
					loggedIn = true;
					showToast(getString(R.string.user_getting_message), Gravity.BOTTOM);
					if (handler != null) handler.removeCallbacks(hideLoadingTask);
					Utility.runInBackground(new UserMessageLoader(this));
					if (handler != null) handler.post(new UserViewRefresher(this));
				}
			} else if (handler != null) {
				// On logout the views are reset and a new QR code is requested. loggedIn is
				// cleared so the next login starts loading again, but this branch runs only while
				// handler is non-null.
				handler.post(new ResetViewsTask(this));
				WebDataApi.loadString(AppConfig.getQrCodeUrl(), this, Integer.valueOf(1000));
				
				loggedIn = false;
			}
		} else if ("notify_user_headimg_ready".equals(notification) && object != null && userData != null) {
			// The head image notification needs the path as object and the URL as userData, both
			// Strings.
			if ((object instanceof String) && (userData instanceof String)) {
				String path = (String) object;
				String url = (String) userData;
				if (handler != null) handler.post(new SetImagesTask(this, url, path));
			}
		} else if ("NOTIFY_NEW_USERMESSAGE_ARRIVE".equals(notification) && userData != null && (userData instanceof UserMessage)) {
			// A new message is handed to PostMessageTask on a background thread.
			Utility.runInBackground(new PostMessageTask(this, userData));
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent evt)
	{
		// true means the key is consumed; the focus moves handled here return without calling
		// super.
		boolean result = true;
		// With the menu focused, right moves to the login panel and down moves to the message tab,
		// hiding the tip and showing the list if it has messages, or the empty text if it has
		// none.
		if(menuLayout.hasFocus()) {
			if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				loginPanel.requestFocus();
				return result;
			} else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				menuTabLayout.requestFocus();
				tipLayout.setVisibility(View.GONE);
				if(messageAdapter.getCount() > 0) {
					messageList.setVisibility(View.VISIBLE);
					emptyText.setVisibility(View.GONE);
				} else {
					emptyText.setVisibility(View.VISIBLE);
					messageList.setVisibility(View.GONE);
				}
				return result;
			}
			
		}
		// With the tab focused, right is consumed even when there are no messages to focus. Up
		// returns to the menu, shows the tip and hides both the list and the empty text.
		if(menuTabLayout.hasFocus()) {
			if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				if(messageAdapter.getCount() > 0) {
					messageList.requestFocus();
				}
				return result;
			} else if(keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				menuLayout.requestFocus();
				tipLayout.setVisibility(View.VISIBLE);
				messageList.setVisibility(View.GONE);
				emptyText.setVisibility(View.GONE);
				return result;
			}
		}
		// Left from the login panel or the message list returns focus to the menu or the tab; all
		// other keys go to super.
		if(loginPanel.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			menuLayout.requestFocus();
		} else if(messageList.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			menuTabLayout.requestFocus();
		} else {
			result = super.onKeyDown(keyCode, evt);
		}
		return result;
	}
	
	/**
	 * A single instance is created per activity, so removeCallbacks in notify can cancel exactly
	 * what was posted.
	 */
	Runnable hideLoadingTask = new UserRefreshLoop(this);
}
