/*
 * Stand-in for the media/CDN host of the app's server: files generated on request.
 * audio/<id>.wav (also mv/, video/, origin/) a silent WAV of a minute, lrc/<songId>.lrc a lyric built
 * from the song's name (lrc/<songId>.trc the same in the karaoke lyric format, 3DES with the app key),
 * score/<songId>.txt its pitch file, img/<name>.png a 1x1 picture, config.config the config file (3DES with the app key) whose
 * version the config-version answer names, apk/<version>.apk the update file a login answer offers; so/ names answer 404.
 */
package com.ralnenix.stubserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Media {
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private Media() {
    }

    /** {content type, bytes} for a path under /media/, or null when there is no such file. */
    static Object[] serve(String name) {
        if (name.startsWith("img/")) {
            return new Object[]{"image/png", PNG};
        }
        if (name.startsWith("lrc/")) {
            String text = name.endsWith(".trc") ? songLyric(idOf(name)) : lyric(idOf(name));
            return new Object[]{"text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8)};
        }
        if (name.startsWith("audio/") || name.startsWith("mv/") || name.startsWith("video/") || name.startsWith("origin/")) {
            return new Object[]{"audio/wav", silentWav(SECONDS)};
        }
        if (name.startsWith("score/")) {
            return new Object[]{"text/plain; charset=utf-8", pitch(idOf(name)).getBytes(StandardCharsets.UTF_8)};
        }
        if (name.matches("apk/\\d+\\.apk")) {
            return new Object[]{"application/vnd.android.package-archive", apk(idOf(name))};
        }
        if (name.equals("config.config")) {
            // "so": the native libraries the player needs; "none" = built into the app (the direct-PCM path)
            String so = "[{\"number\":\"directpcm\",\"name\":\"none\"},{\"number\":\"middle\",\"name\":\"none\"}]";
            return new Object[]{"text/plain; charset=utf-8",
                    des3("{\"version\":1,\"interfaces\":{},\"so\":" + so + "}").getBytes(StandardCharsets.UTF_8)};
        }
        return null;
    }

    /** The flavour's app key, read from its settings (res string "key"): the config file and the karaoke lyrics travel 3DES-encrypted with it, base64. */
    static final String APP_KEY = settingsKey();

    private static String settingsKey() {
        try {
            String xml = new String(Files.readAllBytes(Paths.get("src/main/res/values/strings.xml")), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("<string name=\"key\">([^<]*)</string>").matcher(xml);
            return m.find() ? m.group(1) : "";
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static String des3(String text) {
        try {
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("DESede/ECB/PKCS5Padding");
            c.init(javax.crypto.Cipher.ENCRYPT_MODE, javax.crypto.SecretKeyFactory.getInstance("DESede")
                    .generateSecret(new javax.crypto.spec.DESedeKeySpec(APP_KEY.getBytes(StandardCharsets.UTF_8))));
            return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The update file of a version: a plain stand-in for the package (no real app inside). */
    static byte[] apk(int version) {
        return ("update package, version " + version + "\n").getBytes(StandardCharsets.UTF_8);
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : java.security.MessageDigest.getInstance("MD5").digest(bytes)) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int idOf(String name) {
        String digits = name.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /** An LRC lyric: title/artist tags, then the song's name split over timed lines. */
    static String lyric(int songId) {
        JsonObject song = StubServer.byId("songs", songId);
        String title = song == null ? "Song " + songId : StubServer.s(song, "name", "");
        JsonObject singer = song == null ? null : StubServer.byId("singers", StubServer.i(song, "singer", 0));
        StringBuilder b = new StringBuilder();
        b.append("[ti:").append(title).append("]\n");
        b.append("[ar:").append(singer == null ? "" : StubServer.s(singer, "name", "")).append("]\n");
        b.append("[offset:0]\n");
        for (int line = 0; line < 4; line++) {
            int sec = 1 + line * 3;
            b.append(String.format("[%02d:%02d.00]", sec / 60, sec % 60));
            b.append(line % 2 == 0 ? title : title + " " + title).append('\n');
        }
        return b.toString();
    }

    /** A karaoke song's lyric file: base64 of 3DES (the app key) over base64 ('_' for '+') of its LRC text. */
    static String songLyric(int songId) {
        return des3(Base64.getEncoder().encodeToString(lyric(songId).getBytes(StandardCharsets.UTF_8)).replace('+', '_'));
    }

    /** The song's pitch file: one note per line "startMs endMs midiNote", a note per character of its name, 250 ms each. */
    static String pitch(int songId) {
        JsonObject song = StubServer.byId("songs", songId);
        String title = song == null ? "Song " + songId : StubServer.s(song, "name", "");
        StringBuilder b = new StringBuilder();
        for (int n = 0; n < title.length(); n++) {
            b.append(n * 250).append(' ').append(n * 250 + 200).append(' ').append(55 + title.charAt(n) % 24).append('\n');
        }
        return b.toString();
    }

    /** How long the audio and video files last: a minute, as long as a streamed song plays. */
    static final int SECONDS = 60;

    /** A mono 16-bit 8 kHz PCM WAV of the given seconds of silence. */
    static byte[] silentWav(int seconds) {
        int rate = 8000;
        int dataLen = rate * 2 * seconds;
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + dataLen);
        out.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        le(out, 36 + dataLen, 4);
        out.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, rate, 4);
        le(out, rate * 2, 4);
        le(out, 2, 2);
        le(out, 16, 2);
        out.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        le(out, dataLen, 4);
        out.writeBytes(new byte[dataLen]);
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int v, int bytes) {
        for (int k = 0; k < bytes; k++) {
            out.write((v >> (8 * k)) & 0xff);
        }
    }
}
