/*
 * Shows a numbered list of videos, marks the row at currentPosition with a wave animation, and
 * recolors rows as focus moves. Each bind first works out the model's played flag from one of two
 * log stores, then fills the index, name and teacher text. setCurrentPosition rebinds every row,
 * so the wave follows the new position. Focus styling depends on DeviceModelChecker's
 * isSharpGroup: inside that group the row background changes, otherwise the text color does.
 */
package com.ralnenix.karaoke.tv.shengyue.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.karaoke.config.DeviceModelChecker;
import com.ralnenix.karaoke.tv.play.ui.MusicWaveView;
import com.ralnenix.karaoke.tv.shengyue.PlayLogStore;
import com.ralnenix.karaoke.tv.yoga.YogaLogManager;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.model.videocategory.VideoModel;
import com.talbezo.karaoke.widget.animation.AnimatedListAdapter;

import java.text.DecimalFormat;

public class PlayListAdapter extends AnimatedListAdapter<VideoModel> {

	/**
	 * Adapter index of the row that shows the wave. bind compares it with each holder's position.
	 */
	private int currentPosition;

	private Context context;

	public PlayListAdapter(Context context, int currentPosition) {
		super(R.layout.play_list_item);

		this.context = context;
		this.currentPosition = currentPosition;
	}

	@Override
	protected ViewHolder createViewHolder(View view) {
		return new PlayListViewHolder(view);
	}

	/**
	 * Pads to at least two digits. Position 0 shows "01.", position 11 shows "12.", and position
	 * 99 shows "100.".
	 */
	DecimalFormat indexFormat = new DecimalFormat("00");

	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
		// A full refresh is needed because both the old and the new current row must redraw their
		// wave state.
		notifyDataSetChanged();
	}

	@Override
	public void setItemFocused(boolean hasFocus, View view) {
		super.setItemFocused(hasFocus, view);

		// The cast assumes the row's tag holds the holder made by createViewHolder.
		PlayListViewHolder holder = (PlayListViewHolder) view.getTag();

		if (hasFocus) {
			holder.container.setSelected(true);
			// The divider is hidden in both the focused and the unfocused state.
			holder.dividerView.setVisibility(View.GONE);
			if (DeviceModelChecker.getInstance().isSharpGroup()) {
				view.setBackgroundColor(context.getResources().getColor(R.color.them_color));
			} else {
				holder.indexView.setTextColor(context.getResources().getColor(R.color.them_color1));
				holder.nameView.setTextColor(context.getResources().getColor(R.color.them_color1));
			}
		} else {
			holder.container.setSelected(false);
			holder.dividerView.setVisibility(View.GONE);
			if (DeviceModelChecker.getInstance().isSharpGroup()) {
				view.setBackgroundColor(context.getResources().getColor(R.color.transparent));
			} else {
				holder.indexView.setTextColor(context.getResources().getColor(R.color.text_color_white));
				holder.nameView.setTextColor(context.getResources().getColor(R.color.text_color_white));
			}
		}
	}

	class PlayListViewHolder extends ViewHolder {

		public TextView nameView;
		private RelativeLayout container;
		public TextView teacherView;
		public TextView indexView;

		private View dividerView;

		private MusicWaveView waveView;

		public PlayListViewHolder(View view) {
			super(view);
			nameView = (TextView) view.findViewById(R.id.musicteachitem_name);
			container = (RelativeLayout) view.findViewById(R.id.play_list_item);
			teacherView = (TextView) view.findViewById(R.id.choreographyTeacher_name);
			indexView = (TextView) view.findViewById(R.id.musicteachitem_index);
			dividerView = view.findViewById(R.id.play_list_item_line);

			waveView = (MusicWaveView) view.findViewById(R.id.musicteach_playbtn);
		}

		@Override
		public void bind(VideoModel videoModel) {
			super.bind(videoModel);

			// A playType of -100 reads the played state from YogaLogManager, and any other value
			// reads it from PlayLogStore. The result is written back onto the model as 1 or 0.
			if ( videoModel.playType == -100  ) {
				videoModel.isPlayed =  YogaLogManager.getInstance().isLogged(videoModel.id) ? 1 : 0;
			} else {
				videoModel.isPlayed = PlayLogStore.getInstance().hasTeachLog(videoModel.id) ? 1 : 0;
			}

			// position is zero-based, so it is shifted by one before formatting.
			indexView.setText(indexFormat.format(position + 1) + ".");
			nameView.setText(videoModel.name);
			teacherView.setText(videoModel.choreographyTeacher);

			// Resetting to white on every bind overwrites any focus color left in the view from an
			// earlier row.
			indexView.setTextColor(context.getResources().getColor(R.color.text_color_white));
			nameView.setTextColor(context.getResources().getColor(R.color.text_color_white));


			// Only one row can match currentPosition, so at most one wave is visible.
			if (currentPosition == position) {
				waveView.setVisibility(View.VISIBLE);
				waveView.setVisibleWave(true);
			} else {
				waveView.setVisibility(View.GONE);
				waveView.setVisibleWave(false);
			}
		}
	}
}
