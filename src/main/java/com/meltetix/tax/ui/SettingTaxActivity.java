/*
 * Settings screen for login state, article text size, an offline download of seven categories,
 * feedback and an about dialog. The download is a chain of callbacks. startCache opens the
 * database for category 0 and loadCachePage requests one page. Each reply is stored by
 * saveCachePage before the next page or category is requested, until finishCache sets the saved
 * flags. cacheIndex, cachePage, cacheDb and isCaching carry state between these callbacks, and the
 * flags stay false until the whole chain has finished.
 */
package com.meltetix.tax.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meltetix.tax.api.NetParameters;
import com.meltetix.tax.api.NetRequestInterfaceImp;
import com.meltetix.tax.api.NetResponseListener;
import com.meltetix.tax.bean.Knowledge;
import com.meltetix.tax.util.Confing;
import com.meltetix.tax.util.ExceptionUtil;
import com.meltetix.tax.util.MyToast;
import com.meltetix.tax.util.ParseJsonUtile;
import com.meltetix.tax.util.ScreenSwitch;
import com.meltetix.tax.util.ToolUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * 设置：登录/退出、文章字体大小、离线知识库和法规库、意见反馈、关于
 */
public class SettingTaxActivity extends Activity implements View.OnClickListener {
	/** 字体大小，与 SetTextActivity 的小、中、大、特大一致 **/
	private static final float[] SIZES = { Confing.TEXT_S, Confing.TEXT_M, Confing.TEXT_B,
			Confing.TEXT_L };
	/** 离线文件：分类代码、库文件名（也是表名和正文文件名的前缀） **/
	private static final String[][] CACHES = {
			{ "1501010000", "zsk_wtjd" }, { "1501020000", "zsk_ssfg" },
			{ "1501030000", "zsk_bslc" }, { "1502010000", "fgk_jbfg" },
			{ "1502020000", "fgk_yhzc" }, { "1502030000", "fgk_zjfg" },
			{ "1502040000", "fgk_dffg" } };
	private Button btn_left, btn_right, btn_longin, btn_longin1;
	private TextView title_tv, tv_login_01, tv_size, textcache;
	private CheckBox cb_zsk;
	/**
	 * Labels from the textsize array: index i names SIZES[i], so the array must match SIZES in
	 * length and order.
	 */
	private String[] textsizes;
	/** 正在下载的分类和页 **/
	private int cacheIndex, cachePage;
	private SQLiteDatabase cacheDb;
	/**
	 * True from startCache until finishCache or a network error; while it is set, the checkbox
	 * cannot be cleared.
	 */
	private boolean isCaching = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingactivity);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		title_tv = (TextView) findViewById(R.id.title_tv);
		btn_longin = (Button) findViewById(R.id.btn_longin);
		btn_longin1 = (Button) findViewById(R.id.btn_longin1);
		tv_login_01 = (TextView) findViewById(R.id.tv_login_01);
		tv_size = (TextView) findViewById(R.id.tv_size);
		textcache = (TextView) findViewById(R.id.textcache);
		cb_zsk = (CheckBox) findViewById(R.id.cb_zsk);
		title_tv.setText("设置");
		btn_right.setVisibility(View.GONE);
		btn_left.setOnClickListener(this);
		btn_longin.setOnClickListener(this);
		btn_longin1.setOnClickListener(this);
		cb_zsk.setOnClickListener(this);
		findViewById(R.id.layout_size).setOnClickListener(this);
		findViewById(R.id.layout_yjfk).setOnClickListener(this);
		findViewById(R.id.layout_gy).setOnClickListener(this);

		textsizes = getResources().getStringArray(R.array.textsize);
		showLogin();
		showTextSize();
		cb_zsk.setChecked(ToolUtil.getZSKLiXianCache(this));
		textcache.setText(ToolUtil.getZSKLiXianCache(this) ? "已下载，无网络时也可查看"
				: "未下载");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			ScreenSwitch.finish(this);
			break;
		case R.id.btn_longin:
			Bundle bundle = new Bundle();
			bundle.putInt("type", 9);
			ScreenSwitch.switchActivity(this, RegisterActivity.class, bundle);
			break;
		case R.id.btn_longin1:
			ToolUtil.clearCache(this);
			MyApplication.swglm = "";
			showLogin();
			break;
		case R.id.layout_size:
			new AlertDialog.Builder(this).setTitle("字体大小")
					.setItems(textsizes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// which is the tapped row and serves directly as the index into SIZES.
							ToolUtil.saveTextSize(SIZES[which], SettingTaxActivity.this);
							showTextSize();
						}
					}).show();
			break;
		case R.id.cb_zsk:
			// A tap during a download cannot cancel it, because the box is checked again.
			// Otherwise, checking starts a new download and unchecking only clears the two flags;
			// files already written stay on disk.
			if (isCaching) {
				cb_zsk.setChecked(true);
			} else if (cb_zsk.isChecked()) {
				startCache();
			} else {
				ToolUtil.saveZSKCache(this, false);
				ToolUtil.savefgkCache(this, false);
				textcache.setText("未下载");
			}
			break;
		case R.id.layout_yjfk:
			ScreenSwitch.switchActivity(this, IdeaActivity.class, null);
			break;
		case R.id.layout_gy:
			new AlertDialog.Builder(this).setTitle("关于")
					.setView(getLayoutInflater().inflate(R.layout.aboutactivity, null))
					.setPositiveButton("确定", null).show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any successful result refreshes the login row; requestCode is not checked.
		if (resultCode == RESULT_OK) {
			showLogin();
		}
	}

	/** 已登录显示纳税人名称和退出，未登录显示登录 **/
	private void showLogin() {
		if (ToolUtil.getLoginCache(this)) {
			tv_login_01.setText(ToolUtil.getLoginCachensrmc(this));
			btn_longin.setVisibility(View.GONE);
			btn_longin1.setVisibility(View.VISIBLE);
		} else {
			tv_login_01.setText("未登录");
			btn_longin.setVisibility(View.VISIBLE);
			btn_longin1.setVisibility(View.GONE);
		}
	}

	private void showTextSize() {
		float size = ToolUtil.getTextSize(this);
		for (int i = 0; i < SIZES.length; i++) {
			// Exact float comparison: only a stored size equal to one of SIZES changes the label,
			// and any other value leaves it as it was.
			if (SIZES[i] == size) {
				tv_size.setText(textsizes[i]);
			}
		}
	}

	/**
	 * 下载离线知识库和法规库：逐个分类逐页取列表，条目写入 szds 下的库文件，正文写成 GBK 文本文件
	 */
	private void startCache() {
		// A null directory stops the download before any flag or file is touched.
		if (MyApplication.file_zsk == null || MyApplication.file_fgk == null) {
			cb_zsk.setChecked(false);
			new MyToast(this, "存储卡不可用");
			return;
		}
		isCaching = true;
		// Both flags are cleared before downloading, so an interrupted download leaves both marked
		// as not downloaded.
		ToolUtil.saveZSKCache(this, false);
		ToolUtil.savefgkCache(this, false);
		cacheIndex = 0;
		openCacheDb();
		loadCachePage();
	}

	private File cacheDir(int index) {
		// Entries whose file name starts with zsk go into file_zsk, and all others into file_fgk.
		return CACHES[index][1].startsWith("zsk") ? MyApplication.file_zsk
				: MyApplication.file_fgk;
	}

	/** 新建一个分类的库文件，旧文件和它在程序目录里的副本一并删除 **/
	private void openCacheDb() {
		String name = CACHES[cacheIndex][1];
		File dbFile = new File(cacheDir(cacheIndex), name + ".db");
		dbFile.delete();
		new File(getApplicationInfo().dataDir, name + ".db").delete();
		cacheDb = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
		// The table name is the upper-cased file name plus _CONTENTINFO, for example
		// ZSK_WTJD_CONTENTINFO; since the file was just deleted, no old table can clash with it.
		cacheDb.execSQL("create table " + name.toUpperCase()
				+ "_CONTENTINFO (_ID TEXT, TITLE TEXT, CREATEDON TEXT)");
		cachePage = 1;
	}

	private void loadCachePage() {
		// Progress counts finished categories only: with 7 categories, index 3 shows 3*100/7 = 42
		// percent, and pages within a category do not move it.
		ToolUtil.saveProgeress(this, String.valueOf(cacheIndex * 100 / CACHES.length));
		textcache.setText("正在下载 " + ToolUtil.getProgeress(this) + "%");
		NetParameters params = new NetParameters();
		params.addParam("requestype", "get");
		params.addParam("url", "http://203.0.113.10:9001/szzssw/taxCommon.action?");
		params.addParam("code", "1500");
		params.addParam("menucode", CACHES[cacheIndex][0]);
		params.addParam("pagecode", String.valueOf(cachePage));
		new NetRequestInterfaceImp().dorequest(params, new NetResponseListener() {

			@Override
			public void onException(Exception exception, int tag) {
				// On failure the open database is closed and the chain stops; rows already written
				// stay, but the flags remain false as startCache left them.
				cacheDb.close();
				isCaching = false;
				cb_zsk.setChecked(false);
				textcache.setText(getString(R.string.no_network_connection_toast));
			}

			@Override
			public void onComplete(Object object, int tag) {
				List<Knowledge> list = ParseJsonUtile.getInstance().parseKnowledge(
						object.toString());
				saveCachePage(list);
				// Exactly 20 rows means another page may follow, and any shorter reply, an empty
				// one included, ends the category; a category of exactly 40 rows therefore needs a
				// third, empty request.
				if (list.size() == 20) {
					cachePage++;
				} else {
					cacheDb.close();
					cacheIndex++;
					// cacheIndex reaching CACHES.length means every category is done; otherwise
					// the next category gets a fresh database and starts at page 1.
					if (cacheIndex == CACHES.length) {
						finishCache();
						return;
					}
					openCacheDb();
				}
				// Each reply triggers the next request, so pages and categories are fetched
				// strictly one after another.
				loadCachePage();
			}
		}, this, 0);
	}

	private void saveCachePage(List<Knowledge> list) {
		String name = CACHES[cacheIndex][1];
		for (Knowledge knowledge : list) {
			// The values are bound as arguments; only the table name is concatenated, and it comes
			// from CACHES.
			cacheDb.execSQL("insert into " + name.toUpperCase()
					+ "_CONTENTINFO (_ID, TITLE, CREATEDON) values (?, ?, ?)",
					new Object[] { knowledge.getId(), knowledge.getTitle(),
							knowledge.getTime() });
			try {
				FileOutputStream os = new FileOutputStream(new File(
						cacheDir(cacheIndex), name + "." + knowledge.getId() + ".txt"));
				os.write(TextUtils.isEmpty(knowledge.getContents()) ? new byte[0]
						: knowledge.getContents().getBytes("GBK"));
				os.close();
			} catch (Exception e) {
				// A failed file write is passed to ExceptionUtil and the loop continues, so the
				// row stays in the table without its text file.
				ExceptionUtil.handle(e);
			}
		}
	}

	/** 全部下载完：一个标志决定知识库和法规库两格，两库一起标记 **/
	private void finishCache() {
		isCaching = false;
		ToolUtil.saveProgeress(this, "100");
		ToolUtil.saveimport(this, true, ToolUtil.ZSKIMPORT, ToolUtil.ISZSKIMPORT);
		ToolUtil.saveimport(this, true, ToolUtil.FGKIMPORT, ToolUtil.ISFGKIMPORT);
		ToolUtil.saveZSKCache(this, true);
		ToolUtil.savefgkCache(this, true);
		textcache.setText("已下载，无网络时也可查看");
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
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
