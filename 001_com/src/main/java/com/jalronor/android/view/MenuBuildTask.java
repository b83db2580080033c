/*
 * Rebuilds a menu view's row of square buttons from parallel arrays of label ids, enabled flags
 * and optional icon ids, then focuses the container. Each button carries its label id as its tag.
 * One shared MenuItemClickListener reads that tag to report the choice.
 */
package com.jalronor.android.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalronor.android.R;

final class MenuBuildTask implements Runnable {
    final MenuView view;
    final int[] labelIds;
    final boolean[] enabled;
    final int[] iconIds;

    MenuBuildTask(MenuView view, int[] labelIds, boolean[] enabled, int[] iconIds) {
        this.view = view;
        this.labelIds = labelIds;
        this.enabled = enabled;
        this.iconIds = iconIds;
    }

    @Override
    public final void run() {
        // Without a container nothing happens, and the old items are not removed either.
        if (null == view.menuContainer)
            return;
        // Old items are removed first, so an empty or null label array leaves an empty menu.
        view.menuContainer.removeAllViews();
        if (null != labelIds && labelIds.length != 0) {
            int buttonSize = (int) view.getResources().getDimension(R.dimen.dp_128);
            int margin = (int) view.getResources().getDimension(R.dimen.dp_40);
            // One listener serves every item because it reads the tag instead of the index.
            MenuItemClickListener listener = new MenuItemClickListener(this);
            for (int index = 0; index < labelIds.length; index++) {
                RelativeLayout itemLayout = (RelativeLayout) LayoutInflater.from(view.getContext()).inflate(
                        R.layout.menu_item, null);
                if (null != itemLayout) {
                    TextView textView = (TextView)itemLayout.findViewById(R.id.item_text);
                    textView.setText(labelIds[index]);
                    // enabled must be at least as long as labelIds; iconIds may be shorter or
                    // null.
                    textView.setEnabled(enabled[index]);

                    ImageView imageView = (ImageView)itemLayout.findViewById(R.id.item_img);
                    if (null != iconIds && iconIds.length > index) {
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setImageResource(iconIds[index]);
                        imageView.setEnabled(enabled[index]);
                    } else {
                        // Items past the end of iconIds get no icon space.
                        imageView.setVisibility(View.GONE);
                    }
                    itemLayout.setEnabled(enabled[index]);
                    // The label resource id doubles as the value reported through onSelect.
                    itemLayout.setTag(labelIds[index]);
                    itemLayout.setOnClickListener(listener);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(buttonSize, buttonSize);
                    // Only the first item gets the dp_78 lead-in, while every item gets dp_40 on
                    // its right.
                    if (index == 0)
                        params.leftMargin = (int) view.getResources().getDimension(R.dimen.dp_78);
                    params.rightMargin = margin;
                    view.menuContainer.addView(itemLayout, params);
                }
            }
            // Focus is requested only when items were built.
            view.menuContainer.requestFocus();
        }
    }
}
