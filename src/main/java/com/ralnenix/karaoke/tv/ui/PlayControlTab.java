/*
 * Compound tab view that inflates its label-and-icon layout into itself and fills both from the
 * playtabs XML attributes at construction. The name and image views are looked up once in the
 * constructor and reused by the setters, so those setters work only after inflation has finished.
 * The image is applied as the view's background rather than its image source, both from XML and
 * through setImage, so the two paths replace the same drawable.
 */
package com.ralnenix.karaoke.tv.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;

public class PlayControlTab extends RelativeLayout {

    TextView nameView;
    ImageView imageView;

    public PlayControlTab(Context context) {
        // Both shorter constructors chain into the three-argument one so inflation and attribute
        // reading happen on every construction path.
        this(context, null);
    }

    public PlayControlTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayControlTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this view (the root argument) makes the layout's children direct children
        // here, which findViewById below depends on.
        LayoutInflater.from(context).inflate(R.layout.play_control_tabs, this);

        nameView = (TextView) findViewById(R.id.play_tab_name);
        imageView = (ImageView) findViewById(R.id.play_tab_image);
        // Missing attributes yield null text or drawable, which clears the label or background
        // rather than failing.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.playtabs);
        nameView.setText(typedArray.getText(R.styleable.playtabs_text));
        imageView.setBackground(typedArray.getDrawable(R.styleable.playtabs_image));
        // The TypedArray must be recycled after its last read; no values are read from it
        // afterwards.
        typedArray.recycle();
    }


    public void setImage(int id) {
        imageView.setBackgroundResource(id);
    }

    public void setText(String str) {
        // Null is ignored, so the label keeps its previous text instead of being cleared.
        if (str != null) {
            nameView.setText(str);
        }
    }

    public void setTextColor(int color) {
        nameView.setTextColor(color);
    }
}
