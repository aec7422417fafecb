/*
 * Backs a TV list of dance albums in which each row has play, download and add buttons, and the
 * remote's D-pad moves between them. getView inflates or recycles a row, attaches a focus listener
 * and this adapter as key listener, then bindAlbum fills the texts and grays out play and download
 * for albums with no children. Button highlighting comes from the adapter-wide focusMode plus
 * focusPosition, which the row focus listener updates. Left and right keys change focusMode and
 * applyButtonFocus repaints the row, while down presses may call the end and near-end listeners.
 * Each download button created is tracked so releaseButtons can unregister it.
 */
package com.ralnenix.karaoke.tv.squaredances;

import android.app.Activity;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.interfaces.model.IDanceAlbumModel;
import com.ralnenix.karaoke.tv.ui.widget.ProgressButtonTcl;
import com.ralnenix.karaoke.umeng.UmengAgent;
import me.lxw.dtl.view.ScreenAdapter;

import java.util.ArrayList;
import java.util.List;

public class DanceAlbumAdapter extends BaseAdapter implements OnKeyListener {
	/**
	 * Dimmed text color for play and download when an album has no children; bindAlbum,
	 * applyButtonFocus and applyFocusState all reapply it.
	 */
	private static final int BUTTON_GRAY = 0x80ffffff;
	/**
	 * Look-ahead distance, in rows, for the near-end callback in loadMoreIfNeeded.
	 */
	private static final int LONGTEMP = 20;
	private EndListener endListener;
	private PositionListener positionListener;

	// Which button of the focused row is highlighted
	private static final int DANCE = 0;
	private static final int DOWNLOAD = 1;
	private static final int ADD = 2;

	/**
	 * Shared by every row rather than kept per row, so the highlighted column carries over when
	 * focus moves to another row; applyButtonFocus may force it to ADD.
	 */
	public int focusMode = DANCE;

	private ArrayList<IDanceAlbumModel> albums = new ArrayList<IDanceAlbumModel>();
	private Activity activity;
	/**
	 * Index of the row that last gained focus, read from that row's position tag; loadMoreIfNeeded
	 * compares it with the list size.
	 */
	public int focusPosition = 0;
	/**
	 * Format pattern built once from the count resource wrapped in parentheses; bindAlbum formats
	 * it with the album's child count.
	 */
	String countText;

	/**
	 * Every download button that getView has created; recycled rows reuse their button and add
	 * nothing here.
	 */
	private List<ProgressButtonTcl> downloadButtons = new ArrayList<ProgressButtonTcl>();

	private AlbumActionListener actionListener;
	private int reserved = 0;

	public DanceAlbumAdapter(Activity activity) {
		this.activity = activity;
		this.countText = "("
				+ activity.getString(R.string.dance_album_count)
				+ ")";
	}

	/**
	 * Picks the column for a right press from focusMode, and the mode argument is only
	 * overwritten. DANCE goes to DOWNLOAD, DOWNLOAD goes to ADD only while the add button is
	 * visible, and ADD stays at the right edge.
	 */
	private int nextModeRight(ViewHolder viewHolder, int mode) {
		if (focusMode == DANCE) {
			mode = DOWNLOAD;
		} else if (focusMode == DOWNLOAD) {
			if (viewHolder.addButton.getVisibility() == View.VISIBLE) {
				mode = ADD;
			} else {
				mode = DOWNLOAD;
			}
		} else if (focusMode == ADD) {
			mode = ADD;
		}
		return mode;
	}

	/**
	 * Left counterpart of nextModeRight. For an album with no children, DOWNLOAD and ADD keep the
	 * passed mode, so focus cannot move onto the grayed buttons. DANCE is the left edge.
	 */
	private int nextModeLeft(ViewHolder viewHolder, int mode) {
		if (focusMode == DANCE) {
			mode = DANCE;
		} else if (focusMode == DOWNLOAD) {
			if (viewHolder.album.getChildCount() != 0) {
				mode = DANCE;
			}
		} else if (focusMode == ADD) {
			if (viewHolder.album.getChildCount() != 0) {
				mode = DOWNLOAD;
			}
		}
		return mode;
	}

