/*
 * Gathers the provider and the lyric, score, accompaniment and new-lyric file entries for one
 * song, each carrying several URLs. A shared index chooses which URL to return. Every getter wraps
 * index back to 0 when it runs past the array it reads, and getAccompanyUrlAfterSwitchServer
 * advances index first, so one index drives all four URL kinds.
 */
package com.talbezo.karaoke.model.mvlib;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbezo.karaoke.model.base.BaseModel;

public class SongUrlModel extends BaseModel {
    public CpModel cp;
    public FileUrlModel lyric;
    public FileUrlModel score;
    public FileUrlModel onlineAccompany;
    public FileUrlModel newLyric;
    /**
     * Shared by all four getters and written back when it wraps, so reading one kind can reset the
     * position used by the others.
     */
    public int index;

    public SongUrlModel() {
    }

    /**
     * Reads index first, then the four file entries and cp last, matching writeToParcel;
     * readParcelable yields null for entries written as null.
     */
    protected SongUrlModel(Parcel in) {
        index = in.readInt();
        lyric = in.readParcelable(FileUrlModel.class.getClassLoader());
        score = in.readParcelable(FileUrlModel.class.getClassLoader());
        onlineAccompany = in.readParcelable(FileUrlModel.class.getClassLoader());
        newLyric = in.readParcelable(FileUrlModel.class.getClassLoader());
        cp = in.readParcelable(CpModel.class.getClassLoader());
    }

    public String getAccompanyUrl() {
        String accompanyUrl = null;
        if (hasAccompanyUrl()) {
            // Wraps only when index is too large; for example, index 3 with two URLs becomes 0 and
            // returns url[0].
            if (index >= onlineAccompany.url.length) {
                index = 0;
            }
            accompanyUrl = onlineAccompany.url[index];
        }

        return accompanyUrl;
    }

    public String getAccompanyUrlAfterSwitchServer() {
        // Increments before choosing; with three URLs and index 2 it moves to 3, wraps to 0 and
        // returns url[0]. Without any URL the index still grows.
        index++;

        String accompanyUrl = null;
        if (hasAccompanyUrl()) {
            if (index >= onlineAccompany.url.length) {
                index = 0;
            }
            accompanyUrl = onlineAccompany.url[index];
        }

        return accompanyUrl;
    }

    public String getScoreUrl() {
        String scoreUrl = null;
        if (hasScoreUrl()) {
            // Compares against the score array's own length, which can differ from the
            // accompaniment array's.
            if (index >= score.url.length) {
                index = 0;
            }
            scoreUrl = score.url[index];
        }

        return scoreUrl;
    }

    public String getLyricUrl() {
        String lyricUrl = null;
        if (hasLyricUrl()) {
            if (index >= lyric.url.length) {
                index = 0;
            }
            lyricUrl = lyric.url[index];
        }

        return lyricUrl;
    }

    public String getNewLyricUrl() {
        String newLyricUrl = null;
        if (hasNewLyricUrl()) {
            if (index >= newLyric.url.length) {
                index = 0;
            }
            newLyricUrl = newLyric.url[index];
        }

        return newLyricUrl;
    }

    /**
     * Each has* check treats a null entry, a null array and an empty array alike, and the matching
     * getter then returns null.
     */
    public boolean hasAccompanyUrl() {
        return onlineAccompany != null && onlineAccompany.url != null && onlineAccompany.url.length > 0;
    }

    public boolean hasScoreUrl() {
        return score != null && score.url != null && score.url.length > 0;
    }

    public boolean hasLyricUrl() {
        return lyric != null && lyric.url != null && lyric.url.length > 0;
    }

    public boolean hasNewLyricUrl() {
        return newLyric != null && newLyric.url != null && newLyric.url.length > 0;
    }

    public static final Parcelable.Creator<SongUrlModel> CREATOR = new Parcelable.Creator<SongUrlModel>() {
        @Override
        public SongUrlModel createFromParcel(Parcel in) {
            return new SongUrlModel(in);
        }

        @Override
        public SongUrlModel[] newArray(int size) {
            return new SongUrlModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeParcelable(lyric, 0);
        dest.writeParcelable(score, 0);
        dest.writeParcelable(onlineAccompany, 0);
        dest.writeParcelable(newLyric, 0);
        dest.writeParcelable(cp, 0);
    }
}
