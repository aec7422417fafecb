/*
 * Declares an object with confirm and cancel actions and setters for int, String and listener
 * values. It exposes enabled state, count, size and label. Its listener has three callbacks:
 * success, error with a message, and close.
 */
package com.ralnenix.karaoke.interfaces.callback2;

public interface UserCallback {
    void onConfirm();

    void setValue(int color);

    void setListener(UserListener listener);

    void setName(String recentTitle);

    void onCancel();

    void setTag(String tag);

    void setIndex(int val);

    boolean isEnabled();

    void setTitle(String title);

    int getCount();

    int getSize();

    String getLabel();

    public interface UserListener {
        public void onSuccess();

        public void onError(String errorMsg);

        public void onClose();
    }
}
