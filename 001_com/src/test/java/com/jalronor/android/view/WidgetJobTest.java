/*
 * The test puts an MRHorizontalListView in a plain activity and fills it with three TopicItems
 * through TopicItemAdapter. It then drives the list with D-pad key events. Selection and click
 * callbacks are recorded in two lists, and the assertions read those lists after the main looper
 * has been idled.
 */
package com.jalronor.android.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belnovio.android.util.ImageLoader;
import com.jalronor.android.R;
import com.jalronor.android.adapter.TopicItemAdapter;
import com.jalronor.android.model.TopicItem;
import com.jalronor.android.view.widget.MRHorizontalListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The project's own widgets as the screens use them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class WidgetJobTest {

	/** The image loader the adapter set up is process-wide: the next test starts without it. */
	@After
	public void releaseImageLoader() {
		ImageLoader.releaseInstance();
	}

	@Test
	public void horizontalListShowsItsAdaptersItemsAndMovesTheSelectionWithDpadKeys() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MRHorizontalListView list = new MRHorizontalListView(activity);
		// Without this, the requestFocus call below would not give the list focus.
		list.setFocusable(true);
		activity.setContentView(list);
		final List<Integer> selected = new ArrayList<Integer>();
		final List<Integer> clicked = new ArrayList<Integer>();
		list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selected.add(position);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				clicked.add(position);
			}
		});
		TopicItemAdapter adapter = new TopicItemAdapter();
		List<TopicItem> items = new ArrayList<TopicItem>();
		for (int i = 0; i < 3; i++) {
			TopicItem item = new TopicItem();
			item.name = "item " + i;
			items.add(item);
		}
		adapter.setItems(items);
		list.setAdapter(adapter);
		list.requestFocus();
		// Idling runs the work the main looper holds, so the children are laid out before they are
		// counted.
		ShadowLooper.idleMainLooper();

		// Three children means every item got a view at this screen width.
		assertEquals(3, list.getChildCount());
		TextView name = (TextView) list.getChildAt(2).findViewById(R.id.topic_name);
		assertEquals("item 2", name.getText().toString());
		// The selection starts on the first item.
		assertEquals(0, list.getSelectedItemPosition());

		list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		ShadowLooper.idleMainLooper();
		// From 0, right, right and left go to 1, then 2, then back to 1.
		assertEquals(1, list.getSelectedItemPosition());
		// Only the latest callback is checked, because earlier ones hold the positions passed on
		// the way.
		assertEquals(Integer.valueOf(1), selected.get(selected.size() - 1));
		// the last item has no right neighbour: the key is left to the focus search
		list.setSelection(2);
		assertEquals(false, list.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)));

		// A full press, down then up, is needed for the click. It goes to item 2, the one set by
		// setSelection. Because clicked.get(0) is 2, no click came before this one.
		list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
		assertEquals(Integer.valueOf(2), clicked.get(0));
	}
}
