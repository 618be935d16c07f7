/*
 * Shows the detail page of one notice. On create it looks for a cached JSON response under a key
 * made of the request tag, the type and the id. If that cache has a dealcode of "0000" it is
 * parsed straight away; otherwise the notice is requested through NetRequestInterfaceImp, and the
 * response is cached and parsed into a NewsInfo. initview fills the header and adds a tappable
 * label for each attachment to the footer. It also gives the body segments and image URLs to a
 * list adapter held in a static field, so that the static setTextSize can reach it. Tapping an
 * attachment either downloads it into MyApplication.file_db through downloadFile, which reports
 * back to the activity's Handler with 200 (the file in obj) or 400, or opens the URL with
 * ACTION_VIEW.
 */
package com.meltetix.tax.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltetix.tax.adapter.NewsInfoAdapter;
import com.meltetix.tax.api.InterfaceConst;
import com.meltetix.tax.api.NetParameters;
import com.meltetix.tax.api.NetRequestInterfaceImp;
import com.meltetix.tax.api.NetResponseListener;
import com.meltetix.tax.bean.NewsInfo;
import com.meltetix.tax.util.CallOtherOpeanFile;
import com.meltetix.tax.util.MyDialog;
import com.meltetix.tax.util.MyToast;
import com.meltetix.tax.util.ParseJsonUtile;
import com.meltetix.tax.util.ScreenSwitch;
import com.meltetix.tax.util.ToolUtil;
import com.umeng.analytics.MobclickAgent;
import com.util.UrlFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息详情页面
 *
 */
@SuppressLint("HandlerLeak") 
public class NewsInfoPActivity extends Activity implements View.OnClickListener {

	private TextView title_tv, tv_tz_title, tv_tz_time, tv_tz_sfyx;
	private Button btn_right, btn_left;
	private Context context;

