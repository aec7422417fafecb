package tv.karaoke.ralnenix.com.assistant.chat;

import com.talbezo.karaoke.model.im.UrlChatIdModel;

/**
 * The phone assistant's chat room address: RongCloudManager reports the chat id and url (shown as
 * a QR code) through UrlChatIdListener.
 */
public class ChatUrlHelper {

    public interface UrlChatIdListener {
        void onUrlChatId(UrlChatIdModel urlChatId);

        void onUrlChatIdError(String message);
    }
}
