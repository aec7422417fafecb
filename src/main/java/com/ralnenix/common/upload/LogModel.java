/*
 * Upload model for a log file: time, name, local path and upload type.
 */
package com.ralnenix.common.upload;

import com.talbezo.karaoke.model.base.BaseModel;

public class LogModel extends BaseModel {
    public String time;
    public String name;
    public String localPath;
    public String uType;
}
