package com.talbezo.karaoke.util.file.hash;

import com.ralnenix.karaoke.impls.util.Md5Calculator;

/**
 * MD5 of a file's content, as lowercase hex; null when the file cannot be read.
 */
public class FileHasher {

    private FileHasher() {
    }

    public static String getFileMd5(String path) {
        return Md5Calculator.getInstance().transform(path);
    }
}
