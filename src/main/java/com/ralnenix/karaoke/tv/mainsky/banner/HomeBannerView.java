/*
 * Shows a looping, auto-advancing image carousel with dot indicators on a TV home screen, and
 * passes the current banner's toview value to a listener. setData rebuilds the images, the dots
 * and the pager from a NewHomeModel, then sets the directional focus neighbours. The adapter maps
 * an effectively endless page range onto the banner list by modulo. A main-looper handler moves
 * one page forward and shifts the selected dot every switchIntervalMs, rescheduling itself until
 * setData restarts it or the view is detached. The view holds focus itself, scales up through
 * animateScale, and treats ENTER or D-pad center as a click.
 */
package com.ralnenix.karaoke.tv.mainsky.banner;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.api.AppConfig;
import com.talbezo.karaoke.model.mainpage.BannerModel;
import com.talbezo.karaoke.model.mainpage.NewHomeModel;
import me.lxw.dtl.view.ScreenAdapter;

import java.util.ArrayList;

public class HomeBannerView extends RelativeLayout implements View.OnClickListener {
    ViewPager viewPager;
    ArrayList<View> views;
    ArrayList<BannerModel> bannerModels;
    LinearLayout indicatorLayout;
    /**
     * One dot per banner, kept in the same order as views and bannerModels so that a banner index
     * also picks its dot.
     */
    ArrayList<ImageView> indicators = new ArrayList<>();
    ItemClickListener itemClickListener;
    /**
     * Built lazily on first use and reused afterwards; animateScale cancels both before starting
     * either.
     */
    private AnimatorSet normalAnimator;
    private AnimatorSet focusAnimator;
    /**
     * Added last in initViews, so it is drawn over the pager and the indicators; it starts with a
     * transparent background and callers may change it.
     */
    public View overlay;
    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // When bannerClickEnabled is false, the listener is not told about the click at all.
            if (!AppConfig.bannerClickEnabled) {
                return;
            }
            String viewTo = null;
            // The pager position is unbounded, so the banner index is position modulo count; for
            // example, with 4 banners, position 9 gives banner 1.
            if (viewPager != null && bannerModels.size() > 0 && bannerModels.size() > viewPager.getCurrentItem() % bannerModels.size()) {
                viewTo = bannerModels.get(viewPager.getCurrentItem() % bannerModels.size()).toview;
            }
            // viewTo stays null when there are no banners, and the listener is still called with
            // null.
            itemClickListener.onItemClick(viewTo);
        }
    }

    public interface ItemClickListener {
        public void onItemClick(String viewTo);
    }


    private int normalIndicatorRes = R.drawable.indicator_nomal;
    private int selectIndicatorRes = R.drawable.indicator_select;
    /**
     * Must match the case 1 label in the handler, or scheduled messages would be ignored.
     */
    private int messageWhat = 1;

    /**
     * Delay in milliseconds between automatic page advances.
     */
    private int switchIntervalMs = 3000;

    /**
     * Runs on the main looper because it touches views; each message advances one page and posts
     * the next message, so the loop continues until its messages are removed.
     */
    Handler autoSwitchHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    // Index of the dot selected now, found before the page advances; for example,
                    // with 3 banners and pager item 5, index is 2.
                    int index = viewPager.getCurrentItem() % indicators.size();
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    indicators.get(index).setImageResource(normalIndicatorRes);
                    // Wraps selection to the first dot after the last one; in the example above,
                    // dot 2 is cleared and dot 0 is selected.
                    if (index + 1 >= indicators.size()) {
                        indicators.get(0).setImageResource(selectIndicatorRes);
                    } else {
                        indicators.get(index + 1).setImageResource(selectIndicatorRes);
                    }
                    autoSwitchHandler.sendEmptyMessageDelayed(messageWhat, switchIntervalMs);
                    break;
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the auto-advance loop so that no messages are left touching this view after it
        // leaves the window.
        autoSwitchHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Focused size relative to normal size, used as the end or start value of both scale
     * animations.
     */
    final float scaleFactor =1.1f;

    public HomeBannerView(Context context) {
        this(context, null);
    }

    public HomeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }


    private void initViews() {
        setPadding(ScreenAdapter.scaleInt(0), 0,
                ScreenAdapter.scaleInt(0), 0);
        // The container rather than the pager holds focus, so key events reach dispatchKeyEvent
        // here.
        setFocusable(true);
        viewPager = new ViewPager(getContext());
        viewPager.setFocusable(false);
        this.addView(viewPager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);


        indicatorLayout = new LinearLayout(getContext());
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        indicatorLayout.setLayoutParams(params);
        indicatorLayout.setGravity(Gravity.CENTER);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        indicatorParams.bottomMargin=ScreenAdapter.scaleInt(30);
        this.addView(indicatorLayout, indicatorParams);

        views = new ArrayList<>();
        bannerModels = new ArrayList<>();
         // Set once; later data changes go through notifyDataSetChanged on this same adapter.
         viewPager.setAdapter(new BannerPagerAdapter());

        overlay = new ImageView(getContext());
        overlay.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        overlay.setBackgroundColor(0);
        addView(overlay);

    }

    /**
     * Plays a 200 ms linear scale from 1 to scaleFactor when focused and back when not; cancelling
     * both sets first stops a running opposite animation from fighting the new one.
     */
    public void animateScale(boolean focus) {
        if (normalAnimator != null) {
            normalAnimator.cancel();
        }
        if (focusAnimator != null) {
            focusAnimator.cancel();
        }
        if (focus) {
            // Raises the view in its parent's child order so the enlarged banner is drawn over its
            // neighbours.
            bringToFront();
            if (focusAnimator == null) {

                ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 1f, scaleFactor);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1f, scaleFactor);
                focusAnimator = new AnimatorSet();
                focusAnimator.setDuration(200);
                focusAnimator.setInterpolator(new LinearInterpolator());
                focusAnimator.playTogether(scaleX, scaleY);
            }

            focusAnimator.start();
        } else {
            if (normalAnimator == null) {

                ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", scaleFactor, 1f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", scaleFactor, 1f);
                normalAnimator = new AnimatorSet();
                normalAnimator.setDuration(200);
                normalAnimator.setInterpolator(new LinearInterpolator());
                normalAnimator.playTogether(scaleX, scaleY);
            }
            normalAnimator.start();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)) {
            if (itemClickListener != null) {
                String viewTo = null;
                if (viewPager != null && bannerModels.size() > 0 && bannerModels.size() > viewPager.getCurrentItem() % bannerModels.size()) {
                    viewTo = bannerModels.get(viewPager.getCurrentItem() % bannerModels.size()).toview;
                }
                itemClickListener.onItemClick(viewTo);
            }
            // Returns true even without a listener, so these key-ups never reach the children.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Presents the banner views as an effectively endless sequence by mapping every pager position
     * onto the list with modulo.
     */
    private class BannerPagerAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            // Integer.MAX_VALUE pages let the user and the auto-advance keep moving forward
            // without reaching an end; no banners gives zero pages.
            return views.isEmpty() ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The adjustment below keeps the index in range if the remainder is negative; for 3
            // views, position 7 maps to view 1.
            int realPostion = position % views.size();
            if (realPostion < 0)
                realPostion += views.size();
            View view = views.get(realPostion);
            // The same view instance serves many positions, so it is detached from any earlier
            // parent before being added again, because a view can have only one parent.
            ViewParent viewParent = view.getParent();
            if (viewParent != null) {
                ViewGroup viewGroup = (ViewGroup) viewParent;
                viewGroup.removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Views of the current list are shared between positions, so only views no longer in
            // the list are removed.
            if (!views.contains(object)) {
                container.removeView((View) object);
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as changed, so notifyDataSetChanged after setData rebuilds all
            // pages from the new views list.
            return POSITION_NONE;
        }
    }

    /**
     * Replaces all banner content with the model's carousel list, rebuilds one image and one dot
     * per entry, refreshes the pager and restarts auto-advance.
     */
    public void setData(NewHomeModel newHomeModel) {
        ArrayList<BannerModel> list = newHomeModel.carousel;
        // A null carousel leaves the current banners, dots and auto-advance untouched.
        if (list == null) return;
        // Pending advances are removed before the lists are cleared, so the handler never reads
        // them while they are rebuilt.
        autoSwitchHandler.removeMessages(messageWhat);
        bannerModels.clear();
        views.clear();
        indicators.clear();
        indicatorLayout.removeAllViews();
        bannerModels.addAll(list);
        for (int i = 0; i < bannerModels.size(); i++) {
                ImageView view = new ImageView(getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setScaleType( ImageView.ScaleType.FIT_XY);
            // The placeholder shows until ImageLoader replaces it with the banner's image.
            view.setImageResource(R.drawable.live_noload_pic);
            ImageLoader.getInstance().displayImage(bannerModels.get(i).image, view);

            views.add(view);
            view.setOnClickListener(this);

          
            ImageView indicator = new ImageView(getContext());
            indicator.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenAdapter.scaleInt(12), ScreenAdapter.scaleInt(12));
            params.setMargins(14, 0, 14, 0);
            indicator.setLayoutParams(params);

            indicator.setImageResource(normalIndicatorRes);
            indicators.add(indicator);
            indicatorLayout.addView(indicator);
            // The first dot starts selected.
            if (i == 0) {
                indicator.setImageResource(selectIndicatorRes);
            }
        }
        // Together with POSITION_NONE, this makes the pager drop its pages and build new ones from
        // the rebuilt views.
        viewPager.getAdapter().notifyDataSetChanged();
        // A single banner does not auto-advance; with two or more, the first advance comes after
        // switchIntervalMs.
        if (bannerModels.size() > 1) {
            autoSwitchHandler.sendEmptyMessageDelayed(messageWhat, switchIntervalMs);
        }

        //设置焦点相关
        if (newHomeModel.fangxiang.right >= 0){
            // Each non-negative fangxiang value, plus 100, becomes the id of the focus neighbour
            // in that direction; for example, right = 2 gives id 102. A negative value leaves that
            // neighbour as it was.
            setNextFocusRightId(newHomeModel.fangxiang.right + 100);
        }
         if (newHomeModel.fangxiang.left >= 0){
            setNextFocusLeftId(newHomeModel.fangxiang.left + 100);
        }
       if (newHomeModel.fangxiang.up >= 0){
            setNextFocusUpId(newHomeModel.fangxiang.up + 100);
        }
         if (newHomeModel.fangxiang.down >= 0){
            setNextFocusDownId(newHomeModel.fangxiang.down + 100);
        }


    }

    public void setItemOnClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
