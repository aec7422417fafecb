/*
 * Inflates a menu_item layout holding an icon and a label into a LinearLayout. It fills both from
 * XML attributes at construction, and callers can later swap the image, text and text colour.
 * MvPlayMenuView builds its button row from these views.
 */
package com.talbezo.karaoke.widget.menu;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;

public class MenuItemView extends LinearLayout {

	ImageView iconView;
	TextView nameView;

	public MenuItemView(Context context) {
		this(context, null);
	}

	public MenuItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MenuItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.menu_item, this);

		iconView = (ImageView) findViewById(R.id.button_icon);
		nameView = (TextView) findViewById(R.id.button_name);

		// A missing or empty name_text keeps the layout's own text, and an icon_image of 0 (unset)
		// keeps its own image. recycle hands the TypedArray back once both values are read.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.menuitemview);
		String name = a.getString(R.styleable.menuitemview_name_text);
		int image = a.getResourceId(R.styleable.menuitemview_icon_image, 0);
		if (!TextUtils.isEmpty(name))
			nameView.setText(name);
		if (image != 0)
			iconView.setImageResource(image);
		a.recycle();
	}

	public void setImage(int resourceId) {
		iconView.setImageResource(resourceId);
	}

	public void setName(String name) {
		if (nameView != null) {
			nameView.setText(name);
		}
	}

	public void setTextColor(int color) {
		if (nameView != null) {
			nameView.setTextColor(color);
		}
	}

}
