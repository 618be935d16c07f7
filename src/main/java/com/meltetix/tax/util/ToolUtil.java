/*
 * Static Android helpers with no instance state. They format numbers into TextViews and write and
 * read .txt caches in MyApplication.file_db, a caller-given folder or szds/db_dir on external
 * storage. Other helpers check connectivity, match phone numbers, build dialogs and list views,
 * share text and check a date range. The rest keep settings in SharedPreferences, where each save
 * method writes a key that a get method reads back from the same preference file, named by the
 * constants at the top.
 */
package com.meltetix.tax.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltetix.tax.adapter.AskTypeAdapter;
import com.meltetix.tax.bean.CalendarInfo;
import com.meltetix.tax.bean.Monthdata;
import com.meltetix.tax.ui.MyApplication;
import com.meltetix.tax.ui.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("SimpleDateFormat")
public class ToolUtil {
	/**
	 * Preference file names and key names. For example, the CACHEZSKBOOL file holds the CACHEZSK
	 * flag, and the LOGIN file holds ISLOGIN plus the two name strings.
	 */
	public static final String CACHEZSKBOOL = "cachezskbool";
	public static final String ZSKIMPORT = "zskimport";
	public static final String CACHEZSK = "cachezsk";
	public static final String ISZSKIMPORT = "iszskimport";
	public static final String FGKIMPORT = "fgkimport";
	public static final String NPROGRESS = "nprogress";
	public static final String PROGRESS = "progress";
	public static final String ISFGKIMPORT = "isfgkimport";
	public static final String CACHEFGK = "cachefgk";
	public static final String CACHEFGKBOOL = "cachefgkbool";
	public static final String LOGIN = "login";
	public static final String ISLOGIN = "islogin";
	public static final String TEXTSIZE = "textsize";
	public static final String SIZE = "size";
	/*
	 * 以两位小数显示数值
	 */
	public static void setTextNumbe(TextView tv, float number) {
		// "#.00" prints no leading zero, so 0.5 becomes ".50" and the branch below adds "0" to
		// give "0.50". Any value at or below zero, such as -1.5, is then overwritten with "0.00".
		DecimalFormat df = new DecimalFormat("#.00");
		if (number > 0.00f && number < 1) {
			tv.setText("0" + df.format(number));
		} else
			tv.setText(df.format(number));
		if (number <= 0.00f) {
			tv.setText("0.00");
		}

	}

	/*
	 * 获取指定月份的数据
	 */
	public static List<Monthdata> getMonthdata(List<CalendarInfo> lists,
			int month) {
		List<Monthdata> list = new ArrayList<Monthdata>();
		for (CalendarInfo calendarInfo : lists) {
			// Only the first CalendarInfo whose month equals month contributes. With no match the
			// returned list is empty, never null.
			if (Integer.valueOf(calendarInfo.getMonth()) == month) {
				list.addAll(calendarInfo.getList_month());
				break;
			}
		}
		return list;
	}

	/*
	 * 拨打电话
	 */
	public static void calltelephone(String phonenumber, Context context) {
		// ACTION_CALL dials straight away without a confirmation screen, which Android allows only
		// when the app holds the CALL_PHONE permission.
		Intent phoneIntent = new Intent("android.intent.action.CALL", Uri
				.parse("tel:" + phonenumber));
		context.startActivity(phoneIntent);
	}

	/*
	 * 在后台线程中把内容保存为本地txt文件
	 */
	public static void SaveCacheTxt(final String contexttxt,
			final String nametxt) {
		// The write runs on a new thread and this method returns at once. A getSaveCacheTxt call
		// made right after can still see the old content, or no file at all.
		new Thread(new Runnable() {
			@Override
			public void run() {
				File file = new File(MyApplication.file_db, nametxt + ".txt");
				try {
					if (!file.exists()) {
						file.createNewFile();
					}
					// FileOutputStream truncates an existing file, so each save replaces the
					// content instead of appending to it.
					FileOutputStream os = new FileOutputStream(file);
					ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(
							contexttxt.getBytes("UTF-8"));
					// On a ByteArrayInputStream, available() is the full remaining length, so b
					// receives the whole UTF-8 encoding in one read.
					byte[] b = new byte[tInputStringStream.available()];
					tInputStringStream.read(b);
					os.write(b, 0, b.length);
					os.flush();
					tInputStringStream.close();
					os.close();
				} catch (FileNotFoundException e) {
					ExceptionUtil.handle(e);
				} catch (IOException e) {
					ExceptionUtil.handle(e);
				}

			}
		}).start();
	}

