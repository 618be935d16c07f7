/*
 * Lets the user pick a branch from a tree of one root branch and its direct sub-branches, loaded
 * over the network as GBK-encoded XML. onCreate builds the views and calls loadData, which shows a
 * progress dialog and sends the request with this activity as the response delegate.
 * requestSuccess parses the reply into the shared ConfigData.branchList, with the root at index 0
 * and the sub-branches after it, and then refreshView shows the list. Picking a sub-branch stores
 * it in Book and opens the ticket group screen, and a matching result from that screen closes this
 * one too.
 */
package com.jalvenor.booking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvovia.CustomProgressDialog;
import com.net.FSHttpResponse;
import com.net.FSHttpResponseDelegate;
import com.meltetix.tax.ui.R;
import com.jalvenor.adapter.BranchListViewAdapter2;
import com.jalvenor.bean.Book;
import com.jalvenor.bean.Branch;
import com.jalvenor.bean.ResponseCommonHeader;
import com.jalvenor.bean.Server;
import com.jalvenor.conf.ConfigData;
import com.jalvenor.conf.Constant;
import com.jalvenor.request.JalveNorRequest;
import com.util.ActivtyUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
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
 * 类说明 预约系统入口模块(通用)
 * 
 */

public class BranchSelectActivity extends Activity implements
		FSHttpResponseDelegate {
	private Button btn_back;

	TextView root_info_name;
	TextView root_info_addr;
	TextView tv_msg;

	BranchListViewAdapter2 adapter;
	ListView lv_branchs;

	OnClickListener listener = new OnClickListener() {
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.btn_back:
				finish();
				break;
			}
		}
	};

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The list position is shifted by one because index 0 of branchList holds the root
			// branch, which is shown in the header text views. So tapping the first row (position
			// 0) selects branchList.get(1).
			Book.setBranch_id(ConfigData.branchList.get(position + 1).getBranch_id());
			Book.setBranch_name(ConfigData.branchList.get(position + 1).getBranch_name());
			Intent intent = new Intent();
			intent.putExtra("branch_id",ConfigData.branchList.get(position + 1).getBranch_id());
			intent.putExtra("branch_name",ConfigData.branchList.get(position + 1).getBranch_name());
			intent.setClass(BranchSelectActivity.this,
					TicketGroupSelectActivity.class);
			// The result comes back in onActivityResult, which checks this same request code.
			startActivityForResult(intent, Constant.REQUEST_CODE);

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		String state = getIntent().getStringExtra("state");
		// In "add" mode the result is set before any choice is made, so leaving with the back
		// button still returns RESULT_CODE to the caller.
		if ("add".equals(state)) {
			setResult(Constant.RESULT_CODE, null);
		}
		setContentView(R.layout.branchselect);
		initView();
		loadData();
	}

	/**
	 * 初始化视图
	 */
	public void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(listener);

		// 提示信息
		tv_msg = (TextView) findViewById(R.id.tv_msg);
		tv_msg.setText("正在加载数据...");

		lv_branchs = (ListView) findViewById(R.id.lv_branchs);
		root_info_name = (TextView) findViewById(R.id.root_info_name);
		root_info_addr = (TextView) findViewById(R.id.root_info_addr);

		// The adapter gets no list here. refreshView only calls notifyDataSetChanged once
		// branchList has been filled.
		adapter = new BranchListViewAdapter2(this);
		lv_branchs.setAdapter(adapter);
		lv_branchs.setOnItemClickListener(itemClickListener);

		// The message stays visible and the list stays hidden until a successful parse calls
		// refreshView.
		tv_msg.setVisibility(View.VISIBLE);
		lv_branchs.setVisibility(View.GONE);

	}

	/**
	 * 显示加载进度
	 * 
	 */
	public void loadData() {
		if (this != null) {
			synchronized (this) {
				CustomProgressDialog.createDialog(this).setMessage("正在加载...");
				CustomProgressDialog.showDialog();
				// The reply arrives later in requestSuccess or requestFail, and each of those
				// closes the progress dialog.
				JalveNorRequest.getBranchTree(String
						.valueOf(ConfigData.parentBranchId), this);
			}
		}
	}

	/**
	 * 根据查询出来的记录刷新列表
	 */
	public void refreshView() {
		lv_branchs.setVisibility(View.VISIBLE);
		tv_msg.setVisibility(View.GONE);
		root_info_name.setText(ConfigData.branchList.get(0).getBranch_name());
		root_info_addr.setText("地址："
				+ ConfigData.branchList.get(0).getBranch_addr());
		// 排序
		if (!ConfigData.branchList.isEmpty()) {
			// Only the sub-branches are sorted, in place, so the root stays at index 0. IDs are
			// compared as strings, so "10" sorts before "9".
			Collections.sort(ConfigData.branchList.subList(1, ConfigData.branchList.size()), new Comparator<Branch>() {
				@Override
				public int compare(Branch lhs, Branch rhs) {
					return lhs.getBranch_id().compareTo(rhs.getBranch_id());
				}
			});
		}
		adapter.notifyDataSetChanged();

	}

	/**
	 * 根据接口返回的字节流对网点数据集ConfigData.branchlist来进行初始化
	 */
	@SuppressWarnings("unchecked")
	private boolean pauseBranchTree(InputStream is) {
		// The shared list is cleared before parsing, so a failed parse leaves it empty or only
		// partly filled.
		ConfigData.branchList.clear();
		// 创建SAXReader对象 把xml字节流转成Document对象
		SAXReader reader = new SAXReader();
		// 不加载外部实体
		reader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		try {
			InputStreamReader streamReader = new InputStreamReader(is, "GBK");
			Document doc = reader.read(streamReader);
			Element rootEL = doc.getRootElement(); // 获得根节点
			// 解析 业务受理点信息
			ResponseCommonHeader rch = new ResponseCommonHeader();
			rch.setCode(rootEL.elementText("code"));
			rch.setMessage(rootEL.elementText("message"));
			String dateStr = rootEL.elementText("server_time");
			// The parsed server time is also stored in the static Server.ServerTime for use
			// outside this method.
			Date date = Server.ServerTimeFormat.parse(dateStr);
			rch.setServertime(date);
			Server.ServerTime = date;
			// Only the first item under data is read, as the root. If data is missing, element
			// returns null and the chained call throws, which the catch turns into false.
			Element itemEL = rootEL.element("data").element("item");
			if (itemEL != null) {
				Branch branch = new Branch();

				branch.setBranch_id(itemEL.attributeValue("branch_id"));
				branch.setBranch_name(itemEL.attributeValue("branch_name"));
				branch.setBranch_addr(itemEL.attributeValue("branch_addr"));

				ConfigData.branchList.add(branch);
				// Only direct child items are read, so deeper levels of the tree are ignored.
				List<Element> subItemElList = itemEL.elements("item");
				
				if (subItemElList != null && subItemElList.size() > 0) {
					for (Element element : subItemElList) {
						Branch subBranch = new Branch();

						subBranch.setBranch_id(element
								.attributeValue("branch_id"));
						subBranch.setBranch_name(element
								.attributeValue("branch_name"));
						subBranch.setBranch_addr(element
								.attributeValue("branch_addr"));

						ConfigData.branchList.add(subBranch);
					}
					// The method returns true only when at least one sub-branch was added. A root
					// with no children gives false, but the root stays in the list.
					return true;
				} else {
					Log.w(this.getClass().toString(), "子网点列表为空!");
				}
			} else {
				Log.w(BranchSelectActivity.class.toString(), "网点列表为空!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void requestSuccess(FSHttpResponse response, String responseMethod) {
		CustomProgressDialog.closeDialog();
		InputStream is = new ByteArrayInputStream(
				response.getResponseByByte());
		// Any other response method is ignored, apart from closing the stream.
		if ("getBranchTreeResponse".equals(responseMethod)) {
			if (pauseBranchTree(is)) {
				refreshView();
			} else {
				tv_msg.setText("获取网点列表失败！");
				tv_msg.setVisibility(View.VISIBLE);
				lv_branchs.setVisibility(View.GONE);
			}
		}
		try {
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void requestFail(FSHttpResponse response, String responseMethod) {
		CustomProgressDialog.closeDialog();
		// The alert is posted to the UI thread and skipped if the activity is already finishing,
		// since a dialog cannot be shown then.
		runOnUiThread(new Runnable() {
			public void run() {
				if (!isFinishing()) {
					ActivtyUtil.showAlert(BranchSelectActivity.this, "出错",
							"网络异常", "确定");
				}
			}
		});
		tv_msg.setText("加载数据失败！");
		tv_msg.setVisibility(View.VISIBLE);
		lv_branchs.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the next screen finishes with RESULT_CODE, this screen passes the same code up to
		// its own caller and closes.
		if (requestCode == Constant.REQUEST_CODE && resultCode == Constant.RESULT_CODE) {
			setResult(Constant.RESULT_CODE, null);
			finish();
		}
	}

}
