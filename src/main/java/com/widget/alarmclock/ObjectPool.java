/*
 * Holds fixed alarm defaults and one AlarmHelper that is created lazily and shared.
 */
package com.widget.alarmclock;

public class ObjectPool {
	public static final int ALARM_ID = 32;
	public static final String ALARM_TITLE = "预约提醒";
	public static final String ALARM_CONTENT = "你的预约时间快到了！";
	public static AlarmHelper mAlarmHelper=null;
}
