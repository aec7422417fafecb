package com.ralnenix.karaoke.advertisement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.advertisement.dialog.impl.MarketingDialog;
import com.ralnenix.karaoke.host.AppTest;
import com.ralnenix.karaoke.tv.shop.ShopActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 25: ads during use; the home dialog ad from the server's marketing ad, and a click on it. */
public class AdTest extends AppTest {
    @Test
    public void homeDialogAdClickRoutesToItsTarget() {
        start().settle(3000);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad instanceof MarketingDialog);
        assertTrue(ad.isShowing());
        TextView left = ad.findViewById(R.id.marketingdialog_leftbtn);
        assertEquals("去商城看看", left.getText().toString());
        left.performClick();
        app.settle(3000);
        assertEquals(ShopActivity.class, app.activity().getClass());
    }
}
