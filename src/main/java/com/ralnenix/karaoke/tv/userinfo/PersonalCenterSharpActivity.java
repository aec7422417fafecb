/*
 * Builds a TV personal-center screen with a profile area, a grid of PersonCenterButton tiles, a
 * scannable code tile, a version label and a logout button. initViews finds and wires every view,
 * registers the activity as a login status listener and calls refreshUi. refreshUi switches
 * between the logged-in and logged-out layouts; when logged in it also starts two asynchronous
 * requests whose callbacks fill in counters and account balances. A login status change, a
 * successful page-started login, a resultCode of 0 in onActivityResult, and onRestart after a
 * page-started login all lead back to refreshUi. Tile clicks either open another screen or, when
 * logged out, start a login and set pendingLogin.
 */
package com.ralnenix.karaoke.tv.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.core.KaraokeSdk;
import com.ralnenix.karaoke.feature.AppConfig;
import com.ralnenix.karaoke.feature.TvConfigManager;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.login.LoginCallback;
import com.ralnenix.karaoke.tv.login.LoginManager;
import com.ralnenix.karaoke.tv.login.UnbindCallback;
import com.ralnenix.karaoke.tv.playrecorder.PlayRecordXMLActivity;
import com.ralnenix.karaoke.tv.setting.StorageActivity;
import com.ralnenix.karaoke.tv.ui.widget.CircleImage;
import com.ralnenix.karaoke.tv.ui.widget.TLCodeView;
import com.ralnenix.karaoke.util.ActivityUtils;
import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.ralnenix.karaoke.util.ScaleAnimator;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.ralnenix.karaoke.config.DeviceModelChecker;
import com.ralnenix.karaoke.config.SystemOffConfig;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.api.AppInfo;
import com.talbezo.karaoke.api.AppSwitches;
import com.talbezo.karaoke.app.baseactivity.KaraokeBaseActivity;
import com.talbezo.karaoke.business.login.listener.LoginStatusListener;
import com.talbezo.karaoke.business.login.service.LoginServiceManager;
import com.talbezo.karaoke.business.pay.impls.PayApiImpl;
import com.talbezo.karaoke.business.pay.impls.UserGetAmountRespons;
import com.talbezo.karaoke.business.person.impls.HomePageParams;
import com.talbezo.karaoke.business.person.impls.PersonServiceImpl;
import com.talbezo.karaoke.business.person.impls.UserGetHomePageNewRespons;
import com.talbezo.karaoke.model.user.CommunityUserCompleteModel;
import com.talbezo.karaoke.model.user.UserAmountModel;
import com.talbezo.karaoke.util.ClientParams;
import com.talbezo.karaoke.util.PreferenceHelper;

/**
 * This one instance is the click and focus listener for selectedView, the tile listener for all
 * six buttons, and the login status listener registered with the SDK login business.
 */
public class PersonalCenterSharpActivity extends KaraokeBaseActivity implements View.OnClickListener, View.OnFocusChangeListener, PersonCenterButton.ButtonClickListener, LoginStatusListener {
    /**
     * The only view wired to this activity's onClick and onFocusChange, through findViews.
     */
    private View selectedView;// 个人信息区域，个人中心
    private TextView userName, tlkgId, loginTip, versionName;
    private CircleImage userImage;
    private TLCodeView codeView;
    private TextView codeTip;
    private RelativeLayout codeLayout;

    private PersonCenterButton vipButton;// vip类型
    private PersonCenterButton downloadButton;// 缓存中心
    private PersonCenterButton playRecordButton;//播放记录
    private PersonCenterButton accountButton;// 我的账户
    private PersonCenterButton serviceButton;// 客服中心
    private PersonCenterButton  micButton;//开麦

    private Button logoutButton;

    private TextView levelView;
    private String effectName;

    private LinearLayout personInfoLayout, personInfoExtraLayout, userCenterLayout;

    private TextView workNum, followingNum, fansNum;

    // 由本页发起登录时置位，返回本页时据此刷新
    private boolean pendingLogin = false;

