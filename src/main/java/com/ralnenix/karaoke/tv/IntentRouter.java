/*
 * Turns a launch intent into a jump to one of the app's screens. routeIntent reads the target key,
 * the home-launch marker and the id and name extras into static fields here and in IntentExtras.
 * It then posts routeDelayed's runnable 10 ms later on the calling thread's Looper. That runnable
 * resolves id, typeId, name and search key from the same intent and picks a branch by comparing
 * toViewKey against fixed strings. It starts the screen through Navigator, through an activity's
 * start helper, or with a hand-built Intent carrying karaoke_home, then clears toViewKey, so each
 * routeIntent call routes at most once.
 */
package com.ralnenix.karaoke.tv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.ralnenix.karaoke.config.DeviceModelChecker;
import com.ralnenix.karaoke.tv.activity.activityinfo.ActivityInfoActivity;
import com.ralnenix.karaoke.tv.activity.activityinfo.WebViewActivity;
import com.ralnenix.karaoke.tv.activity.activityxml.ActivityActivity;
import com.ralnenix.karaoke.tv.dance.DanceContainerActivity;
import com.ralnenix.karaoke.tv.dance.play.DanceGeneralPlayActivity;
import com.ralnenix.karaoke.tv.main.TvMainActivity;
import com.ralnenix.karaoke.tv.member.MemberActivity;
import com.ralnenix.karaoke.tv.mvlib.LocalAccompanimentActivity;
import com.ralnenix.karaoke.tv.mysonglistnew.MySongListNewActivity;
import com.ralnenix.karaoke.tv.play.KaraokePlayActivity;
import com.ralnenix.karaoke.tv.play.ugc.UgcPlayActivity;
import com.ralnenix.karaoke.tv.rank.RankXmlActivity;
import com.ralnenix.karaoke.tv.rank.RankXmlNewActivity;
import com.ralnenix.karaoke.tv.setting.PersonSettingActivity;
import com.ralnenix.karaoke.tv.setting.StorageActivity;
import com.ralnenix.karaoke.tv.shengyue.MusicTeachInfoActivity;
import com.ralnenix.karaoke.tv.shengyue.MusicTeachPlayActivity;
import com.ralnenix.karaoke.tv.shop.NewShopInfoActivity;
import com.ralnenix.karaoke.tv.shop.ShopActivity;
import com.ralnenix.karaoke.tv.userinfo.MyRechargeActivity;
import com.ralnenix.karaoke.tv.userinfo.PersonalCenterSharpActivity;
import com.ralnenix.karaoke.tv.userinfo.PersonalHomePageActivity;
import com.ralnenix.karaoke.util.ActivityUtils;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.datacount.DataCountManager;
import com.talbezo.karaoke.model.rank.CommunityRankModel;
import com.talbezo.karaoke.model.videocategory.VideoModel;

import java.util.ArrayList;

public class IntentRouter {

	/**
	 * Static, so it carries the resolved target key from routeIntent to the posted runnable; the
	 * runnable reads it only when it runs and sets it back to null at the end.
	 */
	private static String toViewKey = null;
	/**
	 * Holds the karaoke_home extra, or the literal "karaoke_home" when ralnenix_key is "1"; it is
	 * forwarded as the karaoke_home extra of hand-built intents and to Navigator.lastHomeTag.
	 */
	private static String homeKey = null;
	/**
	 * True exactly when homeKey is non-empty after routeIntent; most branches pass it on to the
	 * opened screen.
	 */
	private static boolean isHomeLaunch = false;

