/*
 * Fetches dance albums and forwards the outcome to a DanceAlbumLoadListener. loadAlbums goes
 * through SquareDanceAlbumManager and reports the returned album list, using its size as the
 * total. loadAlbumsPrepend asks the song module directly, inserts the first returned album at the
 * head of the manager's album list, and reports the server's album count. Both hide the loading
 * indicator before delivering a result or an error, call showLoading on the onError path, and do
 * nothing when the listener is null.
 */
package com.ralnenix.karaoke.tv.squaredances;

import android.content.Context;

import com.ralnenix.karaoke.util.ServiceLocator;
import com.ralnenix.karaoke.interfaces.mvlib.DanceAlbumList;
import com.ralnenix.karaoke.interfaces.business.base.ITypedCallback;
import com.ralnenix.karaoke.interfaces.status.ErrorResult;
import com.ralnenix.karaoke.interfaces.model.IDanceAlbumModel;

import java.util.ArrayList;

public class DanceAlbumLoader {

    private Context context;

    public DanceAlbumLoader(Context context) {
        this.context = context;
    }

    /**
     * The manager is always called with false as its third argument; firstPage is not used in the
     * request and is only echoed to the listener.
     */
    public void loadAlbums(int startPos, int pageSize, final DanceAlbumLoadListener listener,
                           final boolean firstPage) {
        SquareDanceAlbumManager.getInstance().loadAlbums(startPos, pageSize, false, new ITypedCallback<DanceAlbumList>() {
            @Override
            public void onTypedResult(DanceAlbumList result, Object tag) {
                if (listener != null) {
                    listener.hideLoading();
                    // Here the total is the size of the returned list, not a separate server
                    // count.
                    listener.onAlbumsLoaded(result.getAlbums().size(),
                            firstPage, result.getAlbums());
                }
            }


            @Override
            public void onError(Object tag) {
                if (listener != null) {
                    listener.showLoading();
                }
            }

            @Override
            public void onResult(ErrorResult errorResult, Object tag) {
                if (listener != null) {
                    listener.hideLoading();
                    listener.onLoadError(errorResult, tag);
                }
            }
        });
    }

    /**
     * The contract both loaders report through: loading visibility, errors, and the album list
     * with its total and firstPage flag.
     */
    public interface DanceAlbumLoadListener {

        void showLoading();

        void hideLoading();

        void onLoadError(ErrorResult errorResult, Object tag);

        void onAlbumsLoaded(int total, boolean firstPage, ArrayList<IDanceAlbumModel> response);
    }

    /**
     * 加载专辑 放到first元素之前
     */
    public void loadAlbumsPrepend(int startPos, int pageSize, final DanceAlbumLoadListener listener, final boolean first) {
        ServiceLocator.getSongModule()
                .getDanceAlbums(startPos, pageSize, new ITypedCallback<DanceAlbumList>() {
                    @Override
                    public void onTypedResult(DanceAlbumList result, Object tag) {
                        if (listener != null) {
                            listener.hideLoading();
                            ArrayList<IDanceAlbumModel> newAlbums = result.getAlbums();
                            // The new album is inserted into the list returned by the manager's
                            // getAlbums(). For example, [X,Y] with a result of [N,...] becomes
                            // [N,X,Y]; only the first returned album is used.
                            ArrayList<IDanceAlbumModel> oldAlbums = SquareDanceAlbumManager.getInstance().getAlbums();
                            if (oldAlbums != null && newAlbums != null && newAlbums.size() > 0) {
                                oldAlbums.add(0, newAlbums.get(0));
                            }
                            // The manager's list is what gets reported, and it is passed on even
                            // when it is null or nothing was inserted.
                            listener.onAlbumsLoaded(result.getAlbumCount(), first, oldAlbums);
                        }
                    }

                    @Override
                    public void onError(Object tag) {
                        if (listener != null) {
                            listener.showLoading();
                        }
                    }

                    @Override
                    public void onResult(ErrorResult errorResult, Object tag) {
                        if (listener != null) {
                            listener.hideLoading();
                            listener.onLoadError(errorResult, tag);
                        }
                    }
                }, "");
    }

}
