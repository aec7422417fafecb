/*
 * Holds public static numbers and strings that any code can read and overwrite.
 */
package com.ralnenix.karaoke.tv.main;

public class SharedState {

    public static int numberOne;
    public static int numberTwo;
    public static String textOne;
    public static String textTwo;
    public static String defaultText = "";


}
