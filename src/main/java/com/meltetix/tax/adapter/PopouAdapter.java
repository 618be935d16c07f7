/*
 * Lists stored Person usernames for RegisterActivity, with alternating row colors and a delete
 * icon on each row. Deleting removes the matching row from the "user" table through Database,
 * drops the entry from the list and refreshes the list. When the removed name matches the
 * activity's login field, both login fields are cleared. When the list becomes empty, the
 * activity's iv_select is hidden. The context must be a RegisterActivity because the click handler
 * casts it.
 */
package com.meltetix.tax.adapter;

import android.content.Context;
import android.database.DatabaseUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltetix.tax.bean.Person;
import com.meltetix.tax.database.Database;
import com.meltetix.tax.ui.R;
import com.meltetix.tax.ui.RegisterActivity;

import java.util.List;

public class PopouAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Person> lists;
	private Context context;
	private Database database;

	public PopouAdapter(Context context, List<Person> lists1) {
		inflater = LayoutInflater.from(context);
		lists = lists1;
		this.context = context;
		database = new Database(context);
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Model model = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.popou_adapter_item, null);
			model = new Model();
			model.pupou_layout = (LinearLayout) convertView
					.findViewById(R.id.pupou_layout);
			model.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
			model.iv_delect = (ImageView) convertView.findViewById(R.id.iv_delect);
			convertView.setTag(model);
		} else {
			model = (Model) convertView.getTag();
		}
		Person person = lists.get(position);
		model.tv_username.setText(person.getUsername());
		// Odd positions get white and even ones get main_color_bg, so position 0 is main_color_bg
		// and position 1 is white. Both branches set a color so a recycled row never keeps its old
		// one.
		if (position % 2 == 1) {
			model.pupou_layout.setBackgroundColor(context.getResources()
					.getColor(R.color.white));
		} else {
			model.pupou_layout.setBackgroundColor(context.getResources()
					.getColor(R.color.main_color_bg));
		}
		
		// The listener is replaced on every bind, so a recycled icon acts on the position it
		// currently shows.
		model.iv_delect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (lists.get(position).getUsername().equals(((RegisterActivity)context).et_login_n.getText().toString())) {
					((RegisterActivity)context).et_login_n.setText("");
					((RegisterActivity)context).et_login_m.setText("");
				}
				// The database is opened just for this delete and closed right after it.
				// sqlEscapeString quotes the username, so the where clause compares it as a string
				// literal.
				database.open();
				database.delete("user", "username="+DatabaseUtils.sqlEscapeString(lists.get(position).getUsername()));
				database.close();
				// The table row goes first, then the list entry. notifyDataSetChanged rebinds
				// every row, so later entries shift up one: deleting position 1 of 3 moves the old
				// position 2 to 1.
				lists.remove(position);
				notifyDataSetChanged();
				
				if (lists.isEmpty()) {
					((RegisterActivity)context).iv_select.setVisibility(View.GONE);
				}
			}
		});

		return convertView;
	}

	public static class Model {
		public TextView tv_username;
		public ImageView iv_delect;
		public LinearLayout pupou_layout;
	}
}
