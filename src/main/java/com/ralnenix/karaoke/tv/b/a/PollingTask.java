/*
 * Base class for payment polling. Subclasses post message 0, 1 or 2 to the shared handler, which
 * runs queryOrder, pollAliPay or pollWeiXinPay on the thread whose looper created it.
 */
package com.ralnenix.karaoke.tv.b.a;

import android.os.Handler;
import android.os.Message;

import com.ralnenix.karaoke.tv.b.PayCallback;

public abstract class PollingTask {

    /**
     * Delay in milliseconds before each poll.
     */
    public final long timeout = 3000;
    // 0: query the scan-code order, 1: poll the Alipay order, 2: poll the WeChat order
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    queryOrder();
                    break;
                case 1:
                    pollAliPay();
                    break;
                case 2:
                    pollWeiXinPay();
                    break;

            }
        }
    };
    /**
     * Set by subclass constructors and cleared on release.
     */
    public PayCallback callback;

    /**
     * Default no-ops for tasks that poll only through queryOrder.
     */
    public void pollAliPay(){};
    public void pollWeiXinPay(){};

    public abstract void queryOrder();

    public abstract void start();

    public abstract void release();
}
