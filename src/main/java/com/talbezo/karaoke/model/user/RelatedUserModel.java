/*
 * Extends CommunityUserModel with a type code and time and text strings.
 */
package com.talbezo.karaoke.model.user;

public class RelatedUserModel extends CommunityUserModel {
    public int type;
    public String time, text;
}
