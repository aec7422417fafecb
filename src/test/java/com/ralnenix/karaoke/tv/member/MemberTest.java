package com.ralnenix.karaoke.tv.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralnenix.karaoke.host.AppDriver;
import com.ralnenix.karaoke.host.AppTest;
import com.ralnenix.karaoke.tv.login.LoginActivity;
import com.ralnenix.karaoke.tv.member.ui.MemberItem;
import com.ralnenix.karaoke.tv.ui.widget.RechargeDialog2;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.ralnenix.kalaok.lib.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Job 18: VIP cards from the server and a pay QR code; the order stays unpaid, so VIP stays off. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the pay code is drawn, for the phone to read
public class MemberTest extends AppTest {
    static int count(View v, Class<?> type) {
        int n = type.isInstance(v) ? 1 : 0;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                n += count(((ViewGroup) v).getChildAt(i), type);
            }
        }
        return n;
    }

    @Test
    public void unpaidOrderLeavesVipOff() throws Exception {
        start().settle(3000);
        closePopup();
        app.press("UP").press("RIGHT").press("RIGHT").press("RIGHT"); // the tabs, the person centre, then the member button right of it
        assertEquals("btn_member", app.focusedName());
        app.press("CENTER").settle(2000);
        assertEquals(LoginActivity.class, app.activity().getClass());   // membership asks a guest to sign in first
        start("tlkg://launch.example?key_toView=karaoke_member").settle(4000);
        assertEquals(MemberActivity.class, app.activity().getClass());
        closePopup();
        // the three VIP packages of the server
        assertEquals(3, count(app.activity().getWindow().getDecorView(), MemberItem.class));
        app.press("CENTER").settle(5000); // the first card: an order and its pay QR code, polled for payment
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay instanceof RechargeDialog2 && pay.isShowing());
        // the card's price (20 yuan) as the dialog shows its amount
        assertTrue(AppDriver.label(pay.getWindow().getDecorView()), AppDriver.label(pay.getWindow().getDecorView()).contains("|20.0|"));
        // a phone scans the pay code: the server's order for that card's package, unpaid
        String scanned = app.scan();
        assertTrue(scanned, scanned.contains("\"name\":\"月度会员\"") && scanned.contains("\"text\":\"未支付\""));
        assertFalse(ServiceLocator.getLoginModule().isVip());
    }

    @Test
    public void activationCodeIsRefused() {
        start("tlkg://launch.example?key_toView=karaoke_member").settle(4000);
        closePopup();
        app.press("UP");
        if (!"input_activecode_btn".equals(app.focusedName())) {
            app.focused().focusSearch(View.FOCUS_UP).requestFocus(); // a move the app leaves to the framework
        }
        app.press("CENTER").settle(2000); // "enter an activation code"
        assertEquals(ActiveMember.class, app.activity().getClass());
        app.press("CENTER"); // the card field opens the number pad
        app.type("1237");
        app.press("DOWN").press("CENTER"); // the pad's "next": the password
        app.type("4567");
        app.press("DOWN").press("CENTER"); // "next": the activate button
        app.press("CENTER").settle(3000);
        assertEquals(ActiveMember.class, app.activity().getClass());
        assertEquals("激活码无效或已使用", AppDriver.toastText());
        assertFalse(ServiceLocator.getLoginModule().isVip());
    }

    /** A card of one image (the server's) shows it on focus too, not the grey placeholder. */
    @Test
    public void focusedCardShowsItsImage() {
        start("tlkg://launch.example?key_toView=karaoke_member").settle(4000);
        closePopup();
        app.press("RIGHT").settle(2000);                                   // the second card
        assertTrue(app.focused() instanceof MemberItem);
        ImageView image = app.focused().findViewById(R.id.member_img);
        assertNotEquals(R.drawable.default_pic, shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
