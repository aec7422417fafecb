/*
 * Shows the member purchase screen: the user's avatar and VIP state, a row of member cards to buy,
 * an activation-code button and an advert image. onCreate builds the views and, if the network is
 * up, asks MemberCardsPresenter to load cards; results come back through the MemberCardsView
 * methods this activity implements. D-pad keys move between cards through focusedIndex, which
 * dispatchKeyEvent and the key listeners keep in step with memberItems. Clicking a card builds a
 * PaymentModel for PaymentManager; a successful login refresh afterwards shows a success dialog
 * and reloads user info.
 */
package com.ralnenix.karaoke.tv.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.advertisement.AdvertisementDispatcher;
import com.ralnenix.karaoke.advertisement.AdvertisementFactory;
import com.ralnenix.karaoke.advertisement.dialog.DialogAdView;
import com.ralnenix.karaoke.advertisement.dialog.impl.AdPosition;
import com.ralnenix.karaoke.cache.LocalDao;
import com.ralnenix.karaoke.feature.TvConfigManager;
import com.ralnenix.karaoke.holder.Holder;
import com.ralnenix.karaoke.impls.model.PaymentModel;
import com.ralnenix.karaoke.impls.ui.widget.NetworkImageView;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.login.LoginCallback;
import com.ralnenix.karaoke.tv.login.LoginManager;
import com.ralnenix.karaoke.tv.login.TCLLoginManager;
import com.ralnenix.karaoke.tv.login.UnbindCallback;
import com.talbezo.karaoke.util.ClientParams;
import com.ralnenix.karaoke.tv.mainsky.MainSkyRouter;
import com.ralnenix.karaoke.tv.member.activemember.MemberCardsPresenter;
import com.ralnenix.karaoke.tv.member.activemember.MemberCardsView;
import com.ralnenix.karaoke.tv.member.ui.MemberItem;
import com.ralnenix.karaoke.tv.b.PaymentHandler;
import com.ralnenix.karaoke.tv.b.a.PaymentManager;
import com.ralnenix.karaoke.tv.stats.ClickStatUploader;
import com.ralnenix.karaoke.tv.ui.widget.BaseDialog;
import com.ralnenix.karaoke.tv.ui.widget.CircleImage;
import com.ralnenix.karaoke.tv.ui.widget.LoadingDialog;
import com.ralnenix.karaoke.tv.ui.widget.RechargeDialog2;
import com.ralnenix.karaoke.tv.voice.BaseVoiceControllerActivity;
import com.ralnenix.karaoke.util.ActivityUtils;
import com.ralnenix.karaoke.util.AppUtils;
import com.ralnenix.karaoke.util.DialogHelper;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.ralnenix.karaoke.config.DeviceModelChecker;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.login.listener.LoginStatusListener;
import com.talbezo.karaoke.business.login.service.LoginServiceManager;
import com.talbezo.karaoke.business.member.impls.ActivityMemberDownloadRespons;
import com.talbezo.karaoke.business.member.impls.AdverMemberResponse;
import com.talbezo.karaoke.business.member.impls.GetAdverMemberParams;
import com.talbezo.karaoke.business.member.impls.GetMemberCountParams;
import com.talbezo.karaoke.business.pay.impls.RechargeOrderResponse;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.member.MemberAdverModel;
import com.talbezo.karaoke.model.member.MemberCardsModel;
import com.talbezo.karaoke.model.user.CommunityUserCompleteModel;
import com.talbezo.karaoke.util.PreferenceHelper;
import com.talbezo.karaoke.ui.style.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements MemberCardsView so the presenter can push data here, and LoginStatusListener so login
 * changes refresh user info; it registers in onCreate and unregisters in onDestroy.
 */
