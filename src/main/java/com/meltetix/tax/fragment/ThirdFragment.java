/*
 * Acts as a menu screen in which five layout rows and a back button all route to one onClick that
 * switches on the view id. The pxkj and bb rows open AllNewsActivity with a Bundle of type, title
 * and menucode, the other rows open their activities with no extras, and back is delegated to the
 * host through ButtonBackInterface. Views are found in onCreateView, and listeners are attached in
 * onActivityCreated, so no click is handled before the context and backInterface have been set.
 */
package com.meltetix.tax.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltetix.tax.api.InterfaceConst;
import com.meltetix.tax.clicklistener.ButtonBackInterface;
import com.meltetix.tax.ui.AllNewsActivity;
import com.meltetix.tax.ui.ApplyActivity;
import com.meltetix.tax.ui.HandVideoActivity;
import com.meltetix.tax.ui.IdeaActivity;
import com.meltetix.tax.ui.R;
import com.meltetix.tax.util.ExceptionUtil;
import com.meltetix.tax.util.ScreenSwitch;

public class ThirdFragment extends Fragment implements View.OnClickListener {

	private Context context;
	private LinearLayout layout_pxkj, layout_bb, layout_bm, layout_yj,
			layout_pxsp;
	private Button btn_left, btn_right;
	private TextView title_tv;
	/**
	 * Set only in onAttach, and only when the host activity implements the interface; otherwise it
	 * stays null.
	 */
	private ButtonBackInterface backInterface;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host that does not implement ButtonBackInterface makes this cast throw
		// ClassCastException, which is handed to ExceptionUtil.
		try {
			backInterface = (ButtonBackInterface) activity;
		} catch (Exception e) {
			ExceptionUtil.handle(e);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.thirdfragment, container, false);
		// Captured at view creation and used as the launch context for every activity switch in
		// onClick.
		context = getActivity();
		layout_pxkj = (LinearLayout) view.findViewById(R.id.layout_pxkj);
		layout_bb = (LinearLayout) view.findViewById(R.id.layout_bb);
		layout_bm = (LinearLayout) view.findViewById(R.id.layout_bm);
		layout_yj = (LinearLayout) view.findViewById(R.id.layout_yj);
		layout_pxsp = (LinearLayout) view.findViewById(R.id.layout_pxsp);
		btn_left = (Button) view.findViewById(R.id.btn_left);
		btn_right = (Button) view.findViewById(R.id.btn_right);
		title_tv = (TextView) view.findViewById(R.id.title_tv);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		layout_pxkj.setOnClickListener(this);
		layout_bb.setOnClickListener(this);
		layout_bm.setOnClickListener(this);
		layout_yj.setOnClickListener(this);
		layout_pxsp.setOnClickListener(this);
		btn_left.setOnClickListener(this);
		// The shared title bar is reused here with the right button hidden and a fixed title.
		btn_right.setVisibility(View.GONE);
		title_tv.setText("掌上税校");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			backInterface.backPressed();
			break;
		// pxkj and bb differ only in the type constant, title string and menucode passed to
		// AllNewsActivity under the keys "type", "title" and "menucode".
		case R.id.layout_pxkj:
			Bundle pxBundle = new Bundle();
			pxBundle.putInt("type", InterfaceConst.zssx_pxkj);
			pxBundle.putString("title", getString(R.string.pxkj));
			pxBundle.putString("menucode", "1202000000");
			ScreenSwitch.switchActivity(context, AllNewsActivity.class,
					pxBundle);
			break;
		case R.id.layout_bm:
			// A null bundle means ApplyActivity is started without extras.
			ScreenSwitch.switchActivity(context, ApplyActivity.class, null);
			break;
		case R.id.layout_bb:
			Bundle bbBundle = new Bundle();
			bbBundle.putInt("type", InterfaceConst.zssx_bbtz);
			bbBundle.putString("title", getString(R.string.bbtz));
			bbBundle.putString("menucode", "1201000000");
			ScreenSwitch.switchActivity(context, AllNewsActivity.class,
					bbBundle);
			break;
		case R.id.layout_yj:
			ScreenSwitch.switchActivity(context, IdeaActivity.class, null);
			break;
		case R.id.layout_pxsp:
			ScreenSwitch.switchActivity(context, HandVideoActivity.class, null);
			break;

		// Clicks on any other view id are ignored.
		default:
			break;
		}

	}

	@Override
	public void onDestroy() {

		// Any Throwable from finalize is caught and printed so that super.onDestroy still runs.
		try {
			this.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}

		super.onDestroy();

	}
}
