/*
 * Holds system control values as public fields, mostly int switches, plus a few link strings and
 * nested switch objects. It has no logic: callers read and write the fields directly, and every
 * nested object stays null until assigned.
 */
package com.talbezo.karaoke.model.system;

import com.talbezo.karaoke.model.base.BaseModel;

/**
 * 系统控制开关
 * 
 * @ClassName SystemOffModel
 */
public class SystemOffModel extends BaseModel {

	// 总开关
	public int off;
	
	public int TCLPinMoneyOff;

	// 遥控开关
	public int telecontrolOff;
	
	public int bigEvent_off;
	
	// 选歌提示
	public int singingTipsOff;

	public int userSignOff;
	
	// 会员
	public int using_vip;
	//  积分兑换
	public int kgestore_off;
	//  语音厅
	public int yyroom_off;
	public int chinaunicom_ring;
	
	public int advertsWall_limei;

	public int adverts_youmeng;
	public int mall_off;

	//商城链接
	public String mall_url;

	public int musicGuide_off;
	//聊天室直播打赏开关
	public int room_live_gift_off;
	//H5活动
	public int h5ActivityOff;
	
	/**
	 * Login and account switches are nested objects, each carrying its own off field, rather than
	 * plain ints here.
	 */
	public LoginOff loginOff;
	public AccountOffModel accountOff;
	//歌曲分类下载开关
	public int downloadSongCategoryOff;
	
	//	参与活动
	public ParticipateInActivities  addActivityButtonOff;
	//参与活动页面url
	public String activityAuditUrl;
	
	//是否使用H5支付
	public int usingH5PaymentList;
	
	//提现的开关
	public int withdrawalsOff;
	
	//使用第三方支付的开关
	public int thirdPartyPayOff;
	
	//第三方支付类型
	public int thirdPartyPayType;
	
	//我要赚钱的开关
	public int makeMoneyOff;

	//使用日志上报控制开关
    public int uploadAppUsingLogOff;
   
	public int geXingSongCategoryOff;
	
	//硬件销售收入控制开关
	public int hardwareSaleIncomeOff;

	//钻石提现开关
	public int diamondTixianOff;

	//应用商店评分开关
	public int appStoreScoreOff;

	//实名认证开关
	public int realNameAuthenticationOff;

	//聊天厅歌词开关
	public int roomLyricOff;

	/**
	 * Room and singing-page settings each group volume, tuning and camera switches in a separate
	 * object.
	 */
	public RoomSettingOff roomSettingOff;

	public SingingPlaySettingOff singingPlaySettingOff;

	/**
	 * These are nested switch objects too; like the other object fields, they are null until set.
	 */
	public TCLBigVipVipListOff tclBigVipVipListOff;

	public TvContentTipsShowOff tvContentTipsShowOff;
}
