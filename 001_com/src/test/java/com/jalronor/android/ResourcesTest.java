package com.jalronor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The resource ids that the code names by number resolve to the resources it expects. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

	@Test
	public void literalIdsKeepTheirValuesAndResolve() {
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(0x7f0500b3, com.mimevan.android.R.id.ActionViewButtons);
		assertEquals(0x7f05009c, com.jalronor.android.R.id.AdImageView);
		// MenuBuildTask reads these by number: the button size (dp_128) and the menu item layout.
		assertEquals(128f * app.getResources().getDisplayMetrics().density,
				app.getResources().getDimension(0x7f09009b), 0.01f);
		assertTrue(app.getString(0x7f0a00e4).contains("%s"));
		View item = LayoutInflater.from(app).inflate(0x7f030037, null);
		assertTrue(item instanceof RelativeLayout);
		assertTrue(item.findViewById(R.id.item_text) != null && item.findViewById(R.id.item_img) != null);
	}
}
