/*
 * Renders one focusable tile in a grid of tiles. onFinishInflate finds the child views and
 * attaches focus, key and click listeners to the inner container. bind fills in the text, the
 * solid or gradient background, and starts async loads for the image and the icon. Gaining focus
 * grows the tile about its centre and points the border view at it, and losing focus shrinks it
 * back. Arrow keys pressed at a marked edge go to an enclosing TileContainerView, and the static
 * helpers map a tile's data to a TileStyle and a style to a layout resource.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnovio.android.util.AsyncImageLoader;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.CacheManager;
import com.jalronor.android.CacheType;
import com.jalronor.android.R;
import com.jalronor.android.model.TileData;

public class TileView extends LinearLayout implements View.OnFocusChangeListener, View.OnKeyListener, FocusPositionProvider
{
	private RelativeLayout container = null;
	TextView titleView = null;
	private TextView subtitleView = null;
	ImageView imageView = null;
	ImageView iconView = null;
	LinearLayout badgeLayout = null;
	private View imageBox = null;
	
	/**
	 * Tile data from the last bind call; it is also stored as the view's tag, and setTitle writes
	 * into it.
	 */
	TileData data = null;
	TileStyle tileType;
	/**
	 * Set through setAtRightEdge; when true, DPAD_RIGHT is passed to the enclosing container
	 * instead of going through normal focus search.
	 */
	private boolean atRightEdge;

	/**
	 * Set from outside this class; onFocusChange retargets it when focus is gained and hides it
	 * when focus is lost.
	 */
	public WhiteBorderView borderView = null;
	
	/**
	 * Cached focus growth factor; 0 means it has not been computed yet (see getScale).
	 */
	private float scale = 0f;

	/**
	 * Scales with the screen's short side using integer math, e.g. a short side of 1080 gives 1080
	 * * 200 / 720 = 300 px.
	 */
	public static int getIconSize()
	{
		return AppStartupHelper.getScreenShortSide() * 200 / 720;
	}

	/**
	 * Container width enlarged by the focus scale, e.g. a width of 400 with scale 0.1 gives 440;
	 * returns 0 when there is no container.
	 */
	@Override
	public final int getFocusIndex()
	{
		return container != null ? (int)((1f + getScale()) * container.getWidth()) : 0;
	}

	/**
	 * The container takes the full size; the image box is halved in width for H and in height for
	 * V, and other styles leave it unchanged. Example: 400 x 200 with H gives a 200 px wide image
	 * box.
	 */
	public final void setSize(int width, int height, TileStyle type)
	{
		if (container != null)
			this.container.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		if (imageBox != null)
		{
			ViewGroup.LayoutParams param = imageBox.getLayoutParams();
			if (type == TileStyle.H)
				param.width = width / 2;
			else if (type == TileStyle.V)
				param.height = height / 2;
			this.imageBox.setLayoutParams(param);
		}
	}

	public final void bind(TileData data, TileStyle type, AsyncImageLoader imageLoader)
	{
		// Null data still records the style but changes no view.
		this.data = data;
		tileType = type;
		if (this.data != null)
		{
			this.setTag(data);
			// A start colour of 0 means no background is set; if the end colour is 0 the start
			// colour fills solid, otherwise a two-stop linear gradient is used.
			if (this.container != null && this.data.startColor != 0)
			{
				if (this.data.endColor == 0)
					this.container.setBackgroundColor(this.data.startColor);
				else
				{
					// colorOrientation indexes Orientation.values(), so it must be a valid ordinal
					// or the array access throws.
					GradientDrawable.Orientation orientation = GradientDrawable.Orientation.values()[this.data.colorOrientation];
					GradientDrawable bgDrawable = new GradientDrawable(orientation, new int[] { this.data.startColor, this.data.endColor });
					bgDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
					this.container.setBackgroundDrawable(bgDrawable);
				}
			}
			// An empty title leaves the current text in place.
			if (this.titleView != null && !Utility.stringIsEmpty(this.data.title))
				this.titleView.setText(this.data.title);
			if (this.subtitleView != null)
			{
				// With no subtitle, H and Default keep its space by making it INVISIBLE, while the
				// other styles collapse it with GONE.
				if (!Utility.stringIsEmpty(this.data.subTitle))
				{
					this.subtitleView.setText(this.data.subTitle);
					this.subtitleView.setVisibility(View.VISIBLE);
				}
				else if (type == TileStyle.H || type == TileStyle.Default)
					this.subtitleView.setVisibility(View.INVISIBLE);
				else
					this.subtitleView.setVisibility(View.GONE);
			}
			// The image view is made visible here only when no background colour is set; the load
			// uses the cache file path as its key and passes this tile to the callback.
			if (this.imageView != null && !Utility.stringIsEmpty(this.data.image))
			{
				if (this.data.startColor == 0)
					this.imageView.setVisibility(View.VISIBLE);
				String cacheKey = CacheManager.getCacheFilePath(this.data.image, CacheType.Image);
				imageLoader.loadImage(this.data.image, cacheKey, this.data.tag, new TileIconLoadCallback(this));
			}
			// NoIcon tiles never size or load the icon, and they hide the badge only when an image
			// is present.
			if (this.tileType == TileStyle.NoIcon)
			{
				if (!Utility.stringIsEmpty(this.data.image) && this.badgeLayout != null)
					this.badgeLayout.setVisibility(View.GONE);
			}
			else if (this.iconView != null)
			{
				// Big icons are 77% of getIconSize and all others are half, e.g. 231 or 150 px for
				// a 300 px base.
				ViewGroup.LayoutParams param = iconView.getLayoutParams();
				if (this.tileType == TileStyle.Big)
					param.width = param.height = (int) (TileView.getIconSize() * 0.77f);
				else
					param.width = param.height = (int) (TileView.getIconSize() * 0.5f);
				iconView.setLayoutParams(param);
				if (!Utility.stringIsEmpty(this.data.icon))
				{
					String iconKey = CacheManager.getCacheFilePath(this.data.icon, CacheType.Image);
					imageLoader.loadImage(this.data.icon, iconKey, this.data.tag, new TileBackgroundLoadCallback(this));
				}
			}
		}
	}
	
	/**
	 * Null or empty titles are ignored; otherwise both the bound data and the view are updated so
	 * they stay in agreement.
	 */
	public final void setTitle(String title)
	{
		if (!Utility.stringIsEmpty(title))
		{
			if (this.data != null)
				this.data.title = title;
			if (this.titleView != null)
				this.titleView.setText(title);
		}
	}
	
	public final void setAtRightEdge(boolean value)
	{
		this.atRightEdge = value;
	}

	/**
	 * Container height enlarged by the focus scale, e.g. 200 with scale 0.1 gives 220; returns 0
	 * when there is no container.
	 */
	@Override
	public final int getItemCount()
	{
		return container != null ? (int) ((1f + getScale()) * container.getHeight()) : 0;
	}

	/**
	 * Centre of the tile in its parent's coordinates.
	 */
	@Override
	public final Point getFocusPosition()
	{
		return new Point(getLeft() + getWidth() / 2, getTop() + getHeight() / 2);
	}
	
	public TileView(Context context)
	{
		super(context);
	}
	
	public TileView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
	}
	
	/**
	 * The listeners go on the container, not on this view, so focus and keys are tracked there; a
	 * layout without the container gets no listeners at all.
	 */
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		if (this.isInEditMode())
			return;
		this.container = (RelativeLayout) this.findViewById(R.id.row_tile_container);
		this.titleView = (TextView) this.findViewById(R.id.row_tile_title);
		this.subtitleView = (TextView) this.findViewById(R.id.row_tile_subtitle);
		this.imageView = (ImageView) this.findViewById(R.id.row_tile_image);
		this.iconView = (ImageView) this.findViewById(R.id.row_tile_icon);
		this.badgeLayout = (LinearLayout) this.findViewById(R.id.row_tile_badge);
		this.imageBox = this.findViewById(R.id.row_tile_image_box);
		if (this.container != null)
		{
			this.container.setFocusable(true);
			this.container.setOnFocusChangeListener(this);
			this.container.setOnKeyListener(this);
			this.container.setOnClickListener(new TileClickListener(this));
		}
	}
	
	/**
	 * Selection mirrors the container's focus. On gain, bringToFront lets the enlarged tile draw
	 * over its neighbours, and it grows in 50 ms and holds that size through fillAfter. On loss it
	 * shrinks in 100 ms. Both animations pivot on the tile's centre.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		this.setSelected(hasFocus);
		if (hasFocus)
		{
			this.bringToFront();
			if (this.borderView != null)
				this.borderView.setTarget(this);
			ScaleAnimation sa = new ScaleAnimation(1.0f, 1.0f + getScale(), 1.0f, 1.0f + getScale(), Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			sa.setDuration(50);
			sa.setFillAfter(true);
			sa.setAnimationListener(new TileFadeInListener(this));
			this.startAnimation(sa);
		}
		else
		{
			if (this.borderView != null)
				this.borderView.hide();
			ScaleAnimation sa = new ScaleAnimation(1.0f + getScale(), 1.0f, 1.0f + getScale(), 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			sa.setDuration(100);
			sa.setFillAfter(true);
			sa.setAnimationListener(new TileFadeOutListener(this));
			this.startAnimation(sa);
		}
	}
	
	/**
	 * Only ACTION_DOWN on a bound tile is checked: UP when data.top is 0, LEFT when data.left is
	 * 0, RIGHT when atRightEdge is set. If a TileContainerView is found within five parent levels
	 * it handles the direction and the event is consumed; otherwise normal dispatch runs.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		int action = event.getAction();
		int keyCode = event.getKeyCode();
		if (action == KeyEvent.ACTION_DOWN && data != null)
		{
			if ((keyCode == KeyEvent.KEYCODE_DPAD_UP && data.top == 0f)
					|| (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && data.left == 0f)
					|| (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && atRightEdge))
			{
				// Edge navigation is handed to the nearest enclosing TileContainerView (up to 5 levels)
				TileContainerView tileContainerView = null;
				ViewParent parent = getParent();
				int level = 5;
				while (level > 0 && parent != null)
				{
					if (parent instanceof TileContainerView)
					{
						tileContainerView = (TileContainerView) parent;
						break;
					}
					level--;
					parent = parent.getParent();
				}
				if (null != tileContainerView)
				{
					tileContainerView.handleKeyDirection(keyCode);
					return true;
				}
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * Centre and Enter act as a click only on ACTION_UP, which is consumed; their ACTION_DOWN and
	 * all other keys return false.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		int action = event.getAction();
		if (action == KeyEvent.ACTION_UP)
		{
			if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
			{
				this.performClick();
				return true;
			}
		}
		return false;
	}
	
	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect)
	{
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}
	
	/**
	 * Callers guard against a missing container: both accessors check it, and the focus listener
	 * is only attached to it. Returns 0 until the container is measured. Otherwise the result is
	 * min(40/width, 20/height), so the tile grows by at most 40 px across and 20 px down; e.g. 400
	 * x 200 gives 0.1. The first nonzero value is cached.
	 */
	private float getScale()
	{
		int width = container.getWidth();
		int height = container.getHeight();
		if (width == 0 || height == 0)
			return 0f;
		if (scale == 0f)
			scale = Math.min(40f / container.getWidth(), 20f / container.getHeight());
		return scale;
	}

	public final TileData getData()
	{
		return this.data;
	}
	
	/**
	 * V, H, Big and NoIcon each have their own layout; Default and null fall through to the
	 * default layout.
	 */
	public static int getLayoutIdForType(TileStyle type)
	{
		return type == TileStyle.V ? R.layout.grid_item_tile_v_view
				: type == TileStyle.H ? R.layout.grid_item_tile_h_view
				: type == TileStyle.Big ? R.layout.grid_item_tile_big_view
				: type == TileStyle.NoIcon ? R.layout.gird_item_tile_no_icon_view
				: R.layout.gird_item_tile_default_view;
	}
	
	/**
	 * Wide or tall tiles are NoIcon when there is no icon, H or V when there is an icon and an
	 * image, and Default when there is an icon only. Squares of width 2 or more are always Big,
	 * and smaller squares are NoIcon or Default depending on the icon. Example: 2 x 1 with both an
	 * icon and an image gives H.
	 */
	public static TileStyle getTypeFor(TileData data)
	{
		if (data.width > data.height)
			return Utility.stringIsEmpty(data.icon) ? TileStyle.NoIcon : !Utility.stringIsEmpty(data.image) ? TileStyle.H : TileStyle.Default;
		else if (data.height > data.width)
			return Utility.stringIsEmpty(data.icon) ? TileStyle.NoIcon : !Utility.stringIsEmpty(data.image) ? TileStyle.V : TileStyle.Default;
		else if (data.height == data.width && data.width >= 2)
			return TileStyle.Big;
		return Utility.stringIsEmpty(data.icon) ? TileStyle.NoIcon : TileStyle.Default;
	}

}
