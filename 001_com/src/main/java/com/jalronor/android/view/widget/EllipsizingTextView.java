/*
 * Shortens a multi-line text to fit maxLines. The text the caller sets is saved as fullText; a
 * change of text, line limit or size marks the view stale. The next onDraw then measures fullText
 * with a StaticLayout, cuts it, and calls setText with the shorter text. programmaticChange is
 * raised around that call, so the cut text does not replace fullText.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Multi-line TextView that ends its text with an ellipsis when it runs past maxLines; the plain
 * TextView only ellipsizes a single line.
 */
public class EllipsizingTextView extends TextView {
    private static final String ELLIPSIS = "\u2026";

    private CharSequence fullText;
    private int maxLines;
    private boolean stale = false;
    /**
     * True only while applyEllipsis sets the cut text, so onTextChanged can tell that change apart
     * from a caller's.
     */
    private boolean programmaticChange = false;

    public EllipsizingTextView(Context context) {
        super(context);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        // Kept for applyEllipsis; at 0 or below the full text is shown uncut.
        this.maxLines = maxLines;
        this.stale = true;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (!this.programmaticChange) {
            // A null text is stored as the empty string.
            this.fullText = text == null ? "" : text;
            this.stale = true;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.stale = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The cut is made at draw time because it needs the laid-out width.
        if (this.stale) {
            applyEllipsis();
        }
        super.onDraw(canvas);
    }

    /**
     * Cuts the full text at the end of the last allowed line and drops words until the text with
     * the ellipsis fits.
     */
    private void applyEllipsis() {
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Before layout the width is zero; stale stays true, so the next draw tries again.
        if (width <= 0) {
            return;
        }
        this.stale = false;
        String text = this.fullText == null ? "" : this.fullText.toString();
        if (this.maxLines > 0) {
            Layout layout = createLayout(text, width);
            if (layout.getLineCount() > this.maxLines) {
                // E.g. with maxLines 2 and text wrapping to 4 lines, getLineEnd(1) is the index
                // just past line two, so the cut keeps two lines. The loop then drops the last
                // word, or one character if there is no space, until text plus ellipsis fits in
                // two lines. At worst only the ellipsis is left.
                text = text.substring(0, layout.getLineEnd(this.maxLines - 1)).trim();
                while (text.length() > 0 && createLayout(text + ELLIPSIS, width).getLineCount() > this.maxLines) {
                    int space = text.lastIndexOf(' ');
                    text = (space > 0 ? text.substring(0, space) : text.substring(0, text.length() - 1)).trim();
                }
                text = text + ELLIPSIS;
            }
        }
        // setText is skipped when the text shown already matches, so a draw does not set the same
        // text again.
        if (!text.contentEquals(getText())) {
            this.programmaticChange = true;
            try {
                setText(text);
            } finally {
                this.programmaticChange = false;
            }
        }
    }

    private Layout createLayout(String text, int width) {
        // Uses the view's own paint and line spacing, so the lines measured here match the lines
        // drawn.
        return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), false);
    }
}
