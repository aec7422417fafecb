/*
 * Holds the config file names and directory, and reads and writes config text through SignHelper:
 * writeFile encrypts before writing, and readFile decrypts after reading.
 */
package com.talbezo.karaoke.config;

import android.text.TextUtils;

import com.talbezo.karaoke.business.base.http.sign.SignHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 读写配置文件
 */

public class ConfigFile {

    public static String VERSION_FILE = "version.config";
    public static String CONFIG_FILE = "config.config";


    /**
     * Empty until AppManager.init sets it to the private config directory with a trailing "/";
     * paths are built by appending a file name to it.
     */
    public static String configDir = "";

    public static String readFile(String filePath) {
        try {
            File file = new File(filePath);
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(file);
                byte[] data = new byte[1024];
                int length = 0;
                StringBuffer buffer = new StringBuffer();
                try {
                    while ((length = fis.read(data)) != -1) {
                        buffer.append(new String(data, 0, length));
                    }
                } finally {
                    fis.close();
                }
                // Returns the decrypted text. A missing file, or any exception including one from
                // decryption, returns an empty string instead.
                return SignHelper.decrypt(buffer.toString());
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void writeFile(String filePath, String json) {
        // Nothing is written for an empty path or empty text, so an existing file keeps its
        // contents.
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(filePath)) {
            return;
        }
        try {
            json = SignHelper.getInstance().encrypt(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        File file = new File(filePath);
        try {
            // The stream truncates any existing file, so the new content fully replaces the old.
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(json.getBytes());
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
