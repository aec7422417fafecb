/*
 * Groups the enums that describe downloads: the requested quality or audio-only kind, whether the
 * target is phone storage or a USB drive, and the download's status.
 */
package com.ralnenix.karaoke;

public class DownloadEnums {

    public enum DownloadType {

        download_type_4k,

        /**
         * 高清
         */
        download_type_hd,
        /**
         * 普清
         */
        download_type_sd,
        /**
         * 默认
         */
        download_type_normal,

        download_type_audio

    }

    public enum StorageType {
        /**
         * 手机
         */
        storage_native,
        /**
         * U盘
         */
        storage_external
    }

    /**
     * Each status carries a fixed integer code: none and done are negative, stop is 0, and
     * download, wait, connect and error run from 1 to 4.
     */
    public enum DownloadStatus {
        /**
         * 无下载
         */
        download_status_none(-2),
        /**
         * 下载完成
         */
        download_status_done(-1),
        /**
         * 下载停止
         */
        download_status_stop(0),
        /**
         * 下载中
         */
        download_status_download(1),
        /**
         * 下载等待
         */
        download_status_wait(2),
        /**
         * 连接中
         */
        download_status_connect(3),
        /**
         * 下载错误
         */
        download_status_error(4);
        int value;

        DownloadStatus(int status) {
            value = status;
        }

        /**
         * Returns the code given to the constructor, e.g. 2 for download_status_wait; this differs
         * from ordinal(), which is 4 for that constant.
         */
        public int getValue() {
            return this.value;
        }
    }
}
