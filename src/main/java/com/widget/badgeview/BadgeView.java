package com.widget.badgeview;

import android.content.Context;
import android.widget.TextView;

/**
 * A small label (such as an unread count) shown on top of another view.
 */
public class BadgeView extends TextView {

	/**
	 * Only a code constructor, so this view cannot be inflated from XML.
	 */
	public BadgeView(Context context) {
		super(context);
	}
}