	/**
	 * Runs on each D-pad down, and the two checks are independent. With 50 albums and
	 * focusPosition 29, 29 + 20 = 49 >= 49, so onNearEnd(29) fires. Only at focusPosition 49 does
	 * onEnd fire, and onNearEnd fires there too.
	 */
	private void loadMoreIfNeeded() {
		if (focusPosition >= albums.size() - 1) {
			if (endListener != null) {
				endListener.onEnd();
			}
		}
		if (focusPosition + LONGTEMP >= albums.size() - 1) {
			if (positionListener != null) {
				positionListener.onNearEnd(focusPosition);
			}
		}
	}

	/**
	 * Routes an enter press to the listener method that matches focusMode. A download press first
	 * logs a "ClickDown" analytics event.
	 */
	private void dispatchClick(View view) {
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		if (focusMode == DANCE) {
			if (actionListener != null
					&& actionListener.onAlbumClick(viewHolder.album)) {
			}
		} else if (focusMode == DOWNLOAD) {
			UmengAgent.onEvent(activity, "ClickDown");
			if (actionListener != null
					&& actionListener.onDownloadClick(viewHolder.album,
							viewHolder)) {
			}
		} else {
			if (actionListener != null
					&& actionListener.onAddClick(viewHolder.album)) {
			}
		}
	}

	private void handleEnter(View view) {
		dispatchClick(view);
	}

	/**
	 * Built in code, not in the row layout; getView inserts it into the container and gives it
	 * scaled layout params.
	 */
	private ProgressButtonTcl createDownloadButton() {
		ProgressButtonTcl btn = new ProgressButtonTcl(activity);
		btn.setSize(128, 64);
		btn.setProgressColor(0xff81d135);
		btn.setBackgroundResource(R.drawable.list_item_button_nofocus_default);
		return btn;
	}

	/**
	 * Runs on every getView call, including for recycled rows, so each look set in one branch is
	 * reset in the other. The holder keeps the album so that key and click handling can reach it.
	 */
	private void bindAlbum(int position, ViewHolder viewHolder) {
		IDanceAlbumModel album = albums.get(position);
		viewHolder.album = album;
		viewHolder.programName.setText(album.getName());
		viewHolder.singerName.setText(String.format(countText,
				album.getChildCount()));
		// Set on every bind; when any row's download completes, the whole list is refreshed.
		viewHolder.downloadButton
				.setDownLoadCompleteListener(downloadCompleteListener);
		// An album with no children gets an unfocusable download button, and play and download are
		// grayed.
		if (album.getChildCount() == 0) {
			viewHolder.downloadButton.setFocusable(false);
			viewHolder.playButton.setTextColor(BUTTON_GRAY);
			viewHolder.downloadButton.setTextColor(BUTTON_GRAY);

			viewHolder.playButton
					.setBackgroundResource(R.drawable.dance_album_grey);
			viewHolder.downloadButton
					.setBackgroundResource(R.drawable.dance_album_grey);
		} else {
			viewHolder.downloadButton.setFocusable(true);
			viewHolder.playButton.setTextColor(activity.getResources().getColor(R.color.list_item_text_nofocus_color));
			viewHolder.downloadButton.setTextColor(activity.getResources().getColor(R.color.list_item_text_nofocus_color));
			viewHolder.playButton
					.setBackgroundResource(R.drawable.list_item_button_nofocus_default);
			viewHolder.downloadButton
					.setBackgroundResource(R.drawable.list_item_button_nofocus_default);
		}
		// The label follows the download state. Finished gets one text; waiting, connecting and
		// downloading share a second; none, stopped and failed share a third. A state not listed
		// keeps the previous text.
		switch (album.getDownloadStatus()) {
		case download_status_done: {
			viewHolder.downloadButton.setText("已下载");
			break;
		}
		case download_status_wait:
		case download_status_download:
		case download_status_connect: {
			viewHolder.downloadButton.setText("下载中");
			break;
		}
		case download_status_none:
		case download_status_stop:
		case download_status_error: {
			viewHolder.downloadButton.setText("下载");
			break;
		}
		}
		
		
	}

