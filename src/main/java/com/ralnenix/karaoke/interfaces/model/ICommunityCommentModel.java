package com.ralnenix.karaoke.interfaces.model;

import com.talbezo.karaoke.json.JsonAccessor;
import com.talbezo.karaoke.model.user.CommunityUserModel;

/**
 * The content type is one of text, image, voice or emoji; getEmoji returns an IEmojiModel
 * separately from getContent.
 */
public interface ICommunityCommentModel extends IModel {

    @Override
    public void parseJson(JsonAccessor jsonParser);

    /**
     * Gets the content.
     *
     * @return the content
     */
    public String getContent();

    /**
     * Gets the user.
     *
     * @return the user
     */
    public CommunityUserModel getUser();

    /**
     * Gets the content type.
     *
     * @return the content type
     */
    public ContentType getContentType();

    /**
     * Gets the emoji.
     *
     * @return the emoji
     */
    public IEmojiModel getEmoji();

    public String getTime();

    /**
     * Constants are lower-case, and renaming one changes what name() returns and what valueOf()
     * accepts.
     */
    public enum ContentType {
        text, image, voice, emoji
    }
}
