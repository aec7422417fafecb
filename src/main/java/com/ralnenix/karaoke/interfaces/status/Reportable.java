package com.ralnenix.karaoke.interfaces.status;

/**
 * Declares no methods itself and only nests ErrorListener, so implementers owe nothing.
 */
public interface Reportable {
    /**错误监听器
     */
    public interface ErrorListener {
		/**错误回调
		 * @param type 错误类型
		 * @param message 错误信息
		 * @param code 状态码
		 * @param data 数据
		 */
        public void onError(ErrorType type, String message, int code, Object data);
		/**消息回调
		 * @param message 消息
		 */
        public void onMessage(String message);
        /**
         * Takes no arguments, so completion carries no type, code or data.
         */
        public void getDescription();
    }
}
