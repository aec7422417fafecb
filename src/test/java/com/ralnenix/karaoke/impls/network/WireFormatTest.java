package com.ralnenix.karaoke.impls.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralnenix.karaoke.host.AppTest;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.ralnenix.karaoke.interfaces.status.ErrorResult;
import com.ralnenix.shenyue.model2.OnlineVideoInfo;
import com.ralnenix.shenyue.playurl.PlayUrlRequest;
import com.ralnenix.shenyue.model2.VideoInfo;
import com.ralnenix.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The R-API wire format (OkHttpRequestTask: request/sign/type form, "result" 0 = business error)
 * against the stand-in server: a reply is parsed into its model, an error answer reaches onError
 * with the server's message. (The T-API format's error answer is covered by ShopTest.)
 */
public class WireFormatTest extends AppTest {
    private VideoInfo got;
    private ErrorResult error;

    private void request(int id) {
        got = null;
        error = null;
        new PlayUrlRequest(RuntimeEnvironment.getApplication()).requestPlayUrl(id, new TypedCallback<VideoInfo>() {
            @Override
            public void onResult(VideoInfo item, Object tag) {
                got = item;
            }

            @Override
            public void onTypedError(ErrorResult e, Object tag) {
                error = e;
            }
        }, null);
        app.settle(3000);
    }

    @Test
    public void rApiParsesReplyAndReportsErrorAnswer() {
        start().settle(1000);
        request(4001);
        assertNull(error);
        assertEquals(StubServer.host() + "/media/video/4001.wav", ((OnlineVideoInfo) got).getPlayUrl());

        request(4999);
        assertNull(got);
        assertTrue(String.valueOf(error == null ? null : error.getMessage()), error != null && "视频不存在".equals(error.getMessage()));
    }
}
