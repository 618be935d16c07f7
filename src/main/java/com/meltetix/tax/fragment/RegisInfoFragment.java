/*
 * Shows a list of RegisInfo records fetched once from the network when the host activity is
 * created. onCreateView inflates the layout and finds the ListView, then onActivityCreated binds
 * an adapter over the shared lists field, shows a progress dialog and calls AakTaskload. The
 * response listener dismisses the dialog on either outcome. On success it parses the response and
 * appends the rows; on failure it shows a toast only while the fragment is attached.
 */
package com.meltetix.tax.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.meltetix.tax.adapter.RegisAdapter;
import com.meltetix.tax.api.InterfaceConst;
import com.meltetix.tax.api.NetParameters;
import com.meltetix.tax.api.NetRequestInterfaceImp;
import com.meltetix.tax.api.NetResponseListener;
import com.meltetix.tax.bean.RegisInfo;
import com.meltetix.tax.ui.MyApplication;
import com.meltetix.tax.ui.R;
import com.meltetix.tax.util.MyDialog;
import com.meltetix.tax.util.MyToast;
import com.meltetix.tax.util.ParseJsonUtile;

import java.util.ArrayList;
import java.util.List;

public class RegisInfoFragment extends Fragment {

	private Context context;
	private RegisAdapter adapter;
	/**
	 * The adapter holds this same list, so rows are added in place and the adapter notified rather
	 * than the list being replaced.
	 */
	private List<RegisInfo> lists = new ArrayList<RegisInfo>();
	private ListView lv_reg;
	private ProgressDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.regisinfofragment, container,
				false);

		lv_reg = (ListView) view.findViewById(R.id.lv_reg);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		// Built here rather than in onCreateView because it needs the activity context, while
		// lv_reg already exists from onCreateView.
		adapter = new RegisAdapter(context, lists);
		lv_reg.setAdapter(adapter);

		dialog = MyDialog.setMessageProgressDialog(context, "数据加载中...");
		dialog.show();
		// The tag travels through dorequest back to the listener callbacks, which ignore it here.
		AakTaskload(InterfaceConst.regis_info);
	}

	public void AakTaskload(int tag) {

		NetParameters data = new NetParameters();
		data.addParam("requestype", "get");
		data.addParam("url",
				"http://203.0.113.1/szzssw/taxSBAction.action?");
		data.addParam("code", "2204");
		// swglm is read from MyApplication at call time, so it must be set before this fragment
		// loads.
		data.addParam("swglm", MyApplication.swglm);
		new NetRequestInterfaceImp().dorequest(data, new NetResponseListener() {

			@Override
			public void onException(Exception e, int tag) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// getString needs an attached fragment, so the toast is skipped if the response
				// arrives after detachment.
				if (isAdded()) {
					new MyToast(context,
							getString(R.string.no_network_connection_toast));
				}
			}

			@Override
			public void onComplete(Object object, int tag) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				List<RegisInfo> list = ParseJsonUtile.getInstance()
						.parseRegisInfo(object.toString());
				// The list is never cleared, so a second call to AakTaskload appends the same rows
				// again.
				lists.addAll(list);
				adapter.notifyDataSetChanged();
			}

		}, context, tag);
	}
}
