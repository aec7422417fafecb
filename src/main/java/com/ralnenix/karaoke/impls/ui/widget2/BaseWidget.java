/*
 * Wraps one Android View that a subclass builds in createView and lets callers size, place, pad
 * and style it in design pixels measured against the shared designWidth. Each design value is
 * scaled by density, the number ScreenUtils.getScreenWidth returned at construction, and the
 * result is kept beside the raw value. Margin and bounds setters then rebuild layout params for
 * the view's current parent, which must be a RelativeLayout, LinearLayout or FrameLayout. Focus
 * changes are passed to an optional FocusListener and can also bring the view to front with a
 * small scale animation.
 */
package com.ralnenix.karaoke.impls.ui.widget2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.karaoke.interfaces.view.FocusListener;
import com.ralnenix.karaoke.interfaces.view.FocusState;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.talbezo.karaoke.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 组件基类
 */
public abstract class BaseWidget implements View.OnFocusChangeListener, Animation.AnimationListener,ViewNode {

	/**
	 * Shared by every widget and used as the divisor in all scaling; changing it affects only
	 * values computed afterwards, and 0 makes every scaling call throw ArithmeticException.
	 */
	protected static int designWidth=1080;

	public static int getDesignWidth() {
		return designWidth;
	}

	public static void setDesignWidth(int designWidth) {
		BaseWidget.designWidth = designWidth;
	}

	/**
	 * Numerator of the scale factor, read once in the constructor; if it is 720 and designWidth is
	 * 1080, a design value of 300 becomes 300 * 720 / 1080 = 200.
	 */
	public int density;

	/**
	 * 宽度高度，设计尺寸
	 */
	private int rawWidth = -1;
	/**
	 * -1 means unset; passed straight into layout params it equals
	 * ViewGroup.LayoutParams.MATCH_PARENT.
	 */
	private int rawHeight = -1;

	/**
	 * 宽度高度，运行时尺寸
	 */
	private int width = -1;
	/**
	 * Runtime size; negative raw values such as -1 or -2 are copied unscaled, so they keep their
	 * MATCH_PARENT or WRAP_CONTENT meaning.
	 */
	private int height = -1;

	/**
	 * Margin，Padding，设计尺寸
	 */
	private int rawLeftMargin;
	private int rawRightMargin;
	private int rawTopMargin;
	private int rawBottomMargin;

	private int rawPaddingLeft;
	private int rawPaddingRight;
	private int rawPaddingTop;
	private int rawPaddingBottom;

	/**
	 * Margin，Padding，运行时尺寸
	 */
	private int leftMargin;
	private int rightMargin;
	private int topMargin;
	private int bottomMargin;

	private int paddingLeft;
	private int paddingRight;
	private int paddingTop;
	private int paddingBottom;
	/**
	 * 控件
	 */
	protected View view;

	/**
	 * 父节点
	 */
	protected ViewNode parent;
	/**
	 * 布局规则与对齐规则
	 */
	private List<LayoutRule> rules = new ArrayList<LayoutRule>();
	/**
	 * rules collects entries from setSize and is handed out by getChildren; gravityRules only
	 * records each gravity passed to setGravity2, with -1 as the second argument.
	 */
	private List<LayoutRule> gravityRules = new ArrayList<LayoutRule>();

	/**
	 * context is stored before createView so the subclass can call getContext2 there; subclass
	 * field initializers have not run yet at that point.
	 */
	public BaseWidget(Context context) {
		this.context = context;
		view = createView();
		view.setOnFocusChangeListener(this);
		density = ScreenUtils.getScreenWidth(getContext2());
	}

	// 获取组件对象
	protected abstract View createView();

