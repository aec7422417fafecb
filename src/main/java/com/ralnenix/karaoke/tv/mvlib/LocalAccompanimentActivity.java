/*
 * Shows locally stored accompaniment songs as a TV list screen with a title, song count, empty
 * state, per-row action buttons and voice control. An ExternalSongPresenter created in bindViews
 * reloads the songs on each resume. It pushes them back through the ExternalSongView callbacks
 * into the adapter and the empty or non-empty layout, and it also drives copying songs to USB
 * storage after a confirmation dialog. Voice input arrives in onExecute, which turns phrases and
 * numbers into messages for a main-looper Handler, while onQuery publishes the current song names
 * and fixed phrases under the same scene name. The activity registers as download observer and
 * home-key listener in onCreate and unregisters in onDestroy.
 */
package com.ralnenix.karaoke.tv.mvlib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.advertisement.AdvertisementDispatcher;
import com.ralnenix.karaoke.advertisement.AdvertisementFactory;
import com.ralnenix.karaoke.advertisement.dialog.DialogAdView;
import com.ralnenix.karaoke.advertisement.dialog.impl.AdPosition;
import com.ralnenix.karaoke.impls.download.DownloadController;
import com.ralnenix.karaoke.interfaces.mvlib2.MvLibObserver;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.AppConfig;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.mvlib.adapter.SongListAdapter;
import com.ralnenix.karaoke.tv.mvlib.external.ExternalSongPresenter;
import com.ralnenix.karaoke.tv.ui.MusicBaseButtonsView;
import com.ralnenix.karaoke.tv.ui.widget.AssistantQrCodeView;
import com.ralnenix.karaoke.tv.ui.widget.FlyAnimator;
import com.ralnenix.karaoke.tv.voice.BaseVoiceControllerActivity;
import com.ralnenix.karaoke.util.ActivityUtils;
import com.ralnenix.karaoke.util.AppUtils;
import com.ralnenix.karaoke.util.DialogHelper;
import com.ralnenix.karaoke.util.HomeKeyManager;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.logging.Logger;
import com.iflytek.xiri.Feedback;
import com.ralsadex.voicehelper.ITSceneListener;
import com.ralsadex.voicehelper.TScene;
import com.talbezo.karaoke.business.login.service.LoginServiceManager;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.widget.listview.TlcyListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocalAccompanimentActivity extends BaseVoiceControllerActivity<ExternalSongPresenter> implements
        HomeKeyManager.HomeKeyListener, MvLibObserver, ITSceneListener {

    /**
     * Title taken from the "name" intent extra in createView; initViews reads it to set the title,
     * so it must already be set by then.
     */
    String listName;
    private AssistantQrCodeView assistantQrCodeView;
    private MusicBaseButtonsView musicButtonsView;
    private RelativeLayout imageLayout;
    private LinearLayout emptyLayout;
    private TextView titleText;
    private TextView songCountText;
    private Button editNameButton;
    private Button downloadButton;
    private Button emptyButton;
    private TlcyListView songListView;
    private SongListAdapter songListAdapter;
    private DialogAdView advertisementHelper;
    private FlyAnimator focusPopup;

    private TScene tScene;
    private Feedback feedback;
    /**
     * Fixed voice phrases published by onQuery and matched literally in onExecute; the first two
     * both lead to message 1, the third to message 2 and the fourth to message 3.
     */
    String[] voiceCommands = new String[]{"清空", "青空", "全部移动至优盘", "去下载"};
    /**
     * Receives voice actions from onExecute on the main looper: what 0 plays the song at the
     * 1-based index in arg1, what 1 shows the option dialog that calls presenter.cancelCopy, what
     * 2 marks all songs for USB, and what 3 opens music search and finishes this screen.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                int index = msg.arg1;
                // arg1 is 1-based, so for 5 songs only 1 to 5 play; 0 or 6 shows the not-found
                // toast instead of being silently ignored as in onIndexSelected.
                if (index > 0 && index <= songListAdapter.getCount()) {
                    songListAdapter.play(songListAdapter.getItems().get(index - 1));
                } else {
                    ToastHelper.showMessage(LocalAccompanimentActivity.this, "抱歉，没有您要播放的歌曲！");
                }
            } else if (msg.what == 1) {
                DialogHelper.showActivityOptionDialog(0, LocalAccompanimentActivity.this, LocalAccompanimentActivity.this.getString(R.string.mvlib_download_deleted_all_tip), new OwnerCallback() {
                    @Override
                    public void bindOwner(ViewNode owner) {
                        try {
                            presenter.cancelCopy();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (msg.what == 2) {
                if (songListAdapter.getItems().size() == 0) {
                    ToastHelper.showAppMessage(LocalAccompanimentActivity.this, "无可移动的歌曲");
                } else {
                    // A null list asks the presenter to mark every song rather than a chosen
                    // subset, unlike the single-song list built in the item key listener.
                    presenter.markUsbSongs(null);
                }
            } else if (msg.what == 3) {
                Navigator.openMusicSearch(LocalAccompanimentActivity.this, 0, "", false);
                LocalAccompanimentActivity.this.finish();
            }
        }
    };
    /**
     * Number of ACTION_DOWN events seen since the last ACTION_UP in the list key handler; 20
     * triggers a jump to the top.
     */
    int keyPressCount = 0;
    /**
     * Written in onPageScroll from the list's current selection.
     */
    int selectedPosition = 0;

    /**
     * Opens this screen with the given title passed as the "name" extra.
     */
    public static void launch(Context context, String listName) {
        Intent intent = new Intent(context, LocalAccompanimentActivity.class);
        intent.putExtra("name", listName);
        context.startActivity(intent);
    }

    /**
     * Opens this screen with the fixed downloaded-songs title and, when isHome is true, adds the
     * "karaoke_home" extra as well.
     */
    public static void launchDownloaded(Context context, boolean isHome) {
        Intent intent = new Intent(context, LocalAccompanimentActivity.class);
        intent.putExtra("name", "已下载歌曲");
        if (isHome) {
            intent.putExtra("karaoke_home", "karaoke_home");
        }
        context.startActivity(intent);
    }


    /**
     * Formats the total-songs string with count and colors the first occurrence of count inside it
     * with the theme color; for count "12" the span runs from indexOf("12") to that index plus 2.
     */
    private void updateSongCount(String count) {
        String template = String.format(getString(R.string.subTitle_total_songs), count);
        SpannableStringBuilder updatedTemplate = new SpannableStringBuilder(template);
        updatedTemplate.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.them_color)), template.indexOf(count), template.indexOf(count) + count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        songCountText.setText(updatedTemplate);
    }

    /**
     * Switches between the song list and the empty layout; the buttons, list and header views are
     * hidden when empty, and the download button only returns when AppConfig.needDownload is set.
     */
    private void setEmptyViewVisible(boolean visible) {
        if (visible) {
            assistantQrCodeView.setVisibility(View.GONE);
            musicButtonsView.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            songCountText.setVisibility(View.GONE);
            imageLayout.setVisibility(View.GONE);
            editNameButton.setVisibility(View.GONE);
            downloadButton.setVisibility(View.GONE);
            songListView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);

            // Focus is requested 10 ms later through MainThreadPoster, after the visibility
            // changes in this call.
            MainThreadPoster.postDelayed(new Runnable() {
                @Override
                public void run() {
                    emptyButton.requestFocus();
                }
            }, 10);
        } else {
            assistantQrCodeView.setVisibility(View.VISIBLE);
            musicButtonsView.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            songCountText.setVisibility(View.VISIBLE);
            imageLayout.setVisibility(View.VISIBLE);
            editNameButton.setVisibility(View.VISIBLE);
            if (AppConfig.needDownload) {
                downloadButton.setVisibility(View.VISIBLE);
            } else {
                downloadButton.setVisibility(View.GONE);
            }
            songListView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);

            MainThreadPoster.postDelayed(new Runnable() {
                @Override
                public void run() {
                    songListView.requestFocus();
                }
            }, 10);
        }
    }

    @Override
    protected void createView() {
        // Only reads the title extra; view setup happens in initViews.
        listName = getIntent().getStringExtra("name");
    }

    @Override
    public boolean onVoiceCommand(String command) {
        // The adapter gets the first chance at a voice command; the base activity handles it only
        // when the adapter is null or returns false.
        return (songListAdapter != null && songListAdapter.handleVoiceCommand(command)) || super.onVoiceCommand(command);
    }

    @Override
    protected void onPageScroll(boolean up) {
        if (AppUtils.isActivityOnTop(this)) {
            selectedPosition = songListView.getSelectedItemPosition();
            // Visible row count is the child count minus 2; with 10 children count is 8.
            int count = songListView.getChildCount() - 2;
            int firstPosition = songListView.getFirstVisiblePosition();
            int lastPosition = songListView.getLastVisiblePosition();
            Logger.error("onHandlePage", "" + count);
            // When up is true the selection jumps forward: with count 8, lastPosition 15 and 40
            // songs it goes to 22, but with 20 songs it clamps to the last row, 19.
            if (up) {
                if (songListAdapter.getCount() > count) {
                    if (songListAdapter.getCount() > count + lastPosition) {
                        songListView.setSelection(count + lastPosition - 1);
                    } else {
                        songListView.setSelection(songListAdapter.getCount() - 1);
                    }
                    songListView.requestFocus();
                }
            } else {
                // When up is false it jumps back: with count 8 and firstPosition 12 it goes to 5,
                // and if firstPosition minus count is not above 0 it goes to row 0; lists no
                // longer than count do not move.
                if (songListAdapter.getCount() > count) {
                    if (firstPosition - count > 0) {
                        songListView.setSelection(firstPosition - count + 1);
                    } else {
                        songListView.setSelection(0);
                    }
                    songListView.requestFocus();
                }
            }
        }
    }

    @Override
    protected void onIndexSelected(int number) {
        // Number keys only act while this activity is on top.
        if (AppUtils.isActivityOnTop(this)) {
            // number is 1-based. Indices out of range are ignored silently, unlike voice message 0.
            if (number > 0 && number <= songListAdapter.getCount()) {
                songListAdapter.play(songListAdapter.getItems().get(number - 1));
            }
        }
    }

    @Override
    public void onShown(boolean connected, boolean wifi) {
        // The disconnect dialog only appears when the network is lost while this screen is
        // resumed; both button callbacks do nothing here.
        if (!connected && resumed) {
            DialogHelper.showActivityTextDialog(LocalAccompanimentActivity.this, getString(R.string.net_disconnect), getString(R.string.try_connect), getString(R.string.cancel_connect), new OwnerCallback() {
                @Override
                public void bindOwner(ViewNode owner) {

                }
            }, new OwnerCallback() {
                @Override
                public void bindOwner(ViewNode owner) {

                }
            });
        }
    }

    @Override
    public void onStart2() {
        // Redraws the rows so their download state is refreshed; onPause2 does the same.
        songListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.local_music_activity);
        assistantQrCodeView = findViewById(R.id.assistan_code);
        musicButtonsView = findViewById(R.id.buttons);
        imageLayout = findViewById(R.id.imaglayout);
        emptyLayout = findViewById(R.id.empty_ll);
        emptyButton = findViewById(R.id.empty_btn);
        titleText = findViewById(R.id.title_tv);
        songCountText = findViewById(R.id.num_music_tv);
        editNameButton = findViewById(R.id.edit_name_btn);
        downloadButton = findViewById(R.id.download_btn);

        // The header download button and the USB row button below both depend on
        // AppConfig.needDownload, and setEmptyViewVisible applies the same rule.
        if (AppConfig.needDownload) {
            downloadButton.setVisibility(View.VISIBLE);
        } else {
            downloadButton.setVisibility(View.GONE);
        }
        songListView = findViewById(R.id.list);
        // Turns on the list widget's animation setting.
        songListView.setAnimation(true);

        // From the empty state the user is sent to music search and this screen closes.
        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openMusicSearch(LocalAccompanimentActivity.this, 0, "", false);
                finish();
            }
        });

        editNameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same confirmation dialog as voice message 1, ending in presenter.cancelCopy.
                DialogHelper.showActivityOptionDialog(0, LocalAccompanimentActivity.this, LocalAccompanimentActivity.this.getString(R.string.mvlib_download_deleted_all_tip), new OwnerCallback() {
                    @Override
                    public void bindOwner(ViewNode owner) {
                        try {
                            presenter.cancelCopy();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        // DPAD_RIGHT moves focus from this button into the song list and consumes the key; other
        // keys keep their default handling.
        editNameButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    songListView.requestFocus();
                    return true;
                }
                return false;
            }
        });

        // Focused buttons get white text and unfocused ones light gray; the empty and download
        // buttons follow the same pattern.
        editNameButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editNameButton.setTextColor(0xffffffff);
                } else {
                    editNameButton.setTextColor(0xffd2d2d2);
                }
            }
        });

        emptyButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    emptyButton.setTextColor(0xffffffff);
                } else {
                    emptyButton.setTextColor(0xffd2d2d2);
                }
            }
        });

        downloadButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    downloadButton.setTextColor(0xffffffff);
                } else {
                    downloadButton.setTextColor(0xffd2d2d2);
                }
            }
        });

        downloadButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    songListView.requestFocus();
                    return true;
                }
                return false;
            }
        });

        // Same check as voice message 2: with no songs it only shows a toast, otherwise it marks
        // every song for USB.
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (songListAdapter.getItems().size() == 0) {
                    ToastHelper.showAppMessage(LocalAccompanimentActivity.this, "无可移动的歌曲");
                } else {
                    presenter.markUsbSongs(null);
                }
            }
        });

        if (listName != null) {
            titleText.setText(listName);
        }

        // Row buttons; the needDownload set has an extra fourth entry with the move-to-USB string,
        // which shifts the delete entry one place later and is what onItemKey compensates for.
        SongListAdapter.ButtonConfig[] buttons = null;
        if (AppConfig.needDownload) {
            buttons = new SongListAdapter.ButtonConfig[]{
                    new SongListAdapter.ButtonConfig(R.drawable.icon_down,
                            R.drawable.icon_down_focus, 5),
                    new SongListAdapter.ButtonConfig(R.drawable.icon_add,
                            R.drawable.icon_add_focus, 1),
                    new SongListAdapter.ButtonConfig(getString(R.string.upload_add_song_sheet), 2),
                    new SongListAdapter.ButtonConfig(getString(R.string.move_song_to_usb), -1),
                    new SongListAdapter.ButtonConfig(getString(R.string.upload_add_song_delete), 7)
            };
        } else {
            buttons = new SongListAdapter.ButtonConfig[]{
                    new SongListAdapter.ButtonConfig(R.drawable.icon_down,
                            R.drawable.icon_down_focus, 5),
                    new SongListAdapter.ButtonConfig(R.drawable.icon_add,
                            R.drawable.icon_add_focus, 1),
                    new SongListAdapter.ButtonConfig(getString(R.string.upload_add_song_sheet), 2),
                    new SongListAdapter.ButtonConfig(getString(R.string.upload_add_song_delete), 7)
            };
        }
        songListAdapter = new SongListAdapter(this, buttons);
        songListAdapter.setAllowCopyrightPlay(true);
        songListAdapter.setAtRightEdge(true);
        songListAdapter.setItemKeyListener(new SongListAdapter.ItemKeyListener() {
            @Override
            public boolean onItemKey(final SongListAdapter.ViewHolder holder, int button) {
                int i = button;
                // Without the USB button, later buttons shift down by one
                if (!AppConfig.needDownload) {
                    if (button == 3) {
                        return false;
                    }
                    i = button + 1;
                }

                if (i == 5) {
                    // holder.position indexes the adapter's current items, so it must still match
                    // the list shown in the row.
                    final MvLibSongModel model = songListAdapter.getItems().get(holder.position);

                    // Songs whose downloadModel.isExternal is 3 only get a tip toast and no
                    // dialog; the key is still consumed.
                    if (model.downloadModel.isExternal == 3) {
                        ToastHelper.showAppMessage(LocalAccompanimentActivity.this, getString(R.string.mvlib_move_delete_tip));
                        return true;
                    }

                    // On confirm the mask is dismissed before presenter.downloadSong is called
                    // with the model; on cancel only the mask is dismissed.
                    DialogHelper.showActivityCallbackDialog(0, LocalAccompanimentActivity.this, LocalAccompanimentActivity.this.getString(R.string.mvlib_yidian_deleted_tip),
                            new OwnerCallback() {
                                @Override
                                public void bindOwner(ViewNode owner) {
                                    songListAdapter.dismissMask(holder);
                                    presenter.downloadSong(model);
                                }
                            }, new OwnerCallback() {
                                @Override
                                public void bindOwner(ViewNode owner) {
                                    songListAdapter.dismissMask(holder);
                                }
                            });
                    return true;
                } else if (i == 4) {
                    // A one-element list makes the presenter mark just this song, in contrast to
                    // the null used for all songs.
                    ArrayList<MvLibSongModel> markedSongs = new ArrayList<MvLibSongModel>();
                    markedSongs.add(songListAdapter.getItems().get(holder.position));
                    songListAdapter.dismissMask(holder);
                    presenter.markUsbSongs(markedSongs);
                    return true;
                }
                return false;
            }
        });
        songListView.setAdapter(songListAdapter);
        focusPopup = new FlyAnimator(this);
        // Each row action animates a flying view from the row to the matching header button: added
        // songs go to the yidian button, downloads to the down button, song actions to the gedan
        // button.
        songListAdapter.setButtonListener(new SongListAdapter.ButtonListener() {
            @Override
            public void onAddedToList(View song) {
                focusPopup.setViews(song, musicButtonsView.getYidianBtn()).start();
            }

            @Override
            public void onDownloadStarted(View song) {
                focusPopup.setViews(song, musicButtonsView.getDownBtn()).start();
            }

            @Override
            public void onSongAction(View song) {
                focusPopup.setViews(song, musicButtonsView.getGedanBtn()).start();
            }
        });
        songListAdapter.setKeyHandler(new SongListAdapter.KeyHandler() {
            @Override
            public boolean onKey(KeyEvent event, View song, int position) {
                // Auto-repeat sends many ACTION_DOWN events while a key is held, so the counter
                // only grows during a hold and drops to 0 on release.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    keyPressCount++;
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    keyPressCount = 0;
                }

                // After a long key hold, jump back to the top of the list
                if (keyPressCount >= 20) {
                    songListAdapter.notifyDataSetChanged();
                    songListView.setSelection(0);
                    songListView.smoothScrollToPosition(0);
                    songListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            songListView.requestFocus();
                        }
                    }, 100);

                    keyPressCount = 0;

                    return true;
                }
                return false;
            }

            @Override
            public boolean onLeftEdge(View song, int position) {
                // Returning false leaves left-edge keys to the default handling.
                return false;
            }
        });

        // VIP is false when there is no login model or no user, so the ad helper is created even
        // for logged-out users.
        final boolean isVip = LoginServiceManager.getInstance().getLoginModel() != null &&
                LoginServiceManager.getInstance().getLoginModel().user != null ? LoginServiceManager.getInstance()
                .getLoginModel().user.isTvVip() : false;
        // Creates the songs-page ad helper; onPause dismisses its ad and onResume resumes it.
        advertisementHelper = AdvertisementFactory.create(this, AdPosition.SONGS.getCode(), isVip);
        advertisementHelper.setListener(AdvertisementDispatcher.getInstance());

        musicButtonsView.setFocusNextListener(new MusicBaseButtonsView.FocusNextListener() {
            @Override
            public boolean onDownFocus() {
                // DPAD down from the header buttons moves into the list only when there are songs,
                // but returns true either way, so the key is consumed even when the list is empty.
                if (songListAdapter.getItems().size() > 0) {
                    songListView.requestFocus();
                }
                return true;
            }
        });
    }

    @Override
    protected void bindViews() {
        // The presenter is created here, and onResume calls reload on it, so bindViews must run
        // before the first onResume.
        presenter = new ExternalSongPresenter();

        presenter.setView(new ExternalSongPresenter.ExternalSongView() {
            @Override
            public void onStart() {
                LocalAccompanimentActivity.this.showLoading();
            }

            @Override
            public void onError(final String error) {
                LocalAccompanimentActivity.this.showToast(error);
            }

            // Updates the count, swaps between the empty and list layouts, hides any open row mask
            // when the list is empty, then gives the songs to the adapter.
            @Override
            public void showSongs(final ArrayList<MvLibSongModel> songs) {
                updateSongCount(songs.size() + "");
                if (songs == null || songs.size() == 0) {
                    setEmptyViewVisible(true);
                    songListAdapter.hideMask();
                } else {
                    setEmptyViewVisible(false);
                }

                songListAdapter.setItems(songs);
            }

            // Result of checking for songs that can be moved: when has is true a confirm dialog
            // leads to presenter.copySongsToUsb, with a different message depending on
            // allExternal; otherwise a toast says there is nothing to move.
            @Override
            public void showLoadResult(final boolean has, final boolean allExternal) {
                if (has) {
                    if (allExternal) {
                        DialogHelper.showActivityChoiceDialog(LocalAccompanimentActivity.this, LocalAccompanimentActivity.this.getString(R.string.mvlib_move_external_ensure), new OwnerCallback() {
                            @Override
                            public void bindOwner(ViewNode owner) {
                                presenter.copySongsToUsb();
                            }
                        });
                    } else {
                        DialogHelper.showActivityChoiceDialog(LocalAccompanimentActivity.this, LocalAccompanimentActivity.this.getString(R.string.mvlib_move_all_external_ensure), new OwnerCallback() {
                            @Override
                            public void bindOwner(ViewNode owner) {
                                presenter.copySongsToUsb();
                            }
                        });
                    }
                } else {
                    ToastHelper.showAppMessage(LocalAccompanimentActivity.this, "无可移动的歌曲");
                }
            }

            @Override
            public void onFinish() {
                LocalAccompanimentActivity.this.hideLoading();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // After the normal back handling, Navigator.handleHomeIntent is given this activity before
        // it finishes.
        super.onBackPressed();
        Navigator.handleHomeIntent(this);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers as the DownloadController observer, so the onStart2, onPause2 and onStop2
        // callbacks reach this screen until onDestroy removes it.
        DownloadController.getInstance(this).setObserver(this);

        // TScene is created once here but initialised in onStart and released in onStop, so voice
        // scene listening is active only while visible.
        tScene = new TScene(this);
        feedback = new Feedback(this);
        HomeKeyManager.getInstance().addListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops any pending voice messages so none of them runs dialogs or navigation after
            // the activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        // focusPopup is created in initViews, so this relies on initViews having run.
        focusPopup.release();
        DownloadController.getInstance(this).removeObserver(this);
        HomeKeyManager.getInstance().removeListener(this);
    }

    @Override
    public void onExecute(Intent intent) {
        feedback.begin(intent);
        if (intent.hasExtra("_scene") && intent.getStringExtra("_scene").equals("com.ralnenix.kalaok.tv:VoiceSearchSongListActivity")) {
            if (intent.hasExtra("_command")) {
                String command = intent.getStringExtra("_command");
                // Fixed phrases are posted as messages 1 to 3; any other command is taken as the
                // 0-based key from onQuery.
                switch (command) {
                    case "清空":
                    case "青空":
                        handler.sendEmptyMessage(1);
                        break;
                    case "全部移动至优盘":
                        handler.sendEmptyMessage(2);
                        break;
                    case "去下载":
                        handler.sendEmptyMessage(3);
                        break;
                    default:
                        // A command that is neither a listed phrase nor a number makes parseInt
                        // throw NumberFormatException.
                        int index = Integer.parseInt(command);
                        if (handler != null) {
                            Message msg = Message.obtain();
                            msg.what = 0;
                            // Converts the 0-based key to the handler's 1-based index: command "2"
                            // becomes arg1 3, which plays items.get(2), the row labelled with 3 in
                            // onQuery.
                            msg.arg1 = index + 1;
                            handler.sendMessage(msg);
                        }
                        break;
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (AppConfig.needDownload) {

            // Storage checking only runs with downloads enabled, so its dialog is dismissed only
            // in that case, matching the check in onResume.
            ExternalStorageChecker.getInstance().dismissDialog();
        }
        advertisementHelper.dismissAd();
    }

    @Override
    public String onQuery() {
        JSONObject root = new JSONObject();
        try {
            root.put("_scene", "com.ralnenix.kalaok.tv:VoiceSearchSongListActivity");
            JSONObject commands = new JSONObject();
            for (int i = 0; i < songListAdapter.getCount(); i++) {
                JSONArray array = new JSONArray();
                array.put(songListAdapter.getItems().get(i).getName());
                array.put("第" + String.valueOf(i + 1) + "首");
                commands.put(String.valueOf(i), array);
            }

            for (int i = 0; i < voiceCommands.length; i++) {
                JSONArray array = new JSONArray();
                array.put(voiceCommands[i]);
                commands.put(voiceCommands[i], array);
            }

            root.put("_commands", commands);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return root.toString();
    }

    @Override
    protected void onResume() {
        // The presenter reloads the songs on every resume, before the base class runs its own
        // resume handling.
        this.presenter.reload();
        super.onResume();
        if (AppConfig.needDownload) {
            // With downloads enabled, external storage is checked each time the screen becomes
            // visible.
            ExternalStorageChecker.getInstance().checkExternalStorage(this);
        }
        advertisementHelper.resume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (tScene != null) {
            tScene.init(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (tScene != null) {
            tScene.release();
        }
    }

    @Override
    public void onHomeKeyPressed() {
        // The home key finishes this screen through ActivityUtils rather than via onBackPressed,
        // so Navigator.handleHomeIntent is not called.
        ActivityUtils.finishActivity(this);
        Logger.debugFormatted("devlog", "------------ActivityUtils.finish(this);------------", new Object[0]);
    }

    @Override
    public void onPause2() {
        songListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStop2() {
        // Reloads the song list through the presenter, the same call made in onResume.
        this.presenter.reload();
    }
}
