/*
 * A tile showing one web video: poster, name, label, definition badge and, in debug builds, the
 * id. setVideo fills the child views found in onFinishInflate, and updateLabel keeps the label
 * text and the video model in step. A click either announces the video or routes to it, and
 * selection scales the tile up around its centre. onDetachedFromWindow drops every reference, so
 * the child views are null after detach and each method checks before using them.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.R;
import com.jalronor.android.TransferRouter;
import com.jalronor.android.activity.LocalRecordVideoListActivity;
import com.jalronor.android.activity.WebVideoInfoActivity;
import com.jalronor.android.model.TileData;
import com.jalronor.android.model.TransferData;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.view.widget.MRTextView;

import java.util.Calendar;
import java.util.Date;

public class WebVideoView extends RelativeLayout implements View.OnClickListener {
    /**
     * Set only by setVideo. It is null before that and after detach, and while it is null clicks
     * do nothing.
     */
    private WebVideo video;
    private ImageView posterView;
    private ImageView definitionIcon;
    private MRTextView nameText;
    private MRTextView labelText;
    private RelativeLayout infoLayout;
    private MRTextView idText;
    public WebVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WebVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebVideoView(Context context) {
        super(context);
    }

    /**
     * Returns null before inflation finishes and after detach.
     */
    public final ImageView getPosterView() {
        return posterView;
    }
    
    public final void setVideo(WebVideo video) {
        // A null video is ignored, and the previous one stays shown.
        if (null != video) {
            this.video = video;
            if (null != nameText) {
                // When keyIndex has entries the video builds a spannable name; otherwise the plain
                // name is used.
                if (null != this.video.keyIndex && this.video.keyIndex.length > 0)
                    nameText.setText(this.video.getNameSpannableString(this.getContext()));
                else
                    nameText.setText(this.video.name);
            }
            // The video's own label and time are passed in, and updateLabel writes them back into
            // the model.
            updateLabel(this.video.label, this.video.updateTime);
            if (null != definitionIcon) {
                // A new video always shows the new badge, which takes precedence over its
                // definition.
                if (this.video.isNew) {
                    definitionIcon.setVisibility(View.VISIBLE);
                    definitionIcon.setImageResource(R.drawable.icon_definition_new);
                } else {
                    int icon = AppStartupHelper.getDefinitionIcon(this.video.videoDefinition);
                    // An icon id of 0 or less means no badge for that definition, so the image is
                    // hidden.
                    if (icon > 0) {
                        definitionIcon.setVisibility(View.VISIBLE);
                        definitionIcon.setImageResource(icon);
                    } else
                        definitionIcon.setVisibility(View.GONE);
                }
            }

            // The id line is shown only in debug builds and hidden otherwise.
            if (Utility.DEBUG) {
                if (null != idText) {
                    idText.setVisibility(View.VISIBLE);
                    idText.setText(String.format("vid: %d", this.video.id));
                }
            } else if (null != idText)
                idText.setVisibility(View.GONE);
        }
    }
    
    /**
     * Shows the label, or hides it when empty, then stores label and time in the current video.
     * Only in LocalRecordVideoListActivity is the label dimmed: it is disabled when updateTime
     * falls on today.
     */
    public final void updateLabel(String label, Date updateTime) {
        if (null != labelText) {
            if (Utility.stringIsEmpty(label)) {
                labelText.setVisibility(View.GONE);
            } else {
                labelText.setVisibility(View.VISIBLE);
                labelText.setText(label);
                if (this.getContext() instanceof LocalRecordVideoListActivity) {
                    boolean today = false;
                    if (null != updateTime) {
                        // The day bounds are cached on the instance, cleared on detach and
                        // recomputed once the cached day has ended.
                        if (null == startDate || null == endDate
                                || System.currentTimeMillis() >= endDate.getTime()) {
                            // start of today and start of tomorrow, computed once per day
                            Calendar calendar = Calendar.getInstance();
                            int year = calendar.get(Calendar.YEAR);
                            int month = calendar.get(Calendar.MONTH);
                            int day = calendar.get(Calendar.DAY_OF_MONTH);
                            calendar.set(year, month, day + 1, 0, 0, 0);
                            long tomorrow = calendar.getTimeInMillis();
                            calendar.set(year, month, day, 0, 0, 0);
                            long todayStart = calendar.getTimeInMillis();
                            startDate = new Date(todayStart);
                            endDate = new Date(tomorrow);
                        }
                        // Both bounds are exclusive, so a time exactly at midnight today is not
                        // counted as today, while 10:00 today is.
                        today = updateTime.before(endDate) && updateTime.after(startDate);
                    }
                    // A null updateTime leaves today false, so the label stays enabled.
                    labelText.setEnabled(!today);
                }
            }
        }
        // This runs even when labelText is missing, so the model is updated regardless.
        if (null != this.video) {
            this.video.label = label;
            this.video.updateTime = updateTime;
        }
    }
    
    public final WebVideo getVideo() {
        return video;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        // Without a video the click does nothing.
        if (null != video) {
            Context context = this.getContext();
            if (null != context) {
                // Inside WebVideoInfoActivity the play button is deselected and the click is
                // broadcast under notify_webvideoview_click instead of navigating.
                if (context instanceof WebVideoInfoActivity) {
                    ((WebVideoInfoActivity)context).setPlayButtonSelected(false);
                    ObserverManager.getInstance().notify("notify_webvideoview_click", null, video);
                } else {
                    // Elsewhere the video is wrapped as WebVideoInfo transfer data and routed by
                    // TransferRouter.
                    TransferData data = new TransferData(TileData.TileDataType.WebVideoInfo.ordinal(), video);
                    TransferRouter.handleTransfer(context, data);
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing startDate and endDate forces today's bounds to be recomputed on the next
        // updateLabel.
        clearAnimation();
        video = null;
        posterView = null;
        definitionIcon = null;
        nameText = null;
        labelText = null;
        infoLayout = null;
        startDate = null;
        endDate = null;
        idText = null;
        // The children are removed too, so a reattached tile has no child views.
        removeAllViews();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In the layout editor no children are looked up and no click listener is set.
        if (!this.isInEditMode()) {
            posterView = (ImageView)this.findViewById(R.id.poster_img);
            nameText = (MRTextView)this.findViewById(R.id.info_text);
            idText = (MRTextView)this.findViewById(R.id.vid_text);
            labelText = (MRTextView)this.findViewById(R.id.label_text);
            definitionIcon = (ImageView)this.findViewById(R.id.definition_img);
            infoLayout = (RelativeLayout)this.findViewById(R.id.info_layout);
            // The tile is its own click listener.
            this.setOnClickListener(this);
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Selection scale factors. They are 0 until measured and kept once set.
     */
    private float scaleX = 0, scaleY = 0;
    /**
     * Cached bounds of the current day, used by updateLabel.
     */
    private Date startDate, endDate;
    @Override
    public void setSelected(boolean selected) {
        clearAnimation();
        // The scale is tile size over info-layout size: a 221px tile over a 200px layout gives
        // 1.105. It is computed only while a factor is still 0 and the layout exists.
        if ((scaleX == 0 || scaleY == 0) && null != infoLayout) {
            float x = infoLayout.getWidth(), y = infoLayout.getHeight();
            if (x != 0)
                scaleX = this.getWidth() / x;
            if (y != 0)
                scaleY = this.getHeight() / y;
        }
        // Falls back to 1.106 when a size was 0, as before layout; once set, the fallback is kept
        // and never recomputed.
        if (scaleX == 0)
            scaleX = 1.106f;
        if (scaleY == 0)
            scaleY = 1.106f;
        super.setSelected(selected);
        // API 14 and later animate the view's scale properties over 50 ms, and deselecting returns
        // them to 1.
        if (Build.VERSION.SDK_INT >= 14) {
            ViewPropertyAnimator animator = this.animate();
            animator.setDuration(50);
            if (selected) {
                animator.scaleX(scaleX);
                animator.scaleY(scaleY);
            } else {
                animator.scaleX(1);
                animator.scaleY(1);
            }
            animator.start();
        } else {
            // Older versions use a ScaleAnimation centred on the view, and fillAfter keeps the end
            // scale after it finishes.
            ScaleAnimation animation = null;
            if (selected)
                animation = new ScaleAnimation(1, scaleX, 1, scaleY, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            else
                animation = new ScaleAnimation(scaleX, 1, scaleY, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(50);
            animation.setFillAfter(true);
            this.startAnimation(animation);
        }
    }
}
