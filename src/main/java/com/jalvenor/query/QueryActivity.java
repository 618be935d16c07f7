/*
 * Shows the queue status of a tax office's branches and lets the user open one branch for details.
 * onCreate binds the views, clears the shared ConfigData.branchList, shows a progress dialog and
 * sends a branch-info request; the reply comes back through requestSuccess or requestFail. A
 * successful reply is decoded as GBK XML with dom4j into Branch objects in ConfigData.branchList.
 * refreshView then moves the first entry's totals into the two header lines and removes that entry
 * from the list. Tapping a row reads the Branch at the same list position and starts
 * DetailQueryActivity with its id, name and ext_id.
 */
package com.jalvenor.query;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvovia.CustomProgressDialog;
import com.net.FSHttpResponse;
import com.net.FSHttpResponseDelegate;
import com.meltetix.tax.ui.R;
import com.jalvenor.adapter.BranchListViewAdapter;
import com.jalvenor.bean.Branch;
import com.jalvenor.bean.ResponseCommonHeader;
import com.jalvenor.bean.Server;
import com.jalvenor.bean.Taxpayer;
import com.jalvenor.conf.ConfigData;
import com.jalvenor.conf.Constant;
import com.jalvenor.conf.SettingActivity;
import com.jalvenor.mycenter.LoginActivity;
import com.jalvenor.mycenter.UserInfoActivity;
import com.jalvenor.request.JalveNorRequest;
import com.util.ActivtyUtil;
import com.util.UCache;
import com.widget.toast.ToastWidget;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 显示分局的所有业务管理窗口的信息
 */
