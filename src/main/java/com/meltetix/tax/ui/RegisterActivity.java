/*
 * Runs a login screen for the service hall that checks a tax management code and password against
 * the server, then opens the screen chosen by the caller. On start it loads saved usernames from
 * the local "user" table into lists. It pre-fills the first one and offers the rest in a dropdown
 * popup. A successful login stores the unread count and login cache, and saves the username with
 * an empty password. switchActivity then routes on the "type" extra. The activity also binds to a
 * service by action and toasts the string it returns.
 */
package com.meltetix.tax.ui;

import aidl.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltetix.tax.adapter.PopouAdapter;
import com.meltetix.tax.api.InterfaceConst;
import com.meltetix.tax.api.NetParameters;
import com.meltetix.tax.api.NetRequestInterfaceImp;
import com.meltetix.tax.api.NetResponseListener;
import com.meltetix.tax.bean.Person;
import com.meltetix.tax.database.Database;
import com.meltetix.tax.util.MyDialog;
import com.meltetix.tax.util.MyToast;
import com.meltetix.tax.util.ParseJsonUtile;
import com.meltetix.tax.util.ScreenSwitch;
import com.meltetix.tax.util.ToolUtil;
import com.jalvenor.booking.MyBookingActivityNew;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录服务大厅
 */
