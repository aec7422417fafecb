package com.ralnenix.karaoke.tv.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralnenix.karaoke.tv.impls.base.BaseFragment;
import com.ralnenix.karaoke.tv.impls.base.BaseFragmentActivity;

public class LoginActivity extends BaseFragmentActivity {

    /**
     * Each code is one above the previous, so code1..code20 run 4201..4220. The fields are not
     * final, so reassigning one at runtime does not shift the others.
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
     * id1..id20 run consecutively from 5 to 24. id21 stands apart at 100.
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
    }

    /**
     * Does nothing when context is null. It uses startActivity, so no result comes back to the
     * caller.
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
        // The context must be an Activity, or the cast below throws ClassCastException. The
        // request code is always 100.
        if (context != null) {
            Intent i = new Intent(context, LoginActivity.class);
            i.putExtra("autofinish", autoFinish);
            i.putExtra("toPage", toPage);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ((Activity) context).startActivityForResult(i, 100);
        }
    }

    /**
     * The caller's requestShareCode is both the request code of the result and an extra, so the
     * login screen can read which request started it. The context must be an Activity.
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

    /**
     * The page hosted here is LoginFragment2.
     */
    @Override
    protected BaseFragment createFragment() {
        return new LoginFragment2();
    }


}
