package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
import me.lxw.dtl.view.ScreenAdapter;

public class ProgramListView extends ListView {

	/**
	 * 构造函数3
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public ProgramListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDivider();
	}

	/**
	 * The divider height is scaled through ScreenAdapter. Every constructor calls this, so
	 * inflated and code-built lists get the same spacing.
	 */
	private void initDivider() {
		setDividerHeight(ScreenAdapter.scaleInt(10));
	}

	/**
	 * 构造函数2
	 * @param context
	 * @param attrs
	 */
	public ProgramListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDivider();
	}

	/**
	 * 构造函数1
	 * @param context
	 */
	public ProgramListView(Context context) {
		super(context);
		initDivider();
	}

}
