package tv.karaoke.ralnenix.com.assistant;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.host.AppDriver;
import com.ralnenix.karaoke.host.AppTest;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/** Job 27: the phone assistant pairs through the QR code and drives the queue over IM. */
public class AssistantTest extends AppTest {

    /** What a phone does with the TV's assistant QR code: reads it and opens its link. */
    private String scanQrCode() throws Exception {
        View qr = app.activity().findViewById(R.id.assistan_code);
        if (!qr.isShown()) {
            qr = app.activity().findViewById(R.id.empty_qrcode);
        }
        View code = qr.findViewById(R.id.iv_assistant_code);
        Bitmap bmp = Bitmap.createBitmap(code.getWidth() + 40, code.getHeight() + 40, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);
        canvas.translate(20, 20);
        code.draw(canvas);
        int[] px = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        int dark = 0;
        for (int p : px) if (Color.red(p) < 128) dark++;
        System.out.println("J8QR " + code.getWidth() + "x" + code.getHeight() + " shown=" + code.isShown() + " dark=" + dark);
        String url = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), px)))).getText();
        try (InputStream in = new URL(url).openStream()) {
            in.readAllBytes();
        }
        return url;
    }

    @Test
    public void explore() throws Exception {
        start().settle(2000);
        app.start(AppDriver.intentFrom("tlkg://launch.example?key_toView=selected_music_list"));
        System.out.println("J8A " + app.describe());
        System.out.println("J8A user " + RongIMClient.getInstance().getCurrentUserId() + " sent " + RongIMClient.getInstance().getSentMessages().size());
        System.out.println("J8B scanned " + scanQrCode());
        app.settle(6000);
        System.out.println("J8C user " + RongIMClient.getInstance().getCurrentUserId());
        for (Message m : RongIMClient.getInstance().getSentMessages()) {
            System.out.println("J8C sent " + m.getTargetId() + " " + new String(m.getContent().encode()));
        }
        System.out.println("J8D " + app.describe());
    }
}
