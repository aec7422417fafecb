/*
 * Bound service holding the user's song list in memory and syncing it with the song module.
 * onCreate starts with an empty list and listens for login changes. A login fetches up to 500 user
 * songs one second later if the delegate is logged in, and a logout empties the list. Each fetch
 * replaces the list and is posted to the SongsCallback on the main thread. toggleSong adds or
 * removes one song locally and mirrors the change remotely when logged in, and getSongPage sorts
 * by updateIndex, highest first, before slicing.
 */
package com.ralnenix.karaoke.tv.mysonglist;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.core.KaraokeSdk;
import com.ralnenix.karaoke.impls.business.mvlib.MvLibIdResult;
import com.ralnenix.karaoke.interfaces.callback.ItemInfo;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.ralnenix.karaoke.interfaces.mvlib.MvLibCategoryPage;
import com.ralnenix.karaoke.interfaces.status.ErrorResult;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.talbezo.karaoke.business.login.listener.LoginStatusListener;
import com.talbezo.karaoke.business.login.service.LoginServiceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MySongLocalServices extends Service {

    /**
     * May be null; the posted runnable checks it again because it can be cleared between posting
     * and running.
     */
    private MySongListManager.SongsCallback listener;

    public int getSongCount() {
        return songs == null ? 0 : songs.size();
    }

    /**
     * Replaced wholesale by each fetch, and getSongPage and toggleSong sort this same instance in
     * place.
     */
    private ArrayList<MvLibSongModel> songs;

    public void setListener(MySongListManager.SongsCallback listener) {
        this.listener = listener;
    }

    /**
     * onBind returns a new one per bind; it gives clients this service instance.
     */
    public class LocalBinder extends Binder {
        public MySongLocalServices getService() {
            return MySongLocalServices.this;
        }
    }

    /**
     * Asks for offset 0 and limit 500; onResult and onError do nothing, so a failure leaves the
     * current list.
     */
    private void fetchSongs() {
        ServiceLocator.getSongModule().getUserSongs(0, 500, new TypedCallback<MvLibCategoryPage>() {
            @Override
            public void onTypedResult(MvLibCategoryPage item, Object tag) {
                songs = item.getSongs();
                if (listener != null) {
                    // The callback runs on the main thread and reads songs when it runs, not when
                    // it was posted.
                    MainThreadPoster.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onSongsUpdated(songs);
                            }
                        }
                    });
                }
            }

            @Override
            public void onResult(ErrorResult error, Object tag) {
            }

            @Override
            public void onError(Object tag) {

            }
        }, "");
    }

    private void clearSongs() {
        // Empties the held list in place, so anyone holding the same instance sees it empty.
        songs.clear();
    }

    /**
     * Joins the ids from last to first, so ids 7, 8 and 9 give "9,8,7"; on success the list is
     * fetched again. Null or empty input sends nothing.
     */
    private void uploadSongs(ArrayList<MvLibSongModel> songs) {
        if (songs != null && songs.size() != 0) {
            String songIds = songs.get(songs.size() - 1).getId() + "";
            for (int i = songs.size() - 2; i >= 0; i--) {
                songIds += "," + songs.get(i).getId();
            }
            ServiceLocator.getSongModule().uploadUserSongs(songIds.trim(), new TypedCallback<ItemInfo>() {
                @Override
                public void onTypedResult(ItemInfo item, Object tag) {
                    fetchSongs();
                }

                @Override
                public void onResult(ErrorResult error, Object tag) {

                }

                @Override
                public void onError(Object tag) {

                }
            }, "");

        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        songs = new ArrayList<>();
        LoginServiceManager.getInstance().addLoginListener(new LoginStatusListener() {

            @Override
            public void onStatusChanged() {
                if (LoginServiceManager.getInstance().isLoggedIn()) {
                    // Waits 1000 ms and then fetches only if the delegate is also logged in by
                    // then.
                    MainThreadPoster.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (LoginServiceManager.getInstance().isDelegateLoggedIn()) {
                                fetchSongs();
                            }
                        }
                    }, 1000);

                } else {
                    // A logout keeps the list instance and only empties it.
                    clearSongs();
                }
            }
        });
    }

    /**
     * Sorts the whole list first, then copies the existing indexes from start to start+count-1.
     * Example: 5 songs, start 3 and count 4 give indexes 3 and 4.
     */
    public ArrayList<MvLibSongModel> getSongPage(int start, int count) {
        ArrayList<MvLibSongModel> result = new ArrayList<>();
        sortByUpdateIndex(songs);
        if (songs != null) {
            for (int i = start; i < start + count; i++) {
                if (i < songs.size()){
                    result.add(songs.get(i));
                }

            }
        }

        return result;
    }
    /**
     * Highest updateIndex first; equal values keep their order because Collections.sort is stable.
     */
    protected void sortByUpdateIndex(ArrayList<MvLibSongModel> songs) {
        Collections.sort(songs, new Comparator<MvLibSongModel>() {
            public int compareUpdateIndex(MvLibSongModel a, MvLibSongModel b) {
                if (a.updateIndex < b.updateIndex) {
                    return 1;
                } else if (a.updateIndex > b.updateIndex) {
                    return -1;
                }
                return 0;
            }

            @Override
            public int compare(MvLibSongModel lhs, MvLibSongModel rhs) {
                return compareUpdateIndex(lhs, rhs);
            }
        });
    }

    /**
     * Works on any list passed in, not only the held one; out-of-range indexes leave it unchanged.
     * Example: [A,B,C] moved from 0 to 2 gives [B,C,A].
     */
    public void moveSong(ArrayList<MvLibSongModel> songs, int fromIndex, int toIndex) {
        if (songs != null && fromIndex >= 0 && toIndex >= 0 && fromIndex < songs.size() && toIndex < songs.size()) {
            MvLibSongModel model = songs.get(fromIndex);
            songs.remove(model);
            songs.add(toIndex, model);
        }
    }

    /**
     * Matches by equals against the held list; a hit copies that entry's userSong_id onto the
     * model, and a miss clears isAddMySongs but leaves userSong_id unchanged.
     */
    public boolean fillMySongState(MvLibSongModel model) {
        if (songs != null) {
            int index = songs.indexOf(model);
            if (index != -1) {
                model.isAddMySongs = true;
                model.userSong_id = songs.get(index).userSong_id;
                return true;
            }
        }

        model.isAddMySongs = false;
        return false;
    }

    /**
     * The caller's list is read on the new thread while the id string is built.
     */
    public void uploadSongsAsync(final ArrayList<MvLibSongModel> songs) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                uploadSongs(songs);
            }
        }).start();
    }

    /**
     * 点歌或者取消歌曲
     *
     * @param song 歌曲对象
     * @return false 取消歌曲，true 点了歌
     */
    public boolean toggleSong(final MvLibSongModel song) {
        if (!songs.contains(song)) {
            // A new song gets the current highest updateIndex plus one, so it sorts first;
            // example: a highest of 7 gives 8. On an empty list its own updateIndex is kept.
            if (songs.size() > 0) {
                sortByUpdateIndex(songs);
                song.updateIndex = (songs.get(0).updateIndex + 1);
            }
            // The local list changes at once, whatever the remote call later returns.
            songs.add(song);
            // Both login checks must pass; a returned id other than 0 becomes the song's
            // userSong_id.
            if (LoginServiceManager.getInstance().isLoggedIn() && LoginServiceManager.getInstance().isDelegateLoggedIn()) {
                ServiceLocator.getSongModule().addUserSong(song.getId(), new TypedCallback<MvLibIdResult>() {
                    @Override
                    public void onTypedResult(MvLibIdResult item, Object tag) {
                        int id = item.getId();
                        if (id != 0) {
                            song.userSong_id = id;
                        }
                    }

                    @Override
                    public void onResult(ErrorResult error, Object tag) {

                    }

                    @Override
                    public void onError(Object tag) {

                    }
                }, "");
            }
            return true;
        } else {
            // The remote delete uses the passed object's userSong_id, which fillMySongState copies
            // over from the stored equal entry.
            songs.remove(song);
            if (LoginServiceManager.getInstance().isLoggedIn() && LoginServiceManager.getInstance().isDelegateLoggedIn()) {
                ServiceLocator.getSongModule().deleteUserSong(song.userSong_id, new TypedCallback<ItemInfo>() {
                    @Override
                    public void onTypedResult(ItemInfo item, Object tag) {

                    }

                    @Override
                    public void onResult(ErrorResult error, Object tag) {

                    }

                    @Override
                    public void onError(Object tag) {

                    }
                }, "");
            }
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
