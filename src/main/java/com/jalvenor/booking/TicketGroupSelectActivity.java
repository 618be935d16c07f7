/*
 * Lists the bookable ticket groups of one branch, whose id and name arrive as intent extras.
 * onCreate builds the views and at once requests getBookableTicketLogicGroupList. requestSuccess
 * parses the reply XML into the shared ConfigData.ticketgroupList and stores the server time in
 * Server.ServerTime, then refreshView sorts and shows the list. The adapter calls
 * onButtonItemClick with a group id, which opens date selection for a result. When that screen
 * returns Constant.RESULT_CODE, this screen passes the same code to its own caller and finishes,
 * so the booking screens close in a chain.
 */
package com.jalvenor.booking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvovia.CustomProgressDialog;
import com.net.FSHttpResponse;
import com.net.FSHttpResponseDelegate;
import com.meltetix.tax.ui.R;
import com.jalvenor.adapter.TicketGroupListViewAdapter;
import com.jalvenor.bean.ResponseCommonHeader;
import com.jalvenor.bean.Server;
import com.jalvenor.bean.SubType;
import com.jalvenor.bean.TicketGroup;
import com.jalvenor.conf.ConfigData;
import com.jalvenor.conf.Constant;
import com.jalvenor.request.JalveNorRequest;
import com.util.ActivtyUtil;
import com.util.UDate;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 业务类型选择界面
 */

