/*
 * Shows one status's text as the list header, with topics, mentions and links highlighted, and
 * pages through that status's comments beneath it. The status id and text arrive in the intent
 * extras. showWeibo fetches the current page, and its callback parses the comments and posts them
 * to the handler, which appends them on the main thread. Scrolling to the end while isLoad is set
 * advances page and fetches again; a page shorter than 20 clears isLoad, and a failure steps page
 * back. The right button opens the repost screen with type 2, and a result code of 200 reloads the
 * comments from page 1.
 */
package com.meltetix.tax.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.meltetix.tax.adapter.WeiboPingAdapter;
import com.meltetix.tax.bean.WeiboPl;
import com.meltetix.tax.oauth.AccessTokenKeeper;
import com.meltetix.tax.oauth.Oauth2AccessToken;
import com.meltetix.tax.util.MyDialog;
import com.meltetix.tax.util.MyToast;
import com.meltetix.tax.util.ScreenSwitch;
import com.meltetix.tax.wbapi.RequestListener;
import com.meltetix.tax.wbapi.WeiBoInfoApi;
import com.meltetix.tax.wbapi.WeiboAPI;
import com.meltetix.tax.wbapi.WeiboException;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiboPLActivity extends Activity implements View.OnClickListener ,AbsListView.OnScrollListener{
	private ListView lv_pl;
	private Button btn_left, btn_right;

	private TextView tv_wb_text;
	private TextView title_tv;
	private String text;
	private Dialog dialog;
	private SpannableString spannableString;
	/**
	 * Keys for each match map built by getStartAndEnd; START and END hold character offsets as
	 * decimal strings.
	 */
	private static final String PHRASE = "phrase";
    private static final String START = "start";
    private static final String END = "end";
    /**
     * Non-greedy, so "#a# and #b#" yields two topics rather than one span from the first # to the
     * last.
     */
    private static final String TOPIC = "#.+?#";
    /**
     * The class covers CJK ideographs, ASCII letters, digits and underscore; the star lets a bare
     * @ match as well.
     */
    private static final String NAME =
            "@([\u4e00-\u9fa5A-Za-z0-9_]*)";
    private static final String URL = "http://.*";
    private long id;
    private Oauth2AccessToken accessToken;
    /**
     * Comment page to request, starting at 1.
     */
    private int page=1;
    private List<WeiboPl> lists=new ArrayList<WeiboPl>();
    private WeiboPingAdapter adapter;
    private boolean isLoad=true;  //是否可以加载更多
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weiboplactivity);
		Bundle bundle = this.getIntent().getExtras();
		id = bundle.getLong("id");
		text = bundle.getString("text");
		lv_pl = (ListView) findViewById(R.id.lv_pl);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		title_tv = (TextView) findViewById(R.id.title_tv);
		// Inflated without a parent and added as the list header, so it counts in getCount and
		// scrolls with the comments.
		tv_wb_text=(TextView) getLayoutInflater().inflate(R.layout.weibo_pl_head, null);
		btn_right.setText("我要评论");
		title_tv.setText("微博评论");
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		dialog = MyDialog.setMessageProgressDialog(WeiboPLActivity.this,"数据获取中...");
		// All three patterns add spans to this one SpannableString before it is set on the header,
		// so text matching more than one pattern gets overlapping spans of the same colour.
		spannableString = new SpannableString(text);
		hightLight(Pattern.compile(TOPIC), text);
		hightLight(Pattern.compile(NAME), text);
		hightLight(Pattern.compile(URL), text);
		tv_wb_text.setText(spannableString);
		lv_pl.addHeaderView(tv_wb_text);
		adapter=new WeiboPingAdapter(this, lists);
		lv_pl.setOnScrollListener(this);
		lv_pl.setAdapter(adapter);
		accessToken = AccessTokenKeeper.readAccessToken(this);
		showWeibo(accessToken);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			ScreenSwitch.finish(this);
			break;
		case R.id.btn_right:
			
			Bundle bundle=new Bundle();
			bundle.putLong("id", id);
			bundle.putString("text", text);
			bundle.putInt("type", 2);
			ScreenSwitch.switchActivity(this, WeiboRepostActivity.class, bundle);
			break;

		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	public void onBackPressed() {
		ScreenSwitch.finish(WeiboPLActivity.this);
		super.onBackPressed();
	}
	//获取微博评论
	private void showWeibo(Oauth2AccessToken accessToken) {
		if(dialog==null){
			dialog = MyDialog.setMessageProgressDialog(WeiboPLActivity.this,"数据获取中...");
		}
		// The same dialog is reused for every page load and is recreated only if null.
		dialog.show();
		WeiBoInfoApi wApi=new WeiBoInfoApi(accessToken);
		wApi.show(id, 0L, 0L, 20, page, WeiboAPI.AUTHOR_FILTER.ALL, new RequestListener() {
			
			@Override
			public void onIOException(IOException e) {
				handler.sendEmptyMessage(0);
			}
			
			@Override
			public void onError(WeiboException e) {
				handler.sendEmptyMessage(0);
			}
			
			@Override
			public void onComplete(String response) {
				List<WeiboPl>list=new ArrayList<WeiboPl>();
				try {
					JSONObject object=new JSONObject(response);
					JSONArray array=object.getJSONArray("comments");
				
					for (int i = 0; i < array.length(); i++) {
						JSONObject comment=(JSONObject) array.get(i);
						String created_at=comment.getString("created_at");
						// This local text shadows the status text field inside the loop.
						String text=comment.getString("text");
						String from=comment.getString("source");
						String name=comment.getJSONObject("user").getString("screen_name");
						String profile_image_url=comment.getJSONObject("user").getString("profile_image_url");
						WeiboPl wl=new WeiboPl(created_at, text, from, name, profile_image_url);
						list.add(wl);
					}
					Message message=handler.obtainMessage();
					message.what=1;
					message.obj=list;
					handler.sendMessage(message);
				} catch (JSONException e) {
					// A malformed response is handled like a network failure, so page is stepped
					// back as well.
					handler.sendEmptyMessage(0);
					e.printStackTrace();
				}
				
			}
		});
		
		
		
	}
	Handler handler=new Handler(){
		
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				if(dialog!=null&&dialog.isShowing()){
					dialog.dismiss();
				}
				// the failed page is asked for again at the next scroll to the end
				page--;
				new MyToast(WeiboPLActivity.this, getString(R.string.no_network_connection_toast));
				break;
			case 1:
				
				if(dialog!=null&&dialog.isShowing()){
					dialog.dismiss();
				}
				List<WeiboPl> list=(List<WeiboPl>) msg.obj;
				lists.addAll(list);
				adapter.notifyDataSetChanged();
				// A short page means the end was reached; no further scroll loads happen until
				// onActivityResult sets isLoad again.
				if(list.size()<20){
					isLoad=false;
				}
				break;
	
			}
		};
	};
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header view, so with the header and 20 comments the last position
		// is 20; only an idle scroll resting there triggers a load.
		if(scrollState==SCROLL_STATE_IDLE&&view.getLastVisiblePosition()==view.getCount()-1&&isLoad){
			page++;
			showWeibo(accessToken);
		}
	 		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
	/**
	 * 当发送评论时，返回修改状态
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Everything is reset as on first load: isLoad is re-enabled, the list is cleared and page
		// 1 is fetched.
		if(resultCode==200){
			isLoad=true;
			lists.clear();
			page=1;
			showWeibo(accessToken);
		}
	}
	/**
	 * Colours every match of pattern in content; content must be the same text spannableString was
	 * built from, or the offsets won't line up.
	 */
	public void hightLight(Pattern pattern, String content) {
		for (HashMap<String, String> hashMap : getStartAndEnd(pattern, content)) {
			ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
					Color.parseColor("#0082ce"));
			spannableString.setSpan(foregroundColorSpan,
					Integer.parseInt(hashMap.get(START)),
					Integer.parseInt(hashMap.get(END)),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}
	//生成高亮列表
	public List<HashMap<String, String>> getStartAndEnd(Pattern pattern,
			String input) {
		List<HashMap<String, String>> mData = new ArrayList<HashMap<String, String>>();
		Matcher matcher = pattern.matcher(input);
		// For "看 #税务#" and TOPIC, find yields one map with phrase #税务#, start 2 and end 6; end is
		// one past the last matched character, as setSpan expects.
		while (matcher.find()) {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put(PHRASE, matcher.group());
			hashMap.put(START, String.valueOf(matcher.start()));
			hashMap.put(END, String.valueOf(matcher.end()));
			mData.add(hashMap);
		}
		return mData;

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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed so the dialog window is not left on a destroyed activity.
		dialog.dismiss();
	}
}
