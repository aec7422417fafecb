/*
 * A login panel for remote-control use that collects a phone number and a verification code, and
 * reports the send-code and bind actions to a host through Callback2. The edit fields take no
 * typed input; the host writes text through setInputText, and focusIndex decides which field gets
 * it. Pressing send starts a countdown on a main-looper Handler, which re-posts itself each second
 * until sending is allowed again. The focus-state overrides move focus between the controls in
 * fixed steps. release() drops the handler, after which no countdown can run.
 */
package com.ralnenix.karaoke.tv.login;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.impls.ui.widget2.RelativeView;
import com.ralnenix.karaoke.interfaces.view.FocusState;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.talbezo.karaoke.ui.style.ToastHelper;

import me.lxw.dtl.view.ScreenAdapter;

/**
 * 手机登录页面
 *
 */

public class PhoneLoginDialog extends RelativeView implements View.OnClickListener {
    /**
     * Starts true; toggleAgree flips it. Bind refuses while it is false, and it picks which of the
     * agree or disagree icons is shown.
     */
    private boolean agreed=true;
    private TextView bindView, sendTimeView, agreementView;
    private ImageView agreeIcon;
    private EditText phoneEdit, verificationEdit;
    private LinearLayout phoneBgLayout, verificationBgLayout,phoneLayout,verificationLayout;
    private Callback2 callback;
    /**
     * The first tick shows 59, then 58 and so on down to 1; the tick carrying 0 restores the
     * resend label, about 59 seconds after the first.
     */
    private int countdownSeconds=59;
    /**
     * Cleared by startCountdown and set again by the final tick or by resetSendCode; onClick
     * ignores send presses while it is false.
     */
    private boolean canSendCode=true;
    private View contentView;
    /**
     * Null after release(), so every use checks it first.
     */
    private Handler countdownHandler=null;
    /**
     * Selects the field that setInputText and getInputText work on. Only clicks on an edit field
     * and the delayed step in startCountdown change it; focusItem's parameter shadows it.
     */
    public int focusIndex = 0;
    public final int FOCUS_PHONE = 0;
    public final int FOCUS_VERIFICATION = 1;
    public final int FOCUS_SEND_TIME = 2;
    public final int FOCUS_BIND = 3;
    public final int FOCUS_AGREE = 4;
    public final int FOCUS_AGREEMENT = 5;
    /**
     * True while a field chosen by click or by the countdown should keep its yellow frame after
     * losing focus; the edit focus listeners skip their reset branch then. focusItem sets it back
     * to false.
     */
    public boolean inputFocused=false;

    public static interface Callback2 {

        void onBind(String phoneNumber, String code);

        void onSendCode(String phoneNumber);

        void onPhoneFocused();

        void onVerificationFocused();

        void onFocusOutOfBounds();

        void onAgreementClick();
    }

    /**
     * Inflation must come before initViews, which looks up children in contentView. initViews must
     * in turn run before initListeners, which uses the views it finds.
     */
    public PhoneLoginDialog(Context context, Callback2 callback) {
        super(context);
        setPosition(1000, 640);
        setTopMargin(162);
        setBackgroundResource2(R.drawable.dialog_shape_bg);
        setRotation(14);
        contentView= ScreenAdapter.inflate(R.layout.phonenum_login_layout,(ViewGroup) null);
        // -1 is MATCH_PARENT, so the inflated layout fills this view in both directions.
        addView3(contentView, new RelativeLayout.LayoutParams(-1,-1));
        this.callback = callback;
        // 初始化视图
        initViews();
        // 设置监听
        initListeners();
    }

