package com.ralnenix.views;

/**
 * 特殊字符过滤器
 * 当EmojiEditText设置了OnCharFilterListener实例时，无论是删除还是添加字符，都会触发过滤操作。
 */
public interface OnCharFilterListener {
	
}
