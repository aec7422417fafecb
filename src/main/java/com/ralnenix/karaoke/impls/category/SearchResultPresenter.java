/*
 * Runs a keyword song search for a SongListView and shows the outcome. load() wires the list's
 * adapter supply and, if the list is still empty, asks the song module for results, which the
 * callback passes to updateList. The callback shows the list or the loading view depending on
 * whether songs came back. showSearchCount then writes a result line into the empty view with the
 * count coloured. songView and songListView are assigned in load() and read later by the callback
 * and by showSearchCount, so load() must run first.
 */
package com.ralnenix.karaoke.impls.category;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.ralnenix.karaoke.interfaces.mvlib.MvLibSongListPage;
import com.ralnenix.karaoke.interfaces.player.Dismissable;
import com.ralnenix.karaoke.interfaces.player.SongListView;
import com.ralnenix.karaoke.interfaces.status.ErrorResult;
import com.ralnenix.karaoke.interfaces.ui.list.AdapterHolder;
import com.ralnenix.karaoke.interfaces.ui.list.adapter.Adapter;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.ralnenix.kalaok.lib.R;

public class SearchResultPresenter extends MvLibBaseSongPresenter implements Dismissable {
    /**
     * The presenter's view cast to SongListView; it stays null until load() finds a view.
     */
    private SongListView songView;
    
    // Shows the result count line with the number highlighted.
    private void showSearchCount(final String keyword, final int count) {
        // The format string receives the keyword, then the count. The plain text is shown first
        // and then replaced on the same empty view by the styled copy.
        final String title = String.format(this.songListView.getContext2().getString(R.string.search_result_format), keyword, count);
        this.songView.getEmptyView().setText2(title);
        // The span covers the first place the count's digits appear in the formatted title; for a
        // title such as "found 12 songs", start is 6 and end is 8.
        final int start = title.indexOf(String.valueOf(count));
        final int end = start + String.valueOf(count).length();
        final SpannableStringBuilder style = new SpannableStringBuilder(title);
        // -72174 is a packed ARGB colour int.
        style.setSpan(new ForegroundColorSpan(-72174), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        this.songView.getEmptyView().setText2(style);
    }
    
    @Override
    public void load() {
        // super.load() runs first; view, songListView and adapters are inherited from the base
        // presenter.
        super.load();
        if (this.view != null) {
            this.songView = (SongListView)this.view;
            this.songListView = this.songView.getSongList();
            if (this.songListView != null) {
                // Each call to getAdapter appends the returned adapter to the shared adapters
                // list, so repeated calls add it again.
                this.songListView.setFocusListener(new AdapterHolder() {
                    @Override
                    public Adapter<MvLibSongModel> getAdapter() {
                        final Adapter<MvLibSongModel> adapter = SearchResultPresenter.this.songView.getSongAdapter();
                        SearchResultPresenter.this.adapters.add(adapter);
                        return adapter;
                    }
                });
                if (this.songView.getLoadingView() != null) {
                    this.songView.getLoadingView().setVisibleOrGone(false);
                    // The search is sent only when a loading view exists and the list holds no
                    // items, so a list that is already filled is not fetched again.
                    if (this.songListView.getItemList().size() == 0) {
                        final String keyword = this.songView.getKeyword();
                        ServiceLocator.getSongModule().searchSongs(keyword, 0, 200, new TypedCallback<MvLibSongListPage>() {
                            @Override
                            public void onTypedResult(final MvLibSongListPage result, final Object context) {
                                // A null or empty song list shows the loading view, hides the list
                                // and clears the loading flag. Otherwise the list is shown, and
                                // the loading flag is set only for more than six songs: 7 results
                                // set it, while 6 leave it unchanged.
                                if (result.getSongs() == null || result.getSongs().size() == 0) {
                                    SearchResultPresenter.this.songView.getLoadingView().setVisibleOrGone(true);
                                    SearchResultPresenter.this.songListView.setVisibleOrGone(false);
                                    SearchResultPresenter.this.songView.setLoading(false);
                                }
                                else {
                                    SearchResultPresenter.this.songListView.setVisibleOrGone(true);
                                    if (result.getSongs().size() > 6) {
                                        SearchResultPresenter.this.songView.setLoading(true);
                                    }
                                }
                                // These steps run for both outcomes: updateList also receives a
                                // null list, and the shown count falls back to 0 when the list is
                                // null.
                                SearchResultPresenter.this.songView.setSubtitle("");
                                SearchResultPresenter.this.updateList(result.getSongs());
                                SearchResultPresenter.this.songListView.refresh();
                                SearchResultPresenter.this.showSearchCount(SearchResultPresenter.this.songView.getKeyword(),
                                        result.getSongs() == null ? 0 : result.getSongs().size());
                            }
                            
                            @Override
                            public void onResult(final ErrorResult result, final Object context) {
                                // An error result puts its message in the subtitle, while onError
                                // only clears the title.
                                SearchResultPresenter.this.songView.setSubtitle(result.getMessage());
                            }
                            
                            @Override
                            public void onError(final Object context) {
                                SearchResultPresenter.this.songView.setTitle("");
                            }
                        }, "");
                    }
                }
            }
        }
    }
}