public class RegisterActivity extends Activity implements OnClickListener {
	private Button btn_left;
	public EditText et_login_n;
	public EditText et_login_m;
	private TextView title_tv;
	private Button btn_right;
	/** 跳转选择的界面标识 **/
	private int type;
	private Bundle bundle;
	private RelativeLayout re_layout_login;
	private TextView tv_login;
	private Button btn_login_c, btn_login_n;
	private Database database;
	private ListView lv;
	private PopouAdapter adapter;
	private List<Person> lists = new ArrayList<Person>();
	private PopupWindow popup;
	private View view;
	public ImageView iv_select;
	private String swglm, password;
	private ProgressDialog dialog;
	/**
	 * Holds the remote interface once mServiceConnection connects; it stays null until then.
	 */
	message myad;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registeractivity);
		bundle = getIntent().getExtras();
		// The launching intent must carry extras, or this line throws. "type" is removed so that
		// the same bundle can be forwarded in switchActivity without the routing key.
		type = bundle.getInt("type");
		bundle.remove("type");
		database = new Database(RegisterActivity.this);
		// Must run before the lists.isEmpty() check below, because it is what fills lists.
		queayUsername();
		Intent intent = new Intent();
		intent.setAction("com.example.test");
		// Binding is asynchronous: the service's message arrives later in mServiceConnection, not
		// before the views are set up.
		bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		title_tv = (TextView) findViewById(R.id.title_tv);
		tv_login = (TextView) findViewById(R.id.tv_login);
		iv_select = (ImageView) findViewById(R.id.iv_select);
		re_layout_login = (RelativeLayout) findViewById(R.id.re_layout_login);
		btn_left.setOnClickListener(this);
		title_tv.setText("登录");
		btn_right.setVisibility(View.GONE);
		et_login_n = (EditText) findViewById(R.id.et_login_n);
		et_login_m = (EditText) findViewById(R.id.et_login_m);
		btn_login_c = (Button) findViewById(R.id.btn_login_c);
		btn_login_n = (Button) findViewById(R.id.btn_login_n);
		btn_login_n.setOnClickListener(this);
		btn_login_c.setOnClickListener(this);
		tv_login.setOnClickListener(this);
		iv_select.setOnClickListener(this);
		// With no saved usernames the dropdown arrow is hidden. Otherwise the first saved name is
		// filled in and the password is cleared, because passwords are saved as empty strings.
		if (lists.isEmpty()) {
			iv_select.setVisibility(View.GONE);
		} else {
			Person person = lists.get(0);
			et_login_n.setText(person.getUsername());
			et_login_m.setText("");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			ScreenSwitch.finish(RegisterActivity.this);
			break;
		case R.id.btn_login_n:
			ScreenSwitch.finish(RegisterActivity.this);
			break;
		case R.id.iv_select:
			// The popup is built once, on the first tap. Its width is taken from re_layout_login
			// at that moment, when the layout has already been measured, and later taps reuse it.
			if (popup == null) {
				popup = new PopupWindow(createPopuView(),
						re_layout_login.getWidth(),
						LayoutParams.WRAP_CONTENT, true);
			}
			popup.setFocusable(true);
			popup.setOutsideTouchable(true);
			// A background drawable is set so that setOutsideTouchable can dismiss the popup on a
			// touch outside it.
			popup.setBackgroundDrawable(new BitmapDrawable());
			popup.showAsDropDown(re_layout_login);
			break;
		/** 点击登录 */
		case R.id.btn_login_c:
			String login_n = et_login_n.getText().toString();
			String login_m = et_login_m.getText().toString();
			// The code is checked before the password, and either empty field stops the login
			// before a dialog or request is made.
			if (TextUtils.isEmpty(login_n)) {
				new MyToast(RegisterActivity.this, "请输入税务管理码");
				return;
			}
			if (TextUtils.isEmpty(login_m)) {
				new MyToast(RegisterActivity.this, "请输入密码");
				return;
			}
			// Kept in a field so that both network callbacks can dismiss it.
			dialog = MyDialog.getProgressDialog(RegisterActivity.this, "请稍后",
					"正在登录...");
			dialog.show();
			AakTaskload(InterfaceConst.user_login, login_n, login_m);
			break;
		case R.id.tv_login:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.tishi));
			builder.setTitle("提示");
			builder.setNegativeButton("我知道了",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			break;
		}
	}

	private View createPopuView() {
		view = getLayoutInflater().inflate(R.layout.popu_item, null);
		lv = (ListView) view.findViewById(R.id.lv);
		// The adapter wraps the same lists object loaded by queayUsername, so the dropdown shows
		// exactly the saved rows.
		adapter = new PopouAdapter(RegisterActivity.this, lists);
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Person person = (Person) parent.getItemAtPosition(position);
				et_login_n.setText(person.getUsername());
				et_login_m.setText("");
				// popup is already assigned by the time an item can be clicked, even though this
				// view is created inside the popup's constructor call.
				popup.dismiss();
			}
		});
		lv.setAdapter(adapter);
		return view;
	}

	/**
	 * Sends the entered code and password with fixed request fields and the device id. Both
	 * callbacks dismiss the progress dialog before doing anything else; tag is passed through
	 * unchanged.
	 */
	public void AakTaskload(int tag, final String login_n, final String login_m) {
		NetParameters params = new NetParameters();
		params.addParam("requestype", "get");
		params.addParam("code", "2100");
		params.addParam("swglm", login_n);
		params.addParam("pwd", login_m);
		params.addParam("devicesgin", "1");
		params.addParam("deviceid", MyApplication.deviceId);
		params.addParam("url", "http://203.0.113.10/szzssw/taxLogic.action?");
		new NetRequestInterfaceImp().dorequest(params,
				new NetResponseListener() {

					@Override
					public void onException(Exception e, int tag) {
						if (dialog!=null&&dialog.isShowing()) {
							dialog.dismiss();
						}
						new MyToast(RegisterActivity.this,
								getString(R.string.no_network_connection_toast));
					}

					@Override
					public void onComplete(Object object, int tag) {
						if (dialog!=null&&dialog.isShowing()) {
							dialog.dismiss();
						}
						// parseLogin decides success from the raw response text. The same text is
						// then parsed again as JSON to read unreadCount and nsrmc.
						boolean isLogin = ParseJsonUtile.getInstance()
								.parseLogin(object.toString());
						if (isLogin) {
							// If unreadCount or nsrmc is missing, the JSONException is only
							// printed, switchActivity is not reached, and the screen stays open. A
							// missing nsrmc still leaves the username row inserted.
							try {
								MyApplication.unreadCount = new JSONObject(
										object.toString())
										.getInt("unreadCount");
								// 保存用户名到本地数据库；密码不保存（下拉选择用户名时密码须重新输入）
								database.open();
								ContentValues values = new ContentValues();
								values.put("username", login_n);
								values.put("password", "");
								database.insert("user", values);
								database.close();
								String nsrmc = new JSONObject(object.toString())
										.getString("nsrmc");
								// 存储登录信息
								MyApplication.swglm = login_n;
								ToolUtil.saveLoginCache(RegisterActivity.this,
										nsrmc, login_n);
								// 跳转界面
								switchActivity();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							// On a rejected login only the password field is cleared, so the user
							// can retry with the same code.
							new MyToast(RegisterActivity.this, "用户名密码输入错误");
							et_login_m.setText("");
						}
					}
				}, this, tag);
	}

	/**
	 * 跳转界面选择
	 */
	public void switchActivity() {
		// Routes on the type read in onCreate. Types 1 and 2 forward the incoming extras plus one
		// key; for example, type 1 adds taxpayer_code equal to the code just used. Types 3–8 open
		// their screen with no extras. Type 9 returns RESULT_OK to the caller. Any other value
		// opens nothing and leaves this screen open.
		switch (type) {
		case 1:
			bundle.putString("taxpayer_code", MyApplication.swglm);
			ScreenSwitch.switchActivity(this, MyBookingActivityNew.class,
					bundle);
			finish();
			break;
		case 2:
			bundle.putInt("type", InterfaceConst.sstx);
			ScreenSwitch.switchActivity(this, AllNewsActivity.class, bundle);
			finish();
			break;
		case 3:
			ScreenSwitch.switchActivity(this, LoginInfoActivity.class, null);
			finish();
			break;
		case 4:
			ScreenSwitch.switchActivity(this, IdentActivity.class, null);
			finish();
			break;
		case 5:
			ScreenSwitch.switchActivity(this, ShenbaoActivity.class, null);
			finish();
			break;
		case 6:
			ScreenSwitch.switchActivity(this, IncomingActivity.class, null);
			finish();
			break;
		case 7:
			ScreenSwitch.switchActivity(this, ShebaoActivity.class, null);
			finish();
			break;
		case 8:
			ScreenSwitch.switchActivity(this, QuotaActivity.class, null);
			finish();
			break;
		case 9:
			RegisterActivity.this.setResult(RESULT_OK);
			ScreenSwitch.finish(this);
			break;
		}
	}

	// 查询用户名
	public void queayUsername() {
		// Appends every row of the "user" table as a Person built from its username and password
		// columns. It does not clear lists first, so it is only safe to run once per activity, as
		// onCreate does.
		database.open();
		Cursor cursor = database.query("user", null, null, null);

		while (cursor.moveToNext()) {
			lists.add(new Person(cursor.getString(cursor
					.getColumnIndex("username")), cursor.getString(cursor
					.getColumnIndex("password"))));
		}
		cursor.close();
		database.close();
	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		ScreenSwitch.finish(this);
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume so that the analytics library sees each time this screen is shown.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	private ServiceConnection mServiceConnection = new ServiceConnection() {
		public synchronized void onServiceConnected(ComponentName className,
				IBinder service) {
			// Converts the binder into the message interface; any exception from returnMessage is
			// printed and no toast appears.
			myad = message.Stub.asInterface(service);
			if (myad != null) {
				try {
					String str = myad.returnMessage();
					Toast.makeText(RegisterActivity.this, str,
							Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

}
