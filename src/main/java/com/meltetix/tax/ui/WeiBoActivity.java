/*
 * Shows a fixed account's profile header above a pull-to-refresh list of its statuses. onCreate
 * reads the stored access token, shows a progress dialog and requests the profile. When the
 * profile arrives, the handler fills the header and requests the first timeline page. Every
 * network callback posts a message to the handler, which parses the JSON and updates the views and
 * the shared list on the main thread. The page counter time is advanced by load-more, reset by
 * refresh and stepped back when a load-more fails, and the type carried in each message tells the
 * handler whether to append or replace.
 */
package com.meltetix.tax.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltetix.tax.adapter.WeiBoadapter;
import com.meltetix.tax.bean.WeiInfo;
import com.meltetix.tax.loadimg.BitmapManager;
import com.meltetix.tax.oauth.AccessTokenKeeper;
import com.meltetix.tax.oauth.Oauth2AccessToken;
import com.meltetix.tax.util.MyToast;
import com.meltetix.tax.util.ScreenSwitch;
import com.meltetix.tax.view.PullListView;
import com.meltetix.tax.wbapi.RequestListener;
import com.meltetix.tax.wbapi.WeiBoInfoApi;
import com.meltetix.tax.wbapi.WeiboAPI;
import com.meltetix.tax.wbapi.WeiboException;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiBoActivity extends Activity implements
		PullListView.OnRefreshListener {

	/**
	 * Hidden in onCreate and made visible only when the first timeline message (what 0) is
	 * handled.
	 */
	private LinearLayout main_layout;
	private ImageView iv_wb_head;

	private TextView tv_wb_title, tv_wb_qm, tv_wb_gw, btn_wb_gz, btn_wb_fs,
			btn_wb_wb, btn_wb_sc;
	private PullListView lv_wb;
	private Button btn_left, btn_right;

	private TextView title_tv;

	private WeiBoadapter adapter;

	/**
	 * Backing list handed to the adapter; the handler changes it in place and then calls
	 * notifyDataSetChanged, so it must not be reassigned to a new list object.
	 */
	private ArrayList<WeiInfo> lists = new ArrayList<WeiInfo>();

	/**
	 * Page counter for timeline requests, starting at 1; onLoadMore increments it, onRefresh
	 * resets it to 1 and a failed load-more decrements it.
	 */
	private int time = 1;

	private Oauth2AccessToken accessToken;

	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weiboactivity);
		// Read once here and reused by every request this activity sends.
		accessToken = AccessTokenKeeper.readAccessToken(this);
		main_layout = (LinearLayout) this.findViewById(R.id.main_layout);
		main_layout.setVisibility(View.GONE);
		iv_wb_head = (ImageView) findViewById(R.id.iv_wb_head);

		tv_wb_title = (TextView) this.findViewById(R.id.tv_wb_title);
		tv_wb_qm = (TextView) this.findViewById(R.id.tv_wb_qm);
		tv_wb_gw = (TextView) this.findViewById(R.id.tv_wb_gw);
		btn_wb_gz = (TextView) this.findViewById(R.id.btn_wb_gz);
		btn_wb_fs = (TextView) this.findViewById(R.id.btn_wb_fs);
		btn_wb_wb = (TextView) this.findViewById(R.id.btn_wb_wb);
		btn_wb_sc = (TextView) this.findViewById(R.id.btn_wb_sc);

		lv_wb = (PullListView) this.findViewById(R.id.lv_wb);
		title_tv = (TextView) this.findViewById(R.id.title_tv);
		btn_left = (Button) this.findViewById(R.id.btn_left);
		btn_right = (Button) this.findViewById(R.id.btn_right);
		btn_right.setVisibility(View.GONE);
		btn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ScreenSwitch.finish(WeiBoActivity.this);

			}
		});
		title_tv.setText("苏州地税微博");

		lv_wb.setonRefreshListener(this);

		adapter = new WeiBoadapter(this, lists);

		lv_wb.setAdapter(adapter);

		dialog = new ProgressDialog(this);
		dialog.setTitle(getString(R.string.dialog_title));
		dialog.setMessage(getString(R.string.dialog_message));
		// Dismissed when a timeline callback or a failure message arrives, or when the activity is
		// destroyed.
		dialog.show();

		// Only the profile is requested here; the first timeline page is requested from the
		// handler once the profile response arrives, so the two calls run one after the other.
		getUserInfo("");
	}

	/**
	 * Requests one timeline page for the fixed screen name with t as the page counter; type is 1
	 * for load-more and 2 for refresh, and it travels with the result so the handler knows whether
	 * to append or replace.
	 */
	private void downLoad(final int t, final int type) {
		WeiBoInfoApi wb = new WeiBoInfoApi(accessToken);
		wb.userTimeline("苏州地税", 0L, 0L, 30, t, false,
				WeiboAPI.FEATURE.ALL, false, new RequestListener() {

					@Override
					public void onComplete(String response) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						// The raw JSON is routed through the handler because this callback may run
						// off the main thread, and the list view must only be touched on the main
						// thread.
						Message message = handler.obtainMessage();
						Bundle bundle = message.getData();
						bundle.putInt("type", type);
						bundle.putString("response", response);
						message.what = 0;
						handler.sendMessage(message);
					}

					@Override
					public void onIOException(IOException e) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						// arg1 carries the request type so the handler can end the matching
						// loading state and step the page counter back.
						handler.sendMessage(handler.obtainMessage(1, type, 0));
					}

					@Override
					public void onError(WeiboException e) {
						handler.sendMessage(handler.obtainMessage(1, type, 0));
					}
				});

	}

	private void getUserInfo(String uid) {
		WeiBoInfoApi wb = new WeiBoInfoApi(accessToken);
		wb.show("苏州地税", new RequestListener() {

			@Override
			public void onComplete(String response) {
				Message message = handler.obtainMessage();
				Bundle bundle = message.getData();
				bundle.putString("response", response);
				message.what = 2;
				handler.sendMessage(message);
			}

			@Override
			public void onIOException(IOException e) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}

			@Override
			public void onError(WeiboException e) {
				handler.sendEmptyMessage(1);
			}
		});
	}

	/**
	 * Every network callback posts here so that all view and list changes run on the main thread.
	 * what=0 carries a timeline page, 1 reports a failure (arg1 is the failed timeline request's
	 * type, 0 for the profile), 2 carries the profile.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				if (main_layout.getVisibility() == View.GONE) {
					main_layout.setVisibility(View.VISIBLE);
				}
				Bundle bundle = msg.getData();
				String response = bundle.getString("response");
				int type = bundle.getInt("type");
				ArrayList<WeiInfo> list = new ArrayList<WeiInfo>();

				// A missing required field throws JSONException, which ends the loop; statuses
				// parsed before it are still added below, and the rest of the page is dropped.
				try {
					JSONObject jsonObject = new JSONObject(response);
					JSONArray arrays = jsonObject.getJSONArray("statuses");
					for (int i = 0; i < arrays.length(); i++) {
						JSONObject object = (JSONObject) arrays.get(i);
						String created_at = object.getString("created_at");
						long id = object.getLong("id");
						String text = object.getString("text");
						String source = object.getString("source");
						String idstr = object.getString("idstr");
						int reposts_count = object.getInt("reposts_count");
						int comments_count = object.getInt("comments_count");
						String profile_image_url = object.getJSONObject("user")
								.getString("profile_image_url");
						int userid = object.getJSONObject("user").getInt("id");
						String thumbnail_pic = null;
						String bmiddle_pic = null;
						String original_pic = null;
						if (!object.isNull("original_pic")) {
							original_pic = object.getString("original_pic");
						}
						if (!object.isNull("bmiddle_pic")) {
							bmiddle_pic = object.getString("bmiddle_pic");
						}

						if (!object.isNull("thumbnail_pic")) {
							thumbnail_pic = object.getString("thumbnail_pic");
						}
						WeiInfo weiInfo = null;
						// A repost's original is parsed into its own WeiInfo with a null nested
						// repost, so nesting is at most one level deep; the original's user id is
						// not checked.
						if (!object.isNull("retweeted_status")) {
							String weiInfo_string = object
									.getString("retweeted_status");
							JSONObject obj = new JSONObject(weiInfo_string);
							String created_at1 = obj.getString("created_at");
							long id1 = obj.getLong("id");
							String text1 = obj.getString("text");
							String source1 = obj.getString("source");
							String idstr1 = obj.getString("idstr");
							int reposts_count1 = obj.getInt("reposts_count");
							int comments_count1 = obj.getInt("comments_count");
							String profile_image_url1 = obj
									.getJSONObject("user").getString(
											"profile_image_url");
							String thumbnail_pic1 = null;
							String bmiddle_pic1 = null;
							String original_pic1 = null;
							if (!obj.isNull("thumbnail_pic")) {
								thumbnail_pic1 = obj.getString("thumbnail_pic");
							}
							if (!obj.isNull("original_pic")) {
								original_pic1 = obj.getString("original_pic");
							}

							if (!obj.isNull("bmiddle_pic")) {
								bmiddle_pic1 = obj.getString("bmiddle_pic");
							}
							weiInfo = new WeiInfo(source1, idstr1, text1,
									created_at1, reposts_count1,
									comments_count1, profile_image_url1,
									thumbnail_pic1, null,
									bmiddle_pic1, original_pic1, id1);
						}

						WeiInfo WeiInfo = new WeiInfo(source, idstr, text,
								created_at, reposts_count, comments_count,
								profile_image_url, thumbnail_pic, weiInfo,
								bmiddle_pic, original_pic, id);
						// Only statuses posted by this one user id are kept; others in the
						// response are skipped.
						if (-1093508579 == userid) {
							list.add(WeiInfo);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The size test uses the filtered count, so a page where only 19 statuses pass the
				// user id check gives true even if the server sent more.
				if (type == 1) {
					if (list.size() < 20) {
						lv_wb.onLoadMoreComplete(true);
					} else {
						lv_wb.onLoadMoreComplete(false);
					}
				} else if (type == 2) {
					// Refresh replaces the list: it is cleared here and then refilled with this
					// page below.
					lists.clear();
					lv_wb.onRefreshComplete();
				}

				lists.addAll(list);
				adapter.notifyDataSetChanged();
				break;
			case 1:
				dialog.dismiss();
				// A failed page ends the list view's loading state and is asked for again by the
				// next load-more.
				if (msg.arg1 == 1) {
					time--;
					lv_wb.onLoadMoreComplete(false);
				} else if (msg.arg1 == 2) {
					lv_wb.onRefreshComplete();
				}
				new MyToast(WeiBoActivity.this,
						getString(R.string.no_network_connection_toast));
				break;
			case 2:
				// The timeline request is sent before the profile is parsed, so it goes out even
				// if this JSON fails to parse.
				downLoad(time, 1);
				Bundle bundle2 = msg.getData();
				String response2 = bundle2.getString("response");
				try {
					JSONObject object = new JSONObject(response2);
					String name = object.getString("name");
					String description = object.getString("description");
					String followers_count = object
							.getString("followers_count");
					String friends_count = object.getString("friends_count");
					String statuses_count = object.getString("statuses_count");
					String favourites_count = object
							.getString("favourites_count");
					String profile_image_url = object
							.getString("profile_image_url");
					String profile_url = object.getString("profile_url");
					BitmapManager.getinstance(WeiBoActivity.this).loadBitmap(
							profile_image_url, iv_wb_head);
					tv_wb_title.setText(name);
					tv_wb_gw.setText("微博地址:" + profile_url);
					tv_wb_qm.setText(description);
					// Counts are read as strings, and the line break places each one above its
					// label.
					btn_wb_gz.setText(friends_count + "\r\n关注");
					btn_wb_fs.setText(followers_count + "\r\n粉丝");
					btn_wb_wb.setText(statuses_count + "\r\n微博");
					btn_wb_sc.setText(favourites_count + "\r\n收藏");

				} catch (JSONException e) {

					e.printStackTrace();
				}
				break;
			}
		}
	};

	@Override
	public void onRefresh() {
		// Resetting to 1 makes the next load-more ask for page 2.
		time = 1;
		downLoad(time, 2);
	}

	@Override
	public void onLoadMore() {
		// The counter advances before the request is sent; a failed request steps it back, so the
		// next load-more asks for the same page again.
		time++;
		downLoad(time, 1);
	}

	@Override
	@SuppressLint("NewApi")
	public void onBackPressed() {
		ScreenSwitch.finish(WeiBoActivity.this);
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below for per-screen analytics tracking.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed here so the dialog window is not left attached to a destroyed activity.
		dialog.dismiss();
	}

}
