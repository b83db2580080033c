/*
 * Looks up the search screen's query text, input view, result view and hint text, and stores them
 * on the activity. The activity is passed to the input view for its char style and also becomes
 * the result view's listener, so it has to be of the listener type that setListener takes. A view
 * missing from the layout is left null and skipped.
 */
package com.jalronor.android.activity;

import android.widget.TextView;

import com.jalronor.android.R;
import com.jalronor.android.view.SearchInputView;
import com.jalronor.android.view.SearchResultView;

final class SearchViewBinder implements Runnable {
    final SearchActivity activity;

    SearchViewBinder(SearchActivity paramSearchActivity) {
        this.activity = paramSearchActivity;
    }

    public void run() {
        this.activity.queryText = ((TextView) this.activity.findViewById(R.id.text_query));
        this.activity.inputView = ((SearchInputView) this.activity.findViewById(R.id.view_input));
        this.activity.resultView = ((SearchResultView) this.activity.findViewById(R.id.view_result));
        this.activity.hintText = ((TextView) this.activity.findViewById(R.id.text_hint));
        if (this.activity.inputView != null)
            this.activity.inputView.applyCharStyle(this.activity);
        if (this.activity.resultView != null)
            this.activity.resultView.setListener(this.activity);
    }
}
