package com.talbezo.karaoke.app;

/**
 * 用于确定不需要做混淆的内容
 */
public interface IProguard {

}
