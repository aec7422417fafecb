/*
 * A vertical tab column: a title above a TlcyListView of play-record types. It wires a
 * PlayRecordTypeAdapter to the list and supplies the adapter's focus checker from the list's own
 * focus state. A right key press on the list is forwarded to KeyRightListener, so the host can
 * move focus to its content. Data, tab-change listener and title are passed straight through to
 * the adapter and views.
 */
package com.ralnenix.karaoke.tv.playrecorder;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.model.square.SquareDancePlayRecordTypeModel;
import com.talbezo.karaoke.widget.listview.TlcyListView;

import java.util.ArrayList;

public class PlayRecordTypeListView extends LinearLayout
{
    private TlcyListView listView;

    private PlayRecordTypeAdapter typeAdapter;

    private TextView titleView;
    /**
     * Optional. With no listener, right presses fall through to the list's default handling.
     */
    KeyRightListener keyRightListener;
    public void setKeyRightListener(KeyRightListener keyRightListener) {
        this.keyRightListener = keyRightListener;
    }

    public PlayRecordTypeListView(Context context)
    {
        super(context);
        initView(context);
    }

    public PlayRecordTypeListView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public PlayRecordTypeListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context)
    {
        // Inflates into this LinearLayout, so the layout's root children are added under this
        // view.
        inflate(context, R.layout.left_tabs, this);
        titleView = (TextView) findViewById(R.id.titleView);
        // Keeps focus out of the title, so that D-pad navigation lands on the list.
        titleView.setFocusable(false);
        listView = (TlcyListView) findViewById(R.id.listView);
        listView.setAnimation(true);
        typeAdapter = new PlayRecordTypeAdapter(R.layout.music_type_item);
        // Lets the adapter tell moving between tabs apart from leaving the list entirely.
        typeAdapter.setFocusChecker(new PlayRecordTypeAdapter.ListFocusChecker()
        {
            @Override
            public boolean hasListFocus()
            {
                return listView.hasFocus();
            }
        });
        listView.setAdapter(typeAdapter);
        // Points down-focus at the list itself, so pressing down past the last tab does not move
        // focus to another view.
        listView.setNextFocusDownId(listView.getId());
        listView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Logger.error("devuser","mListView----onKey------");
                // Only the ACTION_DOWN of a right key is delegated, and the listener's return
                // value decides whether the event is consumed. Every other key returns false, so
                // the list handles it.
                return keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN && keyRightListener!=null? keyRightListener.onKeyRight():false;
            }
        });
    }

    public BaseAdapter getAdapter()
    {
        return typeAdapter;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect)
    {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    public void setFocusItem(int position)
    {
        // Selects and focuses the list only when the position exists. With 3 tabs, position 3
        // falls through and focuses this container instead.
        if (typeAdapter.getCount() > position)
        {
            listView.setSelection(position);
            listView.requestFocus();
        }
        else
        {
            requestFocus();
        }
    }

    public void setTabChangeListener(PlayRecordTypeAdapter.TabChangeListener listener)
    {
        typeAdapter.setTabChangeListener(listener);
    }

    public void setTabData(ArrayList<SquareDancePlayRecordTypeModel> tabs)
    {
        // The adapter is created in initView, which every constructor calls.
        if (typeAdapter != null)
        {
            typeAdapter.setItems(tabs);
        }
    }

    public void setTitle(String title)
    {
        titleView.setText(title);
    }

    public interface KeyRightListener{
        boolean onKeyRight();
    }
}
