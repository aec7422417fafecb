package com.ralnenix.karaoke.tv;

import android.view.View;
import android.view.ViewGroup;

import com.ralnenix.karaoke.host.AppTest;

import org.junit.Test;

public class J1ProbeTest extends AppTest {
    static void dump(View v, String ind) {
        if (v.getVisibility() != View.VISIBLE) return;
        String cls = v.getClass().getName();
        if (cls.contains("mainsky") || cls.contains("TextView") || cls.contains("ImageView")) {
            System.out.println(ind + cls.substring(cls.lastIndexOf('.') + 1) + " id=" + v.getId() + " " + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight()
                    + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "")
                    + (v instanceof android.widget.ImageView ? " d=" + ((android.widget.ImageView) v).getDrawable() : ""));
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ");
    }

    @Test
    public void probe() {
        start().settle(4000);
        System.out.println("FIRST " + app.describe());
        dump(app.activity().getWindow().getDecorView(), "");
        start().settle(4000);
        System.out.println("SECOND " + app.describe());
        dump(app.activity().getWindow().getDecorView(), "");
    }
}