	/**
	 * Does nothing beyond setting DataCountManager.fromPage unless the intent has key_toView or
	 * karaoke_key. It must run on a thread with a Looper, because routeDelayed creates a Handler
	 * there. Most routes cast context to Activity, so a plain Context fails for those keys with a
	 * ClassCastException.
	 */
	public static void routeIntent(Context context, Intent sourceIntent) {
		DataCountManager.fromPage = "launcher";
		if (sourceIntent.getStringExtra("key_toView") != null || sourceIntent.getStringExtra("karaoke_key") != null) {
			IntentRouter.toViewKey = sourceIntent.getStringExtra("key_toView");
			// key_toView wins; karaoke_key is used only when key_toView is null or empty.
			if (TextUtils.isEmpty(IntentRouter.toViewKey)) {
				IntentRouter.toViewKey = sourceIntent.getStringExtra("karaoke_key");
			}
			IntentRouter.homeKey = sourceIntent.getStringExtra("karaoke_home");
			if (sourceIntent.getStringExtra("ralnenix_key") != null) {
				// An ralnenix_key of "1" forces homeKey to "karaoke_home". Any other value clears
				// homeKey, even if karaoke_home was given.
				if ("1".equals(sourceIntent.getStringExtra("ralnenix_key"))) {
					IntentRouter.isHomeLaunch = true;
					IntentRouter.homeKey = "karaoke_home";
				} else {
					IntentRouter.isHomeLaunch = false;
					IntentRouter.homeKey = null;
				}
				IntentExtras.ralnenixKey = sourceIntent.getStringExtra("ralnenix_key");
			}
			//首页启动标志
			if (IntentRouter.homeKey != null && !TextUtils.isEmpty(IntentRouter.homeKey)) {
				IntentRouter.isHomeLaunch = true;
			} else {
				IntentRouter.isHomeLaunch = false;
			}
			Logger.error("tvlog", "karaoke_key=" + IntentRouter.toViewKey);
			Logger.error("tvlog", "karaoke_home=" + IntentRouter.homeKey);

			// Navigator gets the same home key through its static lastHomeTag before any route
			// runs.
			Navigator.lastHomeTag = IntentRouter.homeKey;
			try {
				// Some device models send id_toView as a string, others as an int. On the string
				// path a non-numeric value throws NumberFormatException, which is caught and
				// printed, leaving idToView unchanged. A missing id on either path, or a zero id
				// on the int path, keeps the value from an earlier call, since idToView is not
				// reset here.
				if (DeviceModelChecker.getInstance().isStringIdModel()) {
					if (sourceIntent.getStringExtra("id_toView") != null)
						IntentExtras.idToView = Integer.parseInt(sourceIntent.getStringExtra("id_toView"));
				} else {
					if (sourceIntent.getIntExtra("id_toView", 0) != 0)
						IntentExtras.idToView = sourceIntent.getIntExtra("id_toView", 0);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// Overwritten on every routed launch, with null when name_toView is absent.
			IntentExtras.nameToView = sourceIntent.getStringExtra("name_toView");
			routeDelayed(context, sourceIntent);
		}
	}

	/**
	 * Routing is posted 10 ms later rather than run at once. Because toViewKey is static and read
	 * only when the runnable runs, two routeIntent calls within that delay both see the later key.
	 * The first runnable routes with its own intent's extras and clears the key, so the second
	 * finds null and does nothing.
	 */
	private static void routeDelayed(final Context context, final Intent sourceIntent) {
		// The no-argument Handler binds to the calling thread's Looper and throws if that thread
		// has none.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (IntentRouter.toViewKey != null) {
					String id = sourceIntent.getStringExtra("id");
					String typeId = sourceIntent.getStringExtra("typeId");
					// id falls back in order: the "id" string extra, then id_toView read as an
					// int, then id_toView read as a string, then "0". An int id_toView of 42 gives
					// "42". A string id_toView "42" reads as 0 through getIntExtra, since Bundle
					// returns the default on a type mismatch, so the string lookup then yields
					// "42".
					if (TextUtils.isEmpty(id)) {
						id = String.valueOf(sourceIntent.getIntExtra("id_toView", 0));
						if (id.equals("0")) {
							id = sourceIntent.getStringExtra("id_toView");
							if (TextUtils.isEmpty(id)) {
								id = "0";
							}
						}
					}

					// Routes that parse typeId get 2 when it is missing or empty.
					if (TextUtils.isEmpty(typeId)) {
						typeId = "2";
					}

					Logger.error("tvlog", "id=" + id);
					Logger.error("tvlog", "typeid=" + typeId);

					//跳转歌单名称
					String name = sourceIntent.getStringExtra("name");
					// name comes from the "name" extra, else from "name_toView"; it may still be
					// null.
					if (TextUtils.isEmpty(name)) {
						name = sourceIntent.getStringExtra("name_toView");
					}
					String searchkey = sourceIntent.getStringExtra("searchkey");
					String searchkeyStr = null;
					// searchkeyStr stays null when searchkey is missing or empty; otherwise it
					// holds what PinyinUtil.toPinyinInitials returns for it.
					if (searchkey != null && !TextUtils.isEmpty(searchkey)) {

						searchkeyStr = PinyinUtil.toPinyinInitials(searchkey);
					}
					// Keys are tested in this order and the first match wins. Wherever a branch
					// passes id or typeId to Integer.parseInt or Integer.valueOf, a non-numeric
					// value throws inside the runnable and nothing here catches it.
					if (IntentRouter.toViewKey.equals("song_search") || IntentRouter.toViewKey.equals("pingyinColumn") || IntentRouter.toViewKey.equals("karaoke_music_search")) {
						Navigator.openMusicSearch((Activity) context,0, searchkeyStr,IntentRouter.isHomeLaunch);

					} else if (IntentRouter.toViewKey.equals("listen_search")) {
						Navigator.openListenSearch((Activity) context, 0, searchkeyStr,IntentRouter.isHomeLaunch);
					} else if (IntentRouter.toViewKey.equals("song_voice_search")) {
						// The voice searches use only the "name" extra, not the name_toView
						// fallback computed above.
						name = sourceIntent.getStringExtra("name");
						String singerName = sourceIntent.getStringExtra("singerName");
						Navigator.openVoiceSearchSongList((Activity) context, name, singerName,IntentRouter.isHomeLaunch);
					} else if (IntentRouter.toViewKey.equals("listen_voice_search")) {
						name = sourceIntent.getStringExtra("name");
						String singerName = sourceIntent.getStringExtra("singerName");
						Navigator.openListenVoiceSearch((Activity) context, name, singerName,IntentRouter.isHomeLaunch);
					} else if (IntentRouter.toViewKey.equals("karaoke_singer_song")) {
						// karaoke_singer_song, karaoke_classify_song and karaoke_recommend_song
						// open the same container with the same title and -54, differing only in
						// the fourth argument: 1, 2 or 3. karaoke_di_ge_tai passes typeId there
						// instead, 2 when absent.
						Navigator.openMusicContainerPaged((Activity) context, "点歌台", -54, 1,IntentRouter.isHomeLaunch);
					} else if (IntentRouter.toViewKey.equals("listen_baidu_music")) {
						int baiduId;
						// An empty or "0" id selects -55; any other id must parse as an int, e.g.
						// "17" gives 17.
						if (TextUtils.isEmpty(id) || "0".equals(id)) {
							baiduId = -55;
						} else {
							baiduId = Integer.parseInt(id);
						}
						Navigator.openListen((Context)(Activity) context,"百度音乐", baiduId, Integer.valueOf(typeId),IntentRouter.isHomeLaunch);
					} else if (IntentRouter.toViewKey.equals("karaoke_classify_song")) {
						Navigator.openMusicContainerPaged((Activity) context, "点歌台", -54, 2,IntentRouter.isHomeLaunch);
					} else if (IntentRouter.toViewKey.equals("karaoke_recommend_song")) {
						Navigator.openMusicContainerPaged((Activity) context, "点歌台", -54, 3,IntentRouter.isHomeLaunch);
					} else if (IntentRouter.toViewKey.equals("karaoke_di_ge_tai")) {
						Navigator.openMusicContainerPaged((Activity) context, "点歌台", -54, Integer.valueOf(typeId),IntentRouter.isHomeLaunch);
					} else if (IntentRouter.toViewKey.equals("karaoke_singer_search")) {
						Navigator.openSingerList(context, 0, searchkeyStr, "全部歌手",IntentRouter.isHomeLaunch);
					} else if (IntentRouter.toViewKey.equals("activity_activity") || IntentRouter.toViewKey.equals("valueCompletement")) {
						ActivityActivity.startContestActivity((Activity) context,IntentRouter.isHomeLaunch);
					} else if (IntentRouter.toViewKey.equals("karaoke_rank")) {
						RankXmlNewActivity.startRankXmlNewFromHome((Activity) context,IntentRouter.isHomeLaunch);
					} else if (IntentRouter.toViewKey.equals("rank")) {
						// Both id and the "type" extra, when given, must parse as ints here. A missing type
						// extra is not handed on, so the rank screen takes its own default.
						int communityRankId = Integer.parseInt(id);
						CommunityRankModel communityRankModel = new CommunityRankModel();
						Intent rankIntent = new Intent(context, RankXmlActivity.class);
						rankIntent.putExtra("isRankHome", false);
						rankIntent.putExtra("id", communityRankId);
						rankIntent.putExtra("effectName", name);
						rankIntent.putExtra("karaoke_home", IntentRouter.homeKey);
						String typeExtra = sourceIntent.getStringExtra("type");
						if (!TextUtils.isEmpty(typeExtra)) {
							int type = Integer.parseInt(typeExtra);
							// The numeric type is mapped through communityRankTypeIntToType, and
							// RankXmlActivity receives the resulting enum's ordinal.
							rankIntent.putExtra("type", communityRankModel.communityRankTypeIntToType(type).ordinal());
						}
						context.startActivity(rankIntent);
					} else if (IntentRouter.toViewKey.equals("play_record") || IntentRouter.toViewKey.equals("valueSongsSinged")) {
						Navigator.openSongPlayRecord(context, "K歌记录", 0,IntentRouter.isHomeLaunch);
					} else if (IntentRouter.toViewKey.equals("karaoke_rank")) {
						Intent rankIntent = new Intent(context, RankXmlNewActivity.class);
						rankIntent.putExtra("effectName", name);
						rankIntent.putExtra("karaoke_home", IntentRouter.homeKey);
						context.startActivity(rankIntent);
					} else if (IntentRouter.toViewKey.equals("karaoke_shop")) {
						ShopActivity.startWithTitleAndHome(context, "配件商城",IntentRouter.isHomeLaunch);
					} else if (IntentRouter.toViewKey.equals("karaoke_local")) {
						LocalAccompanimentActivity.launchDownloaded(context,IntentRouter.isHomeLaunch);
					} else if (IntentRouter.toViewKey.equals("karaoke_musicteach_detail")) {
						Intent intent = new Intent(context, MusicTeachInfoActivity.class);
						// list_content is sent as an empty string here, not copied from the source
						// intent as the musicteach play route does.
						intent.putExtra("list_content", "");
						intent.putExtra("id", Integer.parseInt(id));
						intent.putExtra("effectName", name);
						intent.putExtra("karaoke_home", IntentRouter.homeKey);
						ActivityUtils.startActivity(context, intent);
					} else if (IntentRouter.toViewKey.equals("karaoke_song_list") || IntentRouter.toViewKey.equalsIgnoreCase("valueNewSongsFirst")) {
						Navigator.openSongListWithSinger((Activity) context, Integer.valueOf(id), Integer.valueOf(typeId),IntentRouter.isHomeLaunch);
					} else if (IntentRouter.toViewKey.equals("listen_song_list")) {
						Navigator.openListenSongDetail((Activity) context, id, Integer.valueOf(typeId),IntentRouter.isHomeLaunch);
					} else if (IntentRouter.toViewKey.equals("karaoke_mysong_list")) {
						// Unlike its neighbours, this route passes true as the last argument
						// whatever homeKey is, and uses name as the title.
						Navigator.openMusicContainerPaged((Activity) context, name, Integer.valueOf(id), Integer.valueOf(typeId), true);
					} else if (IntentRouter.toViewKey.equals("karaoke_song_play") || IntentRouter.toViewKey.equals("karaoke_play")) {
						String bId = sourceIntent.getStringExtra("back_id");
						// The play routes hand on homeKey itself and the back_id extra, not
						// isHomeLaunch.
						KaraokePlayActivity.startPlay((Activity) context, id, name, bId, typeId, 1, IntentRouter.homeKey);

					} else if (IntentRouter.toViewKey.equals("listen_song_play")) {
						String bId = sourceIntent.getStringExtra("back_id");
						Navigator.openLSPlay((Activity) context, id, name, bId, typeId, IntentRouter.homeKey);
					}else if (IntentRouter.toViewKey.equals("selected_music_list")){
						// The third argument equals isHomeLaunch, computed again from homeKey.
						Navigator.openSelectedMusicList(context,name,TextUtils.isEmpty(IntentRouter.homeKey) == false);
					}  else if (IntentRouter.toViewKey.equals("karaoke_musicteach_play")) {
						// The player gets a one-item list starting at index 0, with back_content
						// and list_content copied from the source intent.
						ArrayList<VideoModel> list = new ArrayList<VideoModel>();
						VideoModel model = new VideoModel();
						model.id = Integer.parseInt(id);
						model.name = name;
						list.add(model);
						Intent intent = new Intent(context, MusicTeachPlayActivity.class);
						intent.putExtra("index", 0);
						intent.putParcelableArrayListExtra("list", list);
						intent.putExtra("karaoke_home", IntentRouter.homeKey);
						intent.putExtra("back_content", sourceIntent.getStringExtra("back_content"));
						intent.putExtra("list_content", sourceIntent.getStringExtra("list_content"));
						context.startActivity(intent);

					} else if (IntentRouter.toViewKey.equals("karaoke_gcw") || IntentRouter.toViewKey.equalsIgnoreCase("squareColumn")) {
						// These four keys open DanceContainerActivity with different titles and
						// category numbers.
						DanceContainerActivity.startWithHome((Activity) context, "广场舞", -3,IntentRouter.isHomeLaunch);
					} else if (IntentRouter.toViewKey.equals("karaoke_musicteach")) {
						DanceContainerActivity.startWithHome((Activity) context, "声乐教学", 516,IntentRouter.isHomeLaunch);
					}
					else if (IntentRouter.toViewKey.equals("karaoke_musicfit")) {
						DanceContainerActivity.startWithHome((Activity) context, "音乐健身", -9,IntentRouter.isHomeLaunch);
					}
					else if (IntentRouter.toViewKey.equals("karaoke_child")) {
						DanceContainerActivity.startWithHome((Activity) context, "儿童王国", -10,IntentRouter.isHomeLaunch);
					}
					else if (IntentRouter.toViewKey.equals("karaoke_gcw_play") ||
							IntentRouter.toViewKey.equals("karaoke_squaredance_play")) {
						ArrayList<VideoModel> list = new ArrayList<VideoModel>();
						VideoModel model = new VideoModel();
						// The danceid extra takes precedence over id; when both are empty,
						// model.id is left as VideoModel sets it.
						if (!TextUtils.isEmpty(sourceIntent.getStringExtra("danceid"))) {
							model.id = Integer.parseInt(sourceIntent.getStringExtra("danceid"));
						} else if (!TextUtils.isEmpty(id)) {
							model.id = Integer.parseInt(id);
						}
						model.name = name;
						list.add(model);
						int playType = 0;
						// playType is 0 when the extra is absent; an empty string still reaches
						// parseInt and throws.
						if (sourceIntent.getStringExtra("playType") != null) {
							playType = Integer.parseInt(sourceIntent.getStringExtra("playType"));
						}
						String bId = sourceIntent.getStringExtra("back_content");
						String lContent = sourceIntent.getStringExtra("list_content");
						DanceGeneralPlayActivity.startWithInfo((Activity) context, list, 0, playType, bId, lContent, IntentRouter.homeKey);
					} else if (IntentRouter.toViewKey.equals("karaoke_person_center")) {

						// The device check picks between the two personal-centre screens; only the
						// first receives isHomeLaunch.
						if (DeviceModelChecker.getInstance().supportsPersonalCenterPage()) {
							PersonalCenterSharpActivity.start((Activity) context,"我的主页",IntentRouter.isHomeLaunch);
						} else {
							Navigator.openPersonalCenter((Activity) context,"我的主页");
						}

					} else if (IntentRouter.toViewKey.equals("karaoke_person_page")) {
						Intent jumpIntent = new Intent(context, PersonalHomePageActivity.class);
						jumpIntent.putExtra("effectName", name);
						jumpIntent.putExtra("karaoke_home", IntentRouter.homeKey);
						context.startActivity(jumpIntent);
					} else if (IntentRouter.toViewKey.equals("karaoke_ugc_play")) {
						String songId = sourceIntent.getStringExtra("songid");
						// Only a null songid becomes "0"; an empty string is passed through.
						if (songId == null) {
							songId = "0";
						}
						// A non-empty back_id selects the variant that also takes back_name and
						// the type extra; otherwise the four rank_* extras are forwarded instead.
						if (!TextUtils.isEmpty(sourceIntent.getStringExtra("back_id"))) {
							String bId = sourceIntent.getStringExtra("back_id");
							String bName = sourceIntent.getStringExtra("back_name");
							String bTyoe = sourceIntent.getStringExtra("type");
							UgcPlayActivity.startUgcPlay((Activity) context, id, name, songId, bId, bName, bTyoe,IntentRouter.homeKey);
						} else {
							String loadMoreType = sourceIntent.getStringExtra("rank_loadMoreType");
							String ranlId = sourceIntent.getStringExtra("rank_id");
							String rankName = sourceIntent.getStringExtra("rank_name");
							String rankType = sourceIntent.getStringExtra("rank_type");
							UgcPlayActivity.startFromRank((Activity) context, id, name, songId, loadMoreType, ranlId, rankName, rankType, IntentRouter.homeKey);
						}


					} else if (IntentRouter.toViewKey.equals("karaoke_member")) {
						MemberActivity.startFromHome(context,IntentRouter.isHomeLaunch);
					} else if (IntentRouter.toViewKey.equals("karaoke_my_recharge")) {
						Intent jumpIntent = new Intent(context, MyRechargeActivity.class);
						jumpIntent.putExtra("titleName", name);
						// id is forwarded as an int userId, so it must be numeric; with no id
						// extra at all it is 0.
						jumpIntent.putExtra("userId", Integer.parseInt(id));
						jumpIntent.putExtra("karaoke_home", IntentRouter.homeKey);
						ActivityUtils.startActivity(context, jumpIntent);
					} else if (IntentRouter.toViewKey.equals("karaoke_person_setting")) {
						Intent jumpIntent = new Intent(context, PersonSettingActivity.class);
						jumpIntent.putExtra("titleName", name);
						jumpIntent.putExtra("karaoke_home", IntentRouter.homeKey);
						ActivityUtils.startActivity(context, jumpIntent);
					} else if (IntentRouter.toViewKey.equals("setting_detail")) {
						// typeId, 2 by default, selects the storage screen's type.
						int type = Integer.parseInt(typeId);
						StorageActivity.startWithKaraokeHome((Activity) context, type, IntentRouter.homeKey);
					} else if (IntentRouter.toViewKey.equals("karaoke_activity_info")) {
						Intent jumpIntent = new Intent(context, ActivityInfoActivity.class);
						jumpIntent.putExtra("id", Integer.parseInt(id));
						jumpIntent.putExtra("effectName", name);
						jumpIntent.putExtra("karaoke_home", IntentRouter.homeKey);
						context.startActivity(jumpIntent);
					} else if (IntentRouter.toViewKey.equals("karaoke_shop_info")) {
						Intent jumpIntent = new Intent(context, NewShopInfoActivity.class);
						jumpIntent.putExtra("id", Integer.parseInt(id));
						jumpIntent.putExtra("karaoke_home", IntentRouter.homeKey);
						context.startActivity(jumpIntent);
					} else if (IntentRouter.toViewKey.equals("karaoke_activity_h5")) {
						Intent jumpIntent = new Intent(context, WebViewActivity.class);
						jumpIntent.putExtra("karaoke_home", IntentRouter.homeKey);
						context.startActivity(jumpIntent);
					} else if (IntentRouter.toViewKey.equals("karaoke_activity_mysongs")) {
						MySongListNewActivity.startWithParams((Activity) context, name, 1,IntentRouter.isHomeLaunch);
					} else if (!IntentRouter.toViewKey.equalsIgnoreCase("karaoke_search")) {
						Intent mainIntent = new Intent(context, TvMainActivity.class);
						context.startActivity(mainIntent);
					}
				}
				// Cleared on every run, matched or not, so the next routing needs a fresh
				// routeIntent call.
				IntentRouter.toViewKey = null;
			}
		}, 10);
	}
}
