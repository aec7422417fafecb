/*
 * Shows a TV dialog that lets the user log in or bind an account either by scanning a WeChat QR
 * code or by typing a phone number and SMS code on an on-screen number keyboard. The constructor
 * inflates the layout, finds the views, wires the listeners and creates the Handler, then requests
 * a QR code and starts polling its scan status. That order matters because requestInitialCode uses
 * the handler. One Handler carries two message kinds: what 0 drives the resend countdown one
 * second at a time, and what 1 triggers a status check that reschedules itself until the server
 * reports a final status. Phone and code entry arrive through NumberKeyBoard callbacks, D-pad keys
 * are routed by onKeyDown, and results leave through BindLoginListener.
 */
package com.ralnenix.karaoke.tv.play.ui;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.core.KaraokeSdk;
import com.ralnenix.karaoke.tv.ui.widget.NumberKeyBoard;
import com.ralnenix.karaoke.tv.ui.widget.TLCodeView;
import com.ralnenix.karaoke.tv.ui.widget.dialog.BaseDialog;
import com.ralnenix.karaoke.util.AppUtils;
import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.business.login.impls.WxBingdOrLoginTvRespons;
import com.talbezo.karaoke.business.login.service.LoginServiceManager;
import com.talbezo.karaoke.business.person.impls.WeixinLoginOrBindCodeParamas;
import com.talbezo.karaoke.business.person.impls.WeixinScanCodeRespons;
import com.talbezo.karaoke.di.BusinessRegistryImpl;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.ralnenix.logging.Logger;
import me.lxw.dtl.view.ScreenAdapter;

/**
 * 绑定登录对话框
 */

public class BindLoginDialog extends BaseDialog implements View.OnClickListener, NumberKeyBoard.OnNumberKeyListener {

    // ---------- 控件 ----------
    private EditText codeEdit, phoneEdit;
    private LinearLayout verificationLayout;
    private LinearLayout phoneLayout;
    private TextView serviceText;
    private TextView sendTimeText;
    private TextView bindButton;
    private ImageView agreeImage;
    private TLCodeView codeView;
    private NumberKeyBoard numberKeyboard;

    // ---------- 状态 ----------
    private boolean keyboardActive = false;  // 键盘是否激活
    /**
     * Only read when the bind button is pressed and when choosing which agree icon to draw; it
     * starts true, so the agreement counts as accepted until the user toggles it off.
     */
    private boolean agreed = true;           // 是否同意协议
    /**
     * Cleared by startCountdown and set back when the countdown reaches zero or resetCountdown
     * runs; while false, clicks on the send text are ignored.
     */
    private boolean canResend = true;        // 是否可以重新发送验证码

    // ---------- 焦点目标索引 ----------
    private int inputTarget = 0;             // 当前输入目标 (0=手机号, 1=验证码)
    /**
     * The four target values match the literal cases in focusField, getInputText and setInputText;
     * only 0 and 1 are ever stored in inputTarget, and only by onClick.
     */
    private final int TARGET_PHONE = 0;      // 输入目标: 手机号输入框
    private final int TARGET_CODE = 1;       // 输入目标: 验证码输入框
    private final int TARGET_SEND = 2;       // 输入目标: 发送验证码按钮
    private final int TARGET_BIND = 3;       // 输入目标: 绑定按钮

    // ---------- 业务 ----------
    private int resendSeconds = 59;          // 重新发送验证码的倒计时秒数
    /**
     * Passed to bindWeChatToTv on every poll, so each status check refers to the most recently
     * fetched code.
     */
    private String scanCode = "";            // 微信扫码返回的二维码URL
    /**
     * Set to null in dismiss; the network callbacks test for null so that responses arriving after
     * the dialog closes schedule no further polls.
     */
    private Handler handler = null;          // 倒计时与状态轮询Handler
    private View rootView;

    /**
     * Callbacks through which the dialog hands work to its owner: sending the SMS and binding by
     * code happen outside, while onBindSuccess and onError carry the result of the login that
     * follows a successful scan.
     */
    public interface BindLoginListener {
        void onSendCode(String phone);
        void onBind(String phone, String verificationCode);
        void onServiceClick();
        void onClose();
        void onBindSuccess(String message);
        void onError(int type, String message);
    }

