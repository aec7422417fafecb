/*
 * Starts the login screen and defines the integer tables its callers pass in and read back. start
 * opens it with a key and expects no result, while launchForResult and launchWithShareCode open it
 * for a result with request code 100 or with a code the caller chooses. Every launch puts
 * autofinish and toPage extras on the intent. ToPage and ResultCode pair the same twenty
 * destinations by position.
 */
package com.ralnenix.karaoke.tv.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralnenix.karaoke.tv.impls.base.BaseFragment;
import com.ralnenix.karaoke.tv.impls.base.BaseFragmentActivity;

public class LoginActivity extends BaseFragmentActivity {

    /**
     * Twenty consecutive codes, 4201 through 4220, each one more than the one before. The fields
     * are not final, so they are not constant expressions and cannot be switch case labels. Each
     * is computed once, in declaration order, when the class initializes, so reassigning code1
     * later leaves code2 through code20 unchanged.
     */
    public static class RequestCodes {
        public static int code1 = 4201;
        public static int code2 = code1 + 1;
        public static int code3 = code2 + 1;
        public static int code4 = code3 + 1;
        public static int code5 = code4 + 1;
        public static int code6 = code5 + 1;
        public static int code7 = code6 + 1;
        public static int code8 = code7 + 1;
        public static int code9 = code8 + 1;
        public static int code10 = code9 + 1;
        public static int code11 = code10 + 1;
        public static int code12 = code11 + 1;
        public static int code13 = code12 + 1;
        public static int code14 = code13 + 1;
        public static int code15 = code14 + 1;
        public static int code16 = code15 + 1;
        public static int code17 = code16 + 1;
        public static int code18 = code17 + 1;
        public static int code19 = code18 + 1;
        public static int code20 = code19 + 1;
    }

    /**
     * id1 through id20 run from 5 to 24, so idN is N + 4. id21 breaks the run at 100. The same
     * non-final, declaration-order rules as RequestCodes apply.
     */
    public static class ViewIds {
        public static int id1 = 5;
        public static int id2 = id1 + 1;
        public static int id3 = id2 + 1;
        public static int id4 = id3 + 1;
        public static int id5 = id4 + 1;
        public static int id6 = id5 + 1;
        public static int id7 = id6 + 1;
        public static int id8 = id7 + 1;
        public static int id9 = id8 + 1;
        public static int id10 = id9 + 1;
        public static int id11 = id10 + 1;
        public static int id12 = id11 + 1;
        public static int id13 = id12 + 1;
        public static int id14 = id13 + 1;
        public static int id15 = id14 + 1;
        public static int id16 = id15 + 1;
        public static int id17 = id16 + 1;
        public static int id18 = id17 + 1;
        public static int id19 = id18 + 1;
        public static int id20 = id19 + 1;
        public static int id21 = 100;
        // Entry ids named by the screens that start a login; each matches the request codes its
        // caller pairs with it (id n goes with 4001 + 2 * (n - 3)).
        public static int PAYMENT = id3;
        public static int chorusList = id7;
        public static int programList = id12;
        public static int MY_SONG_LIST = id13;
        /**
         * DANCE_LIST and danceSearchEntry share id15, which is 19, so a receiver cannot tell from
         * the value alone which of the two was used.
         */
        public static int DANCE_LIST = id15;
        public static int danceSearchEntry = id15;
    }

    /**
     * Entry ids under the name the program list uses.
     */
    public static class LoginFrom {
        /**
         * This is id10, which is 14, while ViewIds.programList is id12, which is 16, so the two
         * program-list names carry different values.
         */
        public static int PROGRAM_LIST = ViewIds.id10;
    }

