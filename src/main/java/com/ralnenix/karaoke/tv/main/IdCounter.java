/*
 * Hands out int ids by adding one to a static counter that starts at a random value.
 */
package com.ralnenix.karaoke.tv.main;

import java.util.Random;

/**
 * 类描述：生成Id的工具类
 */

public class IdCounter {

    private static int counter = new Random().nextInt();

    public static int nextId() {

        counter += 1;
        return counter;
    }

}
