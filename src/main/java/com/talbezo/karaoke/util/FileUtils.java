package com.talbezo.karaoke.util;

import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.net.ProgressListener;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import okhttp3.Response;

public class FileUtils {

    /**
     * 文件改名字
     *
     * @param curfile  当前文件
     * @param destPath 目标路径
     */
    public static void renameFile(File curfile, String destPath) {
        // The result of renameTo is not passed back, so callers cannot tell whether the rename
        // happened.
        curfile.renameTo(new File(destPath));
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(String fileName) {
        boolean result = false;
        if (fileName != null) {
            try {
                File file = new File(fileName);
                if (file.exists()) {
                    result = file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        return result;
    }


    /**
     * 文件下载
     *
     * @param destFile 目标文件
     */
    public static boolean downloadFile(Response response, File destFile, ProgressListener listener, boolean resume) {
        boolean result = false;
        long allLength = response.body().contentLength();
        InputStream inputSteam = response.body().byteStream();
        RandomAccessFile randomAccessFile = null;
        FileChannel channelOut = null;
        MappedByteBuffer mappedByteBuffer = null;

        try {
            long currentLength = destFile.length();
            // resume true keeps the existing bytes and writes after them. false deletes
            // the file and starts at offset 0.
            if (!resume) {
                destFile.delete();
                currentLength = 0;
            }
            Logger.debug("FileDownloadUtils currentLength:" + currentLength);
            randomAccessFile = new RandomAccessFile(destFile, "rwd");
            channelOut = randomAccessFile.getChannel();
            // 内存映射文件缓冲区
            mappedByteBuffer = channelOut.map(FileChannel.MapMode.READ_WRITE,
                    currentLength, allLength);

            byte[] buffer = new byte[1024 * 2];
            int len = 0;
            while ((len = inputSteam.read(buffer)) != -1) {
                currentLength += len;
                mappedByteBuffer.put(buffer, 0, len);
                if (listener != null) {
                    listener.onProgress(currentLength, allLength, false);
                }
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            try {
                if (inputSteam != null) {
                    inputSteam.close();
                }
                if (mappedByteBuffer != null) {
                    // Flushes the mapped writes to storage before the channel and file are closed.
                    mappedByteBuffer.force();
                }
                if (channelOut != null) {
                    channelOut.close();
                }
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                // A failure while closing turns an otherwise finished download into false.
                result = false;
            }
        }

        return result;
    }

    /**
     * 获取文件长度
     */
    public static long getFileLength(String filepath) {
        // Returns 0 for a null path or a missing file.
        long fileLength = 0;
        if (filepath != null) {
            File file = new File(filepath);
            if (file.exists()) {
                fileLength = file.length();
            }
        }

        return fileLength;
    }


    /**
     * Creates the directory and its parents if they are missing; a null path does nothing.
     */
    public static boolean makeDirs(String dirPath) {
        if (dirPath == null) {
            return false;
        }
        File dir = new File(dirPath);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * The part after the last '.' of the file name, without the dot; "" when there is none.
     */
    public static String getFileExtension(String path) {
        if (path == null) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        if (dot <= slash) {
            return "";
        }
        return path.substring(dot + 1);
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Deletes the file, ignoring any failure.
     */
    public static void deleteQuietly(String path) {
        deleteFile(path);
    }

    public static boolean deleteFile(File file) {
        return file != null && deleteFile(file.getAbsolutePath());
    }

    /**
     * Runs a command and waits for it to end; returns its exit code, or -1 if it could not run.
     */
    public static int execCommand(String command) {
        try {
            // Split on whitespace, as Runtime.exec(String) does, with no shell. The output, with the
            // error output merged into it, is read to the end before waitFor, so the command does
            // not stall on a full pipe.
            Process process = new ProcessBuilder(command.trim().split("\\s+")).redirectErrorStream(true).start();
            InputStream output = process.getInputStream();
            while (output.read() != -1) {
            }
            return process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
