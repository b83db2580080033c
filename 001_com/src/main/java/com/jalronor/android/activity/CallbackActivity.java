/*
 * Handles an incoming intent without showing any screen of its own. When the "app" extra names
 * MoliNetTest and the intent carries a definition label and a positive speed, it finds that label
 * among the Video_Definition_Strings entries. If the matching definition differs from the saved
 * config_videodefinition value, it shows a dialog on the current context offering to switch to it.
 * Any exception is swallowed, and the activity always finishes in onCreate.
 */
package com.jalronor.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belnovio.android.common.AppType;
import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.view.widget.DialogBuilder;

public class CallbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Intent intent = getIntent();
			String appName = intent.getStringExtra("app");
			if (!Utility.stringIsEmpty(appName)) {
				if (appName.equals(AppType.MoliNetTest.name())) {
					String vd = intent.getStringExtra("vd");
					double speed = intent.getDoubleExtra("speed", 0);
					if (!Utility.stringIsEmpty(vd) && speed > 0) {
						String[] vds = getResources().getStringArray(R.array.Video_Definition_Strings);
						// Definition ordinals in the same order as the string array entries
						Integer[] vdNums = new Integer[] { VideoDefinition.VideoDefinition_None.ordinal(),
								VideoDefinition.VideoDefinition_BluRay.ordinal(), VideoDefinition.VideoDefinition_HD2.ordinal(),
								VideoDefinition.VideoDefinition_HD.ordinal(), VideoDefinition.VideoDefinition_SD.ordinal() };
						// Index i links each label to the ordinal at the same position in vdNums,
						// which has five entries.
						for (int i = 0; i < vds.length; i++) {
							if (vd.equals(vds[i])) {
								Context context = Utility.getCurrentContext();
								// When nothing is saved, the comparison uses VideoDefinition_None,
								// so any other matched definition triggers the dialog.
								if (context != null && vdNums[i] != AppConfig.getConfigInt("config_videodefinition", VideoDefinition.VideoDefinition_None.ordinal())) {
									// The subtitle format gets the speed first and then the label
									// twice.
									Utility.showDialog(new DialogBuilder(context).setMessageResId(R.string.videodefinition_web_tip)
										.setSubMessage(String.format(getString(R.string.videodefinition_web_subtitle), speed, vd, vd))
										.setButton(R.integer.DialogButton1, R.string.videodefinition_web_setitag, new VideoDefinitionClickListener(CallbackActivity.this, vdNums[i]))
										.setButton(R.integer.DialogButton2, R.string.videodefinition_web_notsetietag, null)
										.show((View.OnClickListener) null));
								}
								// Only the first matching label is used.
								break;
							}
						}
					}
				}
			}
		} catch (Exception e) {}
		// This sits outside the try, so the activity closes whether or not the intent matched or
		// an exception was thrown.
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
}
