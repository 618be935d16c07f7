/*
 * Builds the home screen: a four-page banner pager that scrolls itself, a four-tab menu grid with
 * a sliding cursor, three headline texts, a row of entry tiles, and a second-level panel that a
 * tile slides in and out. During onCreate the screen records the screen size, picks a device id,
 * wires every view, then shows cached banner data before asking the network for fresh data. Both
 * data paths end in upPPT, which fills the headlines and banner images. A background thread and
 * the handler share currentItem to advance the pager. isLevel2Show ties the tiles, the panel's own
 * buttons and the Back key together.
 */
package com.meltetix.tax.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.meltetix.tax.adapter.MenuAdapter;
import com.meltetix.tax.api.InterfaceConst;
import com.meltetix.tax.api.NetParameters;
import com.meltetix.tax.api.NetRequestInterfaceImp;
import com.meltetix.tax.api.NetResponseListener;
import com.meltetix.tax.bean.PPT;
import com.meltetix.tax.clicklistener.ButtonBackInterface;
import com.meltetix.tax.clicklistener.GridViewItemClick;
import com.meltetix.tax.loadimg.BitmapManager;
import com.meltetix.tax.util.Confing;
import com.meltetix.tax.util.MyAnimation;
import com.meltetix.tax.util.MyToast;
import com.meltetix.tax.util.ParseJsonUtile;
import com.meltetix.tax.util.ScreenSwitch;
import com.meltetix.tax.util.ToolUtil;
import com.jalvenor.query.QueryActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class MainActivity extends Activity implements View.OnClickListener, ButtonBackInterface {
	private Activity context;
	private ViewPager viewPager;
	private ArrayList<View> list;
	private LayoutInflater inflater;
	/**
	 * Dot indicators under the pager, one per page; they are also clickable to jump to that page.
	 */
	private Button[] btns = new Button[4];

	/**
	 * Message code the auto-scroll thread sends to handler.
	 */
	static final int SCROLL = 100;
	static final int count = 4;

	private TextView main1_text1, main1_text2, main1_text3;
	private GridView gridview;
	private MenuAdapter swzxAdapter;
	private ImageView iv_tab1, iv_tab2, iv_tab3, iv_tab4,banner_01,banner_02,banner_03,banner_04;
	private ImageView iv_cursor;
	/**
	 * Width in pixels of the cursor bitmap, read once in onCreate to centre the cursor under a
	 * tab.
	 */
	private int bmpW;
	/**
	 * Left margin that centres the cursor under the first tab; also the start delta some cursor
	 * animations use.
	 */
	private int offset = 0;
	/**
	 * Holds the view id of the selected menu tab (R.id.button1 to button4), not a numeric index.
	 */
	private int currIndex;
	/**
	 * Cursor x deltas for tabs two, three and four, relative to the cursor's laid-out position;
	 * set in onCreate.
	 */
	private static int one;
	private static int two;
	private static int three;
	private Animation animation = null;
	private RelativeLayout re_one, re_two, re_three, re_four, re_five,two_door,level2;
	private ViewFlipper mFlipper1;
	
	/**
	 * True while the second-level panel is shown; several tiles do nothing while it is true, and
	 * Back closes the panel first.
	 */
	private boolean isLevel2Show = false;
	private ImageView iv_rotate_login,iv_rotate_idea,iv_rotate_anther,iv_rotate_setting,iv_rotate_about;
	
	/**
	 * Volatile because the auto-scroll thread reads it; onDestroy clears it to end that thread's
	 * loop.
	 */
	volatile boolean mAutoScroll = true;
	/**
	 * Set by the pager's touch listener while a finger drags, so the scroll thread restarts its
	 * wait.
	 */
	boolean mOnTouch = false;
	/**
	 * Shared by the scroll thread, which increments it, and handler, which wraps it back into 0 to
	 * 3.
	 */
	private int currentItem = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainactivity);
		// Block screenshots of the window content
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE);
		
		update(this);
		unDelectAPK();
		iv_cursor = (ImageView) findViewById(R.id.iv_cursor);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Confing.screenwith = dm.widthPixels;
		Confing.screenheight = dm.heightPixels;
		
		// The telephony id is used if present, otherwise the Wi-Fi MAC; the result goes into
		// MyApplication.deviceId, which AakTaskload later sends as deviceid, so this must run
		// before that call.
		TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = manager.getDeviceId();
		if (TextUtils.isEmpty(deviceId)) {
			WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			String macAddress = info.getMacAddress();
			deviceId = macAddress;
		}
		MyApplication.deviceId = deviceId;
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.iv_cursor).getWidth();
		// Each tab is a quarter of the width; e.g. width 720 and bmpW 60 give (180 - 60) / 2 = 60.
		offset = (dm.widthPixels / count - bmpW) / 2;
		RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) iv_cursor
				.getLayoutParams();
		l.leftMargin = offset;
		iv_cursor.setLayoutParams(l);

		// With offset 60 and bmpW 60, one = 180, two = 360 and three = 540, one tab width apart.
		one = offset * 2 + bmpW;
		two = one * 2;
		three = one * 3;
		// The first tab starts selected, which also guarantees each cursor click below finds a
		// known previous tab.
		currIndex = R.id.button1;
		inflater = LayoutInflater.from(MainActivity.this);
		list = new ArrayList<View>();
		View view1 = inflater.inflate(R.layout.viewpager1, null);
		View view2 = inflater.inflate(R.layout.viewpager2, null);
		View view3 = inflater.inflate(R.layout.viewpager3, null);
		View view4 = inflater.inflate(R.layout.viewpager4, null);
		banner_01 = (ImageView)view1.findViewById(R.id.banner_01);
		banner_02 = (ImageView)view2.findViewById(R.id.banner_02);
		banner_03 = (ImageView)view3.findViewById(R.id.banner_03);
		banner_04 = (ImageView)view4.findViewById(R.id.banner_04);
		
		btns[0] = (Button)findViewById(R.id.t1);
		btns[1] = (Button)findViewById(R.id.t2);
		btns[2] = (Button)findViewById(R.id.t3);
		btns[3] = (Button)findViewById(R.id.t4);
		
		
		list.add(view1);
		list.add(view2);
		list.add(view3);
		list.add(view4);
		
		for (int i = 0; i < btns.length; ++i) {
			btns[i].setOnClickListener(this);
		}
	
		viewPager = (ViewPager) findViewById(R.id.guidePages);
		// Only tracks whether a drag is in progress; ACTION_MOVE sets the flag and ACTION_UP
		// clears it.
		viewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_MOVE) {
					mOnTouch = true;
				} else if (action == MotionEvent.ACTION_UP) {
					mOnTouch = false;
				}
				// Returning false leaves the event to ViewPager, so swiping still works.
				return false;
			}
		});
		startAutoScroll();
		level2 = (RelativeLayout)findViewById(R.id.level2);
		// Starts the panel hidden so the screen matches isLevel2Show being false.
		MyAnimation.StartAnimationOUT(level2, 1, 0);
		
		iv_rotate_login = (ImageView)findViewById(R.id.iv_rotate_login);
		iv_rotate_idea = (ImageView)findViewById(R.id.iv_rotate_idea);
		iv_rotate_anther = (ImageView)findViewById(R.id.iv_rotate_anther);
		iv_rotate_setting = (ImageView)findViewById(R.id.iv_rotate_setting);
		iv_rotate_about = (ImageView)findViewById(R.id.iv_rotate_about);
		iv_rotate_login.setOnClickListener(rotateOnClickListener);
		iv_rotate_idea.setOnClickListener(rotateOnClickListener);
		iv_rotate_anther.setOnClickListener(rotateOnClickListener);
		iv_rotate_setting.setOnClickListener(rotateOnClickListener);
		iv_rotate_about.setOnClickListener(rotateOnClickListener);
		main1_text1 = (TextView) findViewById(R.id.main1_text1);
		main1_text2 = (TextView) findViewById(R.id.main1_text2);
		main1_text3 = (TextView) findViewById(R.id.main1_text3);
		gridview = (GridView) findViewById(R.id.gridview);
		mFlipper1 = (ViewFlipper) findViewById(R.id.flipper1);
		iv_tab1 = (ImageView) findViewById(R.id.button1);
		iv_tab2 = (ImageView) findViewById(R.id.button2);
		iv_tab3 = (ImageView) findViewById(R.id.button3);
		iv_tab4 = (ImageView) findViewById(R.id.button4);
		iv_tab1.setOnClickListener(cursorOnClickListener);
		iv_tab2.setOnClickListener(cursorOnClickListener);
		iv_tab3.setOnClickListener(cursorOnClickListener);
		iv_tab4.setOnClickListener(cursorOnClickListener);

		re_one = (RelativeLayout) findViewById(R.id.re_one);
		re_two = (RelativeLayout) findViewById(R.id.re_two);
		re_three = (RelativeLayout) findViewById(R.id.re_three);
		re_four = (RelativeLayout) findViewById(R.id.re_four);
		re_five = (RelativeLayout) findViewById(R.id.re_five);
		two_door = (RelativeLayout)findViewById(R.id.two_door);
		re_one.setOnClickListener(this);
		re_two.setOnClickListener(this);
		re_three.setOnClickListener(this);
		re_four.setOnClickListener(this);
		re_five.setOnClickListener(this);
		

		// context must be set before runtextivew and the click handlers, which all use it.
		context = this;
		mFlipper1.startFlipping();
		runtextivew();

		viewPager.setAdapter(new MyAdapter());
		viewPager.setOnPageChangeListener(new MyListener());
		swzxAdapter = new MenuAdapter(this, 1);
		gridview.setAdapter(swzxAdapter);
		gridview.setOnItemClickListener(new GridViewItemClick(context, 1));
		// Cached data fills the screen at once; the request below then overwrites it when a reply
		// arrives.
		Loadcached(InterfaceConst.ppt);
		AakTaskload(InterfaceConst.ppt);

	}

	// Asks the user to uninstall the old package if it is still installed
	private void unDelectAPK(){
		PackageManager pm = this.getPackageManager();
		PackageInfo packageInfo;
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent, so the
			// dialog shows only when it is installed; confirming opens the system uninstall screen
			// through ACTION_DELETE with a package: URI.
			packageInfo = pm.getPackageInfo("com.meltetix.tax.app", 0);
			if (null != packageInfo) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		        dialog.setMessage("抱歉，此次更新后需手动卸载旧版本，由此给您带来的不便敬请谅解！");
		        dialog.setTitle("提示");
		        dialog.setPositiveButton("确定", 
		                new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {

		                	Uri packageURI = Uri.parse("package:com.meltetix.tax.app");
		                	Intent intent = new Intent(Intent.ACTION_DELETE, packageURI);		
		                	startActivity(intent);		
		                }
		            });
		
		        dialog.setNegativeButton("取消",
		                new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
		                    dialog.dismiss();
		                }
		            });
		        dialog.create().show();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}	
	}
	
	private void runtextivew() {
		// Sets the slide-up animations the headline flipper uses for each change of child.
		mFlipper1.setInAnimation(AnimationUtils.loadAnimation(context,
				R.anim.push_up_in));
		mFlipper1.setOutAnimation(AnimationUtils.loadAnimation(context,
				R.anim.push_up_out));
	}
	
	/**
	 * Handles the five buttons inside the second-level panel; each logs an analytics event, opens
	 * its target, and then the panel is closed.
	 */
	View.OnClickListener rotateOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.iv_rotate_login:
				MobclickAgent.onEvent(context, "yzcss");
				ScreenSwitch.switchActivity(MainActivity.this, SerachActivity.class, null);
				break;
			case R.id.iv_rotate_idea:
				try {
					MobclickAgent.onEvent(context, "weixin");
					
					PackageInfo packageInfo = null;
					try {
						// Only launches the external package's launcher activity when it is
						// installed, otherwise shows a toast; any other failure is caught and
						// printed.
						packageInfo = context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
					} catch (PackageManager.NameNotFoundException e) {
						packageInfo = null;
						e.printStackTrace();
					}
					if(packageInfo == null){
						new MyToast(context, "请安装微信客户端");
					}else{
						Intent intent = new Intent();
						intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
						intent.setAction("android.intent.action.VIEW");
						context.startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.iv_rotate_anther:
				MobclickAgent.onEvent(context, "telphone");
				dialogPhone();
				break;
			case R.id.iv_rotate_setting:
				MobclickAgent.onEvent(context, "weibo");
				ScreenSwitch.switchActivity(context, WeiBoActivity.class,null);
				break;
			case R.id.iv_rotate_about:
				MobclickAgent.onEvent(context, "sz");
				ScreenSwitch.switchActivity(MainActivity.this, SettingTaxActivity.class,null);
				break;
			}
			
			// Runs after every case, so any tap on a panel button slides the panel out and makes
			// the overlay transparent and non-clickable.
			MyAnimation.StartAnimationOUT(level2, 10, 0);
			
			two_door.setBackgroundColor(Color.parseColor("#00000000"));
			two_door.setFocusable(false);
			two_door.setClickable(false);
			
			// Flips the flag back to false, as the panel was showing for its buttons to be tapped.
			isLevel2Show = !isLevel2Show;
		}
	};
	
	
	@Override
	public void onClick(View v) {

		// The dot buttons jump the pager; the tiles log an event and open their screens, and
		// re_one, re_two and re_five open nothing while the panel is shown.
		switch (v.getId()) {
		case R.id.t1:
			viewPager.setCurrentItem(0);
			break;
		case R.id.t2:
			viewPager.setCurrentItem(1);
			break;
		case R.id.t3:
			viewPager.setCurrentItem(2);
			break;
		case R.id.t4:
			viewPager.setCurrentItem(3);
			break;
		case R.id.re_one:
			MobclickAgent.onEvent(context, "fpcy");
			if(!isLevel2Show) ScreenSwitch.switchActivity(this, FpcxActivity.class, null);
			break;
		case R.id.re_two:
			MobclickAgent.onEvent(context, "dating");
			if(!isLevel2Show) ScreenSwitch.switchActivity(this, QueryActivity.class, null);
			break;
		case R.id.re_four:
			MobclickAgent.onEvent(context, "zxzc");
			Bundle bundle_zxzc = new Bundle();
			bundle_zxzc.putInt("type", InterfaceConst.zxzc);
			bundle_zxzc.putString("title", context.getResources().getString(R.string.zxzc));
			bundle_zxzc.putString("menucode", "3400000000");
			ScreenSwitch.switchActivity(context, AllNewsActivity.class, bundle_zxzc);
			break;
		case R.id.re_five:
			MobclickAgent.onEvent(context, "nwwd");
			if(!isLevel2Show){
				
				Bundle wbundle = new Bundle();
				wbundle.putString("title", context.getString(R.string.wd_title));
				wbundle.putInt("type", InterfaceConst.wende);
				ScreenSwitch.switchActivity(context, AskActivity.class, wbundle);
			}
			break;
		case R.id.re_three:
			if(!isLevel2Show){
				
				// re_three toggles the panel: showing it darkens two_door and makes it focusable
				// and clickable, hiding it reverses both.
				MyAnimation.StartAnimationIN(level2, 500);
				two_door.setBackgroundColor(Color.parseColor("#75111111"));
				two_door.setFocusable(true);
				two_door.setClickable(true);
				two_door.requestFocus();
			}else{
				MyAnimation.StartAnimationOUT(level2, 500, 0);
				two_door.setBackgroundColor(Color.parseColor("#00000000"));
				two_door.setFocusable(false);
				two_door.setClickable(false);
			
			}
			isLevel2Show = !isLevel2Show;
			break;
		}

	}

	/**
	 * Back while the panel is shown only closes it; otherwise it asks before leaving. Back is
	 * always consumed by returning true, and other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnVal = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			
			if(isLevel2Show){
				
				MyAnimation.StartAnimationOUT(level2, 500, 0);
				two_door.setBackgroundColor(Color.parseColor("#00000000"));
				two_door.setFocusable(false);
				two_door.setClickable(false);
				
				isLevel2Show = !isLevel2Show;

			}else{
				dialog();
				
			}
		} else {
			returnVal = super.onKeyDown(keyCode, event);
		}
		return returnVal;
	}

	/**
	 * Exit confirmation; confirming kills the app's own process rather than only closing this
	 * screen.
	 */
	private void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认要退出掌上税务？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
				MainActivity.this.finish();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Serves the four pre-inflated pages in list; each view is its own page key.
	 */
	class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity works because instantiateItem returns the same view it adds.
			return view == object;
		}

		/**
		 * The view for a position is created once in onCreate, so it is added here and removed
		 * again in destroyItem, never rebuilt.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(list.get(position));

			return list.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(list.get(position));

		}

		@Override
		public void finishUpdate(ViewGroup container) {
			super.finishUpdate(container);
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return super.getPageTitle(position);
		}
	}

	class MyListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			
			// Highlights the dot matching the selected page and resets the other dots, whether the
			// page changed by swipe, dot or auto-scroll.
			for (int i = 0; i < btns.length; i++) {
				if (i == position) {
					btns[i].setBackgroundResource(R.drawable.dot_focused);
				} else {
					btns[i].setBackgroundResource(R.drawable.dot_normal);
				}
			}
			
		}
	}

	/**
	 * Asks before calling; only the confirm button passes the number to ToolUtil.calltelephone.
	 */
	public void dialogPhone() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认要拨打12366电话？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				ToolUtil.calltelephone("12366", context);
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	/**
	 * A plain thread loops until mAutoScroll is false; each round waits and then posts the next
	 * page to handler, as only the main thread may change the pager.
	 */
	private void startAutoScroll() {
		new Thread() {
			@Override
			public void run() {
				while (mAutoScroll) {
					// Wait 30 ticks of 180 ms; touching the pager restarts the wait
					int i = 0;
					while (i < 30) {
						i++;
						try {
							Thread.sleep(180);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// While dragging, the counter keeps resetting, so the next page comes
						// about 30 × 180 ms = 5.4 s after the finger lifts.
						if (mOnTouch == true) {
							i = 0;
						}
					}
					// Grows without limit here; the handler's modulo keeps the page index in
					// range.
					currentItem++;
					Message msg = handler.obtainMessage(SCROLL, currentItem, 0);
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SCROLL:
				// Example: currentItem 3 is incremented to 4 by the thread, and 4 % 4 = 0 returns
				// to the first page.
				currentItem = msg.arg1 % 4;
				viewPager.setCurrentItem(currentItem);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Makes the update check show its prompt automatically and run on any network, not only Wi-Fi,
	 * then starts the check.
	 */
	public static void update(Context context) {
		UmengUpdateAgent.setUpdateAutoPopup(true);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(context);
	}
	
	/**
	 * Asks the server for the home-page content and the unread count; tag is passed through to the
	 * listener and used as the cache key.
	 */
	@SuppressLint("SimpleDateFormat")
	public void AakTaskload(int tag) {
		Calendar mCalendar = Calendar.getInstance();
		// The browse time is today's date in yyyy-MM-dd form.
		SimpleDateFormat m = new SimpleDateFormat("yyyy-MM-dd");
		String time = m.format(mCalendar.getTime());
		NetParameters params = new NetParameters();
		params.addParam("requestype", "get");
		params.addParam("url", "http://203.0.113.10:9001/szzssw/taxCommon.action?");
		params.addParam("code", "1201");
		params.addParam("menucode", "0100000000");
		params.addParam("deviceid", MyApplication.deviceId);
		params.addParam("devicesign", "1");
		params.addParam("browsetime", time);
		// Adds the login value cached by ToolUtil, so the reply can depend on the logged-in user.
		params.addParam("swglm", ToolUtil.getLoginCacheSwglm(this));
		new NetRequestInterfaceImp().dorequest(params,
				new NetResponseListener() {
					@Override
					public void onException(Exception ex, int tag) {
					}

					@Override
					public void onComplete(Object result, int tag) {
						try {
							// Reads the unread count first; a reply without it throws and skips
							// the caching and display below. Otherwise the raw reply is cached
							// under the tag for the next Loadcached, then parsed and shown. A
							// failed request leaves the cached content as it is.
							MyApplication.unreadCount = new JSONObject(result.toString()).getInt("unreadCount");
							ToolUtil.SaveCacheTxt(result.toString(),
									String.valueOf(tag));
							List<PPT> list = ParseJsonUtile.getInstance()
									.parsePPT(result.toString());
							upPPT(list);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, this, tag);

	}

	/**
	 * Shows the reply saved by an earlier AakTaskload with the same tag; nothing happens when no
	 * cache exists, and a parse failure is printed and ignored.
	 */
	private void Loadcached(int tag) {
		String s = ToolUtil.getPPTCacheTxt(String.valueOf(tag));
		if (!TextUtils.isEmpty(s)) {
			List<PPT> list;
			try {
				list = ParseJsonUtile.getInstance().parsePPT(s);
				upPPT(list);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Expects at least four entries: the first three fill the headlines and their click targets,
	 * and the first four fill the banners. Fewer throw IndexOutOfBoundsException, which both
	 * callers catch.
	 */
	private void upPPT(List<PPT> list) {
		main1_text1.setText(ToolUtil.Stringreplace(list.get(0).getTitle()));
		main1_text2.setText(ToolUtil.Stringreplace(list.get(1).getTitle()));
		main1_text3.setText(ToolUtil.Stringreplace(list.get(2).getTitle()));
		main1_text1.setOnClickListener(new TopTextOnClickListener(list.get(0).getId()));
		main1_text2.setOnClickListener(new TopTextOnClickListener(list.get(1).getId()));
		main1_text3.setOnClickListener(new TopTextOnClickListener(list.get(2).getId()));
		BitmapManager.getinstance(this, 400, 400).loadBitmap(list.get(0).getImg(), banner_01);
		BitmapManager.getinstance(this, 400, 400).loadBitmap(list.get(1).getImg(), banner_02);
		BitmapManager.getinstance(this, 400, 400).loadBitmap(list.get(2).getImg(), banner_03);
		BitmapManager.getinstance(this, 400, 400).loadBitmap(list.get(3).getImg(), banner_04);
	}

	/**
	 * Opens the news detail screen for one headline, passing its id with a fixed type and title.
	 */
	public class TopTextOnClickListener implements View.OnClickListener {
		private String id;
		public TopTextOnClickListener(String id) {
			this.id = id;
		}

		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(context, "sstg");
			{
				Bundle bundle = new Bundle();
				bundle.putInt("type", InterfaceConst.sstg);
				bundle.putString("title",context.getResources().getString(R.string.tzgg));
				bundle.putString("id", id);
				ScreenSwitch.switchActivity(context,NewsInfoPActivity.class, bundle);
			}
		}
	}
	
	/**
	 * Refreshes the grid on return only when the third tab is selected.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		if (currIndex == R.id.button3) {
			if (swzxAdapter != null) {
				swzxAdapter.notifyDataSetChanged();
			}
		}
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the auto-scroll loop after its current wait finishes.
		mAutoScroll = false;
		finish();
	}

	/**
	 * Switches the menu tab: the grid gets a new click handler and adapter type, then the cursor
	 * slides from the old tab's delta to the new one. Clicking the selected tab does nothing.
	 */
	View.OnClickListener cursorOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button1:
				if (currIndex != R.id.button1) {
					gridview.setOnItemClickListener(new GridViewItemClick(
							context, 1));
					swzxAdapter.setType(1);
					gridview.setAdapter(swzxAdapter);
					swzxAdapter.notifyDataSetChanged();

					if (currIndex == R.id.button2) {
						// Moving back to the first tab animates from the old tab's delta to 0, the
						// cursor's laid-out position.
						animation = new TranslateAnimation(one, 0, 0, 0);
					} else if (currIndex == R.id.button3) {
						animation = new TranslateAnimation(two, 0, 0, 0);
					} else if (currIndex == R.id.button4) {
						animation = new TranslateAnimation(three, 0, 0, 0);
					}
					currIndex = R.id.button1;
					// Fill-after keeps the cursor at the end position, since the translation does
					// not move its layout.
					animation.setFillAfter(true);
					animation.setDuration(200);
					iv_cursor.startAnimation(animation);
				}

				break;
			case R.id.button2:
				if (currIndex != R.id.button2) {
					gridview.setOnItemClickListener(new GridViewItemClick(
							context, 2));
					swzxAdapter.setType(2);
					gridview.setAdapter(swzxAdapter);
					swzxAdapter.notifyDataSetChanged();

					if (currIndex == R.id.button1) {
						animation = new TranslateAnimation(offset, one, 0, 0);
					} else if (currIndex == R.id.button3) {
						animation = new TranslateAnimation(two, one, 0, 0);
					} else if (currIndex == R.id.button4) {
						animation = new TranslateAnimation(three, one, 0, 0);
					}
					currIndex = R.id.button2;
					animation.setFillAfter(true);
					animation.setDuration(200);
					iv_cursor.startAnimation(animation);
				}

				break;
			case R.id.button3:
				if (currIndex != R.id.button3) {
					gridview.setOnItemClickListener(new GridViewItemClick(
							context, 3));
					swzxAdapter.setType(3);
					gridview.setAdapter(swzxAdapter);
					swzxAdapter.notifyDataSetChanged();
					if (currIndex == R.id.button2) {
						animation = new TranslateAnimation(one, two, 0, 0);
					} else if (currIndex == R.id.button1) {
						animation = new TranslateAnimation(offset, two, 0, 0);
					} else if (currIndex == R.id.button4) {
						animation = new TranslateAnimation(three, two, 0, 0);
					}
					currIndex = R.id.button3;
					animation.setFillAfter(true);
					animation.setDuration(200);
					iv_cursor.startAnimation(animation);
				}

				break;
			case R.id.button4:
				if (currIndex != R.id.button4) {
					gridview.setOnItemClickListener(new GridViewItemClick(
							context, 4));
					swzxAdapter.setType(4);
					gridview.setAdapter(swzxAdapter);
					swzxAdapter.notifyDataSetChanged();

					if (currIndex == R.id.button2) {
						animation = new TranslateAnimation(one, three, 0, 0);
					} else if (currIndex == R.id.button3) {
						animation = new TranslateAnimation(two, three, 0, 0);
					} else if (currIndex == R.id.button1) {
						animation = new TranslateAnimation(offset, three, 0, 0);
					}
					currIndex = R.id.button4;
					animation.setFillAfter(true);
					animation.setDuration(200);
					iv_cursor.startAnimation(animation);
				}

				break;
			default:
				break;
			}
		}
	};

	/**
	 * Called through ButtonBackInterface; it only closes this screen.
	 */
	@Override
	public void backPressed() {
		finish();
	}
}
