/*
 * Backs a TV grid of song-sheet tiles and adds an edit mode with rename and delete buttons driven
 * by the remote. Key events reach onItemKey, which moves a shared button index, toggles the mode,
 * or hands the chosen button to an OnMenuActionListener. Focus changes and setItemEditMode enter
 * or leave the mode through the view holder. While the buttons show, a MaskView laid over the
 * activity dims everything except a hole around the tile, and hiding the buttons removes it. The
 * edit flag, button index and mask live in the adapter, not in a single tile.
 */
package com.ralnenix.karaoke.tv.mysonglistnew;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnenix.karaoke.tv.ui.widget.MaskView;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.widget.MarqueeTextView;
import com.talbezo.karaoke.api.AppConfig;
import com.talbezo.karaoke.model.songsheetnenw.ContentMenusModel;
import com.talbezo.karaoke.widget.animation.AnimatedListAdapter;
import com.talbezo.karaoke.widget.imageview.KaraokeImageView;

import java.util.ArrayList;

public class SongSheetAdapter extends AnimatedListAdapter<ContentMenusModel> {
    /**
     * One edit-mode flag shared by every tile; the fragment reads it to ignore item clicks while
     * the buttons are up.
     */
    public boolean inEditMode = false;
    /**
     * Index into the holder's actionButtons of the highlighted button: 0 is rename and 1 is
     * delete, matching the order the holder adds them in.
     */
    int focusedButtonIndex = 0;
    OnMenuActionListener actionListener;
    AdapterView.OnItemClickListener itemClickListener;
    private Context context;
    private MaskView maskView;
    /**
     * Guards showMask so repeated updateButtons calls keep a single overlay;
     * setButtonsVisibility(View.GONE) resets it.
     */
    private boolean maskShown = false;

    public SongSheetAdapter(Context _context) {
        super(R.layout.item_song_list_gv);
        context = _context;
    }

    /**
     * Lays a full-screen MaskView over the activity with a hole 15% larger than the anchor and
     * centred on it. For a 200x100 tile at screen (400, 300) the hole is 230x115 at (385, 292.5),
     * because the extra size is split equally on both sides. The overlay is added only when the
     * context is an Activity.
     */
    private void showMask(final View anchor) {
        if (!maskShown) {
            maskShown = true;
            maskView = new MaskView(context);
            maskView.setListener(new MaskView.OnOutsideTouchListener() {
                @Override
                public void onOutsideTouch() {
                    // Touching outside the hole leaves edit mode; hiding the anchor's buttons also
                    // removes this mask.
                    inEditMode = false;
                    ((SongSheetViewHolder) anchor.getTag()).setButtonsVisibility(View.GONE);
                }
            });
            ViewGroup.LayoutParams maskParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            maskView.setHoleSize(anchor.getWidth() * 1.15f, anchor.getHeight() * 1.15f);
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            maskView.setHolePosition(location[0] - anchor.getWidth() * .15f / 2, location[1] - anchor
                    .getHeight() * .15f / 2);
            maskView.setLayoutParams(maskParams);
            // maskShown stays true even when the context is not an Activity, so no further mask is
            // built until the buttons are hidden.
            if (context instanceof Activity) {
                ((Activity) context).addContentView(maskView, maskParams);
            }
        }
    }

    @Override
    protected AnimatedListAdapter<ContentMenusModel>.ViewHolder createViewHolder(View item) {
        return new SongSheetViewHolder(item);
    }

