/*
 * Shows each entry of the static ConfigData.ticketgroupList as a button labelled with its group
 * name; clicking a button passes that group's id to the ItemButtonClick delegate given at
 * construction. The count, the items and the views all read that list directly, so its current
 * contents drive the whole adapter.
 */
package com.jalvenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.meltetix.tax.ui.R;
import com.jalvenor.conf.ConfigData;

public class TicketGroupListViewAdapter extends BaseAdapter {

	private Context mContext;
	private ItemButtonClick delegate;

	public class TicketGroupListener implements View.OnClickListener {

		private String tlg_id;

		public TicketGroupListener(String tlg_id) {
			this.tlg_id = tlg_id;
		}

		@Override
		public void onClick(View v) {
			// Sends the id captured when this row's view was built, not whatever sits at that
			// position now.
			delegate.onButtonItemClick(tlg_id);
		}

	}

	public interface ItemButtonClick {
		void onButtonItemClick(String tlg_id);
	}

	public TicketGroupListViewAdapter(Context mContext, ItemButtonClick delegate) {
		this.mContext = mContext;
		this.delegate = delegate;
	}

	@Override
	public int getCount() {
		return ConfigData.ticketgroupList.size();
	}

	@Override
	public Object getItem(int position) {
		return ConfigData.ticketgroupList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an entry's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View itemView = LayoutInflater.from(mContext).inflate(
				R.layout.ticketgroup_list_item, null);
		Button btn_ticketgroup = (Button) itemView
				.findViewById(R.id.btn_ticketgroup);

		// position must index ticketgroupList, since getCount reports that list's size.
		String tlg_name = ConfigData.ticketgroupList.get(position).getTlg_name();
		String tlg_id = ConfigData.ticketgroupList.get(position).getTlg_id();

		btn_ticketgroup.setText(tlg_name);
		btn_ticketgroup.setOnClickListener(new TicketGroupListener(tlg_id));
		
		return itemView;
	}

}