	/*
	 * 从本地txt文件中获取内容
	 */
	public static String getSaveCacheTxt(String nametxt) {
		// Reads back the same folder and ".txt" name that SaveCacheTxt writes, in UTF-8. A missing
		// file returns null.
		File file = new File(MyApplication.file_db, nametxt + ".txt");
		InputStream inputstream = null;
		String result = null;
		try {
			inputstream = new FileInputStream(file);
			result = getStringByInpuStream(inputstream, "UTF-8");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (inputstream != null)
				try {
					inputstream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return result;
	}

	/*
	 * 从指定目录的txt文件中获取内容（GBK编码）
	 */
	public static String getSaveLiXianCacheTxt(String nametxt, File filename) {

		// Works like getSaveCacheTxt, but the folder is passed in and the file is decoded as GBK.
		// A missing file returns null.
		File file = new File(filename, nametxt + ".txt");
		InputStream inputstream = null;
		String result = null;
		try {
			inputstream = new FileInputStream(file);
			result = getStringByInpuStream(inputstream, "GBK");
			inputstream.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/*
	 * 从SD卡szds/db_dir目录下的txt文件中获取内容
	 */
	public static String getPPTCacheTxt(String nametxt) {
		String result = null;
		// Builds the path <external storage>/szds/db_dir/<nametxt>.txt. An absent file returns
		// null without an exception.
		File file = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator + "szds" + File.separator
				+ "db_dir" + File.separator + nametxt + ".txt");
		if (file.exists()) {
			try {
				InputStream inputstream = new FileInputStream(file);
				result = getStringByInpuStream(inputstream, "UTF-8");
				inputstream.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		return result;
	}

	/**
	 * 从流中读取字符串（不保留换行符）
	 */
	public static String getStringByInpuStream(InputStream is, String enc) {
		BufferedReader br = null;
		StringBuilder sb = null;
		try {
			br = new BufferedReader(new InputStreamReader(is, enc));
			sb = new StringBuilder();
			String temp = null;
			// readLine drops line terminators and the lines are joined with nothing between them,
			// so "a\nb" comes back as "ab".
			while ((temp = br.readLine()) != null) {
				sb.append(temp);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}

	/*
	 * 手机网络检测
	 */
	public static boolean checkNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// A connected Wi-Fi network returns true without looking at mobile data. Otherwise the
		// result is the mobile state, and false when the device reports no mobile network info.
		NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (!wifiInfo.isConnected()) {
			NetworkInfo gprsInfo = cm
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (gprsInfo == null) {
				return false;
			}
			return gprsInfo.isConnected();

		}
		return true;
	}

	/*
	 * 验证手机号码
	 */
	public static boolean isMobileNO(String mobiles) {

		// The whole string must be 11 digits with no spaces or country code. "13812345678"
		// matches, while "15412345678" and "18112345678" do not, because 154 and 181 are outside
		// the allowed prefixes.
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/*
	 * 生成自定义dialog
	 */
	public static Dialog showAlertDialog(Context context, View view,
			String ptitle) {

		// The dialog is only built, not shown; the caller must call show() on the result.
		Dialog dialog = new Dialog(context);
		dialog.setTitle(ptitle);
		dialog.setContentView(view);
		return dialog;

	}

	/*
	 * 生成listview
	 */
	public static View getListView(Context context, String[] listdata,
			AdapterView.OnItemClickListener onclick) {
		// Inflates R.layout.view_lv_item and fills its lv_view list through AskTypeAdapter. The
		// caller receives the inflated root, not the ListView itself.
		View view_info = LayoutInflater.from(context).inflate(
				R.layout.view_lv_item, null);
		ListView lv_info = (ListView) view_info.findViewById(R.id.lv_view);
		lv_info.setOnItemClickListener(onclick);
		AskTypeAdapter infoAdapter = new AskTypeAdapter(context, listdata);
		lv_info.setAdapter(infoAdapter);
		return view_info;
	}

	/*
	 * 转换特殊字符串
	 */
	public static String Stringreplace(String string) {
		// Removes carriage returns, line feeds, tabs and the ideographic space U+3000, but keeps
		// ordinary spaces.
		string = string.replace("\r", "");
		string = string.replace("\n", "");
		string = string.replace("\t", "");
		string = string.replace("\u3000", "");
		return string;
	}

	/*
	 * 从url中获取文件名
	 */
	public static String getFilename(String url) {
		// Returns everything after the last '/'. A url with no slash comes back whole, because
		// lastIndexOf gives -1 and substring starts at 0. A trailing slash gives "".
		return url.substring(url.lastIndexOf('/') + 1, url.length());

	}

	/*
	 * 调用本地程序分享
	 */
	public static void share(Context context, String sharetext) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "分享");// 选择时候标题
		// Caps the shared text at 140 characters, so a 200-character text sends characters 0 to
		// 139.
		intent.putExtra(Intent.EXTRA_TEXT, sharetext.substring(0, sharetext
				.length() <= 140 ? sharetext.length() : 140));// 分享的内容
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Intent.createChooser(intent, "选择分享方式"));
	}

	/*
	 * 比较两个时间并返回结果
	 */
	public static boolean compareCalendar(Activity activity, String from,
			String to) {
		// 起始时间和截止时间都为空
		if (TextUtils.isEmpty(from) && TextUtils.isEmpty(to)) {
			// Two empty dates mean no range and pass. Exactly one empty date shows a toast naming
			// the missing field and fails.
			return true;
		}
		// 起始时间为空，截止时间不为空
		else if (TextUtils.isEmpty(from) && !TextUtils.isEmpty(to)) {
			new MyToast(activity, "请输入起止日期");
			return false;
		}
		// 起始时间不为空，截止时间为空
		else if (!TextUtils.isEmpty(from) && TextUtils.isEmpty(to)) {
			new MyToast(activity, "请输入截止日期");
			return false;
		}

		// Both dates must parse as yyyy-MM-dd. An unparseable date fails without a toast. Equal
		// dates pass, because only an end date strictly before the start date is rejected.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Calendar qxCalendar = Calendar.getInstance();
		Calendar rqCalendar = Calendar.getInstance();
		try {
			// 把日期字符串转换成日期类型
			qxCalendar.setTime(dateFormat.parse(from));
			rqCalendar.setTime(dateFormat.parse(to));
			// 比较时间毫秒数大小 截至日期小于起始日期返回false
			if (rqCalendar.getTimeInMillis() < qxCalendar.getTimeInMillis()) {
				new MyToast(activity, activity.getString(R.string.dataleat));
				return false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/*
	 * 存储文字大小信息
	 */
	public static void saveTextSize(float textsize, Context context) {
		// Stored as a float under SIZE in the TEXTSIZE file. getTextSize falls back to
		// Confing.TEXT_M until something has been saved.
		SharedPreferences sp = context.getSharedPreferences(TEXTSIZE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putFloat(SIZE, textsize);
		editor.commit();

	}

	/*
	 * 获取保存的文字大小
	 */
	public static float getTextSize(Context context) {
		SharedPreferences sp = context.getSharedPreferences(TEXTSIZE,
				Context.MODE_PRIVATE);

		return sp.getFloat(SIZE, Confing.TEXT_M);
	}

	/*
	 * 保存是否缓存了zsk离线数据
	 */
	public static void saveZSKCache(Context context, boolean iscache) {
		// The zsk and fgk flags live in separate preference files, and each reads false until it
		// has been saved once.
		SharedPreferences sp = context.getSharedPreferences(CACHEZSKBOOL,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(CACHEZSK, iscache);
		editor.commit();

	}

	/*
	 * 保存是否缓存了fgk离线数据
	 */
	public static void savefgkCache(Context context, boolean iscache) {
		SharedPreferences sp = context.getSharedPreferences(CACHEFGKBOOL,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(CACHEFGK, iscache);
		editor.commit();

	}

	/*
	 * 获取是否缓存了zsk的离线数据
	 */
	public static boolean getZSKLiXianCache(Context context) {
		SharedPreferences sp = context.getSharedPreferences(CACHEZSKBOOL,
				Context.MODE_PRIVATE);

		return sp.getBoolean(CACHEZSK, false);
	}

	/*
	 * 获取是否缓存了fgk的离线数据
	 */
	public static boolean getFGKLiXianCache(Context context) {
		SharedPreferences sp = context.getSharedPreferences(CACHEFGKBOOL,
				Context.MODE_PRIVATE);

		return sp.getBoolean(CACHEFGK, false);
	}

	/*
	 * 记录已经成功登陆
	 */

	public static void saveLoginCache(Context context, String nsrmc, String swjgm) {
		// The swjgm argument is stored under the key "swglm", which is the key getLoginCacheSwglm
		// reads. Saving also sets ISLOGIN to true.
		SharedPreferences sp = context.getSharedPreferences(LOGIN,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(ISLOGIN, true);
		editor.putString("nsrmc", nsrmc);
		editor.putString("swglm", swjgm);
		editor.commit();
	}

	/*
	 * 获取已经登陆的用户名
	 */

	public static String getLoginCachensrmc(Context context) {
		SharedPreferences sp = context.getSharedPreferences(LOGIN,
				Context.MODE_PRIVATE);

		return sp.getString("nsrmc", "");
	};

	/*
	 * 获取是否已经登陆
	 */

	public static boolean getLoginCache(Context context) {
		SharedPreferences sp = context.getSharedPreferences(LOGIN,
				Context.MODE_PRIVATE);

		return sp.getBoolean(ISLOGIN, false);
	}

	/*
	 * 获取已经登陆用户的swglm
	 */

	public static String getLoginCacheSwglm(Context context) {
		SharedPreferences sp = context.getSharedPreferences(LOGIN,
				Context.MODE_PRIVATE);

		return sp.getString("swglm", "");
	}

	/*
	 * 清除登陆信息缓存
	 */
	public static void clearCache(Context context) {
		// Clears the whole LOGIN file, so afterwards getLoginCache returns false and both name
		// getters return "".
		SharedPreferences sp = context.getSharedPreferences(LOGIN,
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = sp.edit();
		editor.clear();

		editor.commit();
	}

	/*
	 * 保存是否导入离线数据
	 */
	public static void saveimport(Context context, boolean iscache,
			String tablename, String isname) {
		// The caller chooses both the preference file and the key. getisimport reads only
		// ZSKIMPORT/ISZSKIMPORT, so it sees a flag only when the flag was saved with those two
		// names.
		SharedPreferences sp = context.getSharedPreferences(tablename,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(isname, iscache);
		editor.commit();

	}

	/*
	 * 判断是否导入离线数据
	 */
	public static boolean getisimport(Context context) {
		SharedPreferences sp = context.getSharedPreferences(ZSKIMPORT,
				Context.MODE_PRIVATE);

		return sp.getBoolean(ISZSKIMPORT, false);
	}

	/*
	 * 保存进度信息
	 */
	public static void saveProgeress(Context context, String progess) {
		// The progress is kept as a string, and getProgeress returns "" until one has been saved.
		SharedPreferences sp = context.getSharedPreferences(NPROGRESS,
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = sp.edit();
		editor.putString(PROGRESS, progess);
		editor.commit();
	}

	/*
	 * 获取进度信息
	 */
	public static String getProgeress(Context context) {
		SharedPreferences sp = context.getSharedPreferences(NPROGRESS,
				Context.MODE_PRIVATE);

		return sp.getString(PROGRESS, "");
	}

	/*
	 * 提示下载安装文本阅读器的dialog
	 */
	public static void dialog(final Context context) {
		// Shows immediately. Confirm opens a download web page through an ACTION_VIEW intent;
		// cancel only dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder
				.setMessage("您还没安装手机文本阅读器，请安装后在尝试，是否立刻下载安装?");

		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri
								.parse("http://android.d.cn/software/4309.html");
						intent.setData(content_url);
						context.startActivity(intent);

					}

				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}

				});

		builder.create().show();

	}

	/*
	 * 清除搜索框内文字
	 */
	public static void clearEditText(EditText edit, ImageView clear) {
		// Empty text leaves both the field and the clear icon untouched. Otherwise the text is
		// cleared and the icon hidden with GONE, so it takes no layout space.
		String edittxt = edit.getText().toString();
		if (edittxt.equals("") || edittxt == null) {

		} else {
			edit.setText("");
			clear.setVisibility(View.GONE);
		}
	}
}
