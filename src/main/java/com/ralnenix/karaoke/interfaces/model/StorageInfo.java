package com.ralnenix.karaoke.interfaces.model;

/**
 * The total and available values are Strings, so any formatting or parsing is left to the caller.
 */
public interface StorageInfo {
    public void setTotal(String total);

    public String getTotal();

    public void setAvailaBlock(String availaBlock);

    public String getAvailaBlock();

    /**
     * Sets the path.
     *
     * @param path the new path
     */
    public void setPath(String path);

    /**
     * Gets the path.
     *
     * @return the path
     */
    public String getPath();

}
