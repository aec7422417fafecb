/*
 * Lets the user submit one of their existing works to an activity or start recording a new one.
 * createView reads the content type, activity id, limited flag and activity model from the intent.
 * initViews wires the list, both record buttons and load-more paging. bindViews creates an
 * ActivityUgcPresenter whose UgcListView callbacks replace or append list rows, update the
 * red-highlighted total, report errors in a dialog and close the screen after a join. Clicks and
 * voice commands both lead to presenter.joinUgc or openWorkRecord. onResume reloads the first page
 * each time the screen returns, so bindViews must have set the presenter by then.
 */
package com.ralnenix.karaoke.tv.activity;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.ConfigFlags;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.activity.presenter.ActivityUgcPresenter;
import com.ralnenix.karaoke.tv.activity.presenter.UgcListView;
import com.talbezo.karaoke.util.ClientParams;
import com.ralnenix.karaoke.tv.squaredances.dance.search.SquareDanceSearchActivity;
import com.ralnenix.karaoke.tv.ui.widget.BaseDialog;
import com.ralnenix.karaoke.tv.ui.widget.ShareDialog;
import com.ralnenix.karaoke.tv.voice.BaseVoiceControllerActivity;
import com.ralnenix.karaoke.tv.voice.VoiceNumberParser;
import com.ralnenix.karaoke.util.ActivityUtils;
import com.talbezo.karaoke.business.activity.impls.GetActivityUgcListResponse;
import com.talbezo.karaoke.model.activity.CommunityActivityModel;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.util.ClientParams;
import com.talbezo.karaoke.util.PreferenceHelper;
import com.talbezo.karaoke.widget.animation.AnimatedListAdapter;
import com.talbezo.karaoke.widget.animation.OnToggleListener;
import com.talbezo.karaoke.widget.listview.TlcyListView;

public class JoinActivity extends BaseVoiceControllerActivity<ActivityUgcPresenter> {


    private TextView titleView;

    private Button recordButton;
    private Button emptyRecordButton;
    JoinActivity.UgcAdapter adapter;
    TlcyListView songList;
    private TextView emptyView;
    private TextView numView;

    private CommunityActivityModel activityModel;
    private int activityId;
    private boolean limited;

    @Override
    protected void createView() {

        Intent intent = getIntent();
        // getExtras() must be non-null. If "activityContentType" is absent, getString returns null
        // and overwrites the "UGC" default, so openWorkRecord takes the dance-search branch.
        contentType = intent.getExtras().getString("activityContentType");
        activityId = intent.getExtras().getInt("activityId");
        limited = intent.getBooleanExtra("limit", false);
        activityModel = (CommunityActivityModel) intent.getExtras().getParcelable("model");
    }

    @Override
    public boolean onVoiceCommand(String number) {
        if (number.contains("录制新作品")) {
            openWorkRecord();
            return true;
        } else if (number.contains("提交作品") || number.contains("提交")) {
            int id = VoiceNumberParser.parseNumber(number);
            if (id < adapter.getItems().size()) {
                if (adapter.getItems().get(id).getTag() != null &&
                        adapter.getItems().get(id).getTag().equals("join")) {
                    return false;
                }
                presenter.joinUgc(adapter.getItems().get(id), activityId, "");
                ToastHelper.showAppMessage(this, number);
                return true;
            }
        }

        return super.onVoiceCommand(number);
    }

