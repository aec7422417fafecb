package com.talbezo.karaoke.widget.menu;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnenix.karaoke.AppResources.Id;
import com.ralnenix.karaoke.AppResources.Layout;
import com.ralnenix.karaoke.AppResources.Styleable;

/**
 * A menu entry with an icon and a name, inflated from the menu_item layout into this view itself.
 */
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
		LayoutInflater.from(context).inflate(Layout.menu_item, this);

		iconView = (ImageView) findViewById(Id.button_icon);
		nameView = (TextView) findViewById(Id.button_name);

		TypedArray a = context.obtainStyledAttributes(attrs,
				Styleable.menuitemview);
		// An empty name or a missing icon (resource id 0) leaves whatever the layout already
		// shows.
		String name = a.getString(Styleable.menuitemview_name_text);
		int image = a.getResourceId(Styleable.menuitemview_icon_image, 0);
		if (!TextUtils.isEmpty(name))
			nameView.setText(name);
		if (image != 0)
			iconView.setImageResource(image);
		// The TypedArray is recycled only after both values have been read.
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