	ProgressButtonTcl.DownloadCompleteListener downloadCompleteListener = new ProgressButtonTcl.DownloadCompleteListener() {

		@Override
		public void onDownloadComplete() {
			notifyDataSetChanged();
		}
	};

	public void releaseButtons() {
		for (ProgressButtonTcl btn : downloadButtons) {
			btn.unregister();
		}
		downloadButtons.clear();
	}

	public interface AlbumActionListener {
		boolean onAddClick(IDanceAlbumModel album);

		boolean onAlbumClick(IDanceAlbumModel album);

		boolean onDownloadClick(IDanceAlbumModel album, ViewHolder viewHolder);
	}

	public void setActionListener(AlbumActionListener actionListener) {
		this.actionListener = actionListener;
	}

	/**
	 * A null list is ignored and the current albums stay. Otherwise the passed list object itself
	 * is kept and the view is refreshed.
	 */
	public void setAlbums(ArrayList<IDanceAlbumModel> albums) {
		if (albums != null) {
			this.albums = albums;
			notifyDataSetChanged();
		}
	}

	public int getCount() {
		return albums.size();
	}

	public Object getItem(int position) {
		return albums.get(position);
	}

	/**
	 * Ids are positions, so an album's id changes when items before it are added or removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Highlights one of the three buttons in the focused row according to focusMode, and does
	 * nothing when focusPosition is past the list end. For an album with no children, DANCE or
	 * DOWNLOAD becomes ADD in the shared focusMode. The last block re-grays play and download
	 * after highlighting.
	 */
	private void applyButtonFocus(ViewHolder holder) {
		if (albums == null) {
			return;
		}
		if (albums.size() < focusPosition + 1) {
			return;
		}
		if (focusMode == DANCE || focusMode == DOWNLOAD) {
			if (holder.album.getChildCount() == 0) {
				focusMode = ADD;
			}
		}
		if (focusMode == DANCE) {
			holder.downloadButton.setHasFocus(false);
			holder.downloadButton.setTextColor(activity.getResources().getColor(R.color.list_item_text_nofocus_color));
			holder.downloadButton
					.setBackgroundResource(R.drawable.list_item_button_nofocus_default);
			holder.playButton
					.setBackgroundResource(R.drawable.list_item_button_focus);
			holder.playButton.setTextColor(activity.getResources().getColor(R.color.list_item_text_focus_color));
			holder.addButton
					.setBackgroundResource(R.drawable.list_item_button_nofocus_default);
			holder.addButton.setTextColor(activity.getResources().getColor(R.color.list_item_text_nofocus_color));
		} else if (focusMode == DOWNLOAD) {
			holder.downloadButton.setHasFocus(true);
			holder.playButton.setTextColor(activity.getResources().getColor(R.color.list_item_text_nofocus_color));
			holder.playButton
					.setBackgroundResource(R.drawable.list_item_button_nofocus_default);
			holder.downloadButton
					.setBackgroundResource(R.drawable.list_item_button_focus);
			holder.downloadButton.setTextColor(activity.getResources().getColor(R.color.list_item_text_focus_color));
			holder.addButton.setTextColor(activity.getResources().getColor(R.color.list_item_text_nofocus_color));
			holder.addButton
					.setBackgroundResource(R.drawable.list_item_button_nofocus_default);

		} else {
			holder.downloadButton.setHasFocus(false);
			holder.playButton.setTextColor(activity.getResources().getColor(R.color.list_item_text_nofocus_color));
			holder.playButton
					.setBackgroundResource(R.drawable.list_item_button_nofocus_default);
			holder.downloadButton.setTextColor(activity.getResources().getColor(R.color.list_item_text_nofocus_color));
			holder.downloadButton
					.setBackgroundResource(R.drawable.list_item_button_nofocus_default);
			holder.addButton
					.setBackgroundResource(R.drawable.list_item_button_focus);
			holder.addButton.setTextColor(activity.getResources().getColor(R.color.list_item_text_focus_color));

		}
		if (holder.album.getChildCount() == 0) {
			holder.playButton.setTextColor(BUTTON_GRAY);
			holder.downloadButton.setTextColor(BUTTON_GRAY);
			holder.playButton
					.setBackgroundResource(R.drawable.dance_album_grey);
			holder.downloadButton
					.setBackgroundResource(R.drawable.dance_album_grey);
		}
	}

