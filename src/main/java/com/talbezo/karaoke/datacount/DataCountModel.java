/*
 * Holds one analytics event: page and button flags, an event type stored as its integer code, a
 * timestamp, the page the user came from and a source id. The four-argument constructor takes time
 * and fromPage from DataCountManager at creation. The timestamp therefore comes from whatever sink
 * is installed at that moment, or is 0 with none.
 */
package com.talbezo.karaoke.datacount;

import com.talbezo.karaoke.model.base.BaseModel;

public class DataCountModel extends BaseModel {
    //访问的页面 (存标记)
    private String flagPage;
    //按钮标记
    private String flagButton;
    //系操作的类型
    private int type;
    //事件发生的时间
    private long time;
    //从XX页面进来
    private String fromPage;
    private int sourceId = 0;

    public DataCountModel() {
    }

    public DataCountModel(String flagPage, String flagButton, EventType type, int sourceId) {
        this.flagPage = flagPage;
        this.flagButton = flagButton;
        // Only the integer code is kept, and getType maps it back to an EventType.
        this.type = type.getCode();
        this.time = DataCountManager.getInstance().currentTime();
        this.fromPage = DataCountManager.fromPage;
        this.sourceId = sourceId;
    }

    public String getFlagButton() {
        return flagButton;
    }

    public void setFlagButton(String flagButton) {
        this.flagButton = flagButton;
    }

    public String getFlagPage() {
        return flagPage;
    }

    public void setFlagPage(String flagPage) {
        this.flagPage = flagPage;
    }

    public String getFromPage() {
        return fromPage;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Maps the stored code back to an EventType: 0 gives pv, 1 gives buttonClick, and any other
     * code also falls back to pv.
     */
    public EventType getType() {
        EventType type = EventType.pv;
        switch (this.type) {
            case 0:
                type = EventType.pv;
                break;
            case 1:
                type = EventType.buttonClick;
                break;
        }
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Each constant carries the integer code that is stored in the model and read back by getType.
     */
    public enum EventType {
        pv(0), buttonClick(1);

        EventType(int code) {
            this.code = code;
        }

        int code;

        public int getCode() {
            return code;
        }
    }
}