    /**
     * The "karaoke_home" extra is added only when isKHome is true, and its value equals its key,
     * so only its presence carries meaning.
     */
    public static void start(Activity activity, String effectName, boolean isKHome) {
        Intent intent = new Intent(activity, PersonalCenterSharpActivity.class);
        intent.putExtra("effectName", effectName);
        if (isKHome)
            intent.putExtra("karaoke_home", "karaoke_home");
        ActivityUtils.startActivity(activity, intent);
    }

    /**
     * Reads every view field, so it must run only after initViews has assigned them; it never
     * touches logoutButton, which is assigned after the first call.
     */
    private void refreshUi() {
        initButtons();
        // In the logged-in branch, cached model data is shown first, then loadHomePage and
        // loadAmount overwrite parts of it when their responses arrive.
        if (ServiceLocator.getLoginModule().isLoggedIn()) {
            loginTip.setVisibility(View.GONE);
            userCenterLayout.setVisibility(View.VISIBLE);
            updateUserInfo();
            updateVipTip();
            loadHomePage();
            loadAmount();
            // Even while logged in, both info rows stay hidden on Sharp-group devices whose
            // account feature is disabled by SystemOffConfig.
            if (DeviceModelChecker.getInstance().isSharpGroup() && !SystemOffConfig.getInstance().isAccountEnabled()) {
                personInfoLayout.setVisibility(View.GONE);
                personInfoExtraLayout.setVisibility(View.GONE);
            } else {
                personInfoLayout.setVisibility(View.VISIBLE);
                personInfoExtraLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // The logged-out branch resets the balance to 0 and 0 and resets the avatar and main
            // VIP label, but leaves the VIP second tip unchanged.
            userCenterLayout.setVisibility(View.GONE);
            loginTip.setVisibility(View.VISIBLE);
            accountButton.setAccountNumbers(0, 0);
            userImage.setImageSize(120, 120);
            userImage.setHasBorder(false);
            vipButton.setTextTip("立即开通VIP");
            userImage.setBackgroundImageDefault(R.drawable.icon_person_def);
        }
    }

    /**
     * Restores the normal icons and fixed labels on all tiles, so every refresh starts from the
     * same baseline before login-dependent text is applied.
     */
    private void initButtons() {
        vipButton.setIconRes(R.drawable.sharp_meber_normal);
        accountButton.setIconRes(R.drawable.sharp_acount_normal);
        serviceButton.setIconRes(R.drawable.sharp_kefu_normal);
        downloadButton.setIconRes(R.drawable.sharp_download_normal);
        playRecordButton.setIconRes(R.drawable.sharp_play_over_normal);
        vipButton.setSecondTipViewTextColor(getResources().getColor(R.color.them_color));
        micButton.setIconRes(R.drawable.sharp_mic_noramal);
        accountButton.setTextTip("资产充值");
        serviceButton.setTextTip(getResources().getString(R.string.setting_kefu));
        downloadButton.setTextTip(getResources().getString(R.string.setting_download));
        playRecordButton.setTextTip((getResources().getString(R.string.person_playrecord_tip)));
        micButton.setTextTip((getResources().getString(R.string.setting_linkmic)));
    }

 /**
  * 更新用户VIP信息
  */
 private void updateVipTip() {
  // Assumes the login model holds a user, which holds because only the logged-in branch of
  // refreshUi calls this.
  CommunityUserCompleteModel user = LoginServiceManager.getInstance().getLoginModel().user;
  if (user.isTvVip()) {
   vipButton.setTextTip("立即续费VIP");
   String str = user.tv_vip_endtime;
   if (str != null) {
    // Only the text before the first space is kept, so an end time "D T" shows member_expired
    // followed by "D"; a null end time leaves the second tip as it was.
    if (str.contains(" ")) {
     vipButton.setSecondTip(getString(R.string.member_expired) + str.split(" ")[0]);
    } else {
     vipButton.setSecondTip(getString(R.string.member_expired) + str);
    }
   }
  } else {
   vipButton.setTextTip("立即开通VIP");
  }
 }
	
	private void updateUserInfo() {
		CommunityUserCompleteModel user = LoginServiceManager.getInstance().getLoginModel().user;
		// Concatenating with "" hands setText a string; a null field becomes the text "null".
		userName.setText("" + user.nickname);
		tlkgId.setText("" + String.valueOf(user.tlId));

		userImage.setImageSize(120, 120);
		userImage.setHasBorder(false);
		userImage.loadImage(user.headImage, R.drawable.icon_person_def);
		
		// Filled from the cached playNumber; loadHomePage later replaces it with the sum of the
		// solo and chorus counts.
		workNum.setText("" + user.playNumber);
		followingNum.setText("" + user.followNumber);
		fansNum.setText("" + user.fansNumber);
	}

	

	private void findViews() {
		selectedView = findViewById(R.id.userinfo_selected_view);
		// Click and focus changes on the profile area go to onClick and onFocusChange below.
		selectedView.setOnClickListener(this);
		selectedView.setOnFocusChangeListener(this);
		userImage = (CircleImage) findViewById(R.id.user_image);
		userName = (TextView) findViewById(R.id.user_name);
		tlkgId = (TextView) findViewById(R.id.tlkg_id);
		loginTip = (TextView) findViewById(R.id.tv_immediately_login);
	}

	private void showLoginDialog() {
		// Set before the login flow starts, so onRestart can refresh when this screen returns to
		// the front.
		pendingLogin= true;
		LoginManager.getInstance().loginForResult(PersonalCenterSharpActivity.this,
                new LoginCallback() {
            @Override
            public void onSuccess() {
            	// A successful login redraws the whole screen in the logged-in state before the
            	// loading indicator is hidden.
            	refreshUi();
            	hideLoading();             	
    		}
            
			@Override
			public void onFailure() {
				hideLoading();				
			}
        }, AppConfig.useAltLogin ? 1 : 0);
	}
  @Override
  public void onStatusChanged() {
   Logger.error("PayTrace", "PersonalCenterSharpActivity---------onLoginStatusChanged---------");
   refreshUi();
  }
	@Override
	protected boolean  onRightKey() {
		if(serviceButton.hasFocus()){//客户中心
			return true;
		}
		if(accountButton.getVisibility()==View.VISIBLE&&accountButton.hasFocus()){//资产中心
			if (logoutButton.getVisibility()==View.VISIBLE) {
				logoutButton.requestFocus();
				return true;
			}
		}
		if(vipButton.hasFocus()&&accountButton.getVisibility()==View.GONE){//立即开通VIP
			if (logoutButton.getVisibility()==View.VISIBLE) {
				logoutButton.requestFocus();
				return true;
			}
		}
		return super.onRightKey();
	}
	@Override
	protected void createView() {
	}

	/**
	 * Shows loading first; each callback hides it. onSuccess reads respons.model directly, so it
	 * expects a model on every success.
	 */
	public void loadAmount() {
		showLoading();
		PayApiImpl.getInstance().getUserAmount(new com.talbezo.karaoke.business.base.ResultCallback<UserGetAmountRespons>() {
            @Override
            public void onSuccess(UserGetAmountRespons respons) {
            	hideLoading();
            	UserAmountModel model = respons.model;
            	accountButton.setAccountNumbers(model.coin, model.diamond);
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
            	hideLoading();
            }
        });
	}

    public void loadHomePage() {
		showLoading();
		// The request is keyed by ClientParams.userId, not by the id in the login model.
		PersonServiceImpl.getInstance().getHomePageNew(new HomePageParams(ClientParams.userId), new com.talbezo.karaoke.business.base.ResultCallback<UserGetHomePageNewRespons>() {
            @Override
            public void onSuccess(UserGetHomePageNewRespons respons) {
            	hideLoading();
            	if (respons.user != null) {
                    CommunityUserCompleteModel user = respons.user;
                	if (user != null) {
                    	// Overwrites the values set by updateUserInfo: the id gains an "ID:"
                    	// prefix, and works become solo plus chorus, so 3 and 2 show "5".
                    	tlkgId.setText("ID:" + user.tlId);
                    	levelView.setText("Lv:" + user.level);
                    	workNum.setText("" + (user.singleUgcNumber + user.chorusUgcNumber));
                    	followingNum.setText("" + user.followNumber);
                    	fansNum.setText("" + user.fansNumber);
                	}
            	}
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
            	hideLoading();
            	
            }
        });
	}

	@Override
	protected void initViews() {
		// The layout must be set before any findViewById call. The listener added here is removed
		// in onDestroy.
		setContentView(R.layout.personal_cente_sharp_activity);
		KaraokeSdk.getInstance().getBusinessManager().getLoginBusiness().addLoginStatusListener(this);
		findViews();
    vipButton = (PersonCenterButton) findViewById(R.id.vipLayout);
		vipButton.setListener(this);
    accountButton = (PersonCenterButton) findViewById(R.id.myAccountLayout);
		accountButton.setListener(this);
		// The account tile is hidden on Sharp-group devices when recharge is switched off or the
		// account feature is disabled; with recharge on but the account disabled, it is still
		// hidden. The VIP tile then grows to 608 by 320, and onRightKey takes over the route to
		// logout from it.
		if (DeviceModelChecker.getInstance().isSharpGroup() && (!AppSwitches.rechargeEnabled || !SystemOffConfig.getInstance().isAccountEnabled())) {
			accountButton.setVisibility(View.GONE);
			ViewGroup.LayoutParams lp = vipButton.getLayoutParams();
			lp.width = 608;
			lp.height = 320;
			vipButton.setLayoutParams(lp);
			vipButton.invalidate();
		} else {
      accountButton.setVisibility(View.VISIBLE);
		}
    serviceButton = (PersonCenterButton) findViewById(R.id.kefu);
    serviceButton.setListener(this);
    downloadButton = (PersonCenterButton) findViewById(R.id.settingLayout);
    downloadButton.setListener(this);
    playRecordButton = (PersonCenterButton) findViewById(R.id.playRecordView);
    playRecordButton.setListener(this);
   
    micButton = (PersonCenterButton) findViewById(R.id.link_mic);
    micButton.setListener(this);
    
		levelView = (TextView)findViewById(R.id.tlkg_lv);
		effectName = getIntent().getStringExtra("effectName");
		personInfoLayout = (LinearLayout) findViewById(R.id.person_info);
		personInfoExtraLayout = (LinearLayout) findViewById(R.id.person_info_ll);
		userCenterLayout = (LinearLayout) findViewById(R.id.user_center_info);
		codeView = (TLCodeView) findViewById(R.id.tlcode_id);
		codeTip = (TextView) findViewById(R.id.code_tip_id);
		codeLayout = (RelativeLayout) findViewById(R.id.tl_code);
		codeLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The code tile grows by 10% on focus; background resource 0 removes the focus
				// frame.
				ScaleAnimator.create().scaleView(codeLayout, hasFocus, 1.1F, 1.1F);
				if(hasFocus){
					codeLayout.setBackgroundResource(R.drawable.tlkg_code_sharp_focus);
				}else{
					codeLayout.setBackgroundResource(0);
				}
			}
		});
		codeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each StorageActivity entry point passes its own integer; this one is used only
				// by the code tile.
				StorageActivity.start(PersonalCenterSharpActivity.this, 6);
			}
		});
	  // A default tip that the TvConfigManager branch at the end of initViews may replace.
	  codeTip.setText(R.string.setting_phone_text);
		versionName = (TextView) findViewById(R.id.version_name);
	  String versionN = null;
	  try {
	   // If the package lookup fails or yields an empty name, the label falls back to
	   // AppInfo.versionName.
	   versionN = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
	  } catch (PackageManager.NameNotFoundException e) {
	   e.printStackTrace();
	  }
	  if(!TextUtils.isEmpty(versionN)){
	   versionName.setText("软件版本:"+versionN);
	  }else{
	   versionName.setText("软件版本:"+AppInfo.versionName);
	  }
	  
		workNum = (TextView)findViewById(R.id.work_num);
		followingNum = (TextView)findViewById(R.id.atten_num);
		fansNum = (TextView)findViewById(R.id.follow_num);
		
		// Runs only after workNum, followingNum and fansNum exist, because updateUserInfo writes
		// to them.
		refreshUi();
		((TextView) findViewById(R.id.titleId)).setText("我的音乐");
		logoutButton = (Button) findViewById(R.id.sharp_logout);
		// 符合机型且已登录时显示注销按钮
        if (DeviceModelChecker.getInstance().isSharpGroup()
                && !AppConfig.useAltLogin
                && ServiceLocator.getLoginModule().isLoggedIn()) {
            // Shown only for Sharp-group devices that use the standard login and are logged in;
            // onRestart repeats this test after a page-started login.
            logoutButton.setVisibility(View.VISIBLE);
        }
        logoutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unbinds the account; failure only hides the loading indicator.
				LoginManager.getInstance().unbind(PersonalCenterSharpActivity.this, new UnbindCallback() {
					@Override
					public void onSuccess() {
						hideLoading();
						Logger.error("LogoutTrace", "------before- vipLayout.setSecondTip--------------" + vipButton.getTextTipView().getText().toString());
						// The stored "logintoken" preference is cleared before the redraw.
						PreferenceHelper.getInstance(PersonalCenterSharpActivity.this).putString("logintoken", (String) null);
                        refreshUi();
                        // refreshUi never manages the logout button, so it is hidden here
                        // explicitly.
                        logoutButton.setVisibility(View.GONE);
                        if (vipButton != null){
							Logger.error("LogoutTrace","------- vipLayout.setSecondTip-----null---------");
                        	// The logged-out branch of refreshUi leaves the expiry text in place,
                        	// so it is blanked with a single space here.
                        	vipButton.setSecondTip(" ");
						}

						Logger.error("LogoutTrace", "------- vipLayout.setSecondTip--------------" + vipButton.getTextTipView().getText().toString());
					}

					@Override
					public void onFailure() {
						hideLoading();
					}
				});
			}
		});
		logoutButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				ScaleAnimator.create().scaleView(logoutButton, hasFocus, 1.1F, 1.1F);
			}
		});
		
		// Each tile listener swaps between the focus and normal icons. The account listener also
		// mirrors focus into the selected state of its text tip.
		vipButton.setFocusLinstener(new PersonCenterButton.FocusListener() {
			@Override
			public void onFocusChanged(boolean hasFocus) {
				if(hasFocus){				  
					vipButton.setIconRes(R.drawable.sharp_meber_focus);
				}else{
					vipButton.setIconRes(R.drawable.sharp_meber_normal);
				}
			}
		});
		
		accountButton.setFocusLinstener(new PersonCenterButton.FocusListener() {
			@Override
			public void onFocusChanged(boolean hasFocus) {
				accountButton.getTextTipView().setSelected(hasFocus);
				if(hasFocus){		
					
					accountButton.setIconRes(R.drawable.sharp_acount_focus);
				}else{
					accountButton.setIconRes(R.drawable.sharp_acount_normal);
				}
			}
		});
		
		playRecordButton.setFocusLinstener(new PersonCenterButton.FocusListener() {
			
			@Override
			public void onFocusChanged(boolean hasFocus) {
				if(hasFocus){
					playRecordButton.setIconRes(R.drawable.sharp_play_over_focus);
				}else{
					playRecordButton.setIconRes(R.drawable.sharp_play_over_normal);
				}
			}
		});
		
		downloadButton.setFocusLinstener(new PersonCenterButton.FocusListener() {
			
			@Override
			public void onFocusChanged(boolean hasFocus) {
				if(hasFocus){
					downloadButton.setIconRes(R.drawable.sharp_download_focus);
				}else{
					downloadButton.setIconRes(R.drawable.sharp_download_normal);
				}
			}
		});
		micButton.setFocusLinstener(new PersonCenterButton.FocusListener() {
			
			@Override
			public void onFocusChanged(boolean hasFocus) {
				if(hasFocus){
					micButton.setIconRes(R.drawable.sharp_mic_focus);
				}else{
					micButton.setIconRes(R.drawable.sharp_mic_noramal);
				}
			}
		});
		serviceButton.setFocusLinstener(new PersonCenterButton.FocusListener() {
			
			@Override
			public void onFocusChanged(boolean hasFocus) {
				if(hasFocus){
					serviceButton.setIconRes(R.drawable.sharp_kefu_focus);
				}else{
					serviceButton.setIconRes(R.drawable.sharp_kefu_normal);
				}
			}
		});
		// A configured setting supplies both the code URL and its tip; otherwise the default tip
		// is paired with the app download URL.
		if(TvConfigManager.getInstance().getFromSetting()!=null){
			codeView.setText(TvConfigManager.getInstance().getFromSetting().url);
			codeTip.setText(TvConfigManager.getInstance().getFromSetting().tips);
		}else{
			codeTip.setText(R.string.setting_phone_text);
			codeView.setText(ClientServiceLocator.getInstance().getAppDownloadInfo().downurl);
		}
	}

	@Override
	protected void bindViews() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 0) {
			refreshUi();
		}
	}

	@Override
	public void onButtonClick(View v) {
		if (v == vipButton) {
			if (!ServiceLocator.getLoginModule().isLoggedIn()) {
			    showLoginDialog();
            } else {
				pendingLogin = false;
				Navigator.checkMemberAndOpen(PersonalCenterSharpActivity.this);
			}
        }
		if (v == downloadButton) {
			pendingLogin = false;
			StorageActivity.start(PersonalCenterSharpActivity.this, 3);
		}
		if (v == playRecordButton) {
			pendingLogin = false;
			PlayRecordXMLActivity.start(this, getResources().getString(R.string.person_playrecord_tip), 3);
		}
		if (v == accountButton) {
			if (!ServiceLocator.getLoginModule().isLoggedIn()) {
			    showLoginDialog();
            } else {
				pendingLogin = false;
				// When logged in, the account tile opens the song list with an empty argument
				// rather than a recharge screen.
				Navigator.openMySongListNew(PersonalCenterSharpActivity.this, "");
			}
        }
	  if (v == serviceButton) {
	   pendingLogin = false;
	   StorageActivity.start(PersonalCenterSharpActivity.this, 5);
	  }
	  
	  
	  if (v == micButton) {
			pendingLogin = false;
			StorageActivity.start(PersonalCenterSharpActivity.this, 10);
		}
	}


	@Override
	public void onClick(View v) {
		if (v == selectedView) {
			if (!ServiceLocator.getLoginModule().isLoggedIn()) {
			    showLoginDialog();
            } else {
				Navigator.openPersonalHomePage(PersonalCenterSharpActivity.this, 0, "我的作品");
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		KaraokeSdk.getInstance().getBusinessManager().getLoginBusiness().removeLoginStatusListener(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
        Logger.error("PayTrace", "PersonalCenterSharpActivity-----onRestart-------------");
		// Refreshes only when a login started from this page has since succeeded; returning from a
		// screen opened directly leaves the UI unchanged.
		if (ServiceLocator.getLoginModule().isLoggedIn() && pendingLogin) {
            refreshUi();
			if (DeviceModelChecker.getInstance().isSharpGroup() && !AppConfig.useAltLogin && ServiceLocator.getLoginModule().isLoggedIn()) {
				logoutButton.setVisibility(View.VISIBLE);
			}
        }
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Always scales selectedView by 3%, whichever view reported the change, and sets
		// userName's selected state to match the focus.
		ScaleAnimator.create().scaleView(selectedView, hasFocus, 1.03F, 1.03F);
		if (hasFocus) {
			userName.setSelected(true);
		} else {
			userName.setSelected(false);
		}
	}
}
