/*
 * Parses a song URL reply into optional cp and online models and a list of FileUrlModel entries,
 * and keeps the parsed reply in json. The mv, origin, accompany, lyric and score objects are each
 * handled only if present: mapped by the Gson client, read again by the model's own paseJson, and
 * appended to list in that order. Absent keys are skipped, so list holds zero to five entries, and
 * an index alone does not tell which kind of file an entry is.
 */
package com.talbezo.karaoke.business.mvlib.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.business.pay.impls.Online;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.mvlib.CpModel;
import com.talbezo.karaoke.model.mvlib.FileUrlModel;
import com.talbezo.karaoke.gson.ApiFactory;

import java.util.ArrayList;

public class SongUrlRespons extends BaseHttpRespons {
    public JsonAccessorImpl json;
    /**
     * Created empty in the constructor, so paseJson can append to it and getList returns a
     * non-null list even before parsing.
     */
    public ArrayList<FileUrlModel> list;
    public Online online;

    /**
     * cpModel and online stay null when the reply has no "cp" or "online" key.
     */
    public CpModel cpModel;

    public SongUrlRespons() {
        list = new ArrayList<FileUrlModel>();
    }

    public ArrayList<FileUrlModel> getList() {
        return list;
    }


    @Override
    public void paseJson(String json) {
        // The base class parses the shared response fields before the URL entries are read.
        super.paseJson(json);
        JsonAccessorImpl jsona = new JsonAccessorImpl(json);
        this.json = jsona;
        if (jsona.has("cp")) {
            cpModel= ApiFactory.getInstance().getGsonClient().parseModel(jsona.getJsonObject2("cp").toString(), CpModel.class);
        }

        if (jsona.has("online")) {
            online = ApiFactory.getInstance().getGsonClient().parseModel(jsona.getJsonObject2("online").toString(), Online.class);
        }

        // list is never cleared, so calling paseJson twice on one object appends a second set of
        // entries.
        if (jsona.has("mv")) {
            JsonAccessorImpl node = jsona.getJsonObject2("mv");
            FileUrlModel fileUrlModel = ApiFactory.getInstance().getGsonClient().parseModel(node.toString(), FileUrlModel.class);
            fileUrlModel.paseJson(String.valueOf(node));
            list.add(fileUrlModel);
        }

        if (jsona.has("origin")) {
            JsonAccessorImpl node = jsona.getJsonObject2("origin");
            FileUrlModel fileUrlModel = ApiFactory.getInstance().getGsonClient().parseModel(node.toString(), FileUrlModel.class);
            fileUrlModel.paseJson(String.valueOf(node));
            list.add(fileUrlModel);
        }

        if (jsona.has("accompany")) {
            JsonAccessorImpl node = jsona.getJsonObject2("accompany");
            FileUrlModel fileUrlModel = ApiFactory.getInstance().getGsonClient().parseModel(node.toString(), FileUrlModel.class);
            fileUrlModel.paseJson(String.valueOf(node));
            list.add(fileUrlModel);
        }

        if (jsona.has("lyric")) {
            JsonAccessorImpl node = jsona.getJsonObject2("lyric");
            FileUrlModel fileUrlModel = ApiFactory.getInstance().getGsonClient().parseModel(node.toString(), FileUrlModel.class);
            fileUrlModel.paseJson(String.valueOf(node));
            list.add(fileUrlModel);
        }

        if (jsona.has("score")) {
            JsonAccessorImpl node = jsona.getJsonObject2("score");
            FileUrlModel fileUrlModel = ApiFactory.getInstance().getGsonClient().parseModel(node.toString(), FileUrlModel.class);
            fileUrlModel.paseJson(String.valueOf(node));
            list.add(fileUrlModel);
        }
    }




}