	/**
	 * Paints a row when it gains or loses focus. On gain, button colors come from applyButtonFocus
	 * and the focused row background is set. On loss, all three buttons are reset to unfocused,
	 * and an already downloaded button gets its own text color and a transparent background.
	 */
	private void applyFocusState(View v, boolean hasFocus) {
		ViewHolder holder = (ViewHolder) v.getTag();
		if (hasFocus) {
			applyButtonFocus(holder);
			holder.singerName.setTextColor(0xe6ffffff);
			holder.container
					.setBackgroundResource(R.drawable.list_item_focus_bg);
		} else {
			if (albums.size() == 0) {
				return;
			}
			holder.downloadButton
					.setBackgroundResource(R.drawable.list_item_button_nofocus_default);
			holder.downloadButton.setHasFocus(false);
			if (holder.downloadButton.isDownloaded()) {
				holder.downloadButton.setTextColor(activity.getResources().getColor(R.color.list_item_text_nofocus_done));
				holder.downloadButton.setBackgroundColor(Color.TRANSPARENT);
			} else {
				holder.downloadButton.setTextColor(activity.getResources().getColor(R.color.list_item_text_nofocus_color));
				holder.downloadButton
						.setBackgroundResource(R.drawable.list_item_button_nofocus_default);
			}
			holder.addButton.setTextColor(activity.getResources().getColor(R.color.list_item_text_nofocus_color));
			holder.addButton
					.setBackgroundResource(R.drawable.list_item_button_nofocus_default);
			holder.singerName.setTextColor(0xe6ffffff);
			holder.container
					.setBackgroundResource(R.drawable.list_item_bg);
			holder.playButton.setTextColor(activity.getResources().getColor(R.color.list_item_text_nofocus_color));
			holder.playButton
					.setBackgroundResource(R.drawable.list_item_button_nofocus_default);
			if (holder.album.getChildCount() == 0) {
				holder.playButton.setTextColor(BUTTON_GRAY);
				holder.downloadButton.setTextColor(BUTTON_GRAY);
				holder.playButton
						.setBackgroundResource(R.drawable.dance_album_grey);
				holder.downloadButton
						.setBackgroundResource(R.drawable.dance_album_grey);
			}
		}
	}
	
	/**
	 * Caches a row's views and the album last bound to it; stored as the row view's default tag.
	 */
	static class ViewHolder {
		RelativeLayout container;
		TextView programName;
		TextView singerName;
		TextView playButton;
		ProgressButtonTcl downloadButton;
		TextView addButton;

		IDanceAlbumModel album;
	}

