/*
 * Keeps the TV configuration fetched from the server and uses it to decide whether song and
 * download actions by users who are not logged in or not bound may go ahead. loadTvConfig stores
 * the response, saves non-empty section titles to preferences and then notifies a
 * ConfigLoadedListener; until a load succeeds, the checks return false and the getters null or 0.
 * The checks count uses in preferences and call the LimitListener before returning true, and the
 * singleton's constructor registers a login listener that refreshes downloadTimes for one kind of
 * TV VIP.
 */
package com.ralnenix.karaoke.feature;

import android.content.Context;
import android.text.TextUtils;

import com.ralnenix.karaoke.core.KaraokeSdk;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.TLBaseParamas;
import com.talbezo.karaoke.business.login.listener.LoginStatusListener;
import com.talbezo.karaoke.business.login.service.LoginServiceManager;
import com.talbezo.karaoke.business.member.impls.ActivityMemberDownloadRespons;
import com.talbezo.karaoke.business.member.impls.GetMemberCountParams;
import com.talbezo.karaoke.business.system.impls.SystemBusiness;
import com.talbezo.karaoke.business.system.impls.TVConfigResponse;
import com.talbezo.karaoke.model.system.FromCustomerService;
import com.talbezo.karaoke.model.system.FromSetting;
import com.talbezo.karaoke.model.system.TVConfigModel;
import com.talbezo.karaoke.model.user.CommunityUserCompleteModel;
import com.ralnenix.logging.Logger;

public class TvConfigManager {
	
	/**
	 * Created lazily by getInstance, which checks for null once outside and once inside a lock on
	 * the class, so concurrent first calls build a single manager.
	 */
	public static TvConfigManager instance;

	/**
	 * handleUnbindAndUnLogin applies the binding limit to logged-in users only while this is true.
	 */
	public static boolean otherLogin = false;

	public static int downloadCount = 0;
	
	public static int songCountLimit = 0;
	
	public static int micCount = 0;
	
	public static int retryCount = 0;
	
	/**
	 * Preference keys: the first two hold counts of songs taken while not logged in or not bound,
	 * and the last three hold section titles written by loadTvConfig.
	 */
	public static String unLoginSongNumKey = "unLoginSingedSongNum";
	public static String unBindSongNumKey = "unBindSingedSongNum";
	public static String onceMemberLastDownloadKey = "onceMemberLastDownload";
	public static String activityTitleKey = "huodongTitle";
	public static String customerCenterTitleKey = "gerezhongxintitle";
	public static String rankingTitleKey = "paihangbangTitle";


	/**
	 * Replaced by each successful member-count response; a failed request leaves the previous
	 * value.
	 */
	public int downloadTimes = 0;
	
	/**
	 * Null until the first successful loadTvConfig; a later success replaces it with the
	 * response's info even when that is null.
	 */
	private TVConfigModel tvConfig;
	
	private LimitListener limitListener;
	
	private ConfigLoadedListener configLoadedListener;
	
	/**
	 * Registering here means the login listener is added once, when getInstance first builds the
	 * manager.
	 */
	private TvConfigManager() {
		initLoginListener();
	}

	public static TvConfigManager getInstance() {
		if(instance == null){
			synchronized (TvConfigManager.class) {
				if(instance == null){
					instance = new TvConfigManager();
				}
			}
		}
		return instance;
	}
	
	private void initContext(Context context) {
	}