public class TicketGroupSelectActivity extends Activity implements
		FSHttpResponseDelegate, TicketGroupListViewAdapter.ItemButtonClick {

	// 不解析外部实体
	private static final EntityResolver NO_EXTERNAL_ENTITIES = new EntityResolver() {

		// Resolves every external entity to an empty source, so parseXML never fetches one named
		// in a DOCTYPE.
		@Override
		public InputSource resolveEntity(String publicId, String systemId) {
			return new InputSource(new StringReader(""));
		}
	};

	TicketGroupListViewAdapter adapter;

	ListView lv_tickets;
	TextView tv_msg;
	// 网点id和网点名称
	String branchId;
	String branchName;

	private Button btn_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.ticketselect);

		// getStringExtra gives null when the extra is absent, and that null is sent on in the
		// request and passed to date selection.
		branchId = this.getIntent().getStringExtra("branch_id");
		branchName = this.getIntent().getStringExtra("branch_name");

		initView();
		loadData();
	}

	/**
	 * 初始化组件
	 */
	public void initView() {
		btn_back = (Button) this.findViewById(R.id.btn_back);
		btn_back.setOnClickListener(listener);

		tv_msg = (TextView) this.findViewById(R.id.tv_msg);
		tv_msg.setText("正在加载数据...");

		// The group list is shared static state, so it is emptied before the adapter is attached
		// in case an earlier screen left entries.
		ConfigData.ticketgroupList.clear();
		lv_tickets = (ListView) this.findViewById(R.id.lv_tickets);

		// The activity is passed twice: once as the context and once as the ItemButtonClick
		// listener that receives onButtonItemClick.
		adapter = new TicketGroupListViewAdapter(this, this);
		lv_tickets.setAdapter(adapter);

	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.btn_back:
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 加载数据
	 */
	public void loadData() {

		synchronized (this) {
			if (this != null) {
				CustomProgressDialog.createDialog(this).setMessage("正在加载...");
				CustomProgressDialog.showDialog();
				// The reply comes back through requestSuccess with
				// "getBookableTicketLogicGroupListResponse", or through requestFail.
				JalveNorRequest.getBookableTicketLogicGroupList(branchId, this);
			}
		}
	}

	public void refreshView() {

		if (!ConfigData.ticketgroupList.isEmpty()) {
			Collections.sort(ConfigData.ticketgroupList,
					new Comparator<TicketGroup>() {

						@Override
						public int compare(TicketGroup lhs, TicketGroup rhs) {
							// tlg_id strings compare lexicographically, so "10" sorts before "9".
							return lhs.getTlg_id().compareTo(
									rhs.getTlg_id());
						}

					});
		}

		lv_tickets.setVisibility(View.VISIBLE);
		tv_msg.setVisibility(View.GONE);
		adapter.notifyDataSetChanged();

	}

	/**
	 * 响应成功
	 */
	@Override
	public void requestSuccess(FSHttpResponse response, String responseMethod) {
		CustomProgressDialog.closeDialog();

		InputStream is = new ByteArrayInputStream(response.getResponseByByte());

		// The && skips parseXML for any other method name. When parseXML returns false,
		// refreshView is not called, so whatever text parseXML or initView set stays visible.
		if ("getBookableTicketLogicGroupListResponse"
				.equals(responseMethod)&&parseXML(is)) {
				refreshView();
		} 

		try {
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean parseXML(InputStream is) {
		ConfigData.ticketgroupList.clear();

		SAXReader reader = new SAXReader();
		reader.setEntityResolver(NO_EXTERNAL_ENTITIES);
		ResponseCommonHeader rch = new ResponseCommonHeader();
		try {
			InputStreamReader streamReader = new InputStreamReader(is, "GBK");
			Document doc = reader.read(streamReader);
			Element rootEl = doc.getRootElement();
			// A missing code, message or server_time element makes element return null. The
			// resulting exception is caught below, the method returns false, and the loading text
			// stays on screen.
			rch.setCode(rootEl.element("code").getTextTrim());
			rch.setMessage(rootEl.element("message").getTextTrim());

			String dateStr = rootEl.element("server_time").getTextTrim();
			Date date = UDate.strToDate(dateStr);
			rch.setServertime(date);
			// Stores the server time in shared static state as well as in the header.
			Server.ServerTime = date;
			List<Element> groupElList = rootEl.element("data").elements("item");
			if (groupElList.size() > 0) {
				for (Element groupEl : groupElList) {
					TicketGroup ticketGroup = new TicketGroup();
					ticketGroup.setTlg_id(groupEl.attributeValue("tlg_id"));
					ticketGroup.setTlg_name(groupEl.attributeValue("tlg_name"));
					ticketGroup.setDescription(groupEl
							.attributeValue("description"));
					ticketGroup.setBookable(groupEl.attributeValue("bookable"));
					ticketGroup.setWin_count(groupEl
							.attributeValue("win_count"));
					ticketGroup.setBranch_id(groupEl
							.attributeValue("branch_id"));

					// 细类
					ArrayList<SubType> subItemList = new ArrayList<SubType>();
					// Each nested item under a group becomes a SubType. The group joins the shared
					// list only after its subtype list has been set.
					List<Element> itemElList = groupEl.elements("item");
					if (itemElList != null) {
						for (Element itemEl : itemElList) {
							SubType st = new SubType();
							st.setSubtype_id(itemEl.attributeValue("subtype_id"));
							st.setSubtype_name(itemEl
									.attributeValue("subtype_name"));

							subItemList.add(st);
						}
						ticketGroup.setSubtypelist(subItemList);
						ConfigData.ticketgroupList.add(ticketGroup);
					} else {
						Log.w(getClass().toString(), "返回数据为空!");
					}
				}
				return true;
			} else {
				// 当前网点没有可预约的出票业务
				tv_msg.setText("当前网点没有可预约的出票业务!");
				tv_msg.setVisibility(View.VISIBLE);
				lv_tickets.setVisibility(View.GONE);
				Log.w(getClass().toString(), "返回数据为空!");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 响应失败
	 */
	@Override
	public void requestFail(FSHttpResponse response, String responseMethod) {
		CustomProgressDialog.closeDialog();
		// The alert is posted to the UI thread and skipped if the activity is already finishing,
		// so no dialog is opened on a closing screen.
		TicketGroupSelectActivity.this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (!TicketGroupSelectActivity.this.isFinishing()) {
					ActivtyUtil.showAlert(TicketGroupSelectActivity.this, "出错",
							"网络异常", "确定");
				}
			}

		});
		// 加载数据失败，请重试
		tv_msg.setText("加载数据失败！");
		tv_msg.setVisibility(View.VISIBLE);
		lv_tickets.setVisibility(View.GONE);
	}

	/**
	 * 预约按钮响应
	 */
	@Override
	public void onButtonItemClick(String tlg_id) {
		Intent intent = new Intent();
		intent.putExtra("tlg_id", tlg_id);
		intent.putExtra("branch_id", branchId);
		intent.putExtra("branch_name", branchName);
		intent.setClass(this, DateSelectActivity.class);
		// The same Constant.REQUEST_CODE is checked in onActivityResult to recognise the date
		// selection's answer.
		this.startActivityForResult(intent, Constant.REQUEST_CODE);
	}

	/**
	 * 接收返回信息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a completed booking, signalled by Constant.RESULT_CODE, closes this screen.
		// Pressing back on the date screen leaves this list open.
		if (requestCode == Constant.REQUEST_CODE && resultCode == Constant.RESULT_CODE) {
			this.setResult(Constant.RESULT_CODE, null);
			finish();
		}
	}
  
}
