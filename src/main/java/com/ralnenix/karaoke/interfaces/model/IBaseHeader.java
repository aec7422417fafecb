/*
 * Base model type that carries a MessageType enum. Each of its two constants keeps a fixed int
 * code, set in the constructor and returned by getCode.
 */
package com.ralnenix.karaoke.interfaces.model;

public interface IBaseHeader extends IModel {

    public enum MessageType {
        /**
         * 发送留言 1002
         */
        SEND_LEAVE_WORD(1002),
        /**
         * 接收留言 1004
         */
        RECEIVER_LEAVE_WORD(1004);

        private int code;

        MessageType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
