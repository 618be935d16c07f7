/*
 * Shows one existing booking passed in through the launching Intent's extras, and lets the user
 * set a reminder for it or start changing it. onCreate builds the views, fills them from the
 * extras, then installs a shared AlarmHelper in ObjectPool. The reminder switch later uses that
 * helper to open or close the alarm with ObjectPool.ALARM_ID. Changing a booking launches
 * BranchSelectActivity for a result; when it answers with Constant.RESULT_CODE, this activity
 * returns the same code to its caller and finishes, just as the back button does.
 */
package com.jalvenor.booking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ant.liao.GifView;
import com.meltetix.tax.ui.R;
import com.jalvenor.bean.Book;
import com.jalvenor.bean.Booking;
import com.jalvenor.conf.Constant;
import com.util.UDate;
import com.widget.alarmclock.AlarmHelper;
import com.widget.alarmclock.ObjectPool;
import com.widget.toast.ToastWidget;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MyBookingActivity extends Activity {
	private Booking booking;
	ToggleButton tbtn_remindswitch;
	Button btn_back;
	Button modifyBtn;
	TextView tv_bookinfo;
	String material_url;
	
	TextView tv_booktimeseg;
	EditText et_remindtime;
	TextView tv_booktype;
	TextView tv_bookremark;
	Calendar mCalendar = Calendar.getInstance();
	/**
	 * The booking times of the extras, e.g. "2014-05-20 14:00:00" (24-hour clock).
	 */
	DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mybooking);
		// initView must run before loadData, because loadData writes into the views that initView
		// looks up.
		initView();
		loadData();
		// 通知服务初始化
		ObjectPool.mAlarmHelper = new AlarmHelper(this);
	}
	
	public void initView(){
		btn_back = (Button)findViewById(R.id.btn_back);
		tv_bookinfo = (TextView)findViewById(R.id.tv_bookinfo);
		// The map icon only shows a toast when tapped; it starts no other activity.
		GifView gv_map_icon = (GifView)findViewById(R.id.gv_map_icon);
		gv_map_icon.setGifImageType(GifView.GifImageType.COVER);
		gv_map_icon.setGifImage(R.drawable.map_icon);
		gv_map_icon.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				ToastWidget.DisplayToast(MyBookingActivity.this, "跳转到地图App");
				
			}});
		tv_booktimeseg = (TextView)findViewById(R.id.tv_booktimeseg);
		et_remindtime = (EditText)findViewById(R.id.et_remindtime);
		tbtn_remindswitch = (ToggleButton)findViewById(R.id.tbtn_remindswitch);
		tv_booktype = (TextView)findViewById(R.id.tv_booktype);
		tv_bookremark = (TextView)findViewById(R.id.tv_bookremark);
		
		btn_back.setOnClickListener(listener);
		
		tbtn_remindswitch.setOnCheckedChangeListener(changelistener); 
		
		modifyBtn = (Button)findViewById(R.id.btn_modifybooking);
		modifyBtn.setOnClickListener(modifyBtnClickListener);
		
	}
	
	/**
	 * Copies nine string extras into a new Booking and shows them; the booking time, branch name
	 * and time segment are joined into display text as they arrive, without reformatting.
	 */
	public void loadData(){
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		booking = new Booking();
		booking.setBooking_id(bundle.getString("booking_id"));
		booking.setTaxpayer_code(bundle.getString("taxpayer_code"));
		booking.setIdtype_id(bundle.getString("idtype_id"));
		booking.setIdtype_name(bundle.getString("idtype_name"));
		booking.setStr_start_time(bundle.getString("start_time"));
		booking.setStr_stop_time(bundle.getString("stop_time"));
		booking.setStr_booking_time(bundle.getString("booking_time"));
		booking.setBranch_name(bundle.getString("branch_name"));
		booking.setRemarks(bundle.getString("remarks"));
		
		
		tv_bookinfo.setText("您于 "+booking.getStr_booking_time()+" 预约了"+booking.getBranch_name());
		tv_booktimeseg.setText(booking.getStr_start_time()+" 到 "+booking.getStr_stop_time());
		tv_booktype.setText(booking.getIdtype_name());
		
		String remark = booking.getRemarks();
		// Only a null remark gets the placeholder text; an empty string is shown as it is.
		if(null==booking.getRemarks()){
			remark = "暂无备注信息";
		}
		tv_bookremark.setText(remark);
		
	}
	
	View.OnClickListener modifyBtnClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			
			Book.setBooked(true);
			intent.setClass(MyBookingActivity.this, BranchSelectActivity.class);
			
			// The answer comes back through onActivityResult, which matches it by
			// Constant.REQUEST_CODE.
			MyBookingActivity.this.startActivityForResult(intent, Constant.REQUEST_CODE);
				
		}
		
	};
	
	
	CompoundButton.OnCheckedChangeListener changelistener = new CompoundButton.OnCheckedChangeListener() {  
          
        @Override  
        public void onCheckedChanged(CompoundButton buttonView,  
                boolean isChecked) {// ON/OFF false/true通知开关  
      
            // 提醒开关  
        	if(isChecked){
        		// A checked switch closes the alarm under ObjectPool.ALARM_ID; unchecking it
        		// computes the reminder time and opens the alarm.
        		ObjectPool.mAlarmHelper.closeAlarm(ObjectPool.ALARM_ID);
               
        	}else {
        		
        		// The entered minutes in milliseconds, e.g. 15 becomes 900000.
        		long remindTime;
        		try {
        			remindTime = Integer.parseInt(et_remindtime.getText().toString())*60*1000L;
        		} catch (NumberFormatException e) {
        			// 提前时间为空或不是数字时不开提醒，开关回到原样
        			ToastWidget.DisplayToast(MyBookingActivity.this, "请填写提前提醒的分钟数");
        			// Setting the switch back to checked fires this listener again with true,
        			// which closes the alarm under ObjectPool.ALARM_ID before this call returns.
        			tbtn_remindswitch.setChecked(true);
        			return;
        		}
        	
        		try {
        			// The start time must match the yyyy-MM-dd HH:mm:ss pattern; if parsing fails,
        			// the trace is printed and whatever start time Book already holds is used for
        			// the alarm.
        			Book.setBooktimeseg_start(format.parse(booking.getStr_start_time()));
				} catch (ParseException e) {
					e.printStackTrace();
				}
                // 获取需要提醒的时间  
        		long alarmtime = UDate.getTimeDiff(remindTime, Book.getBooktimeseg_start().getTime());
                // 开启提醒服务  
        		ObjectPool.mAlarmHelper.openAlarm(ObjectPool.ALARM_ID, alarmtime);
            }  
        	
            // The switch already holds isChecked at this point, so this call changes nothing and
            // fires no further callback.
            tbtn_remindswitch.setChecked(isChecked); 
           
        }          
    };  
	
	
	  View.OnClickListener listener = new View.OnClickListener() {  
		  public void onClick(View v) {  
            switch (v.getId()) {
            
            // Only the back button is wired to this listener; it reports Constant.RESULT_CODE with
            // no data and closes the screen.
            case R.id.btn_back:
            	setResult(Constant.RESULT_CODE,null);
            	finish();
            	break;
            
            }  
          }  
      };  
      
    
      @Override
      protected void onActivityResult(final int requestCode,
				final int resultCode, final Intent data) {
			super.onActivityResult(requestCode, resultCode, data);

			// Results for other request codes, or with other result codes, are ignored and leave
			// this screen open.
			switch (requestCode) {
			case Constant.REQUEST_CODE:

				switch (resultCode) {
				case Constant.RESULT_CODE:
					setResult(Constant.RESULT_CODE,null);
	            	finish();
					break;
				}
				break;
			}
      }

}
