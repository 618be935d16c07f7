/*
 * Shows a three-tab registration-info screen, with a radio group choosing which fragment is
 * visible in re_login_content. Each tab change repaints the group's background and runs one
 * fragment transaction that hides the other two tabs and adds or shows the chosen one. Tab
 * fragments are created only when first selected and are tagged "login", "person" and "regis", so
 * a null field means that tab has not been added yet. The left button and back both pass the
 * activity to ScreenSwitch.finish, and pause and resume are reported to MobclickAgent.
 */
package com.meltetix.tax.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meltetix.tax.fragment.LoginInfoFragment;
import com.meltetix.tax.fragment.PersonInfoFragment;
import com.meltetix.tax.fragment.RegisInfoFragment;
import com.meltetix.tax.util.ScreenSwitch;
import com.umeng.analytics.MobclickAgent;

public class LoginInfoActivity extends FragmentActivity implements View.OnClickListener{
	private Button btn_left,btn_right;
	private TextView title_tv;
	private RadioGroup r_gGroup;
	private PersonInfoFragment personInfoFragment;
	private LoginInfoFragment loginInfoFragment;
	private RegisInfoFragment regisInfoFragment;
	/**
	 * Holds only the most recent transaction; each attach method begins and commits a fresh one.
	 */
	private FragmentTransaction mFt;
    /**
     * Fetched once when the activity object is built and shared by every tab transaction.
     */
    private FragmentManager mFm = getSupportFragmentManager();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logininfoactivity);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		title_tv = (TextView) findViewById(R.id.title_tv);
		r_gGroup = (RadioGroup) findViewById(R.id.r_group);
		r_gGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each known id sets the background drawable for that tab position, then swaps the
                // visible fragment; any other id leaves both unchanged.
                switch (checkedId) {
                case R.id.r_login_info:
                	r_gGroup.setBackgroundResource(R.drawable.djxx_one_bg);
                	attachTabOne();
                	break;
                case R.id.r_person_info:
                	r_gGroup.setBackgroundResource(R.drawable.djxx_two_bg);
                	attachTabTwo();
                	break;
                case R.id.r_reg_info:
                	r_gGroup.setBackgroundResource(R.drawable.djxx_three_bg);
                	attachTabThree();	
                	break;
                default:
                	break;}}
        });
		title_tv.setText("登记信息");
		btn_right.setVisibility(View.GONE);
		btn_left.setOnClickListener(this);
		// A screen recreated after a configuration change gets its tabs back from the saved state;
		// they are found by their tags, so none is added twice.
		loginInfoFragment = (LoginInfoFragment) mFm.findFragmentByTag("login");
		personInfoFragment = (PersonInfoFragment) mFm.findFragmentByTag("person");
		regisInfoFragment = (RegisInfoFragment) mFm.findFragmentByTag("regis");
		// Shows the login tab on every creation; a restored login fragment is shown rather than
		// added again, and any restored person or regis tab is hidden.
		attachTabOne();
	}
	//Activity切换
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_left:
			ScreenSwitch.finish(this);
			break;
		default:
			break;
		}
	}
	@SuppressLint("NewApi")
	public void onBackPressed(){
		ScreenSwitch.finish(this);
		super.onBackPressed();
	}
	//第一个界面
	private void attachTabOne(){
        mFt = mFm.beginTransaction();  //开始一个Fragment事务
        if(personInfoFragment != null){
            mFt.hide(personInfoFragment);  //隐藏相应的Fragment
        }
        if(regisInfoFragment != null){
        	mFt.hide(regisInfoFragment);	
        }
        // A null field means this tab was never added, so it is created and added under its tag;
        // otherwise it is only shown again, keeping its views and state. For example, login, then
        // person, then login adds login, adds person, and finally shows login.
        if(loginInfoFragment == null){
        	loginInfoFragment = new LoginInfoFragment();
        	mFt.add(R.id.re_login_content, loginInfoFragment, "login");
        }else{
        	mFt.show(loginInfoFragment);
        }
        // The hides and the add or show take effect together when this commit runs.
        mFt.commit();
    }
	//第二个界面
	private void attachTabTwo(){
        mFt = mFm.beginTransaction();
        if(regisInfoFragment != null){
        	mFt.hide(regisInfoFragment);	
        }
        if(loginInfoFragment != null){
        	mFt.hide(loginInfoFragment);
        }
        // Same pattern as the first tab: create and add on first use, otherwise just show.
        if(personInfoFragment == null){
        	personInfoFragment = new PersonInfoFragment();
        	mFt.add(R.id.re_login_content,personInfoFragment, "person");
        }else{
        	mFt.show(personInfoFragment);
        }
        mFt.commit();
    }
	//第三个界面
	private void attachTabThree(){
		mFt = mFm.beginTransaction();
        if(personInfoFragment != null){
            mFt.hide(personInfoFragment);
        }
        if(loginInfoFragment != null){
        	mFt.hide(loginInfoFragment);	
        }
        // Same pattern again, for the third tab under the "regis" tag.
        if(regisInfoFragment == null){
        	regisInfoFragment = new RegisInfoFragment();
        	mFt.add(R.id.re_login_content,regisInfoFragment, "regis");
        }else{
        	mFt.show(regisInfoFragment);
        }
        mFt.commit();
    }
	/*友盟统计*/
	protected void onPause() {
		super.onPause();
	    // Pairs with the onResume call below, so the analytics library can track the time this
	    // screen is in front.
	    MobclickAgent.onPause(this);
	}
	protected void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	}
}