	// 根据父容器类型生成布局参数
	public ViewGroup.MarginLayoutParams buildLayoutParams(ViewGroup parent) {
		// Reuses the view's existing params when present, cast to the parent's type, so they must
		// already be that type or the cast throws ClassCastException; instanceof also matches
		// subclasses of the three layouts.
		ViewGroup.MarginLayoutParams layoutParams = null;
		if (parent instanceof RelativeLayout) {
			layoutParams = (RelativeLayout.LayoutParams) getView2().getLayoutParams();
			if (layoutParams == null) {
				layoutParams = new RelativeLayout.LayoutParams(width, height);
			} else {
				layoutParams.width = width;
				layoutParams.height = height;
			}
		} else if (parent instanceof LinearLayout) {
			layoutParams = (LinearLayout.LayoutParams) getView2().getLayoutParams();
			if (layoutParams == null) {
				layoutParams = new LinearLayout.LayoutParams(width, height);
			} else {
				layoutParams.width = width;
				layoutParams.height = height;
			}
		} else if (parent instanceof FrameLayout) {
			layoutParams = (FrameLayout.LayoutParams) getView2().getLayoutParams();
			if (layoutParams == null) {
				layoutParams = new FrameLayout.LayoutParams(width, height);
			} else {
				layoutParams.width = width;
				layoutParams.height = height;

			}
		} else {
			// 不支持的父容器不布局
			return null;
		}
		// The four margins live on MarginLayoutParams, so they are set once for every supported
		// parent type.
		layoutParams.topMargin = topMargin;
		layoutParams.leftMargin = leftMargin;
		layoutParams.rightMargin = rightMargin;
		layoutParams.bottomMargin = bottomMargin;
		return layoutParams;
	}

	/**
	 * Does nothing while the view has no parent; the scaled values stay in the fields and reach
	 * the view on a later call after it is attached.
	 */
	private void applyLayoutParams() {
		ViewParent parent = getView2().getParent();
		ViewGroup.MarginLayoutParams lp = null;
		if (parent != null) {
			lp = buildLayoutParams((ViewGroup) parent);
			if (lp != null) {
				getView2().setLayoutParams(lp);
			}
		}
	}

	/**
	 * x and y become the left and top design margins, and width and height the design size; right
	 * and bottom margins are left as they were.
	 */
	@Override
	public void setBounds(int x, int y, int width, int height) {
		rawLeftMargin=x;
		rawTopMargin=y;
		rawWidth=width;
		rawHeight=height;

		// With density 720 and designWidth 1080, a width of 540 becomes 360, while -1 stays -1;
		// the margins below are scaled without this negative check.
		this.width = rawWidth < 0?rawWidth:rawWidth * density / designWidth;

		this.height = rawHeight < 0?rawHeight:rawHeight * density / designWidth;
		this.topMargin = rawTopMargin * density / designWidth;
		this.leftMargin = rawLeftMargin * density / designWidth;
		// A small nonzero value can truncate to 0, for example 1 * 720 / 1080; in that case the
		// unscaled value is kept so the margin or size does not vanish.
		if(x!=0) {
			if(this.leftMargin==0) {
				this.leftMargin=x;
			}
		}

		if(y!=0) {
			if(this.topMargin==0) {
				this.topMargin=y;
			}
		}

		if(width!=0) {
			if(this.width==0) {
				this.width=width;
			}
		}


		if(height!=0) {
			if(this.height==0) {
				this.height=height;
			}
		}

		applyLayoutParams();
	}

	@Override
	public int getLeft2() {
		// Returns the scaled runtime margin, not the view's laid-out position.
		return leftMargin;
	}

	@Override
	public int getTop2() {
		return rightMargin;
	}

	@Override
	public int getRight2() {
		return topMargin;
	}

	@Override
	public int getBottom2() {
		return bottomMargin;
	}
	@Override
	public void setOnKeyListener2(View.OnKeyListener listener) {
		getView2().setOnKeyListener(listener);
	}

	@Override
	public void startAnimation2(Animation anim) {
		getView2().startAnimation(anim);
	}

