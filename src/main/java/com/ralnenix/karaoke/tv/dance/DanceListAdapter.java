/*
 * Backs a TV list of dance songs in which each row shows a zero-padded index, the name, the
 * singer, a price badge, a USB icon and three buttons: play, download and add to album. Focus, key
 * and click events on a row all read the shared mode field (1 play, 2 download, 3 add to album),
 * which picks both the highlighted button and the action dispatchByMode runs. Play and download go
 * through checkAndPlay, which checks the network and login and then asks PaymentHelper; its
 * callback opens the player or runs the download action. Add to album shows a dialog whose
 * completion offers a download through that same path. Callers set playType and listSource before
 * each checkAndPlay call because it reads them when building the PaymentHelper.
 */
package com.ralnenix.karaoke.tv.dance;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.karaoke.DownloadEnums;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.impls.data.helper.DataHelper;
import com.ralnenix.karaoke.impls.download.DownloadManager;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.login.LoginActivity;
import com.talbezo.karaoke.util.ClientParams;
import com.ralnenix.karaoke.tv.squaredances.AddToAlbumDialog;
import com.ralnenix.karaoke.tv.ui.widget.ProgressButtonDance;
import com.ralnenix.karaoke.util.DialogHelper;
import com.ralnenix.karaoke.util.PaymentHelper;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.ralnenix.karaoke.config.SystemOffConfig;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.business.login.service.LoginServiceManager;
import com.talbezo.karaoke.model.videocategory.VideoModel;
import com.talbezo.karaoke.ui.style.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import me.lxw.dtl.view.ScreenAdapter;

/**
 * 广场舞专区详情适配器
 */
public class DanceListAdapter extends BaseAdapter {
	/**
	 * Owning activity, used for resources, dialogs, login and download calls.
	 */
	private Activity activity;
	private ArrayList<MvLibSongModel> songs = new ArrayList<MvLibSongModel>();
	/**
	 * Last row view and position that gained focus, recorded by the focus listener in getView;
	 * requestFocusView returns focus to this view.
	 */
	private View focusedView;
	private int focusedPosition;
	/**
	 * Row and position of the most recent action, recorded by dispatchByMode.
	 */
	private int selectedPosition = 0;
	private DanceViewHolder selectedHolder;
	private String playButtonText;

    /**
     * Which row button is active: 1 play, 2 download, 3 add to album. updateButtonFocus writes it,
     * and the listeners read it when an event arrives, not when the row is bound.
     */
    public int mode = 1;
    public AddToAlbumDialog squareDanceDialog;

    /**
     * Play settings from setPlayConfig; dispatch copies localPlayType or downloadPlayType into
     * playType just before a payment check.
     */
    private int sourceType = 0;
    private int playType = 0;
    private int localPlayType = 0;
    private int downloadPlayType = 0;

    /**
     * Source and media type passed to PaymentHelper; listSource switches between online and
     * download per action.
     */
    private String listSource = PaymentHelper.PlaySource.ONLINE_SOURCE;
    private String listFilter = PaymentHelper.MediaType.SONG_TYPE;
    DataHelper dataHelper;

	public DanceListAdapter(Activity activity) {
		super();
		this.activity = activity;
		this.dataHelper = new DataHelper(activity);
	}

	/**
	 * A null list is ignored and the current rows stay. Otherwise the elements are copied into the
	 * adapter's own list, so later changes to the caller's list object do not show.
	 */
	public void setSongs(ArrayList<MvLibSongModel> songs) {
		if (songs == null)
			return;
		this.songs.clear();
		this.songs.addAll(songs);
		notifyDataSetChanged();
	}

	/**
	 * Unlike setSongs, this replaces the rows without a null check.
	 */
	public void replaceSongs(List<MvLibSongModel> songs,int systemRecommendSize){
		this.songs.clear();
		this.songs.addAll(songs);
		notifyDataSetChanged();
	}

	public int getSongCount() {
		return songs.size();
	}

	/**
	 * Adds rows at the end, so existing rows keep their positions and indexes.
	 */
	public void appendSongs(ArrayList<MvLibSongModel> songs) {
		if (songs == null)
			return;
		this.songs.addAll(songs);
		notifyDataSetChanged();
	}

    /**
     * Returns the internal list itself, so changes made through it bypass notifyDataSetChanged.
     */
    public ArrayList<MvLibSongModel> getSongs(){
        return songs;
    }

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public DanceViewHolder getSelectedHolder() {
		return selectedHolder;
	}

