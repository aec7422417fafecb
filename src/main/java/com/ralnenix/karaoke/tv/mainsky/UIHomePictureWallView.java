/*
 * Lays out a horizontally scrolling wall of home tiles, each placed at scaled absolute margins
 * taken from a NewHomeModel, as either a carousel banner or a picture tile. setData builds the
 * tiles and then adds one floating focus rectangle last, so the tiles and the rectangle exist only
 * after it runs. A shared focus listener scales the focused tile, fits the rectangle around it and
 * records the last tile to lose focus. focusSearch hides the rectangle when focus leaves the tiles
 * and can redirect UP to an outside view. Clicks pass the tile's JsonAccessorImpl tag to the
 * registered listener.
 */
package com.ralnenix.karaoke.tv.mainsky;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.tv.mainsky.banner.HomeBannerView;
import com.ralnenix.karaoke.tv.ui.widget.CustomHorizontalScrollView;
import com.talbezo.karaoke.api.AppConfig;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.mainpage.NewHomeModel;
import com.talbezo.karaoke.util.PreferenceHelper;
import me.lxw.dtl.view.ScreenAdapter;

import java.util.ArrayList;

public class UIHomePictureWallView extends CustomHorizontalScrollView implements View.OnKeyListener {
    private RelativeLayout contentLayout;
    private AnimatedRelativeLayout focusRectView;
    /**
     * Static, so every instance shares it; the attach and detach callbacks hand it to whichever
     * wall is attached, and focusSearch reads it to redirect FOCUS_UP.
     */
    static View nextUpView;
    private View upView;
    /**
     * Reused buffer for getLocationInWindow, so a focus change allocates no new array.
     */
    private int[] location = new int[2];
    /**
     * Id of the tile that most recently lost focus; 0 means none yet, and both restoreFocus and
     * the focus listener skip refocusing in that case.
     */
    private int lastFocusId = 0;
    private OnItemClickedListener itemClickListener;
    /**
     * Static flag set by the delayed first-focus runnable and never reset in this class; until it
     * is true the focus listener will not unhide the rectangle.
     */
    public static boolean ready = false;

    /**
     * Receives every module passed to setData, skipped ones included, and repeated calls append
     * rather than replace.
     */
    ArrayList<NewHomeModel> data = new ArrayList<NewHomeModel>();

    private View firstFocusView;
    private NewHomeModel firstModel;

    /**
     * Used both for sizing the focus rectangle and for the tile ScaleAnimations, so the rectangle
     * grows by the same 15% as the tile.
     */
    final float scale = 1.15f;
    /**
     * These must be set before setData, because each PictureItemView reads them only in its
     * constructor.
     */
    private boolean runScale, showTitle;

