package com.ralnenix.karaoke.interfaces.model;

/**
 * An emoji, exposed through an image String.
 */
public interface IEmojiModel extends IModel {

    /**
     * Gets the image.
     *
     * @return the image
     */
    public String getImage();

}