    /**
     * The toPage values of the login screen: id1..id20 in order, PERSON_PAGE is id21.
     */
    public static class ToPage {
        /**
         * For example, CLAIM_DISCOUNT_COUPON is 5, MV is 13 and SING_EVENT is 24. Reading these
         * values forces ViewIds to initialize first.
         */
        public static int CLAIM_DISCOUNT_COUPON = ViewIds.id1;
        public static int CLAIM_COUPON = ViewIds.id2;
        public static int FREE_RED_DIAMOND = ViewIds.id3;
        public static int CLAIM_RED_DIAMOND_COUPON = ViewIds.id4;
        public static int KARAOKE_GOLD = ViewIds.id5;
        public static int FAN_CENTER = ViewIds.id6;
        public static int MY_CONCERT = ViewIds.id7;
        public static int CINEMA = ViewIds.id8;
        public static int MV = ViewIds.id9;
        public static int MORE_AD_PUSH = ViewIds.id10;
        public static int SONG_RECOGNITION = ViewIds.id11;
        public static int SONG_REQUEST = ViewIds.id12;
        public static int NOTICE_DETAIL = ViewIds.id13;
        public static int FOLLOW_ARTIST = ViewIds.id14;
        public static int FOLLOW_LIST = ViewIds.id15;
        public static int SCAN_BIND = ViewIds.id16;
        public static int FIND_FRIENDS = ViewIds.id17;
        public static int SONG_MASTER = ViewIds.id18;
        public static int SING_RECORD = ViewIds.id19;
        public static int SING_EVENT = ViewIds.id20;
        /**
         * PERSON_PAGE is 100 and has no counterpart in ResultCode.
         */
        public static int PERSON_PAGE = ViewIds.id21;
    }

    /**
     * The result codes set for each toPage, in the same order: code1..code20.
     */
    public static class ResultCode {
        /**
         * For the first twenty pages the result code is 4200 + (toPage − 4). For example,
         * ToPage.MV is 13, so ResultCode.MV is 4209.
         */
        public static int CLAIM_DISCOUNT_COUPON = RequestCodes.code1;
        public static int CLAIM_COUPON = RequestCodes.code2;
        public static int FREE_RED_DIAMOND = RequestCodes.code3;
        public static int CLAIM_RED_DIAMOND_COUPON = RequestCodes.code4;
        public static int KARAOKE_GOLD = RequestCodes.code5;
        public static int FAN_CENTER = RequestCodes.code6;
        public static int MY_CONCERT = RequestCodes.code7;
        public static int CINEMA = RequestCodes.code8;
        public static int MV = RequestCodes.code9;
        public static int MORE_AD_PUSH = RequestCodes.code10;
        public static int SONG_RECOGNITION = RequestCodes.code11;
        public static int SONG_REQUEST = RequestCodes.code12;
        public static int NOTICE_DETAIL = RequestCodes.code13;
        public static int FOLLOW_ARTIST = RequestCodes.code14;
        public static int FOLLOW_LIST = RequestCodes.code15;
        public static int SCAN_BIND = RequestCodes.code16;
        public static int FIND_FRIENDS = RequestCodes.code17;
        public static int SONG_MASTER = RequestCodes.code18;
        public static int SING_RECORD = RequestCodes.code19;
        public static int SING_EVENT = RequestCodes.code20;
    }

    /**
     * Does nothing when context is null. It uses startActivity, so no result comes back, and only
     * this launcher sets the ralnenix_key extra.
     */
    public static void start(Activity context, boolean autoFinish, int toPage, String ralnenix_key) {
        if (context != null) {
            Intent i = new Intent(context, LoginActivity.class);
            i.putExtra("autofinish", autoFinish);
            i.putExtra("ralnenix_key", ralnenix_key);
            i.putExtra("toPage", toPage);
            context.startActivity(i);
        }
    }

    /**
     * 请求登录
     */
    public static void launchForResult(Context context, boolean autoFinish, int toPage) {
        // A non-null context must be an Activity, since it is cast before the launch. The request
        // code is fixed at 100, so the caller's onActivityResult sees 100 whatever toPage is.
        if (context != null) {
            Intent i = new Intent(context, LoginActivity.class);
            i.putExtra("autofinish", autoFinish);
            i.putExtra("toPage", toPage);
            ((Activity) context).startActivityForResult(i, 100);
        }
    }

    /**
     * requestShareCode is used twice, both as an intent extra and as the activity request code.
     * LoginServiceImpl.loginForResult calls this with autoFinish true and toPage 0.
     */
    public static void launchWithShareCode(Context context, boolean autoFinish, int toPage,int requestShareCode) {
        if (context != null) {
            Intent i = new Intent(context, LoginActivity.class);
            i.putExtra("autofinish", autoFinish);
            i.putExtra("toPage", toPage);
            i.putExtra("requestShareCode", requestShareCode);
            ((Activity) context).startActivityForResult(i, requestShareCode);
        }
    }

    @Override
    protected BaseFragment createFragment() {
        return new LoginFragment2();
    }


}
