/*
 * makeToast resolves a Context from the owner, and setParameter can replace the default two-second
 * Parameter. On each call, show builds a new rounded TextView from the FancyStyle. It then either
 * adds the view to the container and posts its removal after the duration, or wraps it in a system
 * Toast whose length is chosen from the duration.
 */
package com.talbezo.karaoke.ui.style;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A styled text toast. With a container it is shown inside that container (bottom centre) and
 * removed after the duration; without one it is shown as a system Toast with the styled view.
 * The owner must be an Activity or a Dialog.
 */
public class FancyToast {
    private final Context context;
    private final String text;
    private final FancyStyle style;
    private final ViewGroup container;
    /**
     * Starts as the Builder's default of 2000 ms, so show works without setParameter.
     */
    private Parameter parameter = new Parameter.Builder().builder();

    private FancyToast(Context context, String text, FancyStyle style, ViewGroup container) {
        this.context = context;
        this.text = text;
        this.style = style;
        this.container = container;
    }

    public static FancyToast makeToast(Object owner, String text, FancyStyle style, ViewGroup container) {
        Context context;
        if (owner instanceof Activity) {
            context = (Activity) owner;
        } else if (owner instanceof Dialog) {
            // A Dialog is not itself a Context, so its own context is used.
            context = ((Dialog) owner).getContext();
        } else {
            throw new IllegalArgumentException("owner must be an Activity or a Dialog");
        }
        return new FancyToast(context, text, style, container);
    }

    public FancyToast setParameter(Parameter parameter) {
        // Null is ignored, keeping the current parameter.
        if (parameter != null) {
            this.parameter = parameter;
        }
        return this;
    }

    private TextView buildView() {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(style.textColor);
        view.setPadding(style.paddingLeft, style.paddingTop, style.paddingRight, style.paddingBottom);
        GradientDrawable background = new GradientDrawable();
        background.setColor(style.backgroundColor);
        // The radius is 8 pixels, not scaled to screen density.
        background.setCornerRadius(8);
        view.setBackgroundDrawable(background);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    public void show() {
        final TextView view = buildView();
        if (container != null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            container.addView(view, lp);
            // The removal runs on the container's handler after duration ms. It captures this
            // view, so each show removes only its own view.
            container.postDelayed(new Runnable() {
                @Override
                public void run() {
                    container.removeView(view);
                }
            }, parameter.duration);
        } else {
            // Uses the application context. A system toast has only two lengths, so 2000 ms maps
            // to SHORT and 2001 ms to LONG.
            Toast toast = new Toast(context.getApplicationContext());
            toast.setView(view);
            toast.setDuration(parameter.duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