	/**
	 * A new row is inflated, gets a code-built download button, and gets a focus listener that
	 * records focusPosition. A recycled row reuses its holder and only its position tag is
	 * updated. Both paths then set the key listener and rebind.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = ScreenAdapter.inflate(
					R.layout.dance_music_album_item, null);
			holder.downloadButton = createDownloadButton();
			downloadButtons.add(holder.downloadButton);
			holder.programName = (TextView) convertView
					.findViewById(R.id.tv_item_program_name);
			holder.singerName = (TextView) convertView
					.findViewById(R.id.tv_item_program_singer_name);
			LayoutParams layoutParams = (LayoutParams) holder.singerName
					.getLayoutParams();
			// Moves the count text to a fixed scaled left offset and centers it vertically.
			layoutParams.setMargins(ScreenAdapter.scaleInt(850), 0, 0, 0);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			holder.singerName.setLayoutParams(layoutParams);
			holder.playButton = (TextView) convertView
					.findViewById(R.id.tv_item_program_play);
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.tv_item_program_container);
			holder.addButton = (TextView) convertView
					.findViewById(R.id.tv_item_program_add_list);
			holder.downloadButton.setText(activity
					.getString(R.string.karaoke_download));
			holder.playButton.setText(activity
					.getString(R.string.karaoke_play));

			LayoutParams downloadButtonLayoutParams = new LayoutParams(
					ScreenAdapter.scaleInt(128),
					ScreenAdapter.scaleInt(64));
			holder.addButton.setVisibility(View.VISIBLE);
			// Places the download button left of the add button, with a scaled 20-unit gap,
			// centered vertically.
			downloadButtonLayoutParams.addRule(RelativeLayout.LEFT_OF,
					holder.addButton.getId());
			downloadButtonLayoutParams.rightMargin = ScreenAdapter
					.scaleInt(20);
			holder.addButton.setText(R.string.mv_mysongs_edit_txt);
			downloadButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			holder.container.addView(holder.downloadButton,
					downloadButtonLayoutParams);
			convertView.setFocusable(true);
			convertView.setTag(holder);

			holder.playButton
					.setBackgroundResource(R.drawable.list_item_button_nofocus_default);
			holder.addButton
					.setBackgroundResource(R.drawable.list_item_button_nofocus_default);
			holder.downloadButton
					.setBackgroundResource(R.drawable.list_item_button_nofocus_default);
			// Position is kept under a second tag key because the default tag holds the
			// ViewHolder. The focus listener reads it from this tag instead of capturing position,
			// because the row may be recycled for another position.
			convertView.setTag(
					R.id.tv_item_program_container, position);
			final ViewHolder finalHolder = holder;
			convertView.setOnFocusChangeListener(new OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						int position = (Integer) v
								.getTag(R.id.tv_item_program_container);
						focusPosition = position;
						finalHolder.programName.setSelected(true);
					} else {
						finalHolder.programName.setSelected(false);
					}

					applyFocusState(v, hasFocus);
				}
			});
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled row now shows another position
			convertView.setTag(
					R.id.tv_item_program_container, position);
		}
		// Set on every bind, so new and recycled rows alike send their keys to onKey.
		convertView.setOnKeyListener(this);
		bindAlbum(position, holder);
		return convertView;
	}

	/**
	 * Handles only key-down events. Left and right move the highlight within the row and return
	 * true, so the list does not move focus. Down may trigger loading, and enter or center
	 * dispatch a click; these, like up, return false, so the list still acts on them.
	 */
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		ViewHolder viewHolder = (ViewHolder) v.getTag();
		int eventKeyCode = event.getKeyCode();
		switch (event.getAction()) {

		case KeyEvent.ACTION_DOWN: {
			switch (eventKeyCode) {
			case KeyEvent.KEYCODE_DPAD_DOWN: {
				loadMoreIfNeeded();
				break;
			}
			case KeyEvent.KEYCODE_DPAD_UP: {
				break;
			}
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_DPAD_LEFT: {
				int newMode = focusMode;
				if (KeyEvent.KEYCODE_DPAD_LEFT == eventKeyCode) {
					newMode = nextModeLeft(viewHolder, newMode);
				} else if (KeyEvent.KEYCODE_DPAD_RIGHT == eventKeyCode) {
					newMode = nextModeRight(viewHolder, newMode);
				}
				// Repaints only when the column changes; for example, right on ADD stays ADD and
				// needs no repaint.
				if (focusMode != newMode) {
					focusMode = newMode;
					applyButtonFocus(viewHolder);
				}
				return true;
			}
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_DPAD_CENTER:
				handleEnter(v);
				break;
			}
		}
		}
		return false;
	}

	/**
	 * Receives the focused index once it is within LONGTEMP rows of the last album.
	 */
	public interface PositionListener {
		void onNearEnd(int current);
	}

	/**
	 * Fires when a down press happens while the last album has focus.
	 */
	public interface EndListener {
		void onEnd();
	}
}