	/*********************************登录监听**************************************/
	private void initLoginListener() {
		LoginServiceManager.getInstance().addLoginListener(new LoginStatusListener() {
			@Override
			public void onStatusChanged() {
				try {
					// Runs on every login status change; only a logged-in TV VIP whose tv_vip_type
					// is 3 triggers a fetch, and any exception is printed and otherwise ignored.
					if (LoginServiceManager.getInstance().isLoggedIn()) {
						CommunityUserCompleteModel userModel = KaraokeSdk.getInstance().getAccountModule().getUserManager().getUserInfo().user;
						if (userModel.isTvVip() && userModel.tv_vip_type == 3) {
							fetchMemberDownloadTimes();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/*********************************业务逻辑**************************************/
	
	/**
	 * 限量会员点歌次数
	 */
	private void fetchMemberDownloadTimes() {
		GetMemberCountParams impls = new GetMemberCountParams(1);

		ServiceLocator.getCoreModule().getMemberBusiness().getMemberCount(impls, new ResultCallback<ActivityMemberDownloadRespons>() {
			@Override
			public void onSuccess(ActivityMemberDownloadRespons data) {
				downloadTimes = data.downloadTimes;
			}

			@Override
			public void onFailure(String code, String msg) {
				
			}
		});
	}
	
	public void clearLimitListener() {
		this.limitListener = null;
	}
	
	/**
	 * 加载TV配置信息
	 */
	public void loadTvConfig(final Context context) {
		TLBaseParamas params = new TLBaseParamas();

		SystemBusiness.getInstance().getTVConfig(params, new ResultCallback<TVConfigResponse>() {
			@Override
			public void onSuccess(TVConfigResponse data) {
				tvConfig = data.info;
				
				if (tvConfig != null && tvConfig.twoStage != null) {
					// Each title is saved only when non-empty, so an empty value keeps whatever
					// was stored before.
					if (!TextUtils.isEmpty(tvConfig.twoStage.activityName)) {
						ServiceLocator.getDeviceModule().getPreferences().putString(TvConfigManager.activityTitleKey, tvConfig.twoStage.activityName);
					}

					if (!TextUtils.isEmpty(tvConfig.twoStage.geRenZhongXinName)) {
						ServiceLocator.getDeviceModule().getPreferences().putString(TvConfigManager.customerCenterTitleKey, tvConfig.twoStage.geRenZhongXinName);
					}

					if (!TextUtils.isEmpty(tvConfig.twoStage.topName)) {
						ServiceLocator.getDeviceModule().getPreferences().putString(TvConfigManager.rankingTitleKey, tvConfig.twoStage.topName);
					}
				}

				
				initContext(context);
				// Notified only after a successful load, once the titles have been saved.
				if (configLoadedListener != null) {
					configLoadedListener.onConfigLoaded();
				}
			}

			@Override
			public void onFailure(String code, String msg) {
				// A failed load only logs, leaving any earlier config in place.
				Logger.logWithTag("Error", code + ":" + msg);
			}
		});
	}
	
	public void setLimitListener(LimitListener limitListener) {
		this.limitListener = limitListener;
	}


	/**
	 * 未登录onlinelimit检查(如果返回true，停止操作，等待用户操作)
	 */
	public boolean handleUnbindAndUnLogin(boolean isSong) {
		// With no config loaded nothing is limited.
		if (tvConfig == null) {
			return false;
		}

		Logger.log("--------handleUnbingAndUnLogin--------LoginManager.defaultManager().newIsLogin():" + LoginServiceManager.getInstance().isDelegateLoggedIn());
		Logger.log("--------handleUnbingAndUnLogin--------LoginManager.defaultManager().isNeedBind():" + LoginServiceManager.getInstance().isBindingRequired());
		Logger.log("--------handleUnbingAndUnLogin--------LoginManager.defaultManager().isBinding():" + LoginServiceManager.getInstance().hasPendingBinding());
		Logger.log("--------handleUnbingAndUnLogin--------otherLogin:" + otherLogin);
		// These logs read loginOnLineLimit and bindingOnLineLimit, so a loaded config must carry
		// both.
		Logger.log("--------handleUnbingAndUnLogin--------model.loginOnLineLimit.status:" + tvConfig.loginOnLineLimit.status);
		Logger.log("--------handleUnbingAndUnLogin--------model.bindingOnLineLimit.status:" + tvConfig.bindingOnLineLimit.status);


		if (!LoginServiceManager.getInstance().isDelegateLoggedIn()) {
			
			// Status 3 allows a set number of songs: with number 3, calls that find stored counts
			// 0, 1 and 2 pass and store 1, 2 and 3, while the fourth finds 3, notifies
			// onLoginLimited and returns true. Status 2 blocks every time, and any other status
			// lets the song through.
			int currentDownloadCount = ServiceLocator.getDeviceModule().getPreferences().getInt(TvConfigManager.unLoginSongNumKey, 0);
			switch (tvConfig.loginOnLineLimit.status) {
				case 3://限制次数
					if (currentDownloadCount < tvConfig.loginOnLineLimit.number) {
						ServiceLocator.getDeviceModule().getPreferences().putInt(TvConfigManager.unLoginSongNumKey, ++currentDownloadCount);
						return false;
					} else {
						if (limitListener != null)
							limitListener.onLoginLimited();
						return true;
					}
					
				case 2://一直提示
					if (limitListener != null)
						limitListener.onLoginLimited();
					return true;
					
				default:
					break;
			}
			
		} else {
			// For a logged-in user the binding limit applies only to songs, only while otherLogin
			// is true, only when binding is required and only if no binding is pending; otherwise
			// the call passes.
			Logger.log("--------handleUnbingAndUnLogin--------isSong:" + isSong);
			
			//不是点歌,不检查绑定
			if (!isSong)
				return false;
			
			if (!TvConfigManager.otherLogin)
				return false;
			
			//不需要绑定，不检查绑定
			if (!LoginServiceManager.getInstance().isBindingRequired())
				return false;
			
			if (LoginServiceManager.getInstance().hasPendingBinding())
				return false;
			
			
			// Same counting as for users who are not logged in, but kept under its own key,
			// compared with bindingOnLineLimit.number and reported through onBindingLimited.
			int currentDownloadCount = ServiceLocator.getDeviceModule().getPreferences().getInt(TvConfigManager.unBindSongNumKey, 0);
			
			switch (tvConfig.bindingOnLineLimit.status) {
				case 3://限制次数
					if (currentDownloadCount < tvConfig.bindingOnLineLimit.number) {
						ServiceLocator.getDeviceModule().getPreferences().putInt(TvConfigManager.unBindSongNumKey, ++currentDownloadCount);
						return false;
					} else {
						if (limitListener != null)
							limitListener.onBindingLimited();
						return true;
					}
					
				case 2://一直提示
					if (limitListener != null)
						limitListener.onBindingLimited();
					return true;
					
				default:
					break;
			}
		}
		
		return false;
	}
	
	/**
	 * 登录下载限制数量检查(如果返回true，停止操作，等待用户操作)
	 */
	
	public boolean handleLoginDownloadLimit(Context context) {
		if (tvConfig == null)
			return false;
		
		//登录检查
		if (!LoginServiceManager.getInstance().isDelegateLoggedIn()) {
			
			// Only status 2 blocks, and only for a user who is not logged in.
			switch (tvConfig.loginDownloadLimit.status) {
				case 2://点过会一直提示
					if (limitListener != null)
						limitListener.onLoginLimited();
					return true;
					
				default:
					break;
			}
		}
		
		return false;
	}
	
	/**
	 * 获取下载地址(歌曲分类)
	 */
	public String getSongCategoryUrl() {
		// Only fromSongCategory is null-checked here, so a loaded config needs downloadUrl set;
		// the other download getters rely on the same.
		if (tvConfig == null || tvConfig.downloadUrl.fromSongCategory == null)
			return null;
		
		String url = tvConfig.downloadUrl.fromSongCategory.url;
		
		return url;
	}
	
	/**
	 * 获取歌曲分类最下面的文字描述
	 */
	public String getSongCategoryTips() {
		if (tvConfig == null || tvConfig.downloadUrl.fromSongCategory == null)
			return null;
		
		String Tips = tvConfig.downloadUrl.fromSongCategory.tips;
		
		return Tips;
	}
	
	/**
	 * 获取情景说明
	 */
	public String getInstructions() {
		if (tvConfig == null || tvConfig.instructions == null)
			return null;
		
		return tvConfig.instructions;
	}

	/**
	 * 获取下载地址(个性分类)
	 */
	public String getGeXingSongCategoryUrl() {
		if (tvConfig == null
				|| tvConfig.downloadUrl.fromGeXingSongCategory == null)
			return null;
		
		String url = tvConfig.downloadUrl.fromGeXingSongCategory.url;
		
		return url;
	}
	
	/**
	 * 获取个性分类最下面的文字描述
	 */
	public String getGeXingSongCategoryTips() {
		if (tvConfig == null
				|| tvConfig.downloadUrl.fromGeXingSongCategory == null)
			return null;
		
		String Tips = tvConfig.downloadUrl.fromGeXingSongCategory.tips;
		
		return Tips;
	}
	
	/**
	 * 获取登录下载限制状态, 没有配置时返回0
	 */
	public int getLoginDownloadLimitStatus() {
		if (tvConfig == null)
			return 0;
		
		// Returns the raw status, which handleLoginDownloadLimit treats as blocking when it is 2.
		return tvConfig.loginDownloadLimit.status;
	}
	
	/**
	 * 获取下载地址(系统设置)
	 */
	public FromSetting getFromSetting() {
		if (tvConfig == null)
			return null;
		
		return tvConfig.downloadUrl.fromSetting;
	}
	
	/*
	 *获取下载地址(客服)
	 */
	public FromCustomerService getFromCustomerService() {
		if (tvConfig == null)
			return null;
		
		return tvConfig.downloadUrl.fromCustomerService;
	}
	
	/**
	 * 获取麦控过期时间, 没有配置时返回0
	 */
	public long getMicExpiration() {
		if (tvConfig == null || tvConfig.micConfig == null)
			return 0;
		
		return tvConfig.micConfig.micExpiration;
	}
	
	/**
	 * 清除麦控过期时间
	 */
	public void clearMicExpiration() {
		if (tvConfig != null && tvConfig.micConfig != null)
			tvConfig.micConfig.micExpiration = 0;

		// The "getSystemOff" preference is emptied even when no config is loaded.
		ServiceLocator.getDeviceModule().getPreferences().putString("getSystemOff", "");
	}
	
	/**
	 * Called just before a check returns true; with no listener set, for example after
	 * clearLimitListener, the action is still blocked but nobody is told.
	 */
	public interface LimitListener {
		void onLoginLimited();
		void onBindingLimited();
	}
	
	public interface ConfigLoadedListener {
		void onConfigLoaded();
	}
	
}
