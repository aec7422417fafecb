/*
 * Download response for an MV song: a price plus origin, accompany and mv parts, each with a URL
 * list and a size, which formMv copies onto an MvLibSongModel's download model.
 */
package com.talbezo.karaoke.business.download.impls;

import com.ralnenix.karaoke.MvLibSongModel;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

import java.util.List;

public class DownloadMvRespons extends BaseHttpRespons {

    private int price;
    private OriginInfo origin;
    private AccompanyInfo accompany;
    private MvInfo mv;

    /**
     * The parameter mv shadows the field, so this.mv is the response part. Requires origin,
     * accompany and this.mv to be non-null with at least one URL each, and a url array of at least
     * four slots, or it throws.
     */
    public void formMv(MvLibSongModel mv) {
        // Only the first URL of each part is used, going into slots 0, 1 and 3; slot 2 is left as
        // it was.
        mv.downloadModel.url[0] = origin.getUrls().get(0);
        mv.downloadModel.url[1] = accompany.getUrls().get(0);
        mv.downloadModel.url[3] = this.mv.getUrls().get(0);

        mv.downloadModel.getMv().size =this.mv.size;
        mv.downloadModel.getAccompany().size =this.accompany.size;
        mv.downloadModel.getOrigin().size =this.origin.size;
    }

    public static class OriginInfo {
        private List<String> urls;
        private int size;

        public List<String> getUrls() {
            return urls;
        }
    }

    public static class AccompanyInfo {
        private List<String> urls;
        private int size;

        public List<String> getUrls() {
            return urls;
        }
    }

    public static class MvInfo {
        private List<String> urls;
        private int size;

        public List<String> getUrls() {
            return urls;
        }

    }

    public OriginInfo getOrigin() {
        return origin;
    }

    public void setOrigin(OriginInfo origin) {
        this.origin = origin;
    }

    public AccompanyInfo getAccompany() {
        return accompany;
    }

    public void setAccompany(AccompanyInfo accompany) {
        this.accompany = accompany;
    }

    public MvInfo getMv() {
        return mv;
    }

    public void setMv(MvInfo mv) {
        this.mv = mv;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