	@Override
	public boolean isVisible() {
		if (getView2().getVisibility() == View.VISIBLE) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public int getWidth2() {
		// These four read edges from the view's last layout pass, so they are 0 before the view
		// has been laid out.
		return getView2().getLeft();
	}

	@Override
	public int getHeight2() {
		return getView2().getRight();
	}

	@Override
	public int getScrollX() {
		return getView2().getTop();
	}

	@Override
	public int getScrollY() {
		return getView2().getBottom();
	}

	// --------------------------------------------焦点与点击事件------------------------------------------------------------
	protected FocusListener focusListener;

	/*
	 * 增加焦点事件
	 */
	@Override
	public void setFocusListener(FocusListener focusListener) {
		// Any call, including one with null, makes the view focusable and clickable.
		this.focusListener = focusListener;
		enableFocus();
	}

	/**
	 * A null visitor removes the click listener; otherwise every click hands this widget, not the
	 * clicked View, to the visitor.
	 */
	@Override
	public void visit(final ViewVisitor visitor) {
		if (visitor == null) {
			getView2().setOnClickListener(null);
		} else {
			getView2().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					visitor.onVisit(BaseWidget.this);
				}
			});
		}
	}

	public void setTag2(Object tag) {
		getView2().setTag(tag);
	}

	@Override
	public void setEnabledAt(boolean enabled, int duration) {
		// Visibility is switched before the alpha animation starts; duration is in milliseconds.
		setVisibleOrGone(enabled);
		AlphaAnimation animation;
		if (enabled) {
			animation = new AlphaAnimation(0, 1);
		} else {
			animation = new AlphaAnimation(1, 0);
		}
		animation.setDuration(duration);
		startAnimation2(animation);
	}
	@Override
	public int getVisibility() {
		return getView2().getVisibility();
	}

	@Override
	public void setPadding2(int left, int right, int top, int bottom) {
		// Reads the screen width again instead of using density, so a padding can scale
		// differently if that value has changed since construction.
		int width = ScreenUtils.getScreenWidth(getContext2());
		this.rawPaddingLeft = left;
		this.rawPaddingRight = right;
		this.rawPaddingTop = top;
		this.rawPaddingBottom = bottom;
		this.paddingLeft = rawPaddingLeft < 0?rawPaddingLeft:rawPaddingLeft * width / designWidth;
		this.paddingRight = rawPaddingRight < 0?rawPaddingRight:rawPaddingRight * width / designWidth;
		this.paddingTop = rawPaddingTop < 0?rawPaddingTop:rawPaddingTop * width / designWidth;
		this.paddingBottom = rawPaddingBottom < 0?rawPaddingBottom:rawPaddingBottom * width / designWidth;
		if(left!=0) {
			if(this.paddingLeft==0) {
				this.paddingLeft=left;
			}
		}

		if(right!=0) {
			if(this.paddingRight==0) {
				this.paddingRight=right;
			}
		}

		if(top!=0) {
			if(this.paddingTop==0) {
				this.paddingTop=top;
			}
		}


		if(bottom!=0) {
			if(this.paddingBottom==0) {
				this.paddingBottom=bottom;
			}
		}
		// Android's setPadding takes left, top, right, bottom, so the fields are reordered from
		// this method's left, right, top, bottom parameters.
		getView2().setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);
	}

	@Override
	public void setPosition(int left, int top) {
		// Calls setBounds with zero margins, so both margins reset to 0 and the two arguments
		// become the design width and height.
		setBounds(0, 0, left, top);
	}

	public void setBackground(Drawable resId) {
		getView2().setBackgroundDrawable(resId);
	}

	/**
	 * With an int, sets the view id (as setId does); callers then anchor rules to getId().
	 */
	public void setBackground(int id) {
		setId(id);
	}

	/**
	 * Only a first argument of 0 or more is recorded, and repeated calls add duplicate entries
	 * rather than replacing earlier ones.
	 */
	@Override
	public void setSize(int left, int rules) {
		if (left >= 0) {
			LayoutRule rule = new LayoutRule(left, rules);
			this.rules.add(rule);
		}
	}
	@Override
	public void addChild(ViewNode viewNode) {
		// Only stores the node as this widget's parent; nothing is added to the view tree here.
		this.parent = viewNode;
	}

	@Override
	public void setFocusable2(boolean focus) {
		// Changes the view's selected state, which selectors can style; focusability is untouched.
		getView2().setSelected(focus);
	}


	@Override
	public View getView2() {
		return view;
	}

	/**
	 * Scales like setBounds but does not touch margins or call applyLayoutParams, so the new size
	 * reaches the view only when layout params are next rebuilt.
	 */
	public void setSize2(int width, int height) {
		this.rawWidth = width;
		this.rawHeight = height;
		this.width = rawWidth < 0?rawWidth:rawWidth * density / designWidth;
		this.height = rawHeight < 0?rawHeight:rawHeight * density / designWidth;

		if(width!=0) {
			if(this.width==0) {
				this.width=width;
			}
		}

		if(height!=0) {
			if(this.height==0) {
				this.height=height;
			}
		}
	}

	public void setClickable3(boolean clickable) {
		getView2().setClickable(clickable);
	}
	@Override
	public void setHidden(boolean enabled) {
		// Changes only focusability; visibility is not affected.
		getView2().setFocusable(enabled);
	}

	@Override
	public void setClickable2(boolean enabled) {
	}
	@Override
	public Context getContext2() {
		return context;
	}



	/**
	 * Assigned in the constructor before createView runs, since the field has no initializer.
	 */
	private Context context;

	// -----------------------------------------------焦点动画状态-------------------------------------------------------
	protected boolean focused;
	/**
	 * False by default, so focus changes only notify the listener and update focused until
	 * setBringToFrontOnFocus(true).
	 */
	protected boolean bringToFrontOnFocus;

	/**
	 * 是否需要焦点对象提升到前台，以及放大缩小
	 *
	 * @param value
	 */
	public void setBringToFrontOnFocus(boolean value) {
		bringToFrontOnFocus = value;
	}
	/**
	 * 返回parent对象
	 *
	 * @return
	 */
	@Override
	public ViewGroup getParentView() {
		return (ViewGroup) getView2().getParent();
	}

	/**
	 * Both animations are created on first use and reused afterwards; each reports to this
	 * widget's AnimationListener methods.
	 */
	public ScaleAnimation zoomInAnimation;// 放大
	public ScaleAnimation zoomOutAnimation;// 缩小
	/**
	 * Set to true only when a zoom-in starts, and cleared in onAnimationEnd when either animation
	 * finishes.
	 */
	protected boolean animating;

	/**
	 * 焦点放大动画
	 *
	 * @param focused
	 */
	public void animateFocusScale(boolean focused) {
		// Any running scale is cancelled first, so a quick focus change does not leave two
		// animations competing.
		if (zoomOutAnimation != null) {
			zoomOutAnimation.cancel();
		}
		if (zoomInAnimation != null) {
			zoomInAnimation.cancel();
		}
		if (focused) {
			if (zoomInAnimation == null) {
				// Scales from 100% to 105% around the view's centre, because both pivots are 0.5
				// relative to the view itself.
				zoomInAnimation = new ScaleAnimation(1.0f, 1.05f, 1.0f, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				zoomInAnimation.setAnimationListener(this);
			}
			// Fill-after keeps the 105% scale once the 200 ms animation ends, so a focused view
			// stays enlarged until the zoom-out runs.
			zoomInAnimation.setFillAfter(true);
			zoomInAnimation.setDuration(200);
			getView2().startAnimation(zoomInAnimation);
			animating = true;
		} else {
			if (zoomOutAnimation == null) {
				zoomOutAnimation = new ScaleAnimation(1.05f, 1.0f, 1.05f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				zoomOutAnimation.setAnimationListener(this);
			}
			zoomOutAnimation.setFillAfter(true);
			zoomOutAnimation.setDuration(200);
			getView2().startAnimation(zoomOutAnimation);
		}
	}

	@Override
	public List<LayoutRule> getChildren() {
		// Returns the live list, so changes made by callers change the widget's stored rules.
		return rules;
	}

	@Override
	public void setVisibleOrGone(boolean enabled) {
		if (enabled) {
			getView2().setVisibility(View.VISIBLE);
		} else {
			// GONE also removes the view's space from layout, unlike INVISIBLE.
			getView2().setVisibility(View.GONE);
		}
	}

	@Override
	public int getRawWidth() {
		return rawWidth;
	}

	@Override
	public int getRawHeight() {
		return rawHeight;
	}

	@Override
	public void setRowIndex(int height) {
		// Stores the value as the right margin, scaled without a negative check, then applies it
		// if the view is attached; with density 720, 90 becomes 60.
		this.rawRightMargin=height;

		this.rightMargin = rawRightMargin * density / designWidth;
		if(height!=0) {
			if(this.rightMargin==0) {
				this.rightMargin=height;
			}
		}

		applyLayoutParams();

	}

	@Override
	public int getId() {
		return getView2().getId();
	}

	@Override
	public void setZIndex(int id) {
		// Stores the value as the bottom margin, scaled without a negative check, with the same
		// zero fallback as the other margins.
		this.rawBottomMargin=id;
		bottomMargin = rawBottomMargin * density / designWidth;
		if(id!=0) {
			if(this.bottomMargin==0) {
				this.bottomMargin=id;
			}
		}

		applyLayoutParams();

	}

	@Override
	public void setRotation(int rules2) {
		// Records a rule with -1 as its second argument; a negative first argument adds nothing.
		setSize(rules2, -1);
	}

	@Override
	public boolean requestFocus2() {
		return getView2().requestFocus();
	}

	@Override
	public void setId(int id) {
		getView2().setId(id);
	}

	public View findChildView(int id) {
		return getView2().findViewById(id);
	}

	@Override
	public void requestLayout() {
		// Moves the view to the top of its parent's drawing order.
		getView2().bringToFront();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Runs for zoom-in and zoom-out alike.
		animating = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onFocusChange(View view, boolean isFocus) {
		// The listener runs before focused is updated, so during the callback isEnabled still
		// returns the previous value.
		if (focusListener != null) {
			focusListener.onFocusChanged(this, isFocus);
		}
		this.focused = isFocus;
		if (bringToFrontOnFocus) {
			// The view is raised before it scales so the enlarged view is drawn above its
			// siblings.
			getView2().bringToFront();
			animateFocusScale(isFocus);
		}
	}

	public void clearAnimation2() {
		getView2().clearAnimation();
	}

	public void setMargins(int v) {
		rawLeftMargin = v;
		rawRightMargin = v;
		rawTopMargin = v;
		rawBottomMargin = v;
		this.leftMargin = rawLeftMargin < 0?rawLeftMargin:rawLeftMargin * density / designWidth;
		this.rightMargin = rawRightMargin < 0?rawRightMargin:rawRightMargin * density / designWidth;
		this.topMargin = rawTopMargin < 0?rawTopMargin:rawTopMargin * density / designWidth;
		this.bottomMargin = rawBottomMargin < 0?rawBottomMargin:rawBottomMargin * density / designWidth;
		// All four sides share one value and so one scaled result, which makes checking only
		// leftMargin enough; with v = 1 all four fall back to 1.
		if(v!=0) {
			if(this.leftMargin==0) {
				this.leftMargin = v;
				this.rightMargin = v;
				this.topMargin = v;
				this.bottomMargin = v;
			}
		}

		applyLayoutParams();

	}

	public void enableFocus() {
		// Unlike disableFocus, this leaves focusability in touch mode unchanged.
		getView2().setFocusable(true);
		getView2().setClickable(true);
	}

	public void setLeftMargin(int v) {
		this.rawLeftMargin=v;
		this.leftMargin = rawLeftMargin < 0?rawLeftMargin:rawLeftMargin * density / designWidth;
		if(v!=0) {
			if(this.leftMargin==0) {
				this.leftMargin=v;
			}
		}

		applyLayoutParams();
	}

	public void disableFocus() {
		getView2().setFocusable(false);
		getView2().setFocusableInTouchMode(false);
		getView2().setClickable(false);

	}

	/**
	 * Same as setRowIndex except that negative values are kept unscaled here.
	 */
	public void applyRightMargin(int v){
		this.rawRightMargin=v;
		this.rightMargin = rawRightMargin < 0?rawRightMargin:rawRightMargin * density / designWidth;
		if(v!=0) {
			if(this.rightMargin==0) {
				this.rightMargin=v;
			}
		}
		applyLayoutParams();

	}
	@Override
	public FocusState getFocusState() {
		// The focus-state queries in this class return this same constant and do not look at the
		// view.
		return FocusState.noFocus;
	}

	/***
	 * 设置margintop
	 * @param i
	 */
	public void setTopMargin(int i) {
		this.rawTopMargin=i;

		// Negative values are kept unscaled, unlike the top margin set by setBounds.
		this.topMargin = rawTopMargin < 0?rawTopMargin:rawTopMargin * density / designWidth;
		if(i!=0) {
			if(this.topMargin==0) {
				this.topMargin=i;
			}
		}
		applyLayoutParams();

	}

	@Override
	public FocusState getLastFocusState() {
		return FocusState.noFocus;
	}

	@Override
	public void setMarginTop(int i) {
		// Stores the value as the bottom margin with the negative guard, then applies layout
		// params; setBottomMargin routes here.
		this.rawBottomMargin=i;
		bottomMargin = rawBottomMargin < 0?rawBottomMargin:rawBottomMargin * density / designWidth;
		if(i!=0) {
			if(this.bottomMargin==0) {
				this.bottomMargin=i;
			}
		}
		applyLayoutParams();

	}

	@Override
	public FocusState getRootFocusState() {
		return FocusState.noFocus;
	}

	/**
	 * padding四边相等
	 *
	 * @param v
	 */
	public void setPaddingAll(int v) {

		// Scales with the density read at construction, unlike setPadding2; the result overwrites
		// any padding set before.
		this.rawPaddingLeft = v;
		this.rawPaddingRight = v;
		this.rawPaddingTop = v;
		this.rawPaddingBottom = v;

		paddingLeft = rawPaddingLeft < 0?rawPaddingLeft:rawPaddingLeft * density / designWidth;
		paddingRight = rawPaddingRight < 0?rawPaddingRight:rawPaddingRight * density / designWidth;
		paddingTop = rawPaddingTop < 0?rawPaddingTop:rawPaddingTop * density / designWidth;
		paddingBottom = rawPaddingBottom < 0?rawPaddingBottom:rawPaddingBottom * density / designWidth;

		if(v!=0) {
			if(this.paddingLeft==0) {
				this.paddingLeft=v;
				this.paddingRight=v;
				this.paddingTop=v;
				this.paddingBottom=v;
			}
		}

		getView2().setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

	}

	@Override
	public FocusState getParentFocusState() {
		return FocusState.noFocus;
	}

	public void setGravity2(int gravity) {
		LayoutRule rule = new LayoutRule(gravity, -1);
		gravityRules.add(rule);
		// The gravity is recorded even if the view matches none of the branches, in which case it
		// is not applied.
		if (getView2() instanceof LinearLayout) {
			((LinearLayout) getView2()).setGravity(gravity);
		} else if (getView2() instanceof Button) {
			((Button) getView2()).setGravity(gravity);
		} else if (getView2() instanceof TextView) {
			((TextView) getView2()).setGravity(gravity);
		} else if (getView2() instanceof EditText) {
			((EditText) getView2()).setGravity(gravity);
		} else if (getView2() instanceof GridView) {
			((GridView) getView2()).setGravity(gravity);
		}
	}

	@Override
	public Object getTag2() {
		return getView2().getTag();
	}

	@Override
	public void setVisibility2(int visibility) {
		getView2().setVisibility(visibility);
	}

	@Override
	public void setBackgroundColor(int color) {
		getView2().setBackgroundColor(color);
	}

	@Override
	public boolean isEnabled() {
		// Reports the focus flag last written by onFocusChange, not the view's enabled state.
		return focused;
	}

	@Override
	public int getLayoutHeight() {
		// Scaled runtime height, or -1 if no size has been set.
		return height;
	}

	@Override
	public void setBackgroundResource2(int maxWidth2) {
		getView2().setBackgroundResource(maxWidth2);
	}

	@Override
	public int getLayoutWidth() {
		return width;
	}

	/**
	 * Sets the view's background to a drawable or colour resource.
	 */
	public void setBackgroundRes(int resId) {
		getView2().setBackgroundResource(resId);
	}

	/**
	 * Same as setLeftMargin.
	 */
	public void setMarginLeft(int v) {
		setLeftMargin(v);
	}

	public boolean requestFocus() {
		// Returns false when the view cannot take focus, for example after disableFocus.
		return getView2().requestFocus();
	}

	/**
	 * Whether this widget's view or one of its descendants holds focus.
	 */
	public boolean hasFocus() {
		return getView2().hasFocus();
	}

	public void setBackgroundResource(int resId) {
		getView2().setBackgroundResource(resId);
	}

	public void setViewId(int id) {
		getView2().setId(id);
	}

	public int getViewId() {
		return getView2().getId();
	}

	public View getView() {
		return getView2();
	}

	public boolean isShown() {
		// True only when the view and all its ancestors are visible and it is attached to a
		// window.
		return getView2().isShown();
	}

	/**
	 * Design-size bottom margin, scaled like the other margins.
	 */
	public void setBottomMargin(int v) {
		setMarginTop(v);
	}

	/**
	 * Design-size right margin, scaled like the other margins.
	 */
	public void setRightMargin(int v) {
		applyRightMargin(v);
	}

	/**
	 * Same as setBounds: left and top margins, then width and height, in design pixels.
	 */
	public void setFrame(int x, int y, int width, int height) {
		setBounds(x, y, width, height);
	}

	/**
	 * Adds a RelativeLayout rule without anchor (same as setRotation).
	 */
	public void addRule(int rule) {
		setRotation(rule);
	}

	/**
	 * Adds a RelativeLayout rule anchored to another view id (same as setSize).
	 */
	public void addAnchorRule(int rule, int anchorId) {
		setSize(rule, anchorId);
	}

	/**
	 * Same as visit: the visitor gets this widget on click.
	 */
	public void setViewVisitor(ViewVisitor visitor) {
		visit(visitor);
	}

	/**
	 * Same as setPaddingAll.
	 */
	public void setInnerPadding(int v) {
		setPaddingAll(v);
	}

	/**
	 * Same as setPaddingAll.
	 */
	public void setPadding(int v) {
		setPaddingAll(v);
	}
}
