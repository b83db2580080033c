/*
 * Shows the parser plugin's result count for a SearchTask as the local-results toast; it neither
 * touches the result list nor calls playWebVideo. Either outcome is shown only while the activity
 * is alive, the scene's timestamp matches the task's, and the source keyword equals the scene's
 * keyword.
 */
package com.jalronor.android.scene;

import com.belnovio.android.plugin.ITVSearchCallback;
import com.belnovio.android.plugin.ITVSearchResult;
import com.belnovio.android.plugin.ITVSearchSource;
import com.belnovio.android.plugin.ParserException;
import com.jalronor.android.R;

final class SearchTaskCallback implements ITVSearchCallback {
    final SearchTask task;

    SearchTaskCallback(SearchTask task) {
        this.task = task;
    }

    @Override
    public final void parseFailed(ITVSearchSource source, ParserException e) {
        // The page index is not compared here; SearchTask starts this search only for page 1.
        if (this.task.owner.rootActivity != null
                && this.task.owner.timestamp == this.task.timestamp
                && source != null && source.getKeyword() != null
                && source.getKeyword().equals(this.task.owner.keyword)) {
            // A failure shows a local count of 0.
            String message = String.format(this.task.owner.rootActivity.getString(R.string.search_local_loading_ok), new Object[]{"0"});
            this.task.owner.showToast(message, 1);
        }

    }

    @Override
    public final void parseSuccess(ITVSearchSource source, ITVSearchResult result, boolean done) {
        if (this.task.owner.rootActivity != null
                && this.task.owner.timestamp == this.task.timestamp
                && source != null && source.getKeyword() != null
                && source.getKeyword().equals(this.task.owner.keyword)) {
            String countText;
            SearchScene scene;
            String format;
            Object[] args;
            // A null result also shows 0. Otherwise totals of 100 or more become "99+"; e.g. 150
            // shows "99+" and 12 shows "12".
            if (result == null) {
                scene = this.task.owner;
                format = this.task.owner.rootActivity.getString(R.string.search_local_loading_ok);
                args = new Object[1];
                countText = "0";
            } else {
                long total = result.getTotal();
                scene = this.task.owner;
                format = this.task.owner.rootActivity.getString(R.string.search_local_loading_ok);
                args = new Object[1];
                if (total >= 100L) {
                    countText = "99+";
                } else {
                    countText = total + "";
                }
            }

            args[0] = countText;
            String message = String.format(format, args);
            scene.showToast(message, 1);
        }

    }
}