    public int getMode(){
        return mode;
    }

	@Override
	public int getCount() {
		return songs.size();
	}

	@Override
	public Object getItem(int position) {
		return songs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift whenever rows are inserted or removed before it.
		return position;
	}

	public void requestFocusView() {
		if (focusedView != null) {
			focusedView.requestFocus();
		}
	}

	/**
	 * A mode of 0 counts as 1, and the mode is stored even when v is null. Losing focus resets all
	 * three buttons to the default look. Gaining focus highlights only the button for the mode;
	 * for example, mode 2 gives the download button the focus drawable and colour and resets play
	 * and add to album. Values outside 1 to 3 leave the colours unchanged.
	 */
	public void updateButtonFocus(boolean hasFocus, View v, int mode) {
		if (mode == 0) {
			mode = 1;
		}
		this.mode = mode;

		if (v == null) {
			return;
		}
		// Relies on the holder tag that getView puts on each row; an untagged view returns below.
		DanceViewHolder holder = (DanceViewHolder) v.getTag();
		if (holder == null) {
			return;
		}
		if (!hasFocus) {
			holder.playButton.setBackgroundResource(R.drawable.list_item_button_default);
			holder.playButton.setTextColor(activity.getResources().getColor(R.color.list_item_text_nofocus_color));
			holder.downloadButton.setTextColor(activity.getResources().getColor(R.color.list_item_text_nofocus_color));
			holder.downloadButton.setBackgroundResource(R.drawable.list_item_button_default);
			holder.addAlbumButton.setBackgroundResource(R.drawable.list_item_button_default);
			holder.addAlbumButton.setTextColor(activity.getResources().getColor(R.color.list_item_text_nofocus_color));
			return;
		}

		switch (mode) {
			case 1:
				holder.playButton.setBackgroundResource(R.drawable.list_item_button_focus);
				holder.playButton.setTextColor(activity.getResources().getColor(R.color.list_item_text_focus_color));

				holder.downloadButton.setTextColor(activity.getResources().getColor(R.color.list_item_text_nofocus_color));
				holder.downloadButton.setBackgroundResource(R.drawable.list_item_button_default);

				holder.addAlbumButton.setBackgroundResource(R.drawable.list_item_button_default);
				holder.addAlbumButton.setTextColor(activity.getResources().getColor(R.color.list_item_text_nofocus_color));
				break;
			case 2:
				holder.downloadButton.setBackgroundResource(R.drawable.list_item_button_focus);
				holder.downloadButton.setTextColor(activity.getResources().getColor(R.color.list_item_text_focus_color));
				
				holder.playButton.setTextColor(activity.getResources().getColor(R.color.list_item_text_nofocus_color));
				holder.playButton.setBackgroundResource(R.drawable.list_item_button_default);

				holder.addAlbumButton.setBackgroundResource(R.drawable.list_item_button_default);
				holder.addAlbumButton.setTextColor(activity.getResources().getColor(R.color.list_item_text_nofocus_color));
				break;
			case 3:
				holder.addAlbumButton.setBackgroundResource(R.drawable.list_item_button_focus);
				holder.addAlbumButton.setTextColor(activity.getResources().getColor(R.color.list_item_text_focus_color));
				
				holder.downloadButton.setTextColor(activity.getResources().getColor(R.color.list_item_text_nofocus_color));
				holder.downloadButton.setBackgroundResource(R.drawable.list_item_button_default);
				
				holder.playButton.setBackgroundResource(R.drawable.list_item_button_default);
				holder.playButton.setTextColor(activity.getResources().getColor(R.color.list_item_text_nofocus_color));
				break;
			default:
				break;
		}
	}

	/**
	 * Caches a row's child views so a recycled row is rebound without new lookups.
	 */
	public class DanceViewHolder {
		RelativeLayout container;
		TextView indexText;
		TextView nameText;
		TextView singerText;
		TextView playButton;
		TextView addAlbumButton;
        ImageView priceIcon;
        ImageView usbIcon;
		ProgressButtonDance downloadButton;
	}

