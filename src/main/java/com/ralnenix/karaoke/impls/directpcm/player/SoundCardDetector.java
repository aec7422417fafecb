/*
 * Decides whether the device has enough sound cards for its model. isDeviceSupported reads the
 * ro.build.skymodel property through a getprop process and, when the value has at least two
 * characters, checks its second character. Codes A and S need a last card number of at least 1,
 * and H and R need at least 2. Any other code, and a missing or one-character property, counts as
 * supported.
 */
package com.ralnenix.karaoke.impls.directpcm.player;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import com.ralnenix.logging.Logger;

public class SoundCardDetector {

    private static final String[] modelCodes = new String[]{"A", "H", "R", "S"};

    public static boolean isDeviceSupported() {
        String model = readSkyModel();
        if (model != null && model.length() >= 2) {
            return checkModelCode(model);
        }
        return true;
    }

    private static boolean checkModelCode(String model) {
        boolean isSupported = true;
        // For a model value such as "AH12" the code is "H", which requires a result of 2 or more.
        String sub = model.substring(1, 2);
        // This is the highest card number, not a count. With cards 0 and 1 listed the value is 1,
        // which passes for A and S but not for H and R.
        int cards = countSoundCards();
        if (modelCodes[0].equals(sub)) {
            if (cards < 1) {
                isSupported = false;
            }
        } else if (modelCodes[1].equals(sub)) {
            if (cards < 2) {
                isSupported = false;
            }
        } else if (modelCodes[2].equals(sub)) {
            if (cards < 2) {
                isSupported = false;
            }
        } else if (modelCodes[3].equals(sub)) {
            if (cards < 1) {
                isSupported = false;
            }
        }
        return isSupported;
    }

    private static String readSkyModel() {
        String prop = null;

        Runtime runtime = Runtime.getRuntime();
        Process process = null;
        InputStreamReader ins = null;
        BufferedReader reader = null;
        try {
            // Only the first output line is read. If the command fails, prop stays null and the
            // device counts as supported.
            process = runtime.exec("getprop ro.build.skymodel");

            ins = new InputStreamReader(process.getInputStream());
            reader = new BufferedReader(ins);

            prop = reader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return prop;
    }

    /**
     * 返回 /proc/asound/cards 中最后一个声卡的编号
     */
    private static int countSoundCards() {
        int cardCount = 0;
        Runtime runtime = Runtime.getRuntime();
        Process process = null;
        InputStreamReader ins = null;
        BufferedReader reader = null;
        try {
            process = runtime.exec("cat /proc/asound/cards");

            ins = new InputStreamReader(process.getInputStream());
            reader = new BufferedReader(ins);
            String line = null;
            while ((line = reader.readLine()) != null) {
                // Card header lines contain ':' and begin with the index. For example, " 1 [Device
                // ]: ..." splits at '[' into " 1 ", which parses as 1. Each match overwrites
                // cardCount, so the last card wins, and a non-numeric prefix is skipped after its
                // trace is printed.
                if (line.contains(":")) {
                    String[] arr = line.split("\\[");
                    if (arr.length >= 1) {
                        String mic = arr[0];
                        Logger.log("Karaok", new Object[]{"----mic=" + mic});

                        try {
                            cardCount = Integer.parseInt(mic.trim());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        // An IOException leaves the result at 0, which fails every model code that is checked.
        return cardCount;
    }
}