    /**
     * Used for long press and after rename or delete; a null view only updates the flag. Entering
     * edit mode always starts on the rename button.
     */
    public void setItemEditMode(View selectedView, boolean inEditMode) {
        this.inEditMode = inEditMode;
        if (selectedView != null) {
            SongSheetViewHolder holder = (SongSheetViewHolder) selectedView.getTag();
            holder.updateButtons(inEditMode, 0);
        }
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setActionListener(OnMenuActionListener listener) {
        actionListener = listener;
    }

    @Override
    public void setItemFocused(boolean focused, View item) {
        super.setItemFocused(focused, item);
        SongSheetViewHolder holder = (SongSheetViewHolder) item.getTag();
        holder.animateSelection(item, focused);
        // Focused tiles get the yellow frame; the others fall back to transparent.
        holder.container.setBackgroundResource(focused ? R.drawable.shape_dialog_select_yellow : R.color.transparent);
        holder.nameView.setHasFocused(focused);
        // Any focus change, gained or lost, clears edit mode, so the updateButtons call below
        // hides the buttons and removes the mask; moving to another tile therefore always leaves
        // edit mode.
        inEditMode = false;
        holder.updateButtons((inEditMode && focused), focusedButtonIndex);
    }

    @Override
    public boolean onItemKey(View item, KeyEvent event) {
        SongSheetViewHolder holder = (SongSheetViewHolder) item.getTag();
        // Only key-down events are handled; returning false lets the grid do its normal
        // navigation.
        if (event.getAction() != KeyEvent.ACTION_DOWN || holder.actionButtons.size() <= 0)
            return false;
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (inEditMode) {
                    // For a system-created sheet the delete button is hidden, so RIGHT is consumed
                    // without moving past rename.
                    if (holder.menu.isSystemCreated != 1) {//系统创建的歌单不能删除
                        focusedButtonIndex++;
                        // At the last button (index 1) the index is clamped and false is returned,
                        // so the event goes on to the grid.
                        if (focusedButtonIndex >= holder.actionButtons.size()) {
                            focusedButtonIndex = holder.actionButtons.size() - 1;
                            return false;
                        }
                        holder.updateButtons(true, focusedButtonIndex);
                    }
                    return true;
                } else {
                    // Outside edit mode RIGHT is consumed on the last tile of each row of four, so
                    // focus does not leave sideways: positions 3, 7 and 11 give (p+1)%4 == 0,
                    // while position 4 gives 1.
                    return holder.position > 0 && (holder.position + 1) % 4 == 0;
                }
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (inEditMode) {
                    focusedButtonIndex--;
                    // Same clamp at the rename end; the event is then passed on.
                    if (focusedButtonIndex < 0) {
                        focusedButtonIndex = 0;
                        return false;
                    }
                    holder.updateButtons(true, focusedButtonIndex);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                // MENU toggles edit mode and always restarts on the rename button.
                inEditMode = !inEditMode;
                holder.updateButtons(inEditMode, 0);
                return true;
            case KeyEvent.KEYCODE_BACK:
                if (inEditMode) {
                    inEditMode = false;
                    holder.setButtonsVisibility(View.GONE);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // The listener gets the tile position and the highlighted button. If edit mode is
                // still on afterwards it is left here and the key consumed; if the listener
                // already cleared it, the listener's result decides whether the key is consumed.
                if (inEditMode && actionListener != null) {
                    boolean hide = actionListener.onMenuAction(holder.position, focusedButtonIndex);
                    if (inEditMode) {
                        inEditMode = false;
                        holder.setButtonsVisibility(View.GONE);
                        return true;
                    } else return hide;
                }
                break;
        }
        return false;
    }

    /**
     * Clicks the first sheet whose name occurs anywhere inside the given text; a sheet named Party
     * matches the text play Party now. The click goes through itemClickListener with null parent
     * and view, so that listener may only use the position. Returns true on a match even when no
     * listener is set.
     */
    public boolean clickMatchingSongSheet(String name) {
        boolean matched = false;
        if (items != null && items.size() > 0) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                if (name.contains(items.get(i).name)) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(null, null, i, 0);
                    }
                    matched = true;
                    break;
                }
            }
        }
        return matched;
    }

    /**
     * buttonIndex is 0 for rename and 1 for delete; onItemKey uses the return value only when edit
     * mode was already cleared.
     */
    public interface OnMenuActionListener {
        boolean onMenuAction(int position, int buttonIndex);
    }

    /**
     * Holds one tile's views and bound model; its button and mask methods read and write the
     * adapter's shared edit state.
     */
    class SongSheetViewHolder extends ViewHolder {
        KaraokeImageView coverView;
        MarqueeTextView nameView;
        FrameLayout container;
        Button renameButton;
        Button deleteButton;
        ArrayList<Button> actionButtons;
        ContentMenusModel menu;

        public SongSheetViewHolder(View item) {
            super(item);
            actionButtons = new ArrayList<>();
            container = (FrameLayout) item.findViewById(R.id.fl_item_container);
            coverView = (KaraokeImageView) item.findViewById(R.id.iv_item_recommend_icon);
            nameView = (MarqueeTextView) item.findViewById(R.id.tv_item_recommend_name);
            renameButton = (Button) item.findViewById(R.id.btn_songlist_rename);
            deleteButton = (Button) item.findViewById(R.id.btn_songlist_delete);

            // Insertion order defines the button indices that focusedButtonIndex refers to.
            actionButtons.add(renameButton);
            actionButtons.add(deleteButton);
            // Click events for the buttons
            if (AppConfig.debug) {
                // Only when AppConfig.debug is set; otherwise the buttons act only through ENTER
                // in onItemKey.
                renameButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (inEditMode && actionListener != null) {
                            actionListener.onMenuAction(position, 0);
                        }
                    }
                });
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (inEditMode && actionListener != null) {
                            actionListener.onMenuAction(position, 1);
                        }
                    }
                });
            }
        }

        private void setButtonsVisibility(int visibility) {
            // Hiding also tears down the mask: it is detached from its parent and dropped, so the
            // next edit mode builds a fresh one at the current tile.
            if (visibility == View.GONE && maskShown && maskView != null) {
                maskShown = false;
                maskView.setVisibility(View.GONE);
                if (maskView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) maskView.getParent()).removeView(maskView);
                }
                maskView = null;
            }
            renameButton.setVisibility(visibility);
            deleteButton.setVisibility(visibility);
        }

        @Override
        public void bind(ContentMenusModel item) {
            super.bind(item);
            // Kept so key handling and updateButtons can check isSystemCreated.
            menu = item;
            coverView.loadImage(item.image, R.drawable.dance_item_default);
            ImageLoader.getInstance().displayImage(item.image, coverView);
            nameView.setText(item.name);
        }

        public void updateButtons(boolean inEditMode, int focusedIndex) {
            if (inEditMode) {
                // The mask is shown before the buttons become visible; showMask does nothing if
                // one is already up.
                showMask(itemView);
                focusedButtonIndex = focusedIndex;
                setButtonsVisibility(View.VISIBLE);
                if (menu.isSystemCreated == 1) {//系统创建的歌单无法删除
                    // Delete is hidden and the shared index pinned to rename.
                    focusedButtonIndex = 0;
                    deleteButton.setVisibility(View.GONE);
                }
                // Highlighting follows the focusedIndex argument: 0 marks rename, 1 marks delete.
                if (focusedIndex == 0) {
                    renameButton.setBackgroundResource(R.color.them_color);
                    deleteButton.setBackgroundResource(R.color.list_item_bg_nofocus_color);
                } else if (1 == focusedIndex) {
                    deleteButton.setBackgroundResource(R.color.them_color);
                    renameButton.setBackgroundResource(R.color.list_item_bg_nofocus_color);
                }
            } else {
                setButtonsVisibility(View.GONE);
            }
        }
    }
}
