/*
 * Loads an album's songs in pages of 300 and reports each result through a SongLoadCallback set
 * beforehand with setCallback. Only a load tagged "query" also keeps its song list in the public
 * songs field. addSong reports start, success and failure through the same callback, and moveSong
 * reorders a list in place. Every callback call is guarded by a null check, so with no callback
 * the work still runs silently.
 */
package com.ralnenix.karaoke.tv.squaredances;

import com.ralnenix.karaoke.core.BusinessModuleFactory;
import com.ralnenix.karaoke.impls.business.mvlib.AlbumDetailResult;
import com.ralnenix.karaoke.interfaces.business.base.ITypedCallback;
import com.ralnenix.karaoke.interfaces.status.ErrorResult;
import com.ralnenix.karaoke.interfaces.model.IAlbumSongModel;

import java.util.ArrayList;

public class AlbumSongLoader {

    SongLoadCallback callback;
    public ArrayList<IAlbumSongModel> songs;

    public void loadSongs(int albumId, int offset, String tag) {
        // Results whose tag equals this string replace songs; loads with any other tag only reach
        // the callback.
        String query = "query";
        BusinessModuleFactory
                .getInstance()
                .createMvModule()
                .getAlbumSongs(albumId, offset,
                        300,
                        new ITypedCallback<AlbumDetailResult>() {
                            @Override
                            public void onTypedResult(AlbumDetailResult result, Object tag) {
                                if (query.equals(tag)) {
                                    songs = result.getSongs();
                                }
                                if (callback != null) {
                                    // The tag is cast back to String, matching the String tag that
                                    // loadSongs was given.
                                    callback.onLoaded(result, (String) tag);
                                }
                            }

                            @Override
                            public void onError(Object tag) {
                                // The onError path is reported to the callback as onStart.
                                if (callback != null) {
                                    callback.onStart();
                                }
                            }

                            @Override
                            public void onResult(ErrorResult errorResult, Object tag) {
                                if (callback != null) {
                                    callback.onError(errorResult.getMessage());
                                }
                            }
                        }, tag);
    }

    /**
     * onStart fires before the request is made; the album id string is echoed back in
     * onAddSuccess.
     */
    public void addSong(int songId, final String albumId) {
        if (callback != null) {
            callback.onStart();
        }
        // The song is sent through SquareDanceAlbumManager.renameAlbum; its StatusView refresh
        // maps to success and showMessage maps to failure.
        SquareDanceAlbumManager.getInstance().renameAlbum(songId, albumId, new StatusView() {
            @Override
            public void refresh() {
                if (callback != null) {
                    callback.onAddSuccess(albumId);
                }
            }

            @Override
            public void showMessage(String message) {
                if (callback != null) {
                    callback.onAddError(message);
                }
            }
        });
    }

    public void setCallback(SongLoadCallback callback) {
        this.callback = callback;
    }

    /**
     * 移动元素
     */
    public void moveSong(ArrayList<IAlbumSongModel> song, int origin, int target) {
        // Out-of-range or null input is ignored silently, with no change.
        if (song == null || origin < 0 || target < 0 || origin >= song.size() || target >= song.size()) {
            return;
        }
        IAlbumSongModel tempIdentification = song.get(origin);
        // The element is removed first, then inserted at target in the shortened list. For
        // example, [A,B,C,D] with origin 1 and target 3 becomes [A,C,D] and then [A,C,D,B].
        // Removal goes by equals, so the first equal element is the one removed.
        song.remove(tempIdentification);
        song.add(target, tempIdentification);
    }

    public interface SongLoadCallback {
        void onStart();

        void onLoaded(AlbumDetailResult response, String tag);

        void onAddSuccess(String albumName);

        void onAddError(String str);

        void onError(String string);
    }
}
