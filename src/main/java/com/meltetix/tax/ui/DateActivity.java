/*
 * Shows a tax-filing calendar. It fetches the regions defined for the current year, then the
 * calendar entries of one region, and marks on a CalendarView the day range of the selected entry
 * for the displayed month. Network callbacks fill the region and entry fields, which the two
 * pick-list adapters read, while list_int holds the marked days handed to the calendar. Clicks and
 * list selections post messages to the handler, which starts the next request or redraws. When a
 * request fails, the last saved response for the same request is parsed instead, so each
 * successful response is saved under a key built from its tag, plus the region id for entries.
 */
package com.meltetix.tax.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meltetix.tax.adapter.CalenderInfoAdapter;
import com.meltetix.tax.adapter.CalenderTypeAdapter;
import com.meltetix.tax.api.InterfaceConst;
import com.meltetix.tax.api.NetParameters;
import com.meltetix.tax.api.NetRequestInterfaceImp;
import com.meltetix.tax.api.NetResponseListener;
import com.meltetix.tax.bean.CalendarInfo;
import com.meltetix.tax.bean.CalendarType;
import com.meltetix.tax.bean.Monthdata;
import com.meltetix.tax.util.MyDialog;
import com.meltetix.tax.util.MyToast;
import com.meltetix.tax.util.ParseJsonUtile;
import com.meltetix.tax.util.ScreenSwitch;
import com.meltetix.tax.util.ToolUtil;
import com.meltetix.tax.view.CalendarView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as its own click listener for the back button, the two month arrows and the two text fields
 * that open pick-lists.
 */
public class DateActivity extends Activity implements OnClickListener{

	private Button btn_left,btn_right,btn_last,btn_next;

	private TextView title_tv,tv_zl,tv_data,tv_qy,tv_bz;
	private ProgressDialog dialog;
	private ListView lv_info,lv_type;
	private ScrollView scrollview;
	
	private CalenderTypeAdapter typeAdapter;

	private CalenderInfoAdapter infoAdapter;
	
	private View view_info,view_type;
	
	private Dialog dialog_info,dialog_type;
	
	/**
	 * The calendar's displayed year and month drive the title text and decide which month's
	 * entries are taken.
	 */
	private CalendarView calendar = null;

	/**
	 * Days of the month to mark, rebuilt as the inclusive range from the selected entry's start
	 * day to its end day; for example start 10 and end 12 give 10, 11, 12.
	 */
	private List<Integer> list_int=new ArrayList<Integer>();
	
	/**
	 * Regions of the current year; the first one is the default whose entries load first.
	 */
	private List<CalendarType> lists_ca=new ArrayList<CalendarType>();
	
	/**
	 * Entries of the shown month only, filtered out of list_info; this list backs the entry
	 * pick-list adapter.
	 */
	private List<Monthdata> listdata_info=new ArrayList<Monthdata>();

	/**
	 * All entries of the selected region as parsed from the response, kept so the month arrows can
	 * refilter without a new request.
	 */
	private List<CalendarInfo> list_info=new ArrayList<CalendarInfo>();

	/**
	 * Entry whose text, note and day range are shown; it is null when the month has no entry.
	 */
	private Monthdata month;
	
	/**
	 * Month number used to filter list_info; the arrow handlers move it together with the
	 * calendar, and it is reset to the calendar's month plus one whenever entries load.
	 */
	private int ismonth;
	
