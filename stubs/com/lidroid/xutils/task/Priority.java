// Stand-in for xUtils 2's task priority (com.lidroid.xutils.task.Priority).
package com.lidroid.xutils.task;

public enum Priority {
    UI_TOP, UI_NORMAL, UI_LOW, DEFAULT, BG_TOP, BG_NORMAL, BG_LOW
}
