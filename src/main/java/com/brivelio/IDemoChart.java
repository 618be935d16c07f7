/*
 * Defines what a demo entry provides: the Intent to start when its button is pressed, a name and a
 * description, plus two shared string constants.
 */
package com.brivelio;

import android.content.Context;
import android.content.Intent;

/**
 * 表格类接口类
 */
public interface IDemoChart {
	
	public static final String NAME = "name";
	public static final String DESC = "desc";
  /**
   * 获得按钮执行事件后的intent
   * @param context
   */
  public Intent execute(Context context);

  /**
   * 表格名称
   * @return
   */
  public String getName();

   /**
   * 按钮的描述
   * @return
   */
  public String getDesc();
  
}
