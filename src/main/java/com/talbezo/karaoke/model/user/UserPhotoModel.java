/*
 * Plain data holder for a photo entry: ids, image links, time and text.
 */
package com.talbezo.karaoke.model.user;

import com.talbezo.karaoke.model.base.BaseModel;

public class UserPhotoModel extends BaseModel {
    public int size, id;
    public String image, smallImage, time, content;
}
