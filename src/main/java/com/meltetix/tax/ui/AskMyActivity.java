/*
 * Lists the questions asked from one phone number and opens the result screen for a tapped
 * question. onCreate reads the phone number from the intent, and init binds the list to an adapter
 * over the shared lists field. init then shows a progress dialog and sends a GET request with the
 * number. On success the parsed PhoneResult items are appended to lists and the adapter is
 * notified. An empty result only shows a toast. Tapping a row passes that row's acceptance number
 * and query code to AskResultActivity.
 */
package com.meltetix.tax.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.meltetix.tax.adapter.PhoneAskAdapter;
import com.meltetix.tax.api.InterfaceConst;
import com.meltetix.tax.api.NetParameters;
import com.meltetix.tax.api.NetRequestInterfaceImp;
import com.meltetix.tax.api.NetResponseListener;
import com.meltetix.tax.bean.PhoneResult;
import com.meltetix.tax.util.MyDialog;
import com.meltetix.tax.util.MyToast;
import com.meltetix.tax.util.ParseJsonUtile;
import com.meltetix.tax.util.ScreenSwitch;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的提问页面
 * 
 */
public class AskMyActivity extends Activity implements View.OnClickListener {
	private Button btn_left, btn_right;
	private TextView title_tv;
	private ListView lv_my;
	private PhoneAskAdapter adapter;
	/**
	 * Handed to the adapter at construction; response items are appended here and the adapter is
	 * then told to refresh, so this list is what the ListView shows.
	 */
	private List<PhoneResult> lists = new ArrayList<PhoneResult>();
	/**
	 * Sent to the server as the phoneNumber parameter; read from the "ask_phone" intent extra.
	 */
	private String ask_phone;
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.askmyactivity);
		Bundle bundle = this.getIntent().getExtras();
		ask_phone = bundle.getString("ask_phone");
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		title_tv = (TextView) this.findViewById(R.id.title_tv);
		btn_left = (Button) this.findViewById(R.id.btn_left);
		btn_right = (Button) this.findViewById(R.id.btn_right);
		btn_left.setOnClickListener(this);
		btn_right.setVisibility(View.GONE);
		title_tv.setText("我的提问");

		lv_my = (ListView) this.findViewById(R.id.lv_my);
		adapter = new PhoneAskAdapter(this, lists);
		lv_my.setAdapter(adapter);
		lv_my.setOnItemClickListener(new AskOnItemClickListener());
		// Shown before the request starts and dismissed in whichever callback runs.
		dialog = MyDialog.setMessageProgressDialog(this, getString(R.string.dialog_search));
		dialog.show();
		AakTaskload(InterfaceConst.wende);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			ScreenSwitch.finish(this);
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("deprecation")
	public void AakTaskload(int id) {
		NetParameters param = new NetParameters();
		param.addParam("requestype", "get");
		param.addParam("url",
				"http://203.0.113.10/szzssw/nwwd.action?method=askList&");
		param.addParam("phoneNumber", ask_phone);
		new NetRequestInterfaceImp().dorequest(param, new NetResponseListener() {

			@Override
			public void onException(Exception ex, int tag) {
				new MyToast(AskMyActivity.this, AskMyActivity.this.getResources().getString(
						R.string.no_network_connection_toast));
				if(dialog!= null && dialog.isShowing()){
				    dialog.dismiss();
				}
			}

			@Override
			public void onComplete(Object data, int tag) {
				if(dialog!= null && dialog.isShowing()){
				    dialog.dismiss();
				}
				List<PhoneResult> list = ParseJsonUtile.getInstance().parsePhoneResult(data.toString());
				// When nothing is found the list is left unchanged and only a toast is shown.
				if (list.isEmpty()) {
					new MyToast(AskMyActivity.this, "没有查询到你要的数据");
				} else {
					// Items are appended, not replacing earlier ones; init makes the only call to
					// AakTaskload, so the list starts empty.
					lists.addAll(list);
					adapter.notifyDataSetChanged();
				}
			}
		}, this, id);

	}
    /**
     * 点击查询结果
     * 
     * 
     */
	public class AskOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> pareant, View view,
				int position, long id) {
			// The item comes from the adapter at that position and is cast to PhoneResult, the
			// element type of lists.
			PhoneResult ask = (PhoneResult) pareant.getItemAtPosition(position);
			Bundle bundle = new Bundle();
			bundle.putString("ask_slbh", ask.getSlbh()); // 受理编号
			bundle.putString("ask_cxm", ask.getCxm()); // 查询码
			// The keys "ask_slbh" and "ask_cxm" are the ones AskResultActivity reads in onCreate.
			ScreenSwitch.switchActivity(AskMyActivity.this, AskResultActivity.class, bundle);
		}
	}
	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		ScreenSwitch.finish(this);
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