    private BindLoginListener listener;

    /**
     * Views must be found before setListeners uses them, and setListeners creates the handler that
     * requestInitialCode clears and posts to, so these three calls cannot be reordered.
     */
    public BindLoginDialog(Context context, BindLoginListener listener) {
        super(context);
        rootView = ScreenAdapter.inflate(R.layout.play_bindlogin_dialog_layout, null);
        setContentView(rootView, new android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        this.listener = listener;
        bindViews();
        setListeners();

        // 对话框打开时立即获取二维码
        requestInitialCode();
    }

    /**
     * 请求微信扫码二维码
     * type=3: 用户未登录时
     * type=2: 用户已登录但未绑定时
     */
    private void requestWeixinCode(int type) {
        // On success the returned URL is stored and drawn as the QR code only when it is non-null,
        // and a status poll is queued 4 seconds later; on failure the error is shown and a poll is
        // queued at once, still using the previous scanCode.
        BusinessRegistryImpl.getInstance().getPersonBusiness().getWeixinLoginOrBindCode(new WeixinLoginOrBindCodeParamas(type), new ResultCallback<WeixinScanCodeRespons>() {
            @Override
            public void onSuccess(WeixinScanCodeRespons respons) {
                scanCode = respons.url;
                if (scanCode != null) {
                    codeView.setText(scanCode);
                }

                if (handler != null) {
                    handler.sendEmptyMessageDelayed(1, 4000);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                ToastHelper.showAppMessage(getContext(), errorMessage);
                if (handler != null) {
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    private void bindViews() {
        this.phoneEdit = (EditText) rootView.findViewById(R.id.phone_edt);
        this.codeView = (TLCodeView) rootView.findViewById(R.id.codeview);
        this.codeEdit = (EditText) rootView.findViewById(R.id.verification_edt);
        this.bindButton = (TextView) rootView.findViewById(R.id.bind_tv);
        this.agreeImage = (ImageView) rootView.findViewById(R.id.agree_iv);
        // These views are looked up through the dialog rather than rootView, which works because
        // setContentView has already attached rootView.
        this.sendTimeText = (TextView) this.findViewById(R.id.sendtime_tv);
        this.phoneLayout = (LinearLayout) this.findViewById(R.id.phone_ll);
        this.verificationLayout = (LinearLayout) this.findViewById(R.id.verification_ll);
        this.serviceText = (TextView) this.findViewById(R.id.fuwu_tv);
        // Underlines the service-terms link text.
        serviceText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        serviceText.getPaint().setAntiAlias(true);
        numberKeyboard = (NumberKeyBoard) this.findViewById(R.id.number_keyboard);
        // The custom keyboard stays hidden until a text field is clicked.
        numberKeyboard.setVisibility(View.GONE);

        // Login is the default label; it changes to bind only for a logged-in user who still needs
        // binding and has none pending, the same test requestInitialCode uses to pick QR type 2.
        bindButton.setText(R.string.setting_login);

        if (!LoginServiceManager.getInstance().isDelegateLoggedIn()) {
            bindButton.setText(R.string.setting_login);
        } else if (LoginServiceManager.getInstance().isDelegateLoggedIn() && LoginServiceManager.getInstance().isBindingRequired()
                && LoginServiceManager.getInstance().hasPendingBinding() == false) {
            bindButton.setText(R.string.login_bind);
        }
    }

    private void setListeners() {
        // TYPE_NULL keeps the system soft keyboard from opening, so digits can only arrive through
        // NumberKeyBoard via onNumberChanged.
        phoneEdit.setInputType(InputType.TYPE_NULL);
        codeEdit.setInputType(InputType.TYPE_NULL);
        serviceText.setOnClickListener(this);
        phoneEdit.setOnClickListener(this);
        codeEdit.setOnClickListener(this);
        sendTimeText.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        agreeImage.setOnClickListener(this);
        this.numberKeyboard.setOnNumberKeyListener(this);

        // The click handler toggleAgreement always draws a focused icon; this listener switches
        // between the focused and default variants as focus moves, keeping the checked state from
        // agreed.
        agreeImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (agreed) {
                        agreeImage.setImageResource(R.drawable.agree_focus);
                    } else {
                        agreeImage.setImageResource(R.drawable.disagree_focus);
                    }
                } else {
                    if (agreed) {
                        agreeImage.setImageResource(R.drawable.agree_default);
                    } else {
                        agreeImage.setImageResource(R.drawable.disagree_default);
                    }
                }
            }
        });
        // While keyboardActive is true the field keeps its highlighted border after losing focus
        // to the keyboard, so the user still sees which field is being edited; focusField clears
        // both borders.
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //如果有焦点就改变背景颜色
                    phoneLayout.setBackgroundResource(R.drawable.login_linearlayout_shape_focus);
                } else if (!keyboardActive) {
                    phoneLayout.setBackgroundResource(R.drawable.login_linearlayout_shape_default);
                }
            }
        });

        codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //如果有焦点就改变背景颜色
                    verificationLayout.setBackgroundResource(R.drawable.login_linearlayout_shape_focus);
                } else if (!keyboardActive) {
                    verificationLayout.setBackgroundResource(R.drawable.login_linearlayout_shape_default);
                }
            }
        });

        // Creating the handler here is what makes it available to requestInitialCode in the
        // constructor.
        initHandler();
    }

    /**
     * Drops any queued countdown or poll messages first. A user who is not logged in gets a type 3
     * code, and a logged-in user who needs a binding with none pending gets type 2. Each of these
     * cases queues a first poll after 2 seconds; any other user gets no QR code and no polling.
     */
    private void requestInitialCode() {
        handler.removeCallbacksAndMessages(null);
        if (!LoginServiceManager.getInstance().isDelegateLoggedIn()) {
            requestWeixinCode(3);
            handler.sendEmptyMessageDelayed(1, 2000);
        } else if (LoginServiceManager.getInstance().isDelegateLoggedIn() && LoginServiceManager.getInstance().isBindingRequired()
                && LoginServiceManager.getInstance().hasPendingBinding() == false) {
            requestWeixinCode(2);
            handler.sendEmptyMessageDelayed(1, 2000);
        }
    }

    private void initHandler() {
        handler = (new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:  //  重发倒计时, 每秒一次
                        sendTimeText.setText(msg.arg1 + "秒后重发");
                        if (msg.arg1 >= 1) {
                            // Message.obtain leaves what at 0, so the follow-up lands in this same
                            // case; for example arg1 59 queues 58, and so on until the message
                            // with 0 shows its text and then restores the resend label.
                            Message temMsg = Message.obtain();
                            temMsg.arg1 = --msg.arg1;
                            handler.sendMessageDelayed(temMsg, 1000);
                        } else {
                            canResend = true;
                            sendTimeText.setText(R.string.login_sendmessage_again);
                        }
                        break;
                    case 1:
                        // Removing other pending polls first means that when both the 2-second and
                        // 4-second polls are queued, the first to fire cancels the other and only
                        // one chain of checks continues.
                        handler.removeMessages(1);
                        checkBindStatus();
                        break;

                }
            }
        });
    }

    /**
     * Status 2 means the scan succeeded: the stored binding state is set to -1 and a login is
     * started whose result goes to bindCallback. Status 4 ends polling, showing the server text
     * only when type is 2. Any other status, or a failed request, checks again after 2 seconds,
     * and polling stops once dismiss has nulled the handler.
     */
    private void checkBindStatus() {
        LoginServiceManager.getInstance().bindWeChatToTv(scanCode, new ResultCallback<WxBingdOrLoginTvRespons>() {
            @Override
            public void onSuccess(WxBingdOrLoginTvRespons respons) {
                if (respons.status == 2) {
                    Logger.log("bindstatus_success");
                    ClientServiceLocator.getInstance().getUserInfo().bindingState = -1;
                    KaraokeSdk.getInstance().getLoginProvider().getLoginModule().login(bindCallback);
                } else if (respons.status == 4) {
                    if (respons.type == 2) {
                        ToastHelper.showAppMessage(getContext(), respons.text);
                    }
                } else if (handler != null) {
                    handler.sendEmptyMessageDelayed(1, 2000);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(1, 2000);
                }
            }
        });
    }

    /**
     * 显示数字键盘
     */
    private void showKeyboard() {
        // Setting keyboardActive before the field loses focus to the keyboard keeps its
        // highlighted border; setKey seeds the keyboard with the field's current text so typing
        // continues from it.
        keyboardActive = true;
        numberKeyboard.setVisibility(View.VISIBLE);
        numberKeyboard.resetFocus();
        numberKeyboard.setKey(getInputText());
    }

    /**
     * Removes any running countdown before posting the first tick immediately with arg1 set to
     * resendSeconds, so repeated starts never run two countdowns at once.
     */
    private void startCountdown() {
        canResend = false;
        handler.removeMessages(0);
        Message temMsg = Message.obtain();
        temMsg.what = 0;
        temMsg.arg1 = resendSeconds;
        handler.sendMessage(temMsg);
    }

    /**
     * Uses the focused icons because the image has focus when it is clicked.
     */
    private void toggleAgreement() {
        agreed = !agreed;
        if (agreed) {
            agreeImage.setImageResource(R.drawable.agree_focus);
        } else {
            agreeImage.setImageResource(R.drawable.disagree_focus);
        }
    }

    /**
     * Stops the countdown and re-enables sending; onClick calls it after rejecting a phone number.
     */
    public void resetCountdown() {
        this.handler.removeMessages(0);
        this.canResend = true;
        sendTimeText.setText(R.string.login_sendmessage_again);

    }

    /**
     * Returns the text of the field the keyboard is editing, or an empty string for any other
     * target.
     */
    public String getInputText() {
        String text;
        switch (inputTarget) {
            case 0:
                text = this.phoneEdit.getText().toString();
                break;
            case 1:
                text = this.codeEdit.getText().toString();
                break;
            default:
                text = "";
        }
        return text;
    }

    /**
     * Clears keyboardActive and both highlight borders before moving focus, so a field left by the
     * keyboard loses its highlight and a newly focused field regains one through its focus
     * listener.
     */
    public void focusField(int target) {
        keyboardActive = false;
        phoneLayout.setBackgroundResource(R.drawable.login_linearlayout_shape_default);
        verificationLayout.setBackgroundResource(R.drawable.login_linearlayout_shape_default);
        switch (target) {
            case 0:
                phoneEdit.requestFocus();
                break;
            case 1:
                codeEdit.requestFocus();
                break;
            case 2:
                sendTimeText.requestFocus();
                break;
            case 3:
                bindButton.requestFocus();
                break;
        }
    }

    /**
     * Writes keyboard text into the field selected by inputTarget; other targets are ignored.
     */
    public void setInputText(String text) {
        switch (inputTarget) {
            case 0:
                phoneEdit.setText(text);
                break;
            case 1:
                codeEdit.setText(text);
                break;
            default:
                break;
        }
    }

    public int getInputTarget() {
        return inputTarget;
    }

    /**
     * Receives the result of the login started by checkBindStatus after a successful scan and
     * relays it to the listener, reporting failures with type 0.
     */
    private ResultCallback<BaseHttpRespons> bindCallback = new ResultCallback<BaseHttpRespons>() {
        @Override
        public void onSuccess(BaseHttpRespons baseHttpRespons) {
            listener.onBindSuccess(baseHttpRespons.text);
        }

        @Override
        public void onFailure(String errorCode, String errorMessage) {
            listener.onError(0, errorMessage);
        }
    };

    /**
     * Null text is ignored. For the phone field the text is copied, and once it reaches 11
     * characters focus jumps to the send button and the keyboard hides, for example when the
     * eleventh digit of a mobile number is entered. For the code field, text of 18 or more
     * characters is dropped, so the field holds at most 17.
     */
    @Override
    public void onNumberChanged(String text) {
        if (text != null) {
            if (getInputTarget() == 0) {
                if (text.length() < 11) {
                    setInputText(text);
                } else {
                    setInputText(text);
                    focusField(TARGET_SEND);
                    numberKeyboard.setVisibility(View.GONE);
                }
            } else {
                if (text.length() < 18) {
                    setInputText(text);
                }
            }
        }

    }

    /**
     * Clearing and nulling the handler stops both the countdown and the QR polling; the callbacks
     * that check for null then stop rescheduling.
     */
    @Override
    public void dismiss() {
        if (handler != null) {
            handler.removeMessages(0);
            handler.removeMessages(1);
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        super.dismiss();
    }

    /**
     * The keyboard's next key moves from the phone field to the send button and from the code
     * field to the bind button, then hides the keyboard.
     */
    @Override
    public void onNextKey() {
        if (getInputTarget() == 0) {
            focusField(TARGET_SEND);
        } else {
            focusField(TARGET_BIND);
        }

        numberKeyboard.setVisibility(View.GONE);
    }

    /**
     * Clicking a field records it as the keyboard target and opens the keyboard.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.phone_edt) {
            inputTarget = TARGET_PHONE;
            showKeyboard();
        } else if (id == R.id.verification_edt) {
            inputTarget = TARGET_CODE;
            showKeyboard();
        } else if (id == R.id.bind_tv) {
            // Checks run in order: phone present, code present, agreement accepted; only when all
            // three pass does the listener receive both values to perform the bind.
            if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                ToastHelper.showAppMessage(getContext(), getContext().getResources().getString(R.string.login_empty_tip));
            } else if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                ToastHelper.showAppMessage(getContext(), getContext().getResources().getString(R.string.login_yzm_empty_tip));
            } else if (!agreed) {
                ToastHelper.showAppMessage(getContext(), getContext().getResources().getString(R.string.login_disAdree_tip));
            } else {
                listener.onBind(phoneEdit.getText().toString(), codeEdit.getText().toString());
            }
        } else if (id == R.id.agree_iv) {
            toggleAgreement();
        } else if (id == R.id.sendtime_tv) {
            // Clicks during the countdown do nothing. An invalid phone number shows a hint and
            // leaves sending enabled; a valid one starts the countdown before asking the listener
            // to send the code.
            if (canResend) {
                boolean validPhone = AppUtils.isPhoneNumber(phoneEdit.getText().toString());
                if (!validPhone) {
                    ToastHelper.showAppMessage(getContext(), getContext().getResources().getString(R.string.login_right_phone));
                    this.resetCountdown();
                    return;
                }

                startCountdown();
                listener.onSendCode(phoneEdit.getText().toString());
            }
        } else if (id == R.id.fuwu_tv) {
            listener.onServiceClick();
        }
    }

    /**
     * Maps D-pad keys onto a fixed focus layout: phone above code, the send button to the right of
     * code, the bind button below both, and the agree icon below bind with the service link to its
     * right. Returning true for left or right on edge views keeps focus from leaving the form;
     * unhandled keys fall through to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (phoneEdit.hasFocus()) {
                        codeEdit.requestFocus();
                        return true;
                    } else if (codeEdit.hasFocus() || sendTimeText.hasFocus()) {
                        bindButton.requestFocus();
                        return true;
                    } else if (bindButton.hasFocus()) {
                        agreeImage.requestFocus();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (bindButton.hasFocus()) {
                        codeEdit.requestFocus();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (codeEdit.hasFocus()) {
                        sendTimeText.requestFocus();
                        return true;
                    } else if (agreeImage.hasFocus()) {
                        serviceText.requestFocus();
                        return true;
                    } else if (phoneEdit.hasFocus() || serviceText.hasFocus()) {
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (sendTimeText.hasFocus()) {
                        codeEdit.requestFocus();
                        return true;
                    } else if (serviceText.hasFocus()) {
                        agreeImage.requestFocus();
                        return true;
                    } else if (phoneEdit.hasFocus() || codeEdit.hasFocus()) {
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_BACK:
                    // Back first closes an open keyboard and returns focus to the field it was
                    // editing; only a second Back, with the keyboard hidden, dismisses the dialog
                    // and notifies the listener.
                    if (numberKeyboard.getVisibility() == View.VISIBLE) {
                        if (getInputTarget() == 0) {
                            focusField(TARGET_PHONE);
                        } else {
                            focusField(TARGET_CODE);
                        }
                        numberKeyboard.setVisibility(View.GONE);
                        return true;
                    } else {
                        dismiss();
                        listener.onClose();
                        return true;

                    }
            }
        }

        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void show() {
        // Focus goes to the phone field once the dialog is showing, so that field starts
        // highlighted.
        super.show();
        phoneEdit.requestFocus();
    }
}