	/**
	 * Taken once in onCreate; only its year is used, to ask for that year's regions.
	 */
	private Calendar mRightNow = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dateactivity);
		// Registers the handler to receive message 10000 from the app's network listener;
		// onDestroy unregisters it so a finished screen gets no more reloads.
		MyApplication.getInstance().getNetworkListener().registerHandler(handler, 10000);
		mRightNow=Calendar.getInstance();
		dialog = MyDialog.setMessageProgressDialog(this,
				getString(R.string.dialog_message));
		// Both adapters wrap the field lists directly, so filling or clearing those lists and
		// calling notifyDataSetChanged updates the pick-lists without new adapters.
		typeAdapter=new CalenderTypeAdapter(DateActivity.this, lists_ca);
		infoAdapter=new CalenderInfoAdapter(DateActivity.this, listdata_info);
		calendar = (CalendarView) findViewById(R.id.calendar);
		scrollview=(ScrollView) findViewById(R.id.scrollview);
		// Content stays hidden until the first entry response, live or cached, makes it visible.
		scrollview.setVisibility(View.INVISIBLE);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		title_tv = (TextView) findViewById(R.id.title_tv);
		tv_data=(TextView) findViewById(R.id.tv_data);
		tv_bz=(TextView) findViewById(R.id.tv_bz);
		btn_last = (Button) findViewById(R.id.btn_last);
		btn_next = (Button) findViewById(R.id.btn_next);
		tv_qy=(TextView) findViewById(R.id.tv_qy);
		tv_zl=(TextView) findViewById(R.id.tv_zl);
		btn_left.setOnClickListener(this);
		btn_last.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		tv_qy.setOnClickListener(this);
		tv_zl.setOnClickListener(this);
		
		btn_right.setVisibility(View.GONE);
		title_tv.setText("办税日历");
		 dialog.show(); 
		// Loading starts with the region list; its completion posts message 0, which then requests
		// the entries of the first region (rili_type_info).
		AakTaskload(InterfaceConst.rili_type, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			ScreenSwitch.finish(DateActivity.this);
			break;
		case R.id.tv_qy:
			// A fresh view and dialog are built on each tap, while the shared adapter already
			// holds the latest region list.
			view_type = getLayoutInflater().inflate(R.layout.view_lv_item, null);
			lv_type = (ListView) view_type.findViewById(R.id.lv_view);
			lv_type.setAdapter(typeAdapter);
			lv_type.setOnItemClickListener(typeOnItemClickListener);
			dialog_type = ToolUtil.showAlertDialog(DateActivity.this, view_type, "请选择区域");
			dialog_type.show();
			break;
		case R.id.tv_zl:
			view_info = getLayoutInflater().inflate(R.layout.view_lv_item, null);
			lv_info = (ListView) view_info.findViewById(R.id.lv_view);
			lv_info.setAdapter(infoAdapter);
			lv_info.setOnItemClickListener(infoOnItemClickListener);
			dialog_info = ToolUtil.showAlertDialog(DateActivity.this,view_info, "请选申报税费种类");
			dialog_info.show();
			break;
		case R.id.btn_last:
			// From month 2 upward this moves back one month; at 1 a toast says the period cannot
			// be queried instead, so ismonth never drops below 1 here.
			if(ismonth>1){
				ismonth--;
				if(!list_info.isEmpty()){
					// Refilters the region's kept entries for the new month, and the first
					// matching entry becomes the shown one.
					List<Monthdata> list_m=ToolUtil.getMonthdata(list_info, ismonth);
					listdata_info.clear();
					listdata_info.addAll(list_m);
					infoAdapter.notifyDataSetChanged();
					month=null;
					if(list_m.size()>0){
						month=list_m.get(0);
						tv_zl.setText(month.getMonthcontent());
						tv_bz.setText("备注:"+month.getMonthcontent());
						list_int.clear();
						// The day fields are strings parsed as integers; an end day before the
						// start day marks no day.
						int start=Integer.valueOf(month.getStartday());
						int end=Integer.valueOf(month.getEndday());
						for(int i=start;i<=end;i++){
							list_int.add(i);
						}
						calendar.setList(list_int);
					}else{
						showNoEntry();
					}
					// The calendar moves after the data so that the title below reads its new year
					// and month.
					calendar.previousMonth();
					tv_data.setText(calendar.getYear()+"年"+(calendar.getMonth()+1)+"月");
				}
			}else{
				new MyToast(DateActivity.this, "暂不能查询该时间段信息");
			}
			
			break;
		case R.id.btn_next:
			// Mirrors the lower bound: at 12 the toast appears instead, so ismonth never exceeds
			// 12 here.
			if(ismonth<12){
				ismonth++;
				if(!list_info.isEmpty()){
					List<Monthdata> list_m=ToolUtil.getMonthdata(list_info, ismonth);
					listdata_info.clear();
					listdata_info.addAll(list_m);
					infoAdapter.notifyDataSetChanged();
					month=null;
					if(list_m.size()>0){
						month=list_m.get(0);
						tv_zl.setText(month.getMonthcontent());
						tv_bz.setText("备注:"+month.getMonthcontent());
						list_int.clear();
						int start=Integer.valueOf(month.getStartday());
						int end=Integer.valueOf(month.getEndday());
						for(int i=start;i<=end;i++){
							list_int.add(i);
						}
						calendar.setList(list_int);
					}else{
						showNoEntry();
					}
					calendar.nextMonth();
					tv_data.setText(calendar.getYear()+"年"+(calendar.getMonth()+1)+"月");
				}
			}else{
				new MyToast(DateActivity.this, "暂不能查询该时间段信息");
			}
			
			break;

		default:
			break;
		}

	}

	// 设置事件
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Message 0 follows the region load, 1 carries a picked CalendarType, 2 carries a
			// picked Monthdata, and 10000 comes from the network listener.
			switch (msg.what) {
			case 0:
				// With no regions nothing is requested; both region callbacks have already closed
				// the progress dialog in that case.
				if(!lists_ca.isEmpty()){
					AakTaskload(InterfaceConst.rili_type_info, lists_ca.get(0).getId());
				}
				break;
			case 1:
				CalendarType type_sj=(CalendarType) msg.obj;
				// The response replaces list_info and is filtered for the month the calendar
				// currently shows.
				AakTaskload(InterfaceConst.rili_type_info, type_sj.getId());
				// The progress dialog is shown again because the rili_type_info response dismisses it.
				if(dialog==null){
					dialog = MyDialog.setMessageProgressDialog(DateActivity.this,
							getString(R.string.dialog_message));
				}
				dialog.show();
				break;
			case 2:
				// Picking an entry changes only the entry text, the note and the marked days; the
				// displayed month and the entry list stay as they are.
				month=null;
				month=(Monthdata) msg.obj;
				tv_zl.setText(month.getMonthcontent());
				tv_bz.setText("备注:"+month.getMonthcontent());
				list_int.clear();
				int start=Integer.valueOf(month.getStartday());
				int end=Integer.valueOf(month.getEndday());
				for(int i=start;i<=end;i++){
					list_int.add(i);
				}
				calendar.setList(list_int);
				// invalidate makes the calendar redraw with the new marks.
				calendar.invalidate();
				break;
			case 10000:
				// network restored: reload the region list
				AakTaskload(InterfaceConst.rili_type, null);
				break;
			default:
				break;
			}
		}

	};

	// rili_type loads the region list for the current year, rili_type_info loads the calendar
	// entries of a region
	public void AakTaskload(int tag, String id) {
		// Builds a GET request whose code parameter picks the query: 1008 with the year for
		// regions, or 1108 with the region id for entries. The id is captured by the callbacks
		// below and used in the cache key, so saved entries are looked up per region. Any other
		// tag sends the request with no code.
		NetParameters params = new NetParameters();
		params.addParam("url", "http://203.0.113.10:9001/szzssw/taxCalendar.action?");
		params.addParam("requestype", "get");
		switch (tag) {
		case InterfaceConst.rili_type:
			params.addParam("code", "1008");
			params.addParam("year", String.valueOf(mRightNow.get(Calendar.YEAR)));
			break;
		case InterfaceConst.rili_type_info:
			params.addParam("code", "1108");
			params.addParam("id",id);
			break;
		default:
			break;
		}
		new NetRequestInterfaceImp().dorequest(params, new NetResponseListener() {

			@Override
			public void onException(Exception e, int tag) {
				// Each failure shows a toast and closes the progress dialog before trying the
				// saved copy.
				new MyToast(DateActivity.this, getResources().getString(R.string.no_network_connection_toast));
				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
				String txt;
				List<CalendarType> list;
				switch (tag) {
				case InterfaceConst.rili_type_info:
					// entries are saved per region
					txt = ToolUtil.getSaveCacheTxt(String.valueOf(tag) + id);
					if (!TextUtils.isEmpty(txt)) {
						// Follows the same steps as the success path below, but reads from the
						// saved text, which is not saved again.
						ismonth=calendar.getMonth()+1;
						listdata_info.clear();
						list_info.clear();
						List<CalendarInfo> infoList = ParseJsonUtile.getInstance()
								.parseCalendarInfo(txt.toString());
						list_info.addAll(infoList);
						if(!list_info.isEmpty()){
							List<Monthdata> list_m=ToolUtil.getMonthdata(list_info, ismonth);
							if(!list_m.isEmpty()){
								listdata_info.addAll(list_m);
								infoAdapter.notifyDataSetChanged();
								month=list_m.get(0);
								tv_zl.setText(month.getMonthcontent());
								tv_bz.setText("备注:"+month.getMonthcontent());
								list_int.clear();
								int start=Integer.valueOf(month.getStartday());
								int end=Integer.valueOf(month.getEndday());
								for(int i=start;i<=end;i++){
									list_int.add(i);
								}
								calendar.setList(list_int);
								calendar.invalidate();
								tv_data.setText(calendar.getYear()+"年"+(calendar.getMonth()+1)+"月");
							}else{
								showNoEntry();
							}
						}else{
							showNoEntry();
						}
						if(scrollview.getVisibility()==View.INVISIBLE){
							scrollview.setVisibility(View.VISIBLE);
						}
					}else{
						// nothing saved for this region: the last region's entries are not kept under its name
						list_info.clear();
						listdata_info.clear();
						showNoEntry();
					}
					break;
				case InterfaceConst.rili_type:
					// A saved region list is appended to lists_ca, and message 0 then requests
					// entries for the first region, just as on success; if nothing is saved,
					// nothing more happens.
					txt = ToolUtil.getSaveCacheTxt(String.valueOf(tag));
					if (!TextUtils.isEmpty(txt)) {
						list = ParseJsonUtile.getInstance()
								.parseCalendarType(txt.toString());
						lists_ca.addAll(list);
						if(!list.isEmpty()){
							tv_qy.setText(list.get(0).getArea());
						}
						typeAdapter.notifyDataSetChanged();
						handler.sendEmptyMessage(0);
					}
					break;
				default:
					break;
				}
			}

			@Override
			public void onComplete(Object object, int tag) {
				// The tag is the one passed to dorequest, so each response is parsed by its own
				// branch.
				switch (tag) {
				case InterfaceConst.rili_type_info:
					if (dialog != null) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
					if (scrollview.getVisibility() == View.INVISIBLE) {
						scrollview.setVisibility(View.VISIBLE);
					}
					// Entries are filtered for the month the calendar currently shows, so a region
					// change keeps the user on the same month.
					ismonth = calendar.getMonth() + 1;
					listdata_info.clear();
					list_info.clear();
					List<CalendarInfo> infoList = ParseJsonUtile
							.getInstance().parseCalendarInfo(object.toString());
					list_info.addAll(infoList);
					if (!list_info.isEmpty()) {
						List<Monthdata> list_m = ToolUtil.getMonthdata(
								list_info, ismonth);
						if (!list_m.isEmpty()) {
							listdata_info.addAll(list_m);
							infoAdapter.notifyDataSetChanged();
							month = list_m.get(0);
							tv_zl.setText(month.getMonthcontent());
							tv_bz.setText("备注:" + month.getMonthcontent());
							list_int.clear();
							int start = Integer.valueOf(month.getStartday());
							int end = Integer.valueOf(month.getEndday());
							for (int i = start; i <= end; i++) {
								list_int.add(i);
							}
							calendar.setList(list_int);
							calendar.invalidate();
							tv_data.setText(calendar.getYear() + "年"
									+ (calendar.getMonth() + 1) + "月");
						} else {
							showNoEntry();
						}
					} else {
						showNoEntry();
					}
					// The response is saved only after it is shown, keyed by the tag followed by
					// the region id, for use by onException.
					ToolUtil.SaveCacheTxt(object.toString(), String.valueOf(tag) + id);
					break;
				case InterfaceConst.rili_type:
					// Old regions are cleared first, so a reload after the network returns does
					// not add a second copy.
					lists_ca.clear();
					List<CalendarType> list = ParseJsonUtile.getInstance()
							.parseCalendarType(object.toString());
					lists_ca.addAll(list);
					// With no region for the year no entries are asked for, so the progress
					// dialog is closed here.
					if (!list.isEmpty()) {
						tv_qy.setText(list.get(0).getArea());
					} else if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					typeAdapter.notifyDataSetChanged();
					handler.sendEmptyMessage(0);
					// Saved under the tag alone, since only one region list is kept.
					ToolUtil.SaveCacheTxt(object.toString(), String.valueOf(tag));
					break;
				default:
					break;
				}
			}
		}, DateActivity.this,tag);
	}

	/**
	 * A month (or a region) without entries shows none: no entry, no note and no marked day.
	 */
	private void showNoEntry() {
		// Clearing month and list_int and passing the empty list to the calendar removes all
		// marked days; callers clear or refill listdata_info before this refresh of the adapter.
		month = null;
		infoAdapter.notifyDataSetChanged();
		tv_zl.setText("");
		tv_bz.setText("");
		list_int.clear();
		calendar.setList(list_int);
		tv_data.setText(calendar.getYear() + "年" + (calendar.getMonth() + 1) + "月");
	}

	@Override
	@SuppressLint("NewApi")
	public void onBackPressed() {
		super.onBackPressed();
		// A pick-list that is open when back is pressed is dismissed and forgotten; otherwise the
		// screen is closed through ScreenSwitch.
		if(dialog_info!=null&&dialog_info.isShowing()){
			dialog_info.dismiss();
			dialog_info=null;
			return;
		}
		if(dialog_type!=null&&dialog_type.isShowing()){
			dialog_type.dismiss();
			dialog_type=null;
			return;
		}
		ScreenSwitch.finish(DateActivity.this);
	}
	//选择事件
	AdapterView.OnItemClickListener typeOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The item is a CalendarType from lists_ca; its area name is shown at once, before its
			// entries arrive.
			CalendarType type=(CalendarType) parent.getItemAtPosition(position);
			tv_qy.setText(type.getArea());
			if(dialog_type!=null){
				if(dialog_type.isShowing()){
					dialog_type.dismiss();
					dialog_type=null;
				}
			}
			// Loading is handed to the handler as message 1 instead of being started here.
			Message msg=handler.obtainMessage();
			msg.what=1;
			msg.obj=type;
			handler.sendMessage(msg);
		}
	};

	// 选择事件
	AdapterView.OnItemClickListener infoOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The item is a Monthdata from listdata_info, so only entries of the shown month can
			// be picked.
			Monthdata monthdata=(Monthdata) parent.getItemAtPosition(position);
			if(dialog_info!=null){
				if(dialog_info.isShowing()){
					dialog_info.dismiss();
					dialog_info=null;
				}
			}
			Message msg=handler.obtainMessage();
			msg.what=2;
			msg.obj=monthdata;
			handler.sendMessage(msg);
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		MyApplication.getInstance().getNetworkListener().unregisterHandler(handler);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Analytics session tracking, paired between onPause and onResume.
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