    private OnFocusChangeListener focusListener = new OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // While AppConfig.disabled is true, focus changes produce neither a highlight nor any
            // rectangle movement.
            if (!AppConfig.disabled) {
                if (v instanceof PictureItemView) {
                    ((PictureItemView) v).frameView.setBackgroundResource(hasFocus ?
                            R.drawable.shape_dialog_select_yellow : R.color.transparent);
                    ((PictureItemView) v).animateFocus(hasFocus);
                }
                // Banners get the same yellow highlight on their overlay and run their own scale
                // animation.
                if (v instanceof HomeBannerView) {
                    ((HomeBannerView) v).overlay.setBackgroundResource(
                            hasFocus ? R.drawable.shape_dialog_select_yellow : R.color.transparent);
                    ((HomeBannerView) v).animateScale(hasFocus);
                }
                if (hasFocus) {
                    positionFocusRect(v, false);

                    // The rectangle is GONE after setData and after focusSearch leaves the tiles;
                    // once ready, the next tile to gain focus shows it again and sends focus back
                    // to the tile held in lastFocusId.
                    if (focusRectView.getVisibility() == View.GONE && ready) {
                        focusRectView.setVisibility(View.VISIBLE);
                        if (lastFocusId != 0) {
                            findViewById(lastFocusId).requestFocus();
                        }
                    }
                } else {
                    // Recorded on loss, so when focus leaves the wall this holds the tile that was
                    // left.
                    lastFocusId = v.getId();
                }
            }
        }
    };

    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Tiles whose module had no toview carry no tag, so clicks on them are ignored.
            if (v.getTag() == null) return;
            if (itemClickListener != null)
                itemClickListener.onItemClick((JsonAccessorImpl) v.getTag());
        }
    };

    public UIHomePictureWallView(Context context) {
        super(context);
        init(context);
    }

    public UIHomePictureWallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UIHomePictureWallView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Returns 0 for a null array or an index past its end, so resIds may be shorter than the
     * module list; for example, with three ids, index 5 yields 0.
     */
    private int valueAt(int[] array, int index) {
        return array == null || array.length <= index ? 0 : array[index];
    }

    /**
     * All tiles go into a single RelativeLayout child so they can be placed by margins; the scaled
     * right padding adds room after the right-most tile.
     */
    private void init(Context context) {
        setScrollMoreDistance(ScreenAdapter.scaleInt(180));
        super.setHorizontalScrollBarEnabled(false);
        contentLayout = new RelativeLayout(context);
        contentLayout.setPadding(0, 0, ScreenAdapter.scaleInt(100), 0);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(contentLayout, contentParams);
    }

    /**
     * Takes the view's window position, adds the horizontal scroll so it matches content
     * coordinates, pads 22 px on each side, then grows by scale about the centre. Example: a
     * 200x100 tile at window (50,40) with scrollX 0 gives a 244x144 box at (28,18), scaled to
     * 280.6x165.6 and shifted back by half the growth to (9.7,7.2), cast to (9,7,280,165).
     */
    private void positionFocusRect(View view, boolean animated) {
        view.getLocationInWindow(location);
        float x = location[0] + getScrollX() - 22;
        float y = location[1] - 22;
        float orgW = view.getWidth() + 44;
        float orgH = view.getHeight() + 44;
        float newW = orgW * scale;
        float newH = orgH * scale;
        float moveX = x - (newW - orgW) / 2;
        float moveY = y - (newH - orgH) / 2;
        float moveW = newW;
        float moveH = newH;
        if (animated) {
            focusRectView.animateTo((int) moveX, (int) moveY, (int) moveW, (int) moveH);
        } else {
            focusRectView.setBounds((int) moveX, (int) moveY, (int) moveW, (int) moveH);
            focusRectView.applyLayout((int) moveX, (int) moveY, (int) moveW, (int) moveH);
            // Raised above its siblings in the content layout so it draws over the tile it
            // surrounds.
            focusRectView.bringToFront();
        }
    }

    /**
     * After 900 ms, sets ready and then places the rectangle on the first tile created by setData,
     * shows it and focuses that tile; with no tile, only ready is set.
     */
    public void requestFirstFocus() {
        if (!AppConfig.disabled)
            this.postDelayed(new Runnable() {

                @Override
                public void run() {
                    ready = true;
                    if (firstFocusView != null) {
                        positionFocusRect(firstFocusView, false);
                        focusRectView.setVisibility(View.VISIBLE);
                        firstFocusView.setFocusable(true);
                        firstFocusView.setFocusableInTouchMode(true);
                        firstFocusView.requestFocus();
                    }
                }
            }, 900);
    }

    public void addItem(View view) {
        contentLayout.addView(view);
    }

    /**
     * Walks the modules in list order, skips some, and creates a banner for showType 3 with a
     * non-empty carousel or a picture tile otherwise. Each view gets id weizhi.id + 100, and the
     * first view created becomes firstFocusView. The rectangle is created after the loop, so a
     * second call adds another rectangle and getFocuseRectView returns the newer one.
     */
    public void setData(ArrayList<NewHomeModel> moduleAray, int[] resIds) {
        data.addAll(moduleAray);
        for (int i = 0; i < moduleAray.size(); i++) {
            NewHomeModel module = moduleAray.get(i);
            if (module.sortkey.equals("shezhi")) {
                // The name is saved before the skip checks, so it is stored even though this
                // module gets no tile.
                PreferenceHelper.getInstance(getContext()).putString("settingName", module.name);
            }
            // A ditu with more than one comma-separated part gets no tile, but the loop index
            // still advances, so resIds stays indexed by list position.
            if (module.weizhi.ditu != null && module.weizhi.ditu.split(",").length > 1) continue;
            if (module.sortkey.equals("shezhi")) continue;
            if (module.sortkey.equals("huiyuan")) continue;
            // showType 2 ends the loop at once, so no later module in the list is laid out.
            if (module.showType == 2) {
                break;
            }
            if (module.showType == 3 && module.carousel != null && module.carousel.size() > 0) {
                HomeBannerView banner = new HomeBannerView(getContext());
                // The +100 offset matches the +100 that PictureItemView.bind adds to fangxiang
                // links, so those links resolve to these view ids.
                banner.setId(module.weizhi.id + 100);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenAdapter.scaleInt(module.weizhi.widgh), ScreenAdapter.scaleInt(module.weizhi.height));
                params.setMargins(ScreenAdapter.scaleInt(module.weizhi.x), ScreenAdapter.scaleInt(module.weizhi.y), 0, 0);
                banner.setLayoutParams(params);
                addItem(banner);
                banner.setOnFocusChangeListener(focusListener);
                banner.setItemOnClickListener(new HomeBannerView.ItemClickListener() {
                    @Override
                    public void onItemClick(String binfo) {
                        // A null binfo from the banner produces no click callback.
                        if (binfo != null)
                            itemClickListener.onItemClick(new JsonAccessorImpl(binfo));
                    }
                });
                banner.setData(module);
                // The tag is set only when toview is non-empty, which is what lets clickListener
                // ignore tiles without one.
                if (module.toview != null && !module.toview.isEmpty()) {
                    JsonAccessorImpl info = new JsonAccessorImpl(module.toview);
                    info.putObject("namme", module.name);
                    info.putObject("sortkey", module.sortkey);
                    banner.setTag(info);
                }
                if (firstFocusView == null) {
                    firstFocusView = banner;
                    if (firstModel == null) {
                        firstModel = module;
                    }
                }
            } else {
                PictureItemView pictureItemView = new PictureItemView(getContext(), runScale, showTitle);
                pictureItemView.setOnKeyListener(this);
                pictureItemView.setId(module.weizhi.id + 100);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenAdapter.scaleInt(module.weizhi.widgh), ScreenAdapter.scaleInt(module.weizhi.height));
                // setSize keeps the unscaled size, while the layout params use the scaled size.
                pictureItemView.setSize(module.weizhi.widgh, module.weizhi.height);
                params.setMargins(ScreenAdapter.scaleInt(module.weizhi.x), ScreenAdapter.scaleInt(module.weizhi.y), 0, 0);
                pictureItemView.setLayoutParams(params);
                addItem(pictureItemView);
                pictureItemView.setOnFocusChangeListener(focusListener);
                pictureItemView.setOnClickListener(clickListener);

                // With runScale the tile's upImage is added to the content layout as a sibling at
                // the same bounds, right after the tile, so it sits above that tile and takes no
                // part in the tile's scale animation.
                if (runScale) {
                    RelativeLayout.LayoutParams paramsup = new RelativeLayout.LayoutParams(ScreenAdapter.scaleInt(module.weizhi.widgh), ScreenAdapter.scaleInt(module.weizhi.height));
                    paramsup.setMargins(ScreenAdapter.scaleInt(module.weizhi.x), ScreenAdapter.scaleInt(module.weizhi.y), 0, 0);
                    pictureItemView.getUpImage().setLayoutParams(paramsup);
                    addItem(pictureItemView.getUpImage());
                }

                // A non-null resIds selects local drawables over URLs for every tile, with the
                // drawable taken by the module's position in the whole list.
                pictureItemView.bind(module, resIds != null, valueAt(resIds, i));
                if (module.toview != null && !module.toview.isEmpty()) {
                    JsonAccessorImpl info = new JsonAccessorImpl(module.toview);
                    info.putObject("name", module.name);
                    info.putObject("sortkey", module.sortkey);
                    pictureItemView.setTag(info);
                }
                if (firstFocusView == null) {
                    firstFocusView = pictureItemView;
                    if (firstModel == null) {
                        firstModel = module;
                    }
                }
            }
        }
        // Added last so it lies above every tile; it starts GONE with a placeholder 100x100 layout
        // until a tile gains focus.
        focusRectView = new AnimatedRelativeLayout(getContext());
        focusRectView.applyLayout(ScreenAdapter.scaleInt(10), ScreenAdapter.scaleInt(10), ScreenAdapter.scaleInt(100), ScreenAdapter.scaleInt(100));
        focusRectView.setVisibility(View.GONE);
        addItem(focusRectView);
    }

    /**
     * Refocuses the tile that last lost focus, and does nothing before any tile has lost focus.
     */
    public void restoreFocus() {
        if (lastFocusId != 0) {
            findViewById(lastFocusId).requestFocus();
        }
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View result = super.focusSearch(focused, direction);
        if (result != null && !(result instanceof PictureItemView) && !(result instanceof HomeBannerView)) {
            if (getFocuseRectView() != null)
                getFocuseRectView().setVisibility(View.GONE);
            if (nextUpView != null) {
                if (direction == View.FOCUS_UP) result = nextUpView;
            }
        }
        return result;
    }

    public ArrayList<NewHomeModel> getData() {
        return data;
    }

    public AnimatedRelativeLayout getFocuseRectView() {
        return focusRectView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Swallows left/right presses on items that have no next focus id in that direction
        boolean isCritical = false;

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Example: LEFT on a tile whose fangxiang.left was negative keeps the default id
                // -1, so this returns true and consumes the key; with a link set it returns false
                // and normal focus search follows it.
                isCritical = !(v == null || v.getNextFocusLeftId() != -1);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                isCritical = !(v == null || v.getNextFocusRightId() != -1);
            }
        }
        return isCritical;
    }

    public interface OnItemClickedListener {
        public void onItemClick(JsonAccessorImpl info);
    }

    /**
     * Keeping a per-instance copy lets attach restore the shared field and lets detach clear it
     * only when no other wall has replaced it.
     */
    public void setFocusNextUpView(View view) {
        upView = view;
        nextUpView = view;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (upView != null) nextUpView = upView;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cleared only when it is still this wall's view, so a wall set in the meantime keeps its
        // own.
        if (nextUpView == upView) nextUpView = null;
    }

    public void setOnItemClickedListener(OnItemClickedListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setRunScaleAnimation(boolean run) {
        runScale = run;
    }

    public void setShowTitleView(boolean showTitle) {
        this.showTitle = showTitle;
    }

    /**
     * Tile made of a FIT_XY cover image, an optional title and a transparent frame overlay on top
     * that the focus listener paints. The optional upImage is created here, but the wall places
     * it, not this tile.
     */
    private class PictureItemView extends RelativeLayout implements Animation.AnimationListener {
        ImageView upImage;
        ImageView coverImage;
        TextView titleText;
        View frameView;
        private boolean animating;
        NewHomeModel model;
        private int width, height;
        private ScaleAnimation scaleUp;
        private ScaleAnimation scaleDown;
        private boolean hasUpImage = false;
        private boolean hasTitle = false;

        public PictureItemView(Context context, boolean hasUpImage, boolean hasTitle) {
            super(context);
            this.hasUpImage = hasUpImage;
            this.hasTitle = hasTitle;
            setPadding(0, 0, 0, 0);
            setFocusable(true);
            // Reachable by D-pad but not focusable in touch mode, so touching the tile does not
            // move focus.
            setFocusableInTouchMode(false);
            setClickable(true);
            // 内图
            coverImage = new ImageView(context);
            coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            coverImage.setLayoutParams(params);
            coverImage.setBackgroundColor(0x0);
            addView(coverImage, params);
            // 第二图
            if (hasUpImage) {
                upImage = new ImageView(context);
                upImage.setScaleType(ImageView.ScaleType.FIT_XY);
                LayoutParams paramsup = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                upImage.setLayoutParams(paramsup);
                upImage.setBackgroundColor(0x0);
            }

            if (hasTitle) {
                // 标签
                titleText = new TextView(context);
                titleText.setBackgroundColor(0x0);
                titleText.setPadding(0, 0, 0, 0);
                titleText.setSingleLine();
                titleText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                titleText.setGravity(Gravity.CENTER);
                addView(titleText);
            }
            // 焦点
            frameView = new View(context);
            LayoutParams frameParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            frameParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            frameView.setLayoutParams(frameParams);
            frameView.setBackgroundColor(0x0);
            addView(frameView);
        }

        public ImageView getUpImage() {
            return upImage;
        }

        public void setSize(int w, int h) {
            width = w;
            height = h;
        }

        /**
         * isLocal selects a resource id over the weizhi.ditu URL, and for local data upImage is
         * cleared with resource 0. Title text, color and size come from the model's wenzi values.
         */
        public void bind(NewHomeModel newmodel, boolean isLocal, int localPicRes) {
            model = newmodel;
            if (isLocal) {
                coverImage.setImageResource(localPicRes);
                if (hasUpImage) upImage.setImageResource(0);
            } else {
                ImageLoader.getInstance().displayImage(model.weizhi.ditu, coverImage);
                if (hasUpImage) {
                    ImageLoader.getInstance().displayImage(model.weizhi.uppic, upImage);
                }
            }
            if (hasTitle) {
                titleText.setText(model.wenzi.title);
                titleText.setTextColor(Color.parseColor(model.wenzi.color));
                titleText.setTextSize(ScreenAdapter.scaleInt(model.wenzi.size));
                try {
                    LayoutParams params = (LayoutParams) titleText.getLayoutParams();
                    if (params != null) {
                        params.setMargins(ScreenAdapter.scaleInt(model.weizhi.x - model.weizhi.x), ScreenAdapter.scaleInt(model.wenzi.y - model.weizhi.y), 0, 0);
                        titleText.requestLayout();
                    } else {
                        LayoutParams paramsWit = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        paramsWit.setMargins(ScreenAdapter.scaleInt(model.weizhi.x - model.weizhi.x), ScreenAdapter.scaleInt(model.wenzi.y - model.weizhi.y), 0, 0);
                        titleText.requestLayout();
                    }
                } catch (Exception ex) {

                }
            }
            // Each fangxiang link of 0 or more becomes a next-focus id plus 100, matching the tile
            // ids from setData; negative links keep the default, which onKey treats as a dead end
            // for left and right.
            if (model.fangxiang.right >= 0) setNextFocusRightId(model.fangxiang.right + 100);
            if (model.fangxiang.left >= 0) setNextFocusLeftId(model.fangxiang.left + 100);
            if (model.fangxiang.up >= 0) setNextFocusUpId(model.fangxiang.up + 100);
            if (model.fangxiang.down >= 0) setNextFocusDownId(model.fangxiang.down + 100);
        }

        /**
         * Cancels any running scale, then plays a 200 ms animation about the centre, up to scale
         * on focus or back to 1.0 on loss. fillAfter keeps the end size, and each animation is
         * built once and reused. bringToFront on gain draws the grown tile over its neighbours.
         */
        public void animateFocus(boolean hasFocus) {
            if (scaleDown != null)
                scaleDown.cancel();
            if (scaleUp != null)
                scaleUp.cancel();
            if (hasFocus) {
                if (scaleUp == null) {
                    scaleUp = new ScaleAnimation(1.0f, scale, 1.0f, scale, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                    scaleUp.setAnimationListener(this);
                }
                scaleUp.setFillAfter(true);
                scaleUp.setDuration(200);
                startAnimation(scaleUp);
                bringToFront();
                animating = true;
            } else {
                if (scaleDown == null) {
                    scaleDown = new ScaleAnimation(scale, 1.0f, scale, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                    scaleDown.setAnimationListener(this);
                }
                scaleDown.setFillAfter(true);
                scaleDown.setDuration(200);
                startAnimation(scaleDown);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The only place animating is reset, so it stays true from a focus-gain start until
            // whichever animation ends next.
            animating = false;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

    }
}
