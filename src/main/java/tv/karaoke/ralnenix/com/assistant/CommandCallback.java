/*
 * Result of a send: onSuccess with no data, or onError with a message.
 */
package tv.karaoke.ralnenix.com.assistant;

public interface CommandCallback {
    void onSuccess();

    void onError(String msg);
}
