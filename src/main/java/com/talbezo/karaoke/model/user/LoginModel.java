/*
 * Login response model. paseJson calls the parent parse and then handles three nested parts: the
 * switch object is converted through a new Gson into LoginSwitchModel, the update object goes
 * through update's own paseJson, and the adverts array becomes a list of AdModel.
 */
package com.talbezo.karaoke.model.user;

import com.google.gson.Gson;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.base.BaseModel;

import java.util.ArrayList;

public class LoginModel extends BaseModel {
    public String token;
    public String uuid;
    public int isFirst;
    /**
     * Created eagerly so that a user object exists before any parsing.
     */
    public CommunityUserCompleteModel user = new CommunityUserCompleteModel();
    public String host;
    public int getmsgTime;
    public String notice;
    public String downurl;
    public LoginTvModel tv;
    public ActiveInfo activity;
    public VoiceSearchTipModel voiceSearchTips;  // 语音搜索tips

    /**
     * Stays -1 until something assigns it; this class never changes it.
     */
    public int bindingState = -1;

    public LoginSwitchModel switchModel;

    public LoginUpdateModel update;
    public ArrayList<AdModel>	adverts;

    public static class ActiveInfo extends BaseModel {
        public int status;
        public String url;
    }

    @Override
    public void paseJson(String string) {
        super.paseJson(string);
        JsonAccessorImpl json = new JsonAccessorImpl(string);
        // The nested object is turned back into a string and mapped by a fresh Gson, so
        // LoginSwitchModel field names must match the JSON keys.
        if(json.has("switch")&&json.getJsonObject2("switch")!=null){
            switchModel = new Gson().fromJson(json.getJsonObject2("switch").toString(), LoginSwitchModel.class);
        }
        // paseJson never creates update; the object is parsed only when update was already
        // assigned before this call.
        if(json.has("update")&&update!=null){
            update.paseJson(json.getJsonObject2("update").toString());
        }
        // The list is replaced only for a non-empty array. A missing or empty array leaves adverts
        // as it was, which is null on a fresh object. Each element is parsed by AdModel.paseJson.
        if(json.has("adverts")){
            JsonAccessorImpl[] advertJsons = json.getJsonArray2("adverts");
            if(advertJsons!=null&&advertJsons.length>0){
                 adverts = new ArrayList<AdModel>();
                for(int i = 0;i<advertJsons.length;i++){
                    AdModel adModel = new AdModel();
                    adModel.paseJson(advertJsons[i].toString());
                    adverts.add(adModel);
                }
            }
        }
    }
}
