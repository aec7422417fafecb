/*
 * Wraps a voice Scene for the app. The static generateSceneInfo builds the scene-info JSON string,
 * and init registers a listener that forwards the Scene's callbacks to an ITSceneListener. On each
 * query, the scene info the caller returns is also broadcast with ACTION_SCENE_TCL before it is
 * handed back to the Scene. init should follow construction and release ends use of the Scene;
 * both do nothing when mScene is null.
 */
package com.ralsadex.voicehelper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.xiri.scene.ISceneListener;
import com.iflytek.xiri.scene.Scene;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TScene {
    
    private static final String TAG = "TScene";
    
    private Context mContext;
    private Scene mScene;

    
    public TScene(Context context) {
    	// The application context is kept, so the later broadcasts and getPackageName calls use
    	// the app-wide context rather than the one passed in.
    	this.mContext = context.getApplicationContext();
        mScene = new Scene(mContext);
    }

    /**
     * Description：场景标记 CustomIntent
     */
    public static final String ACTION_SCENE_TCL = "com.iflytek.xiri.SCENE_TCL";

    
    /**
     * 生成业务对应的 sceneinfo
     * 
     * 格式：
     * {@code "{
     *          "_scene" : "example"
     *          "_commands" : 
     *          {  
     *              "_com0" : ["example_com0","example_com0_alias"],
     *              ... 
     *          },
     *          "_fuzzy_words":
     *          {
     *             "_fuzzy0" : ["example_fuzzy0","example_fuzzy_alias0"],
     *             ... 
     *          }
     *     }"}
     * 
     * 其中的数据，如果对应的 Map 为 {@code null} 或者 Map.size() == 0，会被丢弃
     * 
     * @param scene 业务 scene 信息
     * @param commands 业务 command 对应的词条（包括 alias）
     * @param fuzzy_words 业务 fuzzy_word 对应的词条（包括 alias）
     * @return
     * 返回标准格式的业务 sceneinfo，scene 为空时返回 {@code null}
     */
    
    public static String generateSceneInfo(String scene, 
                                           Map<String, String[]> commands, 
                                           Map<String, String[]> fuzzy_words) {
        // Starts as null, so a null or empty scene returns null without building any JSON.
        String sceneinfo = null;
        
        if (TextUtils.isEmpty(scene)){
            return sceneinfo;
        }
        
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("_scene", scene);
            
            // Each map is added only when it is non-null and non-empty. For example, commands with
            // one entry "_com0" produces a nested "_commands" object keyed by "_com0", while an
            // empty fuzzy_words map leaves "_fuzzy_words" out entirely.
            insertValuePair(jsonObj, "_commands", commands);
            insertValuePair(jsonObj, "_fuzzy_words", fuzzy_words);
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        sceneinfo = jsonObj.toString();
        
        return sceneinfo;
    }
    
    /**
     * Description：各 commands 命令词典
     * 
     * @param jsonObj 目标 JSON
     * @param key 词典类型键
     * @param commands 对应的命令词典
     * @throws JSONException
     */
    private static void insertValuePair(JSONObject jsonObj, 
                                        String key, Map<String, String[]> commands)
                                            throws JSONException {
        // Null and empty maps are skipped, so the key is absent instead of mapping to an empty
        // object.
        if ((commands != null) && (commands.size() != 0)) {
            // Every map key becomes a key of the nested object, with its String[] of words and
            // aliases as the value.
            JSONObject cmsObj = new JSONObject(commands);
            jsonObj.put(key, cmsObj);
        }
    }

    public void init(final ITSceneListener listener) {
        if (mScene != null){
            // Bridges the Scene's callbacks to the caller's listener; execute intents pass through
            // unchanged.
            mScene.init(new ISceneListener() {
                @Override
                public void onExecute(Intent intent) {
                    listener.onExecute(intent);
                }
                @Override
                public String onQuery() {
                    // The caller supplies the scene info, which can be built for example with
                    // generateSceneInfo.
                    String sceneInfo = listener.onQuery();

                    // Besides being returned to the Scene, the same info is broadcast with the
                    // package name as scene id and the Scene's hash code as _objhash, so the
                    // sending app and Scene instance are identified.
                    Intent intent = new Intent(ACTION_SCENE_TCL);
                    intent.putExtra("sceneinfo", sceneInfo);
                    intent.putExtra("sceneid", mContext.getPackageName());
                    intent.putExtra("_objhash", mScene.hashCode());
                    mContext.sendBroadcast(intent);

                    Log.d(TAG, "sceneInfo ---->> " + sceneInfo);
                    Log.d(TAG, "sceneid ---->> " + mContext.getPackageName());
                    Log.d(TAG, "_objhash ---->> " + mScene.hashCode());

                    return sceneInfo;
                }
            });
        } else {
            Log.w(TAG, "mScene is null");
        }

	}
    
    
    /**
     * Description：释放 scene
     */
    public void release() {
		// init and release share this field and both skip work when it is null.
		if (mScene != null) {
			mScene.release();
		}
	}

}
