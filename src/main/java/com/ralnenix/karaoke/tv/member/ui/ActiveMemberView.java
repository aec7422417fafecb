/*
 * Builds a TV activation form in which an on-screen NumberKeyBoard fills a card-number field and a
 * password field, and an activate button hands the input to ActiveMemberPresenter. inputMode (0
 * for card, 1 for password) chooses which field the keyboard writes to. Keyboard text is clamped
 * to 17 or 18 characters, stored in cardNo or password (the values the presenter reads) and copied
 * into the matching TextView. D-pad up and down follow a fixed order: card, then password, then
 * button, then keyboard. Focus changes restyle the three controls. handleKeyInput and the setters
 * change only the TextViews, not the stored values.
 */
package com.ralnenix.karaoke.tv.member.ui;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.util.ClientParams;
import com.ralnenix.karaoke.tv.member.activemember.ActiveMemberCallback;
import com.ralnenix.karaoke.tv.member.activemember.ActiveMemberPresenter;
import com.ralnenix.karaoke.tv.ui.widget.NumberKeyBoard;
import com.ralnenix.karaoke.util.DialogHelper;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.ralnenix.logging.Logger;

public class ActiveMemberView extends RelativeLayout implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, ActiveMemberCallback {
    View rootView = null;
    Context context;
    NumberKeyBoard numberKeyboard;
    TextView cardNoView;
    TextView passwordView;
    TextView activeButton;
    ActiveMemberPresenter presenter;
    Activity activity;

    /**
     * Only this constructor sets activity, which the presenter and close both use. The
     * attribute-based constructors leave it null.
     */
    public ActiveMemberView(Activity activity) {
        super(activity);
        this.activity = activity;
        this.context = activity.getApplicationContext();
        init(activity);
    }