public class MemberActivity extends BaseVoiceControllerActivity implements
		OnClickListener, OnFocusChangeListener, MemberCardsView,
		LoginStatusListener {

	private NetworkImageView backgroundImage;
	/**
	 * Holds one view per entry of memberCards, in the same order. buildMemberItems rebuilds it,
	 * and it stays null until cards first arrive, so index lookups need both lists filled
	 * together.
	 */
	private MemberItem[] memberItems;

	TextView userNameText;
	TextView memberStateText;
	TextView expireText;
	CircleImage userImage;
	Button activeCodeButton;
	HorizontalScrollView payListScroll;
	LinearLayout memberItemContainer;
	private RechargeDialog2 dialog2;
	/**
	 * Cards from the last showMemberCards call; the same list object is cleared and refilled in
	 * place.
	 */
	List<MemberCardsModel> memberCards = new ArrayList<MemberCardsModel>();
	MemberCardsPresenter memberPresenter = null;
	LoadingDialog loadingDialog;
	/**
	 * Pay content from showPayInfo. It goes into the PaymentModel only for cards whose
	 * vip_auth_type is 3, and is null until showPayInfo runs.
	 */
	String tclPayContent;
	/**
	 * 广告播放器
	 */
	private DialogAdView advertPlayer;
	private NetworkImageView advertImage;
	private LocalDao memberVipEntry;
	private RelativeLayout trialContainer;
	private TextView trialRemainingText;
	/**
	 * Song id from the launching intent, 0 if absent, sent as the payment's modules id.
	 */
	int songId = 0;
	/**
	 * Index of the card that focus returns to; -1 means no card has been selected yet. It becomes
	 * 0 when cards arrive, and Left/Right in dispatchKeyEvent move it.
	 */
	private int focusedIndex = -1;
	private int downloadTimes;
	private boolean isResumed = true;

    /**
     * Makes the card at index focusable and requests focus when focus is true. An index outside
     * memberItems, or a null array before cards load, throws and is only logged, so callers pass
     * focusedIndex without a bounds check.
     */
    private void setItemFocus(int index, boolean focus){
        try {
            memberItems[index].setFocusableInTouchMode(focus);
            memberItems[index].setFocusable(focus);
            if(focus){
                memberItems[index].requestFocus();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
	/**
	 * Opens the member screen with the song id in the "songId" extra, unless checkVipAndRedirect
	 * has already handled the request.
	 */
	public static void startForSong(Context context, int songId) {
		if (checkVipAndRedirect(context)) {
			return;
		}

		Intent i = new Intent(context, MemberActivity.class);
		i.putExtra("songId", songId);
		ActivityUtils.startActivity(context, i);
	}

	/**
	 * 
	 * 从欢唱界面行进会员
	 * 
	 * @param from_home
	 * @param context
	 */
	public static void startFromHome(Context context, boolean from_home) {
		// The karaoke_home extra is added only when from_home is true; the launch is skipped
		// entirely when checkVipAndRedirect returns true.
		if (checkVipAndRedirect(context))
			return;

		Intent intent = new Intent(context, MemberActivity.class);
		if (from_home) {
			intent.putExtra("karaoke_home", "karaoke_home");
		}
		ActivityUtils.startActivity(context, intent);
	}

	/**
	 * Returns true when it has taken over navigation, so the caller must not open this screen.
	 * That happens only when isTclGroup() is true, AppUtils.isVodBigVip holds and the preference
	 * "tclBigVipVipListOff" is 1. Then, if the account is not bound but isTclAccountLoggedIn is
	 * true, a confirm dialog is shown; otherwise the VIP page opens directly. Every other case
	 * returns false.
	 */
	static boolean checkVipAndRedirect(final Context context) {
		if (!DeviceModelChecker.getInstance().isTclGroup())
			return false;

		boolean isVipsetting = PreferenceHelper.getInstance(context)
				.getInt("tclBigVipVipListOff", 0) == 1;

		if (AppUtils.isVodBigVip(context.getApplicationContext())) {
			// On a successful unbind, login starts for a result with request code 0; a failed
			// unbind does nothing.
			final UnbindCallback callback = new UnbindCallback() {

				@Override
				public void onSuccess() {
					LoginManager.getInstance().loginForResult(context, null, 0);
				}

				@Override
				public void onFailure() {

				}
			};

			// The isTclGroup() check repeats the one at the top, so only isVipsetting decides
			// here.
			if (DeviceModelChecker.getInstance().isTclGroup()&&isVipsetting) {
                if(!LoginServiceManager.getInstance().isAccountBound()&&LoginServiceManager.getInstance().isTclAccountLoggedIn()) {
                    String tcl_name = PreferenceHelper.getInstance(context).getString("tclname", null);

                    // If the "tclname" preference is missing, tcl_name is null and String.format
                    // inserts the text "null".
                    String message = String.format(context.getResources().getString(R.string.tcl_member_message),tcl_name);
                    DialogHelper.showGuardedConfirmDialog(context, message, "\u786E\u5B9A",
                            new BaseDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // Confirming unbinds and then opens the VIP page at once,
                                    // without waiting for the unbind callback.
                                    LoginManager.getInstance().unbind(context, callback);

                                    TCLLoginManager.getInstance().openVipPage(
                                            context.getApplicationContext());

                                }
                            });
                    // Returns true while the dialog is still open, so the caller returns before
                    // starting the activity.
                    return true;
                }else{
                    TCLLoginManager.getInstance().openVipPage(
                            context.getApplicationContext());
                    return true;
                }
			}

		}
		return false;
	}

	/**
	 * Looks up every view from member_layout, so it must run after setContentView. It also wires
	 * focus and key handling for the activation button and the advert image, and hides the advert
	 * until loadAdvert succeeds.
	 */
	private void initViews4() {
		backgroundImage = (NetworkImageView) findViewById(R.id.background);
		userNameText = (TextView) findViewById(R.id.userName_tv);
		memberStateText = (TextView) findViewById(R.id.mumber_state_tv);
		expireText = (TextView) findViewById(R.id.expire_tv);
		userImage = (CircleImage) findViewById(R.id.user_image);
		userImage.setImageSize(120, 120);
		userImage.setHasBorder(true);
		userImage.setBorderWidth(5);
		// Shows the placeholder avatar until showUser supplies the real head image.
		userImage.loadImage("", R.drawable.star_noloed_pic);
		activeCodeButton = (Button) findViewById(R.id.input_activecode_btn);
		activeCodeButton.setOnFocusChangeListener(this);
		activeCodeButton.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// From the activation button, Down returns focus to the last card (focusedIndex)
				// rather than using the default focus search. If no card was ever focused, Down,
				// Left and Right are all consumed, so focus stays on the button.
				if (activeCodeButton.hasFocus()) {

					if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
							&& (focusedIndex != -1)) {

                        setItemFocus(focusedIndex,true);
						return true;
					}

					if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
							|| keyCode == KeyEvent.KEYCODE_DPAD_LEFT
							|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
						return true;
					}
				}

				return false;
			}
		});
		payListScroll = (HorizontalScrollView) findViewById(R.id.pay_list);
		memberItemContainer = (LinearLayout) findViewById(R.id.memberitem_container);

		activeCodeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Navigator.openActiveMember(MemberActivity.this);
			}
		});
		
		advertImage =(NetworkImageView) findViewById(R.id.advertLv);
		advertImage.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (advertImage.hasFocus()) {
					advertImage
							.setBackgroundResource(R.drawable.focus_mic);
				} else {
					advertImage.setBackgroundColor(0);
				}
			}

		});

		advertImage.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (advertImage.hasFocus()) {

					// From the advert, Up goes back to the last focused card. Down, Left and Right
					// are consumed, so focus cannot leave the advert sideways or downward. Up with
					// no card focused falls through to normal handling.
					if (KeyEvent.KEYCODE_DPAD_UP == keyCode
							&& (focusedIndex !=-1)) {

	        			setItemFocus(focusedIndex,true);
						return true;
					}

					if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
							|| keyCode == KeyEvent.KEYCODE_DPAD_LEFT
							|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
						return true;
					}
				}

				return false;
			}
		});
		advertImage.setVisibility(View.INVISIBLE);
		trialContainer = (RelativeLayout) findViewById(R.id.tiyan_contain_rl);
		trialRemainingText = (TextView) findViewById(R.id.tiyan_sy_tv);
	}

	/**
	 * Rebuilds the card row from memberCards: one MemberItem per card, tagged with its index, and
	 * the first card's background_image as the screen background. With no cards it shows
	 * bg_member_activity and leaves memberItems as it was.
	 */
	private void buildMemberItems() {
		memberItemContainer.removeAllViews();
		if (memberCards != null && memberCards.size() > 0) {
			memberItems = new MemberItem[memberCards.size()];
			for (int i = 0; i < memberCards.size(); i++) {
				if (i == 0) {
					ImageLoader.getInstance().displayImage(memberCards.get(0).background_image,
							backgroundImage);
				}
				memberItems[i] = new MemberItem(this);
				memberItems[i].setPay(memberCards.get(i));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						380,
						190);
				// Left margins centre short rows: with 2 cards, 500 then 160; with 3 cards, 240
				// then 150; with 4 or more, 60 each; a single card gets no margin. For example,
				// three 380-wide items span 240+380+150+380+150+380 = 1680 before adaptation.
				if (memberCards.size() == 2) {
					if (i == 0) {
						params.leftMargin = 500;
					} else {
						params.leftMargin = 160;
					}
				} else if (memberCards.size() == 3) {
					if (i == 0) {
						params.leftMargin = 240;
					} else {
						params.leftMargin = 150;
					}
				} else if (memberCards.size() >= 4) {
					params.leftMargin = 60;
				}
				memberItems[i].setLayoutParams(params);
				memberItemContainer.addView(memberItems[i], params);
				// The tag is the card's index into memberCards; onClick reads it back.
				memberItems[i].setTag(i);
				me.lxw.dtl.view.ScreenAdapter.adapt(memberItems[i]);

				memberItems[i].setOnClickListener(this);
			}
		} else {
			backgroundImage
					.setImageResource(R.drawable.bg_member_activity);
		}
	}

	/**
	 * Requests member adverts with flag 1 and shows only the first entry; a click routes its
	 * toview.type through MainSkyRouter. An empty list leaves the image hidden, and a failure
	 * hides it explicitly.
	 */
	private void loadAdvert() {
		GetAdverMemberParams p = new GetAdverMemberParams();
		p.flag = 1;

		ServiceLocator.getMemberModule().getAdverMember(p, new ResultCallback<AdverMemberResponse>() {
			@Override
			public void onSuccess(final AdverMemberResponse t) {
				if (t != null && t.getList() != null && !t.getList().isEmpty()) {
					final MemberAdverModel advert = t.getList().get(0);
					advertImage.loadImage(advert.getUrl(), R.drawable.member_advert);
					advertImage.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							JsonAccessorImpl jsonAccessor = new JsonAccessorImpl();
							jsonAccessor.putObject("type", advert.toview.type);
							MainSkyRouter.dispatchEntry(MemberActivity.this, jsonAccessor);
						}
					});
					advertImage.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailure(String errorCode, String errorMessage) {
				advertImage.setVisibility(View.INVISIBLE);
			}
		}, null);
	}
	
	/**
	 * Shows the success dialog now and reloads user info 2000 ms later through the presenter. The
	 * null check covers a screen opened offline, where no presenter exists.
	 */
	private void showActivateSuccess() {
		MainThreadPoster.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(memberPresenter!=null){
					memberPresenter.loadUserInfo();
				}
			}
		}, 2000);
		DialogHelper.showConfirmDialog(this, getResources().getString(
				R.string.member_active_suc), new BaseDialog.ConfirmListener() {
					@Override
					public void onConfirm() {

					}
				});
	}

	/**
	 * Replaces the card list, rebuilds the row, focuses the first card and resets focusedIndex to
	 * 0, then loads the advert. The advert is therefore requested only after cards arrive.
	 */
	@Override
	public void showMemberCards(Holder<List<MemberCardsModel>> memberList) {
		memberCards.clear();
		memberCards.addAll(memberList.value);
		buildMemberItems();
		setItemFocus(0,true);
		focusedIndex = 0;

		loadAdvert();
	}

	@Override
	public void showUser(CommunityUserCompleteModel user) {
		// Concatenating with "" turns a null headImage into the text "null" rather than passing
		// null.
		userImage.loadImage(user.headImage + "", R.drawable.star_noloed_pic);
		if (null != user.nickname) {
			userNameText.setText(user.nickname);
		}
		LoginServiceManager.getInstance().saveVipStatus();

		if (user.isTvVip()) {
			memberStateText
					.setBackgroundResource(R.drawable.tcl_manager_kt);
			final String vipEndTime = user.tv_vip_endtime;
			if (vipEndTime != null) {
				// Keeps only the text before the first space, so a value "A B" shows as "A"
				// followed by the member_expire string.
				if (vipEndTime.contains(" ")) {
					expireText.setText(vipEndTime.split(" ")[0]
							+ getResources().getString(
									R.string.member_expire));
				} else {
					expireText.setText(vipEndTime
									+ getResources().getString(
									R.string.member_expire));
				}
			}
			// 显示用户会员类型
			if (user.tv_vip_type == 3) { // 试用会员

				trialContainer.setVisibility(View.VISIBLE);

				// Fetches how many downloads the trial has used. On failure the remaining-count
				// text is left as it was.
				GetMemberCountParams countParams = new GetMemberCountParams(1);
				ServiceLocator.getCoreModule().getMemberService().getMemberCount(countParams,
						new ResultCallback<ActivityMemberDownloadRespons>() {
							@Override
							public void onSuccess(
									ActivityMemberDownloadRespons t) {
								downloadTimes = t.downloadTimes;
								TvConfigManager.getInstance().downloadTimes = downloadTimes;
								// Remaining count is max(10 - downloadTimes, 0); for example, 7
								// used shows 3 and 12 used shows 0.
								trialRemainingText
										.setText((10 - downloadTimes >= 0 ?
                                                (10 - downloadTimes) : 0) +"");
							}

							@Override
							public void onFailure(String errorCode,
									String errorMessage) {

							}
						});
			} else {
				trialContainer.setVisibility(View.GONE);
			}
		} else {
			// Non-VIP users get the member_wkt badge and an empty expiry line; the trial panel's
			// visibility is not changed.
			memberStateText.setBackgroundResource(R.drawable.member_wkt);
			expireText.setText("");
		}
	}

	/**
	 * Matches by substring, in order. The first phrase opens the activation screen; each of the
	 * two card phrases clicks the first card whose name contains that phrase. Once a card phrase
	 * is heard the command is consumed even if no card matches, so only other commands reach the
	 * base class.
	 */
	@Override
	public boolean onVoiceCommand(String command) {
		if (command.contains("激活码")) {
			Navigator.openActiveMember(MemberActivity.this);
			return true;
		} else if (command.contains("包月会员")) {
			if (memberCards != null && memberCards.size() > 0) {
				for (int i = 0; i < memberCards.size(); i++) {
					MemberCardsModel c = memberCards.get(i);
					if (c.name != null && c.name.contains("包月会员")) {
						// memberItems shares memberCards' indexes, so this simulates a click on
						// the matching card.
						onClick(memberItems[i]);
						return true;
					}
				}
			}
			return true;
		} else if (command.contains("包年会员")) {
			if (memberCards != null && memberCards.size() > 0) {
				for (int i = 0; i < memberCards.size(); i++) {
					MemberCardsModel c = memberCards.get(i);
					if (c.name != null && c.name.contains("包年会员")) {
						onClick(memberItems[i]);
						return true;
					}
				}
			}
			return true;
		}

		return super.onVoiceCommand(command);
	}

	@Override
	public void showPayInfo(String qr) {
		tclPayContent = qr;
	}

	@Override
	public void onShown(boolean show, boolean top) {

	}

	/**
	 * Applies only to key-down events while neither the activation button nor the advert has
	 * focus. Up or Down with no card focused selects card 0; otherwise they fall through to normal
	 * handling. Left and Right step focusedIndex within 0..size-1 and are always consumed; for
	 * example, with 3 cards, Right at index 2 stays at 2.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if(!activeCodeButton.hasFocus()&&!advertImage.hasFocus()) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
					if (focusedIndex == -1) {
						focusedIndex = 0;
						setItemFocus(focusedIndex,true);
					}
				} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
					if (focusedIndex == -1) {
						focusedIndex = 0;
						setItemFocus(focusedIndex, true);
					}
				} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
					if (focusedIndex >= 0 && focusedIndex < memberCards.size() - 1) {
						focusedIndex++;
						setItemFocus(focusedIndex, true);
					}
					return true;
				} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
					if (focusedIndex > 0) {
						focusedIndex--;
						setItemFocus(focusedIndex, true);
					}
					return true;
				}
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Creates the dialog on first use and reuses it afterwards.
	 */
	@Override
	public void showLoading() {
		if (loadingDialog == null)
			loadingDialog = new LoadingDialog(this);

		loadingDialog.show();

	}

	@Override
	public void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			if (!isFinishing()) {
				loadingDialog.dismiss();
			}
		}
	}

	/**
	 * Handles only MemberItem clicks; the tag gives the index into memberCards. The card becomes a
	 * PaymentModel (type and payType 2, songId as the modules id), and vip_auth_type 3 selects the
	 * tclPayContent path. Integer.parseInt throws NumberFormatException if price is not an integer
	 * string.
	 */
	@Override
	public void onClick(View v) {
		if (v instanceof MemberItem) {
			int id = (Integer) v.getTag();
			final MemberCardsModel card = memberCards.get(id);
			PaymentModel m = new PaymentModel();
			m.setAccount(Integer.parseInt(card.price));
			m.setId(card.id);
			m.setModulesId(songId);
			m.setType(2);
			m.setPayType(2);
			m.setName(card.name);
			m.setVip_time(card.vip_time);
			m.setIs_activity(card.is_activity);
			if (card.vip_auth_type == 3) {
				m.setTclPaycontent(tclPayContent);
			} else {
				m.setTclPaycontent(card.name);
			}
			m.setQrcodeImage(card.qrcode_image);
			PaymentManager.getInstance().pay(this, m, card.vip_auth_type == 3,
					new PaymentHandler.ResultCallback() {

						@Override
						public void onResult(RechargeOrderResponse t) {
							hideLoading();
							// After the payment result, login is refreshed through the device
							// group's login manager. Only a successful login shows the success
							// dialog and, 2 seconds later, reloads user info.
							if (DeviceModelChecker.getInstance().isTclGroup()) {
								TCLLoginManager.getInstance().loginWithListener(
										new LoginCallback() {
											@Override
											public void onSuccess() {
												showActivateSuccess();
											}

											@Override
											public void onFailure() {
											}
										});
							} else {
								LoginManager.getInstance().login(
										MemberActivity.this,
										new LoginCallback() {
											@Override
											public void onSuccess() {
												showActivateSuccess();
											}

											@Override
											public void onFailure() {
											}
										});
							}
						}
					});
		}
	}

	/**
	 * setContentView must come before initViews4, which needs the views. The presenter exists only
	 * if the network was available here, so every later use checks it for null. The click stat is
	 * recorded only when the intent action matches the given string.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_layout);
		songId = getIntent().getIntExtra("songId", songId);
		initViews4();
		if (!ClientParams.isNetworkAvailable(this)) {
			ToastHelper
					.showAppMessage(
							this,
							getResources()
									.getString(
											R.string.uitext_network_disconnection));
		} else {
			memberPresenter = new MemberCardsPresenter(
					getApplicationContext(), this);
			memberPresenter.loadMemberCards();
		}
		if ("com.ralnenix.karaoke.tv.MemberActivity".equals(getIntent().getAction())) {
			memberVipEntry = new LocalDao(this);
			ClickStatUploader.getInstance().recordClick(memberVipEntry, 22, 22, getString(R.string.member_vip_name));
		}

		LoginServiceManager.getInstance().addLoginListener(this);

		// A missing login model or user counts as non-VIP; the flag is passed to the advert
		// factory.
		boolean isVip = LoginServiceManager.getInstance().getLoginModel()!=null&&LoginServiceManager.getInstance().getLoginModel().user!=null&&
				LoginServiceManager.getInstance().getLoginModel().user.isTvVip();
		advertPlayer = AdvertisementFactory.create(this, AdPosition.VIP.getCode(), isVip);
		advertPlayer.setListener(AdvertisementDispatcher.getInstance());
	}

	/**
	 * Releases the presenter if one was made, removes the login listener added in onCreate and
	 * releases PaymentManager for this activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (memberPresenter != null) {
			memberPresenter.release();
		}
		LoginServiceManager.getInstance().removeLoginListener(this);
		PaymentManager.getInstance().release(this);
	}

	/**
	 * Only the activation button uses this listener; it swaps the button's background and text
	 * colour with focus.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v.getId() == R.id.input_activecode_btn) {
			if (hasFocus) {
				activeCodeButton
						.setBackgroundResource(R.drawable.active_member_button_focus_bg);
				activeCodeButton.setTextColor(getActivityContext()
						.getResources().getColor(
								R.color.text_color_white));
			} else {
				activeCodeButton
						.setBackgroundResource(R.drawable.active_member_button_bg);
				activeCodeButton.setTextColor(getActivityContext()
						.getResources()
						.getColor(
								R.color.eightypersent_white));
			}
		}
	}

	/**
	 * Back is always consumed: it closes dialog2 if it is showing, otherwise calls
	 * Navigator.handleHomeIntent and finishes. Every other key goes to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (dialog2 != null && dialog2.isShowing()) {
				dialog2.dismiss();
			} else {
				Navigator.handleHomeIntent(this);
				finish();
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}

		return true;
	}

	/**
	 * Dismisses the advert on pause; onResume resumes the player created in onCreate.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		isResumed = false;

		advertPlayer.dismissAd();
	}

	/**
	 * Reloads user info each time the screen returns to the foreground and hides any loading
	 * dialog left open.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		isResumed = true;

		if (memberPresenter != null) {
			memberPresenter.loadUserInfo();
		}
		hideLoading();

		advertPlayer.resume();
	}

	/**
	 * Called on login status changes after onCreate registers this listener; it reloads user info
	 * if a presenter exists.
	 */
	@Override
	public void onStatusChanged() {
		if (memberPresenter != null) {
			memberPresenter.loadUserInfo();
		}
	}
}
