package com.ralnenix.karaoke.tv.music;

import com.ralnenix.karaoke.host.AppTest;

import org.junit.Test;

public class J2Probe extends AppTest {
    @Test
    public void probe() {
        start(System.getProperty("probe.intent", "tlkg://launch.example?key_toView=song_search")).settle(2000);
        android.view.View d = app.activity().getWindow().getDecorView();
        System.out.println("PROBE touch=" + d.isInTouchMode() + " focus=" + d.findFocus());
        for (String s : System.getProperty("probe.args", "").split(" ")) {
            if (s.isEmpty()) continue;
            if (s.equals("lists")) { java.util.ArrayDeque<android.view.View> q = new java.util.ArrayDeque<>(); q.add(app.activity().getWindow().getDecorView()); while (!q.isEmpty()) { android.view.View v = q.poll(); if (v instanceof android.widget.AdapterView || v.getClass().getName().contains("Recycl")) { int[] l = new int[2]; v.getLocationInWindow(l); System.out.println("LIST " + v + " at " + l[0] + "," + l[1] + " h=" + v.getHeight() + " shown=" + v.isShown() + (v instanceof android.widget.AdapterView ? " count=" + ((android.widget.AdapterView<?>) v).getCount() + " children=" + ((android.view.ViewGroup) v).getChildCount() + " sel=" + ((android.widget.AdapterView<?>) v).getSelectedItemPosition() + " clickable=" + v.isClickable() + " pressed=" + v.isPressed() : "")); } if (v instanceof android.view.ViewGroup) for (int k = 0; k < ((android.view.ViewGroup) v).getChildCount(); k++) q.add(((android.view.ViewGroup) v).getChildAt(k)); } continue; }
            if (s.equals("reqs")) { for (String r : new java.util.ArrayList<>(com.ralnenix.stubserver.StubServer.REQUESTS)) if (r.contains("/content/")) System.out.println("REQ " + r); continue; }
            if (s.equals("dump")) { for (android.view.View v : app.activity().getWindow().getDecorView().getFocusables(android.view.View.FOCUS_FORWARD)) { int[] l = new int[2]; v.getLocationInWindow(l); System.out.println("FOC " + v + " at " + l[0] + "," + l[1] + " shown=" + v.isShown()); } continue; }
            if (s.startsWith("wait:")) app.settle(Long.parseLong(s.substring(5)));
            else if (s.startsWith("text:")) app.type(s.substring(5));
            else if (s.startsWith("n:")) TvKeys.press(app, s.substring(2));
            else if (s.startsWith("vr:")) {
                int c = android.view.KeyEvent.keyCodeFromString("KEYCODE_DPAD_" + s.substring(3));
                android.view.ViewRootImpl v = app.activity().getWindow().getDecorView().getViewRootImpl();
                v.dispatchInputEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, c));
                v.dispatchInputEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, c));
                app.settle(700);
            } else app.press(s);
            System.out.println("PROBE " + s + " -> " + app.describe());
        }
    }
}