	/**
	 * The button is sized 128 by 64, the same unscaled numbers getView passes to
	 * ScreenAdapter.scaleInt for its layout params.
	 */
	private ProgressButtonDance createProgressButton() {
		ProgressButtonDance button = new ProgressButtonDance(activity);
		button.setSize(128, 64);
		button.setProgressColor(0xFF81D135);
        button.setBackgroundResource(R.drawable.list_item_button_default);
		return button;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final DanceViewHolder holder;
		// New row: inflate the layout, look up the children, then create the download button in
		// code and add it to the container, placed left of the add-album button with a right
		// margin of 20 scaled units and centred vertically.
		if (convertView == null) {
			holder = new DanceViewHolder();
			convertView = ScreenAdapter.inflate(R.layout.item_square_dance_second_recyle, (ViewGroup) null);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.rl_item_play_record_container);
			holder.indexText = (TextView) convertView.findViewById(R.id.tv_item_play_record_index);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_item_play_record_name);
			holder.singerText = (TextView) convertView.findViewById(R.id.tv_item_play_record_author);
            holder.priceIcon = (ImageView) convertView.findViewById(R.id.price_tv);
            holder.usbIcon = (ImageView) convertView.findViewById(R.id.squdance_second_recyle_usb);
			holder.playButton = (TextView) convertView.findViewById(R.id.tv_item_play_record_play);
			holder.downloadButton = createProgressButton();
			holder.addAlbumButton = (TextView) convertView.findViewById(R.id.tv_item_play_record_addalbum);
			holder.downloadButton.setText("下载");
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenAdapter.scaleInt(128), ScreenAdapter.scaleInt(64));
			params.addRule(RelativeLayout.LEFT_OF, holder.addAlbumButton.getId());
			params.rightMargin = ScreenAdapter.scaleInt(20);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			holder.container.addView(holder.downloadButton, params);
			// The whole row takes D-pad focus; the three buttons only look focused through
			// updateButtonFocus.
			convertView.setFocusable(true);
			convertView.setFocusableInTouchMode(true);
			convertView.setTag(holder);
		} else {
			holder = (DanceViewHolder) convertView.getTag();
		}

		// The listeners are set again on every bind because they capture position and holder,
		// which change when a row view is reused; each set call replaces the previous listener.
		convertView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					focusedView = v;
					focusedPosition = position;
					holder.nameText.setSelected(true);
					holder.singerText.setSelected(true);
				} else {
					holder.nameText.setSelected(false);
					holder.singerText.setSelected(false);
				}
				// Passes the current mode, so a row gaining focus highlights the button last
				// chosen on any row.
				updateButtonFocus(hasFocus, v, mode);
			}
		});
		
		convertView.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// On key down, DOWN on the last row is consumed so focus stays inside the list.
				// CENTER or ENTER runs the same action as a click. Other keys return false and get
				// default handling.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
						if (position == getCount() - 1) {
							return true;
						}
					}
					if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
			                    || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
						dispatchByMode(holder, position);
						return true;
					}
				}
				return false;
			}
		});
		
		convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	dispatchByMode(holder, position);
            }
		});
		
		// One-based index, padded below 10: position 0 gives "01." and position 11 gives "12.".
		int index = position + 1;
		String indexStr = null;
		if (index < 10) {
			indexStr = "0" + index + ".";
		} else {
			indexStr = index + ".";
		}
		
		final MvLibSongModel song = songs.get(position);

		holder.downloadButton.setData(song);
        // The badge needs both fees to share a sign. Both positive shows the payment badge, both
        // negative the member badge, both zero the free badge, each only when its SystemOffConfig
        // flag allows. Mixed cases such as a download fee of 0 and an online fee of 5 hide it.
        if(song.downloadFee > 0 && song.getOnlineFee() > 0) {
            if (SystemOffConfig.getInstance().isTvPayTipsShown()) {
                holder.priceIcon.setVisibility(View.VISIBLE);
                holder.priceIcon.setImageResource(R.drawable.karaoke_tv_payment);
            }else {
                holder.priceIcon.setVisibility(View.GONE);
            }
        }else if(song.downloadFee < 0 && song.getOnlineFee() < 0) {
            if (SystemOffConfig.getInstance().isTvVipTipsShown()) {
                holder.priceIcon.setVisibility(View.VISIBLE);
                holder.priceIcon.setImageResource(R.drawable.karaoke_tv_member);
            }else {
                holder.priceIcon.setVisibility(View.GONE);
            }
        }else if(song.downloadFee == 0 && song.getOnlineFee() == 0) {
            if (SystemOffConfig.getInstance().isTvFreeTipsShown()) {
                holder.priceIcon.setVisibility(View.VISIBLE);
                holder.priceIcon.setImageResource(R.drawable.karaoke_tv_free);
            }else {
                holder.priceIcon.setVisibility(View.GONE);
            }
        }else {
            holder.priceIcon.setVisibility(View.GONE);
        }

        // Hands the USB icon to the download button.
        holder.downloadButton.setUsbIcon(holder.usbIcon);

        // The song state is refreshed before downloadModel.isExternal is read below.
        ServiceLocator.getUserStateModule().refreshSongState(song);

        // INVISIBLE keeps the icon's space, so the row layout does not shift between songs.
        if(song.downloadModel.isExternal == 1) {
            holder.usbIcon.setVisibility(View.VISIBLE);
        }else {
            holder.usbIcon.setVisibility(View.INVISIBLE);
        }



		holder.indexText.setText(indexStr);
		holder.nameText.setText(song.getName());
		holder.singerText.setText(song.getSinger());

		// A null or empty playButtonText leaves the button's current text as it is.
		if(playButtonText != null && !playButtonText.equals("")) {
			holder.playButton.setText(playButtonText);
		}

		return convertView;
	}

	/**
	 * Only stores the values; dispatch copies them at action time, so a later call affects the
	 * next action.
	 */
	public void setPlayConfig(int sourceType, int localPlayType, int downloadPlayType) {
        this.sourceType = sourceType;
        this.localPlayType = localPlayType;
        this.downloadPlayType = downloadPlayType;
    }

    /**
     * Starts playback of the whole current list at the chosen song; position must be a valid index
     * into getSongs().
     */
    public void openPlayer(final int position) {
        ArrayList<VideoModel> photos = new ArrayList<>();
        for (MvLibSongModel song : getSongs()) {
            VideoModel photo = new VideoModel();
            photo.id = song.getId();
            photo.name = song.getName();
            photo.onlineFee = song.getOnlineFee();
            photo.mvPath = song.getMvPath();

            photos.add(photo);
        }
        Navigator.playSongs(activity, getSongs().get(position),
                getSongs(), 2, false, false, true);
    }

	/**
	 * Records the selection, then acts by mode. Mode 1 checks payment and plays. Mode 2 offers
	 * deletion when the download is done; otherwise it takes the download path, where position is
	 * passed as 0 because action 2 never reads it. Mode 3 opens the album dialog.
	 */
	public void dispatchByMode(final DanceViewHolder holder, int position) {
		selectedHolder = holder;
		selectedPosition = position;
		
		final MvLibSongModel song = (MvLibSongModel) getItem(position);
		switch (mode) {
			case 1:
                playType = localPlayType;
                listSource = PaymentHelper.PlaySource.ONLINE_SOURCE;
				checkAndPlay(holder, song, position, 1);
				break;
			case 2:
                if (song.downloadModel.getDownloadStatus() == DownloadEnums.DownloadStatus.download_status_done) {
                    // On confirm, the song is deleted and the rows are redrawn to show its new
                    // state.
                    DialogHelper.showActivityTwoButtonDialog(0, activity, activity.getString(R.string.del_dance_tips), activity.getString(R.string.del_dance), activity.getString(R.string.cancle), new OwnerCallback() {
                        @Override
                        public void bindOwner(ViewNode parent) {
                            DownloadManager.getInstance(activity).deleteSong(song);
                            notifyDataSetChanged();
                        }
                    }, null);
                } else {
                    playType = downloadPlayType;
                    listSource = PaymentHelper.PlaySource.DOWNLOAD_SOURCE;
                    checkAndPlay(holder, song, 0,2);
                }
				break;
			case 3:
                showSquareDanceDialog(holder, song);
				break;
			default:
				break;
		}
	}

	/**
	 * Checks run in order: network first, then login only when onlineFee is above 0, then payment.
	 * For example, a free song with the user logged out goes straight to the payment check. Action
	 * 1 opens the player at position, action 2 runs handleItemAction, and a cancelled payment does
	 * nothing.
	 */
	private void checkAndPlay(final DanceViewHolder holder, final MvLibSongModel song, final int position, final int action) {
        if(!ClientParams.isNetworkAvailable(activity)) {
			ToastHelper.showAppMessage(activity, activity.getResources().getString(R.string.uitext_network_disconnection));
        }else if(song.onlineFee > 0 && !LoginServiceManager.getInstance().isDelegateLoggedIn()) {
        	LoginActivity.launchForResult(activity, true, 0);
        }else {
            // playType and listSource are read here, so each caller sets them first.
            final PaymentHelper paymentHelper = new PaymentHelper(activity, song.getId(), listSource, listFilter, sourceType, playType);
            paymentHelper.checkPaymentState();
            paymentHelper.setCallback(new PaymentHelper.PaymentCallback() {
                @Override
                public void onPaySuccess() {
                    if(action == 1) {
                        openPlayer(position);
                    }else if(action == 2){
                        handleItemAction(holder, song);
                    }
                }

                @Override
                public void onPayFailed() {
                    if(action == 1) {
                        openPlayer(position);
                    }else if(action == 2){
                        handleItemAction(holder, song);
                    }
                }

                @Override
                public void onPayCancelled() {

                }
            });
        }
    }

    /**
     * Ignores a null song and sends a logged-out user to login through the login module. The new
     * dialog is kept in the public squareDanceDialog field, and adding the song leads to the
     * download prompt.
     */
    private void showSquareDanceDialog(final DanceViewHolder holder, final MvLibSongModel song) {
        if(song == null) {
            return;
        }

        if (!ServiceLocator.getLoginModule().isLoggedIn()) {
        	LoginActivity.launchForResult(activity, true, 0);
        	return;
		}

        ServiceLocator.getUserStateModule().refreshSongState(song);
        squareDanceDialog = new AddToAlbumDialog(activity, song.getId(), song.downloadModel.getDownloadStatus());
        squareDanceDialog.setAddListener(new AddToAlbumDialog.AddToAlbumListener() {
            @Override
            public void onSongAdded() {
                confirmDownload(holder, song);
            }
        });
        squareDanceDialog.show();
    }

    /**
     * On confirm, switches to the download source and play type and runs checkAndPlay with action
     * 2, which ends in handleItemAction.
     */
    private void confirmDownload(final DanceViewHolder holder, final MvLibSongModel song) {
        DialogHelper.showDownloadLaterDialog(activity, activity.getString(R.string.ensure_download_to_local), new OwnerCallback() {
            @Override
            public void bindOwner(ViewNode parent) {
                playType = downloadPlayType;
                listSource = PaymentHelper.PlaySource.DOWNLOAD_SOURCE;
                checkAndPlay(holder, song, 0, 2);
            }
        });
    }

    /**
     * Refreshes the song state, then branches on download status. A finished download offers
     * deletion. A download in progress or waiting shows a dialog whose first callback does nothing
     * and whose second calls startDownload on the row's button. Any other status starts the
     * download when the delegate is logged in and opens login otherwise.
     */
    private void handleItemAction(final DanceViewHolder holder, final MvLibSongModel song) {
        if(song == null) {
            return;
        }

        ServiceLocator.getUserStateModule().refreshSongState(song);

        if(song.downloadModel.getDownloadStatus() == DownloadEnums.DownloadStatus.download_status_done) {
            DialogHelper.showActivityTwoButtonDialog(0, activity, activity.getString(R.string.del_dance_tips), activity.getString(R.string.del_dance), activity.getString(R.string.cancle), new OwnerCallback() {
                @Override
                public void bindOwner(ViewNode parent) {
                    DownloadManager.getInstance(activity).deleteSong(song);
                    notifyDataSetChanged();
                }
            }, null);
        }else if(song.downloadModel.getDownloadStatus() == DownloadEnums.DownloadStatus.download_status_download || song.downloadModel.getDownloadStatus() == DownloadEnums.DownloadStatus.download_status_wait) {
            DialogHelper.showActivityTwoButtonDialog(0, activity, activity.getString(R.string.cancel_download_dance_tips), activity.getString(R.string.continue_download), activity.getString(R.string.cancel_download), new OwnerCallback() {
                @Override
                public void bindOwner(ViewNode parent) {

                }
            }, new OwnerCallback() {
                @Override
                public void bindOwner(ViewNode parent) {
                    holder.downloadButton.startDownload();
                }
            });
        }else if(LoginServiceManager.getInstance().isDelegateLoggedIn()) {
            holder.downloadButton.startDownload();
        }else {
            LoginActivity.launchForResult(activity, true, 0);
        }
    }
}