	private ImageView iv_huifu, iv_text, iv_fengxiang;
	private ListView lv;
	private View view_head;
	/**
	 * share stays empty until initview runs, so onClick treats an empty value as "nothing loaded"
	 * and shows the network toast instead of sharing.
	 */
	private String id, share = "";
	/**
	 * Static so the static setTextSize can reach the list currently on screen; it is replaced each
	 * time initview runs.
	 */
	private static NewsInfoAdapter adapter;
	private float textSize;
	private ProgressDialog dialog;
	/**
	 * type picks the endpoint and request code, forms part of the cache key, turns on attachment
	 * URL rewriting for zssx_pxkj and hides the footer for ssxxyb.
	 */
	private int type;
	private View view_foot;
	private LinearLayout layout_file;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newsinfopactivity);
		context = this;
		Bundle bundle = getIntent().getExtras();
		String title = bundle.getString("title");
		id = bundle.getString("id");
		type = bundle.getInt("type");
		view_head = getLayoutInflater().inflate(R.layout.lv_head, null);
		view_foot = getLayoutInflater().inflate(R.layout.lv_foot, null);
		layout_file = (LinearLayout) view_foot.findViewById(R.id.layout_file);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		title_tv = (TextView) findViewById(R.id.title_tv);
		tv_tz_title = (TextView) view_head.findViewById(R.id.tv_tz_title);
		tv_tz_time = (TextView) view_head.findViewById(R.id.tv_tz_time);
		tv_tz_sfyx = (TextView) view_head.findViewById(R.id.tv_tz_sfyx);
		iv_huifu = (ImageView) findViewById(R.id.iv_huifu);
		iv_text = (ImageView) findViewById(R.id.iv_text);
		lv = (ListView) findViewById(R.id.lv);
		iv_fengxiang = (ImageView) findViewById(R.id.iv_fengxiang);
		btn_left.setOnClickListener(this);
		iv_fengxiang.setOnClickListener(this);
		iv_huifu.setOnClickListener(this);
		iv_text.setOnClickListener(this);
		title_tv.setText(title);
		btn_right.setVisibility(View.GONE);
		textSize = ToolUtil.getTextSize(this);
		// The key is tag, type and id joined as strings, the same key onComplete saves under, so a
		// later visit to the same notice reads the saved response.
		String txt = ToolUtil.getSaveCacheTxt(String.valueOf(InterfaceConst.notice_info) + String.valueOf(type) + id);
		if (TextUtils.isEmpty(txt)) {
			// The progress dialog is shown only when there is no cache; the refetch branches below
			// request without one.
			dialog = MyDialog.setNormalProgressDialog(this);
			dialog.show();
			AakTaskload(InterfaceConst.notice_info);
		} else {
			try {
				// getString throws JSONException when dealcode is absent or the text is not JSON,
				// which falls to the catch and refetches.
				String string = new JSONObject(txt).getString("dealcode");
				if ("0000".equals(string)) {
					Loadcached(txt);
				} else {
					AakTaskload(InterfaceConst.notice_info);
				}
			} catch (JSONException e) {
				AakTaskload(InterfaceConst.notice_info);
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_left:
			ScreenSwitch.finish(this);
			break;
		case R.id.iv_fengxiang:
			if (TextUtils.isEmpty(share)) {
				new MyToast(this, getString(R.string.no_network_connection_toast));
			} else {
				// Lets sharing happen at most once per 1000 ms; exitTime holds the time of the
				// last share.
				if ((System.currentTimeMillis() - exitTime) > 1000) {
					exitTime = System.currentTimeMillis();
					ToolUtil.share(this, share);
				}
			}
			break;
		case R.id.iv_text:
			Intent intent = new Intent(this, SetTextActivity.class);
			intent.putExtra("type", 2);
			startActivity(intent);
			break;
		}

	}

	public void AakTaskload(int tag) {
		// 网络请求操作参数封装类
		NetParameters params = new NetParameters();
		params.addParam("requestype", "get");
		// Notices of type sstx go to the endpoint with code 2301; every other type uses code 1101
		// with the same id.
		if (type == InterfaceConst.sstx) {
			params.addParam("url", "http://203.0.113.10/szzssw/noticeWarn.action?");
			params.addParam("code", "2301");
			params.addParam("id", id);
		} else {
			params.addParam("url", "http://203.0.113.11:9001/szzssw/taxCommon.action?");
			params.addParam("code", "1101");
			params.addParam("id", id);
		}
		new NetRequestInterfaceImp().dorequest(params, new NetResponseListener() {
			@Override
			public void onException(Exception e, int tag) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				new MyToast(NewsInfoPActivity.this, getString(R.string.no_network_connection_toast));
			}

			@Override
			public void onComplete(Object object, int tag) {
				// The raw response is cached before parsing, whatever its dealcode; the next visit
				// checks dealcode and refetches if it is not "0000".
				ToolUtil.SaveCacheTxt(object.toString(), String.valueOf(tag) + String.valueOf(type) + id);
				Log.i("Dream", object.toString());
				// 关闭加载条
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// A null parse result leaves the page without content, and share stays empty.
				NewsInfo allMainInfo = ParseJsonUtile.getInstance().parseAllMainInfo(object.toString());
				if (allMainInfo != null) {
					initview(allMainInfo);
				}
			}

		}, this, tag);
	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		ScreenSwitch.finish(this);
		super.onBackPressed();
	}

	private void Loadcached(String txt) {
		NewsInfo allMainInfo = ParseJsonUtile.getInstance().parseAllMainInfo(txt.toString());
		if (allMainInfo != null) {
			initview(allMainInfo);
		}
	}

	/**
	 * 根据传进来的大小改变text大小
	 * 
	 * @param value
	 *            大小
	 */
	public static void setTextSize(float value) {
		// adapter is null until content has been loaded once, so earlier calls do nothing.
		if (adapter != null) {
			adapter.setTextSize(value);
		}
	}

	/**
	 * 根据url下载文件，文件不存在时才下载，
	 * 保存在MyApplication.file_db目录下
	 * 
	 * @param httpAddress
	 *            下载地址
	 * @param handler
	 *            接收结果的Handler
	 * @param name
	 *            文件名称
	 */
	public static void downloadFile(final String httpAddress, final Handler handler, final String name) {
		final File myFile = new File(MyApplication.file_db, name);

		// The name is joined onto file_db, and the canonical path must still lie inside that
		// folder; a name such as "../a.doc" resolves outside it and gets 400 without any network
		// access.
		if (!isInsideFileFolder(myFile)) {
			handler.sendEmptyMessage(400);
			return;
		}

		// An existing file is taken as complete and reused. The inner catch deletes partly written
		// files, so a failed download is retried on the next tap.
		if (!myFile.exists()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						URL url = new URL(UrlFactory.toServer(httpAddress));
						HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
						InputStream inputStream = httpURLConnection.getInputStream();
						try {
							myFile.createNewFile();
							FileOutputStream fileOutputStream = new FileOutputStream(myFile);
							byte[] b = new byte[4096];
							int length;
							// Copies the stream in 4096-byte chunks; read returns -1 at the end,
							// and then the streams are closed and 200 is posted with the file.
							while (true) {
								length = inputStream.read(b);
								if (length != -1) {
									fileOutputStream.write(b, 0, length);
								} else {
									fileOutputStream.flush();
									fileOutputStream.close();
									inputStream.close();
									httpURLConnection.disconnect();
									Message msg = handler.obtainMessage();
									msg.what = 200;
									msg.obj = myFile;
									handler.sendMessage(msg);
									break;
								}
							}
						} catch (Exception e) {
							// 下载不完整的文件删掉，下次点击重新下载
							myFile.delete();
							handler.sendEmptyMessage(400);
							e.printStackTrace();
						}
					} catch (MalformedURLException e) {
						handler.sendEmptyMessage(400);
						e.printStackTrace();
					} catch (IOException e) {
						handler.sendEmptyMessage(400);
						e.printStackTrace();
					}
				}
			}).start();
		} else {
			// A cached file skips the thread, and 200 is queued to the handler at once.
			Message msg = handler.obtainMessage();
			msg.what = 200;
			msg.obj = myFile;
			handler.sendMessage(msg);
		}

	}

	private static boolean isInsideFileFolder(File file) {
		try {
			String base = new File(MyApplication.file_db, ".").getCanonicalPath();
			// The trailing separator stops a sibling folder whose name starts the same way, such
			// as "file_db2" against "file_db", from passing the prefix test.
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return file.getCanonicalPath().startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Created while the activity is constructed, so it runs on the main thread and can touch views
	 * and dialogs posted from the download thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A message 1 whose arg1 is 100 is forwarded as a 200 carrying the same obj.
				if (msg.arg1 == 100) {
					Message message = handler.obtainMessage();
					message.obj = msg.obj;
					message.what = 200;
					handler.sendMessage(message);
				}
				break;
			case 200:
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				try {
					File file = (File) msg.obj;
					String path = file.getAbsolutePath();
					// A .rar file only toasts its saved path, an .apk does nothing more, and any
					// other file goes to CallOtherOpeanFile; a failure there shows
					// ToolUtil.dialog.
					if (path.endsWith(".rar")) {
						new MyToast(context, "压缩包已经保存至" + path);
					} else if (!path.endsWith(".apk")) {
						CallOtherOpeanFile.openFile(NewsInfoPActivity.this, file);
					}
				} catch (Exception e) {
					ToolUtil.dialog(context);
					e.printStackTrace();
				}
				break;
			case 400:
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				new MyToast(NewsInfoPActivity.this, "网络不给力，请稍后在试...");
				break;
			default:
				break;
			}
		};
	};

	public class MyOnClickListener implements View.OnClickListener {

		public String fileName;
		public String url;

		public MyOnClickListener(String url, String fileName) {
			// "&amp;" entities in the link are turned back into "&" so that query strings work.
			this.url = url.replaceAll("&amp;", "&");
			this.fileName = fileName;
		}

		@Override
		public void onClick(View v) {
			// Links ending in one of these extensions are downloaded to a local file; any other
			// link is handed to a viewer through ACTION_VIEW.
			if (url.endsWith(".xls") || url.endsWith(".doc")
					|| url.endsWith(".docx") || url.endsWith(".xls") || url.endsWith(".xlsx")
					|| url.endsWith(".wps") || url.endsWith(".txt")
					|| url.endsWith(".html") || url.endsWith(".xml")
					|| url.endsWith(".ppt") || url.endsWith(".rar")
					|| url.endsWith(".apk")) {
				// Reuses the dialog from the initial load when there is one.
				if (dialog == null) {
					dialog = MyDialog.setNormalProgressDialog(NewsInfoPActivity.this);
				}
				dialog.show();
				downloadFile(url, handler, fileName);
			} else {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				startActivity(intent);
			}
		}

	}

	public void initview(NewsInfo allMainInfo) {
		tv_tz_title.setText(allMainInfo.getNotice_title());
		tv_tz_time.setText(getString(R.string.sendtime)+ allMainInfo.getNotice_time());
		if (!(TextUtils.isEmpty(allMainInfo.getFileurl()))) {
			String[] files = allMainInfo.getFileurl().split("<link>");
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			for (String file : files) {
				String filetxt = file.substring(0, file.indexOf(":"));
				String fileurl = file.substring(file.indexOf(":") + 1, file.length());
				// For zssx_pxkj only the text after the last '=' is kept and appended to a fixed
				// attachment base.
				if (type == InterfaceConst.zssx_pxkj) {
					fileurl = "http://files.example/attach/0/"
							+ fileurl.substring(fileurl.lastIndexOf('=') + 1, fileurl.length());
				} 
				// The local file name is the last 9 characters of the url, so ".../att/ab123.doc"
				// saves as "ab123.doc"; a url shorter than 9 characters throws.
				String name = fileurl.substring(fileurl.length() - 9, fileurl.length());
				TextView textView = new TextView(context);
				textView.setTextSize(17);
				textView.setTextColor(getResources().getColor(R.color.lanse));
				textView.setText(filetxt);
				textView.setOnClickListener(new MyOnClickListener(fileurl, name));
				layout_file.addView(textView, layoutParams);
			}
		}
		// The share text is the trimmed title followed directly by the source URL.
		share = allMainInfo.getNotice_title().trim() + allMainInfo.getSourceurl();
		// The body is split on "@@" into list segments; arrays_url stays null when there are no
		// images.
		String[] arrays = allMainInfo.getTextContent().split("@@");
		String[] arrays_url = null;
		if (!(TextUtils.isEmpty(allMainInfo.getImgurl()))) {
			arrays_url = allMainInfo.getImgurl().split("<link>");
		}
		if (!(TextUtils.isEmpty(allMainInfo.getFileurl()))) {
			String[] files = allMainInfo.getFileurl().split("<link>");
			// When the only attachment has the same label as the title, the first body segment is
			// blanked.
			if (files.length == 1) {
				String filetxt = files[0].substring(0, files[0].indexOf(":"));
				if (filetxt.equals(allMainInfo.getNotice_title())) {
					arrays[0] = "";
				}
			}
		}

		adapter = new NewsInfoAdapter(this, arrays, arrays_url, textSize);
		// The header goes in before setAdapter; the footer holding the attachments is left off for
		// ssxxyb.
		lv.addHeaderView(view_head);
		if (type != InterfaceConst.ssxxyb) {
			lv.addFooterView(view_foot);
		}
		lv.setAdapter(adapter);
	}

	private long exitTime = 0;

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps a dialog that is still showing from outliving its window.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

}
