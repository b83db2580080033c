/*
 * Builds a search query from input callbacks: onInput, onDelete and onClear edit queryText and
 * rerun resultView.search on each change, while onTextChanged shows a hint. The views are bound by
 * a runnable posted once the window is attached. Between onPause and onResume the grid's
 * image-load state is kept in inputMode and decides the flag passed to refreshMore.
 */
package com.jalronor.android.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belnovio.android.util.ImageLoader;
import com.jalronor.android.R;
import com.jalronor.android.view.InputCharCallback;
import com.jalronor.android.view.SearchInputView;
import com.jalronor.android.view.SearchResultView;
import com.jalronor.android.view.TextCallback;

public class SearchActivity
  extends MRBaseActivity
  implements InputCharCallback, TextCallback
{
  TextView queryText;
  SearchInputView inputView;
  SearchResultView resultView;
  TextView hintText;
  private final int maxLength = 10;
  /**
   * -1 means no state is saved; onPause stores the grid's load state and onResume resets it after
   * use.
   */
  private int inputMode = -1;

  @Override
  public final void onDelete() {
    if (this.queryText != null) {
      CharSequence curText = this.queryText.getText();
      // Deleting from an empty query leaves it empty but still reruns the search.
      if (curText.length() > 0) {
        curText = curText.subSequence(0, curText.length() - 1);
      }
      this.queryText.setText(curText);
      if (this.resultView != null)
        this.resultView.search(curText.toString());
    }
  }

  @Override
  public final void onInput(CharSequence input) {
    if (this.queryText != null) {
      CharSequence oldText = this.queryText.getText();
      // at the length limit the last character is replaced instead of appended
      if ((!TextUtils.isEmpty(oldText)) &&
        (oldText.length() >= 10)) {
        // At the limit, a key equal to the last character is ignored; any other key replaces the
        // last character, so "ABCDEFGHIJ" plus "K" gives "ABCDEFGHIK", still ten characters.
        if (oldText.subSequence(oldText.length() - 1, oldText.length()).equals(input)) {
          return;
        }
        oldText = oldText.subSequence(0, oldText.length() - 1);
      }

      String result = (String)oldText + (String)input;
      this.queryText.setText(result);
      if (this.resultView != null)
        this.resultView.search(result.toString());
    }
  }

  @Override
  public final void onTextChanged(String text) {
    if (this.hintText != null)
      this.hintText.setText(text);
  }

  @Override
  public final void onClear() {
    if (this.queryText != null) {
      this.queryText.setText("");
      if (this.resultView != null)
        this.resultView.search("");
    }
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();

    if (this.handler != null)
      this.handler.post(new SearchViewBinder(this));
  }

  @Override
  public void onBackPressed()
  {
    // When focus is outside the input view, back moves focus into it and then to grid_view instead
    // of closing the screen.
    if ((this.inputView != null) && (this.inputView.findFocus() == null)) {
      this.inputView.requestFocus();
      View gridView = findViewById(R.id.grid_view);
      if (gridView != null)
        gridView.requestFocus();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.search);
  }

  @Override
  protected void onDestroy() {
    // References are dropped after the base teardown.
    super.onDestroy();
    this.inputView = null;
    this.resultView = null;
    this.hintText = null;
    this.queryText = null;
  }

  @Override
  public void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (this.resultView != null) {
      this.resultView.flushCache();
      // Flushes the result cache and records the grid's image-load state before leaving.
      this.inputMode = ImageLoader.getInstance().getViewLoadState(this.resultView.getGridView());
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (this.resultView != null) {
      // refreshMore gets true only when the saved state was 0; with no result view the state stays
      // -1.
      this.resultView.refreshMore(this.inputMode == 0);
    }
    this.inputMode = -1;
  }
}