    private void initViews() {
        verificationBgLayout = (LinearLayout) contentView.findViewById(R.id.verification_bg_ll);
        phoneBgLayout = (LinearLayout) contentView.findViewById(R.id.phone_bg_ll);
        // 初始化视图组件
        phoneEdit = (EditText)contentView.findViewById(R.id.phone_edt);
        verificationEdit = (EditText)contentView.findViewById(R.id.verification_edt);
        bindView = (TextView)contentView.findViewById(R.id.bind_tv);
        agreeIcon = (ImageView)contentView.findViewById(R.id.agree_iv);
        // Gaining or losing focus here clears both field frames, including a frame that
        // inputFocused kept.
        sendTimeView = (TextView) findChildView(R.id.sendtime_tv);
        sendTimeView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                resetBackgrounds();
            }
        });
        phoneLayout = (LinearLayout) findChildView(R.id.phone_ll);
        verificationLayout = (LinearLayout) findChildView(R.id.verification_ll);
        agreementView = (TextView) findChildView(R.id.fuwu_tv);
        // setFlags replaces every paint flag with underline alone, which is why anti-aliasing is
        // switched back on in the next statement.
        agreementView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        agreementView.getPaint().setAntiAlias(true);
        bindView.setText(R.string.login_login);
    }

    private void initListeners() {
        // 设置输入类型
        phoneEdit.setInputType(InputType.TYPE_NULL);
        verificationEdit.setInputType(InputType.TYPE_NULL);
        agreementView.setOnClickListener(this);

        // 点击事件
        phoneEdit.setOnClickListener(this);
        verificationEdit.setOnClickListener(this);
        sendTimeView.setOnClickListener(this);
        bindView.setOnClickListener(this);
        bindView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    resetBackgrounds();
                }
            }
        });
        agreeIcon.setOnClickListener(this);
        // Both states are drawn from agreed: the focus drawables while focused and the default
        // drawables otherwise. toggleAgree must keep the same pairing.
        agreeIcon.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    resetBackgrounds();
                    if(agreed){
                        agreeIcon.setImageResource(R.drawable.agree_focus);
                    }else{
                        agreeIcon.setImageResource(R.drawable.disagree_focus);
                    }
                }else{
                    if(agreed){
                        agreeIcon.setImageResource(R.drawable.agree_default);
                    }else{
                        agreeIcon.setImageResource(R.drawable.disagree_default);
                    }
                }
            }
        });
        // On focus, both frames are cleared and the phone frame turns yellow. On loss, the frame
        // is reset only when inputFocused is false, so a clicked field stays marked while the host
        // handles input.
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    resetBackgrounds();
                    phoneBgLayout.setBackgroundResource(R.color.transparent);
                    phoneLayout.setBackgroundResource(R.drawable.shape_dialog_select_yellow);
                }else if(!inputFocused){
                    phoneBgLayout.setBackgroundResource(R.color.transparent);
                    phoneLayout.setBackgroundResource(R.drawable.login_linearlayout_shape_default);
                }
            }
        });
        verificationEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    resetBackgrounds();
                    verificationBgLayout.setBackgroundResource(R.color.transparent);
                    verificationLayout.setBackgroundResource(R.drawable.shape_dialog_select_yellow);
                }else if(!inputFocused){
                    verificationBgLayout.setBackgroundResource(R.color.transparent);
                    verificationLayout.setBackgroundResource(R.drawable.login_linearlayout_shape_default);
                }
            }
        });
        initCountdownHandler();
    }
    private void resetBackgrounds(){
        verificationBgLayout.setBackgroundResource(R.color.transparent);
        verificationLayout.setBackgroundResource(R.drawable.login_linearlayout_shape_default);
        phoneBgLayout.setBackgroundResource(R.color.transparent);
        phoneLayout.setBackgroundResource(R.drawable.login_linearlayout_shape_default);
    }

    private void initCountdownHandler() {
        // Bound to the main looper, so the label updates run on the UI thread whoever starts the
        // countdown.
        countdownHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                sendTimeView.setText(msg.arg1 + "秒后重发");
                // arg1 is the seconds left. Each tick shows it and, while it is at least 1, queues
                // arg1 minus one for a second later. For example 2 shows 2, then 1 shows 1, then 0
                // restores the label and re-enables sending.
                if (msg.arg1 >= 1) {
                    // A fresh Message is queued because the one being handled is still in
                    // dispatch. Its what stays 0, so removeMessages(0) can cancel the chain.
                    Message msg2 = Message.obtain();
                    msg2.arg1 = --msg.arg1;
                    if(countdownHandler!=null)countdownHandler.sendMessageDelayed(msg2, 1000);
                } else {
                    canSendCode = true;
                    sendTimeView.setText(R.string.login_sendmessage_again);
                }
            }
        };
    }

    private void startCountdown() {
        canSendCode = false;
        if(countdownHandler!=null){
            // Drops any pending tick so that a restart never runs two chains at once.
            countdownHandler.removeMessages(0);
            Message msg = Message.obtain();
            msg.what = 0;
            msg.arg1 = countdownSeconds;
            countdownHandler.sendMessage(msg);
        }
        // After 200 ms, if the label still shows a count, focus moves to the code field.
        // inputFocused is set after focusItem, because focusItem clears it. The host is then told
        // the code field is active.
        MainThreadPoster.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!getContext2().getString(R.string.login_sendmessage_again).equals(sendTimeView.getText().toString())){
                    focusItem(1);
                    inputFocused=true;
                    focusIndex = FOCUS_VERIFICATION;
                    callback.onVerificationFocused();
                }
            }
        }, 200);
    }

    /**
     * Sets the focused drawables, since it runs from a click while the icon holds focus.
     */
    private void toggleAgree() {
        agreed = !agreed;
        if(agreed){
            agreeIcon.setImageResource(R.drawable.agree_focus);
        }else{
            agreeIcon.setImageResource(R.drawable.disagree_focus);
        }
    }
    
    // 重置发送按钮状态
    public void resetSendCode() {
        // Cancels pending ticks before enabling sending, so a late tick cannot overwrite the
        // label.
        if(countdownHandler!=null)countdownHandler.removeMessages(0);
        canSendCode = true;
        sendTimeView.setText(R.string.login_sendmessage_again);
    }
    public boolean isSendAndAgreementUnfocused() {
        return !sendTimeView.hasFocus() && !agreementView.hasFocus();
    }
    /**
     * Only halts the ticks: canSendCode stays false and the label keeps its last count until
     * resetSendCode.
     */
    public void stopCountdown(){
        if(countdownHandler!=null)countdownHandler.removeMessages(0);
    }

    /**
     * removeCallbacksAndMessages(null) clears every pending item on this handler. Nulling the
     * field makes later countdown calls do nothing.
     */
    public void release() {
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler = null;
        }
    }
    /**
     * The parameter hides the field, so the input target does not change here. Clearing
     * inputFocused first lets the losing field's listener reset its frame. An index outside 0 to 5
     * only clears the frames.
     */
    public void focusItem(int focusIndex) {
        inputFocused=false;
        phoneBgLayout.setBackgroundResource(R.color.transparent);
        verificationBgLayout.setBackgroundResource(R.color.transparent);
        phoneLayout.setBackgroundResource(R.drawable.login_linearlayout_shape_default);
        verificationLayout.setBackgroundResource(R.drawable.login_linearlayout_shape_default);
        switch (focusIndex) {
            case FOCUS_PHONE:
                phoneEdit.requestFocus();
                break;
            case FOCUS_VERIFICATION:
                verificationEdit.requestFocus();
                break;
            case FOCUS_SEND_TIME:
                sendTimeView.requestFocus();
                break;
            case FOCUS_BIND:
               bindView.requestFocus();
                break;
            case FOCUS_AGREE:
                agreeIcon.requestFocus();
                break;
            case FOCUS_AGREEMENT:
                agreementView.requestFocus();
                break;
        }
    }

    // 设置当前输入区域的输入内容
    public void setInputText(String text) {
        // Replaces the whole content and moves the cursor to the end; any other focusIndex is
        // ignored.
        switch (focusIndex) {
            case FOCUS_PHONE:
                phoneEdit.setText(text);
                phoneEdit.setSelection(phoneEdit.getText().length());
                break;
            case FOCUS_VERIFICATION:
                verificationEdit.setText(text);
                verificationEdit.setSelection(verificationEdit.getText().length());
                break;
        }
    }
    // 获取当前输入区域的输入内容
    public String getInputText() {
        switch (focusIndex) {
            case FOCUS_PHONE:
                return phoneEdit.getText().toString();
            case FOCUS_VERIFICATION:
                return verificationEdit.getText().toString();
            default:
                return "";
        }
    }

    public boolean isValidInput(String input) {
        return false;
    }

    // 获取当前输入区域（0:手机号，1:验证码）
    public int getInputMode() {
        return focusIndex;
    }

    @Override
    public void onClick(View v) {
        // Bind checks for empty fields before checking agreement, so with an empty field and the
        // box unticked only the empty tip is shown.
        int id = v.getId();

        if (id == R.id.phone_edt) {
            inputFocused=true;
            focusIndex = FOCUS_PHONE;
            callback.onPhoneFocused();
        } else if (id == R.id.verification_edt) {
            inputFocused=true;
            focusIndex = FOCUS_VERIFICATION;
            callback.onVerificationFocused();
        } else if (id == R.id.bind_tv) {
            if (TextUtils.isEmpty(phoneEdit.getText().toString()) || TextUtils.isEmpty(verificationEdit.getText().toString())) {
                ToastHelper.showAppMessage(getContext2(),getContext2().getResources().getString( R.string.login_empty_tip));
            }else if(!agreed){
                ToastHelper.showAppMessage(getContext2(),getContext2().getResources().getString( R.string.login_disAdree_tip));
            } else {
                callback.onBind(phoneEdit.getText().toString(), verificationEdit.getText().toString());
            }
        } else if (id == R.id.agree_iv) {
            toggleAgree();
        } else if (id == R.id.sendtime_tv) {
            // The countdown starts before onSendCode. The phone text is passed even when empty;
            // checking it is left to the host.
            if(canSendCode){
                startCountdown();
                callback.onSendCode(phoneEdit.getText().toString());
            }
        } else if (id == R.id.fuwu_tv) {
            callback.onAgreementClick();
        }
    }
    @Override
    public FocusState getFocusState() {
        // From send, focus goes to the code field and super decides the result. From the agreement
        // link, focus goes to the agree icon and hasFocus is returned without super.
        if(sendTimeView.hasFocus()){
            verificationEdit.requestFocus();
        }else if(agreementView.hasFocus()){
            agreeIcon.requestFocus();
            return FocusState.hasFocus;
        }
        return super.getFocusState();
    }
    @Override
    public FocusState getLastFocusState() {
        // Moves code to send and agree icon to agreement link, and claims the step with hasFocus.
        if(verificationEdit.hasFocus()){
            sendTimeView.requestFocus();
            return FocusState.hasFocus;
        }else if(agreeIcon.hasFocus()){
            agreementView.requestFocus();
            return FocusState.hasFocus;
        }
        return super.getLastFocusState();
    }

    @Override
    public FocusState getRootFocusState() {
        // Steps focus back one row: bind to code, agree row to bind, code row to phone. The result
        // of super is returned in every case.
        if(bindView.hasFocus()){
            verificationEdit.requestFocus();
        }else if(agreeIcon.hasFocus()||agreementView.hasFocus()){
            bindView.requestFocus();
        }else if(verificationEdit.hasFocus()||sendTimeView.hasFocus()){
            phoneEdit.requestFocus();
        }
        return super.getRootFocusState();
    }
    @Override
    public FocusState getParentFocusState() {
        // Steps focus forward one row: phone to code, code row to bind, bind to agree icon. From
        // the agree row the host is told that focus has left the panel.
        if(phoneEdit.hasFocus()){
            verificationEdit.requestFocus();
        }else if(verificationEdit.hasFocus()||sendTimeView.hasFocus()){
            bindView.requestFocus();
        }else if(bindView.hasFocus()){
            agreeIcon.requestFocus();
        }else if(agreeIcon.hasFocus()||agreementView.hasFocus()){
            callback.onFocusOutOfBounds();
        }
        return super.getParentFocusState();
    }

    /**
     * A voice command that names one of the dialog's buttons (login, send code, agreement) clicks
     * that button; any other command is left to the caller.
     */
    public boolean handleVoiceCommand(String command) {
        // Buttons are checked in this order and the first match wins. During a countdown the send
        // label reads, for example, "42秒后重发", so only a command containing that exact text
        // matches, and the click is then ignored because sending is off.
        TextView[] buttons = {bindView, sendTimeView, agreementView};
        for (TextView button : buttons) {
            String text = button.getText().toString();
            if (!TextUtils.isEmpty(text) && command.contains(text)) {
                onClick(button);
                return true;
            }
        }
        return false;
    }
}