    @Override
    protected void initViews() {

        setContentView(R.layout.activity_join_activity);

        titleView = (TextView) findViewById(R.id.title);
        emptyView = (TextView) findViewById(R.id.empty_tv);
        numView = (TextView) findViewById(R.id.num_tv);
        recordButton = (Button) findViewById(R.id.record_btn);
        emptyRecordButton = (Button) findViewById(R.id.record_btn_empt);
        songList = (TlcyListView) findViewById(R.id.record_list);
        songList.setAnimation(true);
        adapter = new UgcAdapter();
        adapter.setAnimationEnabled(true);
        songList.setAdapter(adapter);
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWorkRecord();
            }
        });
        emptyRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWorkRecord();
            }
        });
        // Rows tagged "join" ignore clicks. Any other row is submitted to this activity with an
        // empty third argument.
        songList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter.getItems().get(position).getTag() != null &&
                        adapter.getItems().get(position).getTag().equals("join")) {
                    return;
                }
                presenter.joinUgc(adapter.getItems().get(position), activityId, "");
            }
        });

        // The presenter receives the toggle state and callback before the "more" page is
        // requested.
        songList.setLoadMoreListener(new OnToggleListener() {
            @Override
            public void onToggle(boolean on, ToggleCallback callback) {

                presenter.setLoadCallback(on, callback);
                presenter.loadUgcList("more", activityId);
            }
        });
    }


    @Override
    protected void bindViews() {
        titleView.setText(getString(R.string.activity_i_want_canjia));
        presenter = new ActivityUgcPresenter(activityModel);
        presenter.setView(new UgcListView() {

            @Override
            public void showLoading() {
                JoinActivity.this.showLoading();

            }

            @Override
            public void showUgcList(GetActivityUgcListResponse response, String type) {

                int ugcCount = response.count;
                if ("load".equals(type)) {
                    try {
                        adapter.setItems(response.data);
                        // With no rows, the list and the top record button are hidden. The empty
                        // text and the empty-state record button are shown instead, and that
                        // button takes focus so the remote can act on it. The count line is made
                        // INVISIBLE so it keeps its space.
                        if (response.data.size() == 0) {
                            songList.setVisibility(View.GONE);
                            recordButton.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            emptyRecordButton.setVisibility(View.VISIBLE);
                            numView.setVisibility(View.INVISIBLE);
                            emptyRecordButton.requestFocus();
                        } else {
                            recordButton.setVisibility(View.VISIBLE);
                            songList.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            emptyRecordButton.setVisibility(View.GONE);
                            numView.setVisibility(View.VISIBLE);
                            songList.requestFocus();
                        }
                    } catch (Exception e) {
                    }

                } else if ("more".equals(type)) {
                    // An empty "more" page shows a no-more toast, and the empty list is still
                    // appended.
                    if (response.data.size() == 0) {
                        showToast(getString(R.string.no_more_tip));
                    }
                    adapter.addItems(response.data);
                }

                // Both response types relabel the count the same way as the song count elsewhere.
                // For example, with count 7 the first "7" in the formatted text is colored red,
                // from sindex to sindex + 1.
                numView.setText("");
                String sb = String.format(getResources().getString(R.string.subTitle_total_work), "" + ugcCount);
                numView.setText(sb);
                int sindex = sb.indexOf(String.valueOf(ugcCount));
                int eindex = sindex + String.valueOf(ugcCount).length();
                SpannableStringBuilder style = new SpannableStringBuilder(sb);
                style.setSpan(new ForegroundColorSpan(0xFFFF1212), sindex, eindex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                numView.setText(style);
            }

            @Override
            public void showError(String exception) {
                JoinActivity.this.hideLoading();
                final ShareDialog dialog = new ShareDialog(JoinActivity.this);
                dialog.setMessage(exception);
                dialog.showMessage(JoinActivity.this.getString(R.string.btn_ensure_txt), new BaseDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }

            @Override
            public void showJoinResult(String msg, int code) {
                ToastHelper.showAppMessage(JoinActivity.this, getString(R.string.activity_join_tip));
                if (code == 1) {
                    PreferenceHelper.getInstance(JoinActivity.this).putInt("addugc", code);

                }
                JoinActivity.this.finish();

            }

            @Override
            public void hideLoading() {
                JoinActivity.this.hideLoading();
            }

            @Override
            public void onJoinComplete() {
                adapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        ConfigFlags.testMode = false;
        super.onResume();
        // The first page is reloaded on every resume, which also picks up works recorded on
        // screens opened from here.
        presenter.load("load", activityId);

    }

    String contentType = "UGC";

    /**
     * Global flags are set before leaving: debugEnabled becomes true and versionCode takes the
     * activity id. A limited activity needs a connected network and opens the available-song list
     * for this id. Otherwise a "UGC" content type opens music search after checking network
     * availability, and any other type opens the dance search.
     */
    public void openWorkRecord() {
        ConfigFlags.debugEnabled = true;
        ConfigFlags.versionCode = activityId;
        if (limited) {
            if (!ClientParams.isNetworkConnected(this)) {
                ToastHelper.showAppMessage(JoinActivity.this, getResources().getString(R.string.uitext_network_disconnection));
                return;
            }
            Intent intent = new Intent(JoinActivity.this, CheckProductionActivity.class);
            intent.putExtra("activityId", activityId);
            ActivityUtils.startActivity(this, intent);
        } else {
            if ("UGC".equals(contentType)) {
                if (!ClientParams.isNetworkAvailable(this)) {
                    Toast.makeText(JoinActivity.this, getResources().getString(R.string.uitext_network_disconnection), Toast.LENGTH_SHORT).show();

                } else {
                    Navigator.openMusicSearch(this, -53, null, false);
                }
            } else {
                SquareDanceSearchActivity.start(JoinActivity.this, 2, "舞曲");
            }
        }
    }

    class UgcAdapter extends AnimatedListAdapter<CommunityUgcModel> {

        public UgcAdapter() {
            super(R.layout.item_join_activity);
        }

        @Override
        protected ViewHolder createViewHolder(View itemView) {
            return new UgcViewHolder(itemView);
        }

        @Override
        public void setItemFocused(boolean focused, View itemView) {

            // Relies on the item view's tag holding its UgcViewHolder.
            UgcViewHolder holder = (UgcViewHolder) itemView.getTag();
            holder.animateSelectionScale(itemView, focused, 1.05f, 1.05f);
            if (focused) {
                // A focused row tagged "join" keeps its button background, and any other focused
                // row gets a red button. Unfocused rows get 0x1E1E1E, which has an alpha byte of
                // zero, so the button background becomes fully transparent.
                if (!holder.highlighted) {
                    holder.joinButton.setBackgroundColor(0xFFFF1212);
                }
                itemView.setBackgroundResource(R.drawable.item_song_focus_corner);
            } else {
                holder.joinButton.setBackgroundColor(0x1E1E1E);
                itemView.setBackgroundResource(R.drawable.item_song_nofocus_corner);
            }
        }

        class UgcViewHolder extends ViewHolder {

            TextView nameView;
            TextView timeView;
            TextView joinButton;
            ImageView typeImage;
            boolean highlighted = false;
            CharSequence layoutJoinText;

            public UgcViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.name_tv);
                timeView = (TextView) itemView.findViewById(R.id.time_tv);
                joinButton = (TextView) itemView.findViewById(R.id.join_btn);
                // The layout's label is captured once, so a recycled holder can restore it after
                // the submit text replaced it.
                layoutJoinText = joinButton.getText();
                typeImage = (ImageView) itemView.findViewById(R.id.img_type);
            }

            @Override
            public void bind(CommunityUgcModel model) {
                super.bind(model);
                // A null model returns after super.bind, so the row keeps whatever it showed
                // before.
                if (model == null) {return;}
                if (model.getTag() != null &&
                        model.getTag().equals("join")) {
                    // Only untagged items get the submit label; a "join" item shows the join
                    // button's text from the layout.
                    highlighted = true;
                    joinButton.setText(layoutJoinText);
                } else {
                    highlighted = false;
                    joinButton.setText(JoinActivity.this.getString(R.string.activity_sumit));
                }

                nameView.setText(model.name);

                // Only dates longer than 10 characters are trimmed to their first 10, for example
                // "2017-03-05 14:30" becomes "2017-03-05". Any other date leaves the previous text
                // in a recycled row.
                if (!TextUtils.isEmpty(model.date) && model.date.length() > 10) {
                    timeView.setText(model.date.substring(0, 10));
                }

                // Audio types get the audio icon. Camera, custom video and dance types get the
                // camera icon. Every other type falls back to the MV icon.
                if (model.getType() == CommunityUgcModel.CommunityUgcType.audio || model.getType() == CommunityUgcModel.CommunityUgcType.customAudio) {
                    typeImage.setImageResource(R.drawable.upload_audio);
                } else if (model.getType() == CommunityUgcModel.CommunityUgcType.camera || model.getType() == CommunityUgcModel.CommunityUgcType.customVideo || model.getType() == CommunityUgcModel.CommunityUgcType.dance) {
                    typeImage.setImageResource(R.drawable.upload_camera);
                } else {
                    typeImage.setImageResource(R.drawable.upload_mv);
                }

            }
        }
    }
}
