/*
 * Adapter for the focusable type tabs. It keeps one tab visually selected after focus leaves the
 * list. Focus changes drive everything here. A newly focused item is highlighted and scaled up,
 * the previously remembered item is scaled back, and the listener is told which type was focused.
 * When focus leaves the list altogether, the last item stays enlarged and is remembered in
 * selectedView.
 */
package com.ralnenix.karaoke.tv.playrecorder;

import android.view.View;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.model.square.SquareDancePlayRecordTypeModel;
import com.talbezo.karaoke.widget.animation.AnimatedListAdapter;

public class PlayRecordTypeAdapter extends AnimatedListAdapter<SquareDancePlayRecordTypeModel>
{
    /**
     * The item left enlarged when focus last moved out of the list. It is null while the list
     * itself holds focus.
     */
    private View selectedView;
    private TabChangeListener tabChangeListener;
    /**
     * Must be set before any item loses focus, because the unfocus branch calls it without a null
     * check.
     */
    private ListFocusChecker listFocusChecker;

    public PlayRecordTypeAdapter(int layoutRes)
    {
        super(layoutRes);
    }

    @Override
    protected ViewHolder createViewHolder(View root)
    {
        return new TypeViewHolder(root);
    }

    public void setFocusChecker(ListFocusChecker listFocusChecker)
    {
        this.listFocusChecker = listFocusChecker;
    }

    public void setTabChangeListener(TabChangeListener listener)
    {
        this.tabChangeListener = listener;
    }

    @Override
    public void setItemFocused(boolean focused, View itemView)
    {
        super.setItemFocused(focused, itemView);

        TypeViewHolder holder = (TypeViewHolder) itemView.getTag();
        if (focused)
        {
            holder.nameView.setTextColor(itemView.getResources().getColor(R.color.them_color));
            // Returning to the remembered item skips both animations, because that item is still
            // scaled up from before.
            if (selectedView == null || !selectedView.equals(itemView))
            {
                if (selectedView != null)
                {
                    TypeViewHolder previous = (TypeViewHolder) selectedView.getTag();
                    previous.nameView.setTextColor(0xFF969696);
                    // Pivot values of 1.0 and 0.5 scale from the right edge at mid-height, so the
                    // tab grows leftwards by a factor of 1.25.
                    previous.animateSelectionWithPivot(selectedView, false, 1.25f, 1.25f, 1, 1, 1.0f, 0.5f);
                    selectedView = null;
                }
                holder.animateSelectionWithPivot(itemView, true, 1.25f, 1.25f, 1, 1, 1.0f, 0.5f);
            }
            if (tabChangeListener != null)
                tabChangeListener.onTabSelected(getItems().get(holder.position));
        }
        else
        {
            // If the list still has focus, focus moved to a sibling tab and this item is reset.
            // Otherwise focus left the list, so this tab keeps its scale, turns white and is
            // remembered.
            if (listFocusChecker.hasListFocus())
            {
                holder.nameView.setTextColor(0xFF969696);
                holder.animateSelectionWithPivot(itemView, false, 1.25f, 1.25f, 1, 1, 1.0f, 0.5f);
                selectedView = null;
            }
            else
            {
                holder.nameView.setTextColor(0xFFffffff);
                selectedView = itemView;
            }
        }
    }

    public interface TabChangeListener
    {
        void onTabSelected(SquareDancePlayRecordTypeModel type);
    }

    public interface ListFocusChecker
    {
        boolean hasListFocus();
    }

    /**
     * Holds the tab's label and selection views. holder.position, set by the base class, indexes
     * getItems() in setItemFocused.
     */
    public class TypeViewHolder extends ViewHolder
    {
        TextView nameView;
        View selectView;

        public TypeViewHolder(View itemView)
        {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.squareDance_type_item);
            selectView = itemView.findViewById(R.id.select_view);
        }

        @Override
        public void bind(SquareDancePlayRecordTypeModel type)
        {
            super.bind(type);
            nameView.setText(type.name);
        }
    }
}
