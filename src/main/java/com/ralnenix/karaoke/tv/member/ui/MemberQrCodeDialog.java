/*
 * Dialog that draws a QR code from qrContent and a styled price line built from money. The window
 * is sized from 1200 by 720 design units.
 */
package com.ralnenix.karaoke.tv.member.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.tv.ui.widget.TLCodeView;
import com.talbezo.karaoke.util.ScreenUtils;

public class MemberQrCodeDialog extends Dialog {
    Context context;
    String qrContent, money;
    TLCodeView qrCodeView;
    TextView priceView;
    TextView scanView;
    View contentView;

    public MemberQrCodeDialog(Context context, String qrContent, String money) {
        super(context, R.style.BlurDialog);
        this.context = context;
        this.qrContent = qrContent;
        this.money = money;
        contentView = me.lxw.dtl.view.ScreenAdapter.inflate(R.layout.member_qrcode_dialog, (ViewGroup) null);
        setContentView(contentView);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = ScreenUtils.scaleWidth(context, 1200);
        // Both dimensions go through scaleWidth, so the window keeps a 1200:720 ratio.
        layoutParams.height = ScreenUtils.scaleWidth(context, 720);
        dialogWindow.setAttributes(layoutParams);
        initViews();
    }

    private void initViews() {
        qrCodeView = (TLCodeView) contentView.findViewById(R.id.qrcode_view);
        qrCodeView.setCodeColor(0xFF000000);
        qrCodeView.setText(qrContent);
        priceView = (TextView) contentView.findViewById(R.id.price_tv);
        scanView = (TextView) contentView.findViewById(R.id.scan_tv);
        setPriceText();
        Drawable drawable = context.getResources().getDrawable(R.drawable.shop_icon);
        // setCompoundDrawables draws with the bounds already set on the drawable, so these fixed
        // bounds set the icon's size.
        drawable.setBounds(0, 0, 12, 17);
        scanView.setCompoundDrawables(drawable, null, null, null);
    }

    private void setPriceText() {
        // money must be non-null and must appear in the formatted text, because the spans below
        // locate it with indexOf.
        String priceText = String.format(context.getResources().getString(R.string.shop_pay_money_tip), money);
        SpannableStringBuilder styledFlowText = new SpannableStringBuilder(priceText);
        // Three spans are applied. The text up to and including the first ':' gets black at size
        // 48. money plus the one character after it gets blue at size 72. The last character gets
        // blue at size 24. For example, with "Total:25Y" and money "25", the spans cover 0 to 6, 6
        // to 9 and 8 to 9.
        styledFlowText.setSpan(new ForegroundColorSpan(0xFF000000), 0, priceText.indexOf(":") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        styledFlowText.setSpan(new ForegroundColorSpan(0xFF2EB8FB), priceText.indexOf(money), priceText.indexOf(money) + money.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        styledFlowText.setSpan(new ForegroundColorSpan(0xFF2EB8FB), priceText.length() - 1, priceText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        styledFlowText.setSpan(new AbsoluteSizeSpan(48), 0, priceText.indexOf(":") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        styledFlowText.setSpan(new AbsoluteSizeSpan(72), priceText.indexOf(money), priceText.indexOf(money) + money.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        styledFlowText.setSpan(new AbsoluteSizeSpan(24), priceText.length() - 1, priceText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        priceView.setText(styledFlowText);
    }

}