public class QueryActivity extends Activity implements
		FSHttpResponseDelegate {
	/**
	 * These view fields are null until initView runs, so loadData and refreshView may only run
	 * after it, as onCreate arranges.
	 */
	Button btn_back;
	TextView tv_name, tv_msg;
	Button btn_refresh;
	ListView lv_branchs;
	TextView city_info1, city_info2;
	BranchListViewAdapter adapter;

	// 不解析外部实体
	private static final EntityResolver NO_EXTERNAL_ENTITIES = new EntityResolver() {
		@Override
		public InputSource resolveEntity(String publicId, String systemId) {
			return new InputSource(new StringReader(""));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView; calling it
		// afterwards throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.query);
		initView();
		loadData();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	public void initView()
	{
		btn_back = (Button) findViewById(R.id.btn_back);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_msg = (TextView) findViewById(R.id.tv_msg);
		tv_msg.setText("正在加载数据...");
		btn_back.setOnClickListener(listener);
		tv_name.setText("分局概况");
		btn_refresh = (Button) findViewById(R.id.tb_queryactivity_btn_refresh);
		btn_refresh.setOnClickListener(listener);
		lv_branchs = (ListView) findViewById(R.id.lv_branch_statusquery);
		city_info1 = (TextView) findViewById(R.id.city_info1);
		city_info2 = (TextView) findViewById(R.id.city_info2);

		// 数据加载；
		lv_branchs.setVisibility(View.GONE);
		// The branch list is held in ConfigData rather than in this activity, so it can still hold
		// entries from an earlier load and is cleared here.
		ConfigData.branchList.clear();
		adapter = new BranchListViewAdapter(QueryActivity.this);
		lv_branchs.setAdapter(adapter);
		// 监听事件
		lv_branchs.setOnItemClickListener(itemClickListener);
	}
	
	public void loadData() {
		if (QueryActivity.this != null) {
			synchronized (QueryActivity.this) {
				ConfigData.branchList.clear();
				// The dialog is closed again at the start of requestSuccess and of requestFail,
				// whichever the reply triggers.
				CustomProgressDialog.createDialog(this).setMessage("正在加载...");
				CustomProgressDialog.showDialog();
				// 发送获取网点排队信息的请求
				JalveNorRequest.getBranchSimpleInfo("10011", this);
			}
		}
	}

	public void refreshView()
	{
		lv_branchs.setVisibility(View.VISIBLE);
		tv_msg.setVisibility(View.GONE);
		// If the list is empty, get(0) throws IndexOutOfBoundsException, which is caught and shown
		// as a toast; nothing is removed and the adapter is still notified. With a first entry
		// whose wait count is "5" and maximum time is "12", the headers read "[5]人等候" and
		// "最长等候[12]分钟".
		try{
			city_info1.setText("[" + ConfigData.branchList.get(0).getWait_count()+"]"+"人等候");
			city_info2.setText("最长等候["+ ConfigData.branchList.get(0).getMax_time()+"]"+"分钟");
			// Removing the summary entry makes row n of the list view match index n of branchList,
			// which the item click handler relies on.
			ConfigData.branchList.remove(0);
		}
		catch(Exception ex){
			ToastWidget.DisplayToast(this, ex.toString());
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 对服务端返回的报文头进行解析；
	 */
	private ResponseCommonHeader parseHeader(Element rootEl)
	{
		// If code or message is absent, dom4j's elementText gives null for that field. Callers use
		// this method for its side effect on Server.ServerTime.
		ResponseCommonHeader rch = new ResponseCommonHeader();
		rch.setCode(rootEl.elementText("code"));
		rch.setMessage(rootEl.elementText("message"));
		String dateStr = rootEl.elementText("server_time");
		try {
			// If the time cannot be parsed, the header's servertime stays unset and
			// Server.ServerTime keeps its previous value.
			Date date = Server.ServerTimeFormat.parse(dateStr);
			rch.setServertime(date);
			Server.ServerTime = date;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return rch;
	}
	
	/**
	 * 对服务端返回的数据进行截取自己需要的部分，并存储
	 */
	private boolean parseBranchTreeResponse(InputStream is) {
		// The method clears the list, adds the top-level item, then adds each nested item after
		// it. It returns true only when the data/item element exists.
		ConfigData.branchList.clear();
		SAXReader reader = new SAXReader();
		reader.setEntityResolver(NO_EXTERNAL_ENTITIES);
		try {
			// The bytes are decoded as GBK before the parser sees them, so any encoding named in
			// the XML declaration is not used for decoding.
			InputStreamReader streamReader = new InputStreamReader(is, "GBK");
			Document doc = reader.read(streamReader);
			Element rootEl = doc.getRootElement();
			parseHeader(rootEl);
			// If the reply has no data element, element("data") returns null and the chained call
			// throws; the catch below turns that into a false result.
			Element itemEl = rootEl.element("data").element("item");
			if (itemEl != null) {
				Branch branch = new Branch();
				branch.setBranch_id(itemEl.attributeValue("branch_id"));
				branch.setBranch_name(itemEl.attributeValue("branch_name"));
				branch.setShort_code(itemEl.attributeValue("short_code"));
				branch.setBranch_ip(itemEl.attributeValue("branch_ip"));
				branch.setBranch_addr(itemEl.attributeValue("branch_addr"));
				ConfigData.branchList.add(branch);
				List<Element> subItemElList = itemEl.elements("item");
				if (subItemElList != null) {
					for (Element element : subItemElList) {
						Branch subBranch = new Branch();
						subBranch.setBranch_id(element.attributeValue("branch_id"));
						subBranch.setBranch_name(element.attributeValue("branch_name"));
						subBranch.setShort_code(element.attributeValue("short_code"));
						subBranch.setBranch_ip(element.attributeValue("branch_ip"));
						subBranch.setBranch_addr(element.attributeValue("branch_addr"));
						ConfigData.branchList.add(subBranch);
					}
					return true;
				} else {				
					Log.w(this.getClass().toString(), "返回子网点信息为空!");
				}
			} else {
				Log.w(this.getClass().toString(), "返回网点信息为空!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 对服务器端返回的网点的排队人数进行解析；
	 */
	private boolean parseBranchSimpleInfoResponse(InputStream is) {
		// Unlike the tree parser, this method does not clear the list and appends to whatever is
		// already there; loadData clears it before sending the request.
		SAXReader reader = new SAXReader();
		reader.setEntityResolver(NO_EXTERNAL_ENTITIES);
		try {
			InputStreamReader streamReader = new InputStreamReader(is, "GBK");
			Document doc = reader.read(streamReader);
			Element rootEl = doc.getRootElement();
			parseHeader(rootEl);
			Element itemEl = rootEl.element("data").element("item");
			if (itemEl != null) {
				//返回的父窗口信息
				Branch parentBranch = new Branch();
				parentBranch.setWait_count(itemEl.attributeValue("wait_count"));
				parentBranch.setMax_time(itemEl.attributeValue("max_wait_time"));
				List<Element> itemElList = itemEl.elements("item");
				//将返回的父窗口信息加入branchList，作为界面上第一栏。然后作为信息pop掉
				ConfigData.branchList.add(parentBranch);
				// A parent item with no children returns false, yet its summary entry has already
				// been added. For example, a reply with data/item and no nested items leaves one
				// entry in the list and shows the failure message.
				if (itemElList != null && itemElList.size() > 0) {
					for (Element element : itemElList) {
						Branch branch = new Branch();
						branch.setBranch_id(element.attributeValue("branch_id"));
						branch.setBranch_name(element.attributeValue("branch_name"));
						branch.setShort_code(element.attributeValue("short_code"));
						branch.setBranch_ip(element.attributeValue("branch_ip"));
						branch.setBranch_addr(element.attributeValue("branch_addr"));
						branch.setWait_count(element.attributeValue("wait_count"));
						branch.setMax_time(element.attributeValue("max_wait_time"));
						branch.setExt_id(element.attributeValue("ext_id"));
						ConfigData.branchList.add(branch);
					}
					return true;
				} else {
					Log.w(this.getClass().toString(), "返回的子网点数据为空!");
				}
			} else {
				Log.w(this.getClass().toString(), "返回的网点信息为空!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	@Override
	public void requestSuccess(FSHttpResponse response, String responseMethod) {
		CustomProgressDialog.closeDialog();
		// The whole response body is held in memory as a byte array; both parsers read from this
		// one stream.
		InputStream is = new ByteArrayInputStream(response.getResponseByByte());
		// The two reply kinds are told apart by responseMethod. After a successful tree parse, a
		// simple-info request with "0" is sent. The progress dialog was already closed above, so
		// that follow-up runs without it.
		if ("getBranchTreeResponse".equals(responseMethod)) {
			if (parseBranchTreeResponse(is)) {
				JalveNorRequest.getBranchSimpleInfo("0", this);
			} else {
				tv_msg.setText("加载数据失败！");
				tv_msg.setVisibility(View.VISIBLE);
				lv_branchs.setVisibility(View.GONE);
				return;
			}
		} else if ("getBranchSimpleInfoResponse".equals(responseMethod)) {
			//解析内容，失败的话提示信息
			if (!parseBranchSimpleInfoResponse(is)) {
				tv_msg.setText("加载数据失败！");
				tv_msg.setVisibility(View.VISIBLE);
				lv_branchs.setVisibility(View.GONE);
				return;
			}
		}
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// This runs for every reply that parsed, including the tree reply, whose list has no
		// summary entry. refreshView would still move its first item into the header. A failed
		// parse returned above, so its message stays shown.
		refreshView();
	}

	@Override
	public void requestFail(FSHttpResponse response, String responseMethod) {
		CustomProgressDialog.closeDialog();
		// The alert is posted through runOnUiThread and is shown only while the activity is not
		// finishing. The text and visibility changes below run directly in this method.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!isFinishing()) {
					ActivtyUtil.showAlert(QueryActivity.this, "出错", "网络异常",
							"确定");
				}
			}
		});
		tv_msg.setText("加载数据失败！");
		tv_msg.setVisibility(View.VISIBLE);
		lv_branchs.setVisibility(View.GONE);

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return true;
	}

	@Override
	@SuppressLint("NewApi")
	public boolean onOptionsItemSelected(MenuItem item) {
		// 得到当前选中的MENU选项
		int item_id = item.getItemId();
		switch (item_id) {
		case R.id.menuitem_login:
			// 点击登陆
			if (!Taxpayer.isLogin) {
				Intent intent = new Intent();
				intent.setClass(QueryActivity.this, LoginActivity.class);
				startActivity(intent);
				// 动画切换
				overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
			} else {
				ToastWidget.DisplayToast(QueryActivity.this, "你已经登陆！");
			}
			break;
		case R.id.menuitem_userinfo:
			// 我的信息
			Intent intent = new Intent(QueryActivity.this,
					UserInfoActivity.class);
			startActivity(intent);
			break;
		// Refreshing from the menu follows the same path as the refresh button: the list is
		// cleared, the dialog is shown and a new request is sent.
		case R.id.menuitem_refresh:
			// 刷新
			loadData();
			break;
		case R.id.menuitem_setting:
			// 设置
			Intent settingIntent = new Intent(QueryActivity.this,
					SettingActivity.class);
			startActivity(settingIntent);
			break;
		case R.id.menuitem_exit:
			// 退出
			AlertDialog.Builder builder = new AlertDialog.Builder(
					QueryActivity.this);
			builder.setTitle("提示")
					.setMessage("是否退出?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 清理数据
							UCache.clearCache();
							System.exit(0);
							android.os.Process
									.killProcess(android.os.Process.myPid());
							dialog.dismiss();
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			AlertDialog ad = builder.create();
			ad.show();
			break;
		default:
			break;
		}
		// True is returned for every item, unknown ids included, so the menu event is always
		// treated as handled.
		return true;
	}
	
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.btn_back:
				// Back only finishes this activity; the shared branch list is left as it is.
				finish();
				break;
			case R.id.tb_queryactivity_btn_refresh:
				loadData();
				break;
			default:
				break;
			}
		}
	};

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 向DetailQueryActivity传递branch_id branch_name ext_id
			Intent intent = new Intent();
			// The position indexes ConfigData.branchList directly. After refreshView, tapping the
			// first row reads index 0, which is the first branch and not the summary that was
			// removed.
			intent.putExtra("branch_id",
					ConfigData.branchList.get(position).getBranch_id());
			intent.putExtra("branch_name",
					ConfigData.branchList.get(position).getBranch_name());
			intent.putExtra("ext_id",
					ConfigData.branchList.get(position).getExt_id());
			intent.setClass(QueryActivity.this, DetailQueryActivity.class);
			// DetailQueryActivity is started for a result with Constant.REQUEST_CODE, and the
			// branch is passed as the three string extras set above.
			startActivityForResult(intent, Constant.REQUEST_CODE);
		}
	};
}
