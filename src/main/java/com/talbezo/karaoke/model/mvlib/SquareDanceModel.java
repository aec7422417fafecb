package com.talbezo.karaoke.model.mvlib;

/**
 * Plain data holder for a square-dance resource; no field is checked or derived here.
 */
public class SquareDanceModel {
    public int id;
    public String name;
    public String coverUrl;
    public int type;//资源类型 0视频,1音频
    public int duration;//时长
    public int fee;//逗币
    public int price;//价格
    public String pinyin;//拼音
    public String pindex;//拼音出发字母
    public int nameLength;//名称长度
    public int showType;//展示类型0：默认 1：推荐
    public int start;
    public int end;
    public String choreographyTeacher;//编舞老师
    public String danceTeacher;//领舞老师
    public int vedioCategoryId;   // 所属广场舞分类id

}
