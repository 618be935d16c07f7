package com.meltetix.tax.clicklistener;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.meltetix.tax.bean.AllNews;
import com.meltetix.tax.bean.CacheKnowledge;
import com.meltetix.tax.bean.NoticeToast;
import com.meltetix.tax.ui.MyApplication;
import com.meltetix.tax.ui.NewsInfoActivity;
import com.meltetix.tax.ui.NewsInfoPActivity;
import com.meltetix.tax.ui.R;
import com.meltetix.tax.util.ScreenSwitch;

/**
 * Opens a detail screen for the tapped list row. The title and type given here are passed on
 * unchanged to every screen it opens.
 */
public class AllMainLvItemClick implements AdapterView.OnItemClickListener {

	private String title;
	private int type;

	private Context context;

	public AllMainLvItemClick(Context contex, String title, int type) {
		this.context = contex;
		this.title = title;
		this.type = type;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Object object = parent.getItemAtPosition(position);
		// Cached knowledge items open NewsInfoActivity with the whole object. Rows of any other
		// type are ignored.
		if (object instanceof CacheKnowledge) {
			CacheKnowledge knowledge = (CacheKnowledge) object;
			Bundle bundle = new Bundle();
			bundle.putString("title", title);
			bundle.putParcelable("knowledge", knowledge);
			bundle.putInt("type", type);
			bundle.putString("id", knowledge.getId());
			ScreenSwitch.switchActivity(context, NewsInfoActivity.class, bundle);
		} else if (object instanceof AllNews) {
			AllNews noticeMain = (AllNews) object;
			
			// Tapping a notice whose feedback is "0" lowers the app-wide unread count by one and
			// marks it read, so tapping it again does not lower the count again. The title also
			// loses its bold, so the row looks read without reloading the list.
			if (noticeMain instanceof NoticeToast) {
				if ("0".equals(((NoticeToast) noticeMain).getFeedback())) {
					MyApplication.unreadCount = MyApplication.unreadCount - 1;
					((NoticeToast) noticeMain).setFeedback("1");
				}

				TextView tv = (TextView) view.findViewById(R.id.notice_title);
				tv.getPaint().setFakeBoldText(false);
				int size = 18;
				// setTextSize with no unit argument uses sp, so this is 18sp.
				tv.setTextSize(size);
			}

			Bundle bundle = new Bundle();
			bundle.putString("title", title);
			bundle.putString("id", noticeMain.getId());
			bundle.putInt("type", type);
			ScreenSwitch.switchActivity(context, NewsInfoPActivity.class,
					bundle);
		}
	}

}