    public ActiveMemberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ActiveMemberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_activemember, this);
        rootView.setBackgroundResource(R.color.app_page_bg_color);
        cardNoView = (TextView) rootView.findViewById(R.id.cardnum_et);
        passwordView = (TextView) rootView.findViewById(R.id.password_et);
        activeButton = (TextView) rootView.findViewById(R.id.active_btn);
        cardNoView.setHint(getResources().getString(R.string.please_input_card_num));
        // These length limits of 17 and 18 match the clamping in the keyboard listener below.
        cardNoView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(17)});
        passwordView.setHint(getResources().getString(R.string.please_input_password));
        passwordView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        numberKeyboard = (NumberKeyBoard) rootView.findViewById(R.id.number_keyboard);
        cardNoView.setOnFocusChangeListener(this);
        passwordView.setOnFocusChangeListener(this);
        activeButton.setOnFocusChangeListener(this);
        cardNoView.setOnClickListener(this);
        activeButton.setOnClickListener(this);
        passwordView.setOnClickListener(this);
        cardNoView.setOnKeyListener(this);
        passwordView.setOnKeyListener(this);
        activeButton.setOnKeyListener(this);
        numberKeyboard.setOnNumberKeyListener(new NumberKeyBoard.OnNumberKeyListener() {
            @Override
            public void onNumberChanged(String number) {
                // Input at or beyond the limit is cut and pushed back into the keyboard so its
                // buffer matches the field. For example, 18 digits in card mode keep the first 17,
                // while 16 digits are stored as they are.
                if (number != null) {
                    if (inputMode == 0) {
                        if (number.length() < 17) {
                            cardNo = number;
                        } else {
                            cardNo = number.substring(0, 17);
                            numberKeyboard.setKey(cardNo);
                        }
                        cardNoView.setText(cardNo);
                    } else {
                        if (number.length() < 18) {
                            password = number;
                        } else {
                            password = number.substring(0, 18);
                            numberKeyboard.setKey(password);
                        }
                        passwordView.setText(password);
                    }
                }
            }

            @Override
            public void onNextKey() {
                if (inputMode == 0) {
                    requestFocusOn(passwordView);
                    onClick(passwordView);
                } else if (inputMode == 1) {
                    requestFocusOn(activeButton);
                }
            }
        });
        // Posted so that it runs after layout. The keyboard ends up with focus, but the card field
        // is highlighted to match the starting inputMode of 0.
        cardNoView.post(new Runnable() {
            @Override
            public void run() {
                requestFocusOn(cardNoView);
                requestFocusOn(numberKeyboard);
                cardNoView.setBackgroundResource(R.drawable.active_member_bg);
            }
        });
        createPresenter();
    }

    /**
     * true applies the focused style. Both input fields share the same drawables, the button also
     * changes its text colour, and any other view is left untouched.
     */
    private void updateFocusStyle(View view, boolean b) {
        if (view.getId() == cardNoView.getId()
                || view.getId() == passwordView.getId()) {
            if (b) {
                view.setBackgroundResource(R.drawable.active_member_bg);
            } else {
                view.setBackgroundResource(R.drawable.member_active_input);
            }
        } else if (view.getId() == activeButton.getId()) {
            if (b) {
                view.setBackgroundResource(R.drawable.active_member_text_bg);
                activeButton.setTextColor(getContext().getResources().getColor(R.color.text_color_white));
            } else {
                view.setBackgroundResource(R.drawable.member_active_button);
                activeButton.setTextColor(getContext().getResources().getColor(R.color.eightypersent_white));
            }
        }
    }

    /**
     * Returns true to consume the key for all three form views. On the button the key is consumed
     * even when the keyboard is hidden, so focus stays put.
     */
    private boolean handleDownKey(View view) {
        boolean result = true;
        //卡号输入框按↓键，密码输入框获取焦点
        if (view.getId() == R.id.cardnum_et) {
            requestFocusOn(passwordView);
        }
        //密码输入框按↓键，激活按钮获取焦点
        else if (view.getId() == R.id.password_et) {
            requestFocusOn(activeButton);
        }
        //激活按钮按↓键，数字键盘可见时获取焦点
        else if (view.getId() == R.id.active_btn) {
            if (numberKeyboard.getVisibility() == View.VISIBLE) {
                requestFocusOn(numberKeyboard);
                // onFocusChange styles views by id and ignores hasFocus, so the button losing
                // focus would leave it highlighted. This delayed call resets it to the unfocused
                // style.
                activeButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateFocusStyle(activeButton, false);
                    }
                }, 50);
            }
        } else {
            result = false;
        }
        return result;
    }

    private boolean handleUpKey(View view) {
        boolean result = true;
        // Up on the card field is consumed but does nothing, which keeps focus there.
        int id = view.getId();
        //卡号输入框按↑键，焦点不变
        if (id == R.id.cardnum_et) {
        }
        //密码输入框按↑键，卡号输入框获取焦点
        else if (id == R.id.password_et) {
            requestFocusOn(cardNoView);
        }
        //激活按钮按↑键，密码输入框获取焦点
        else if (id == R.id.active_btn) {
            requestFocusOn(passwordView);
        }
        //数字键盘按↑键，激活按钮获取焦点
        else if (id == R.id.number_keyboard) {
            requestFocusOn(activeButton);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Making the view focusable, including in touch mode, lets requestFocus succeed even if the
     * view was not focusable before.
     */
    private void requestFocusOn(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    private void createPresenter() {
        presenter = new ActiveMemberPresenter(activity, this);
    }

    private void submitActivation() {
        // Without a network connection, a toast is shown and the presenter is never called.
        if (!ClientParams.isNetworkConnected(context)) {
            ToastHelper.showAppMessage(context, context.getResources().getString(R.string.uitext_network_disconnection));
        } else {
            presenter.login();
        }
    }

    /**
     * 0 means the card field and 1 the password field. onClick sets it, and the keyboard listener,
     * onNextKey and hideKeyboard all read it.
     */
    private int inputMode = 0;

    @Override
    public void close() {
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Text containing the password, card-number or activate words switches fields or submits. Any
     * other text is appended to the focused field's displayed text. Returns false when neither
     * field has focus.
     */
    public boolean handleKeyInput(String input) {
        boolean result = true;
        //输入框是否有焦点
        //卡号输入框获取焦点的情况
        if (cardNoView.hasFocus()) {
            if (input.contains("密码")) {
                passwordView.requestFocus();
            } else if (input.contains("激活")) {
                submitActivation();
            } else {
                cardNoView.setText(cardNoView.getText().toString() + input);
            }
        }
        //密码输入框获取焦点的情况
        else if (passwordView.hasFocus()) {
            if (input.contains("卡号")) {
                cardNoView.requestFocus();
            } else if (input.contains("激活")) {
                submitActivation();
            } else {
                passwordView.setText(passwordView.getText().toString() + input);
            }
        }
        //其他情况
        else {
            result = false;
        }
        return result;
    }

    //提示无dongle
    @Override
    public void showNoDongle() {
        DialogHelper.showConfirmDialog(context, context.getResources().getString(R.string.no_dongle), null);
    }

    /**
     * Returns true only if the keyboard was visible. INVISIBLE keeps its layout space, and focus
     * returns to the field that inputMode points at.
     */
    public boolean hideKeyboard() {
        boolean result = false;
        if (numberKeyboard.getVisibility() == View.VISIBLE) {
            numberKeyboard.setVisibility(View.INVISIBLE);
            if (inputMode == 0) {
                requestFocusOn(cardNoView);
            } else {
                requestFocusOn(passwordView);
            }
            result = true;
        }
        return result;
    }

    /**
     * Null until the keyboard writes to them; the presenter's validation treats null as blank.
     */
    private String cardNo;
    private String password;

    @Override
    public String getCardNo() {
        return cardNo;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cardnum_et) {
            inputMode = 0;
            numberKeyboard.setVisibility(View.VISIBLE);
            numberKeyboard.resetFocus();
            if (cardNo != null) {
                numberKeyboard.setKey(cardNo);
            } else {
                numberKeyboard.setKey("");
            }
            passwordView.setBackgroundResource(R.drawable.member_active_input);
            cardNoView.setBackgroundResource(R.drawable.active_member_bg);
        } else if (id == R.id.password_et) {
            inputMode = 1;
            numberKeyboard.setVisibility(View.VISIBLE);
            numberKeyboard.resetFocus();
            if (password != null) {
                numberKeyboard.setKey(password);
            } else {
                numberKeyboard.setKey("");
            }
            cardNoView.setBackgroundResource(R.drawable.member_active_input);
            passwordView.setBackgroundResource(R.drawable.active_member_bg);
        } else if (id == R.id.active_btn) {
            submitActivation();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        if (id == R.id.cardnum_et) {
            updateFocusStyle(cardNoView, true);
            updateFocusStyle(passwordView, false);
            updateFocusStyle(activeButton, false);
        } else if (id == R.id.password_et) {
            updateFocusStyle(passwordView, true);
            updateFocusStyle(cardNoView, false);
            updateFocusStyle(activeButton, false);
        } else if (id == R.id.active_btn) {
            updateFocusStyle(activeButton, true);
            updateFocusStyle(cardNoView, false);
            updateFocusStyle(passwordView, false);
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        Logger.debug("ActiveMemberView_onKey" + keyEvent.getKeyCode() + "|" + view.getId());
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                return handleDownKey(view);
            } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                return handleUpKey(view);
            }
        }
        return false;
    }

    /**
     * Changes only the displayed text and ignores null; getCardNo still returns the value stored
     * from the keyboard.
     */
    public void setCardNo(String cardNo) {
        if (cardNo != null) {
            cardNoView.setText(cardNo);
        }
    }

    public void setPassword(String password) {
        if (password != null) {
            passwordView.setText(password);
        }
    }
}
