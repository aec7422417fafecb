/*
 * Holds an int switch and content text for joining an activity.
 */
package com.talbezo.karaoke.model.system;

import com.talbezo.karaoke.model.base.BaseModel;

/**
 * 参与活动
 * 
 * @ClassName ParticipateInActivities
 */
public class ParticipateInActivities extends BaseModel {

	public int off;

	public String content;
}
