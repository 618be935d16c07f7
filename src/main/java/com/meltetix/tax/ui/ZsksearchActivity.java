/*
 * Collects advanced search criteria and returns them to the calling activity as a result; it does
 * not run the search itself. The int "type" extra picks one of two setups, each with its own
 * title, menucode, indexConst and grid labels. Tapping a grid cell then switches menucode and, for
 * type 1, shows or hides the file-number field. The radio group and the grid listener both write
 * the shared sfyx field, and the submit button reads every field at once. A result is returned
 * only when ToolUtil.compareCalendar accepts the two date texts, which DatePickerHelper fills in.
 */
package com.meltetix.tax.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meltetix.tax.adapter.SearchAdapter;
import com.meltetix.tax.api.InterfaceConst;
import com.meltetix.tax.clicklistener.DeleteAllWatcher;
import com.meltetix.tax.util.DatePickerHelper;
import com.meltetix.tax.util.ScreenSwitch;
import com.meltetix.tax.util.ToolUtil;

public class ZsksearchActivity extends Activity implements View.OnClickListener {
	private Button btn_left, btn_sh_comint, btn_right;
	private TextView title_tv,tv_date_s,tv_date_e;
	private ImageView iv_delect,iv_delect1;
	private EditText et_sh_bt,et_sh_nr,et_sh_wh,et_sh_fwdw;
	private SearchAdapter adapter;
	private GridView gv_sh;
	/**
	 * Grid position last tapped, returned as "index"; it stays 0 until a cell is tapped.
	 */
	private int index = 0;
	private String[] array;
	private int indexConst;
	/**
	 * sfyx stays "" until a radio button is picked. It is reset to "" whenever the file-number
	 * field is hidden, so the result carries "" rather than a stale choice.
	 */
	private String starttime,endtime,title,fileNum,fileUnit,content,sfyx="",toptitle,menucode;
	public RadioGroup radioGroup;
	public InputMethodManager imm;
	private int type;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zsksearchactivity);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The launching intent must carry extras with an int "type"; 1 selects the first setup and
		// every other value falls to the else branch.
		type = getIntent().getExtras().getInt("type");
		
		if(type == 1){
			toptitle = "知识库";
			menucode = "1501010000";
			indexConst = InterfaceConst.zsk_search_gj;
			array = getResources().getStringArray(R.array.search);
			
		}else{
			toptitle = "法规库";
			menucode = "1502010000";
			indexConst = InterfaceConst.fgk_search_gj;
			array = getResources().getStringArray(R.array.search1);
		}
		adapter = new SearchAdapter(this, array);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		title_tv =  (TextView) findViewById(R.id.title_tv);
		et_sh_bt =  (EditText) findViewById(R.id.et_sh_bt);
		et_sh_nr =  (EditText) findViewById(R.id.et_sh_nr);
		tv_date_e =  (TextView) findViewById(R.id.tv_date_e);
		tv_date_s =  (TextView) findViewById(R.id.tv_date_s);
		iv_delect =  (ImageView) findViewById(R.id.iv_delect);
		iv_delect.setVisibility(View.GONE);
		iv_delect1 =  (ImageView) findViewById(R.id.iv_delect1);
		et_sh_nr.addTextChangedListener(new DeleteAllWatcher(iv_delect));
		et_sh_bt.addTextChangedListener(new DeleteAllWatcher(iv_delect1));
		iv_delect1.setVisibility(View.GONE);
		et_sh_wh =  (EditText) findViewById(R.id.et_sh_wh);
		et_sh_fwdw =  (EditText) findViewById(R.id.et_sh_fwdw);
		btn_sh_comint =  (Button) findViewById(R.id.btn_sh_comint);
		radioGroup = (RadioGroup) findViewById(R.id.r_group);
		// Only the two known radio ids change sfyx: r_yx gives "1" and r_sx gives "0".
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.r_yx:
					sfyx = "1";
					break;

				case R.id.r_sx:
					sfyx = "0";
					break;
				default:
					break;
				}
			}
		});
		// Type 1 starts with the file-number field hidden, which matches the grid listener hiding
		// it for every position other than 1.
		if(type ==1){
			et_sh_wh.setVisibility(View.GONE);
			sfyx = "";
		}
		gv_sh = (GridView) findViewById(R.id.gv_sh);
		gv_sh.setAdapter(adapter);
		
		btn_left.setOnClickListener(this);
		tv_date_s.setOnClickListener(this);
		tv_date_e.setOnClickListener(this);
		btn_right.setVisibility(View.GONE);
		title_tv.setText(this.getString(R.string.gjjs));
		btn_sh_comint.setOnClickListener(this);
		iv_delect.setOnClickListener(this);
		iv_delect1.setOnClickListener(this);
		gv_sh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter is told the tapped position and redrawn, and the same position is
				// kept in index for the result.
				adapter.setType(position);
				index = position;
				adapter.notifyDataSetChanged();
				if(type == 1){
					// Checking the first radio button fires the change listener when that alters
					// the selection, so sfyx is set again from that button's id. Other positions
					// hide and clear the field, so no file number or sfyx goes back for them.
					if(position == 1){
						et_sh_wh.setVisibility(View.VISIBLE);
						((RadioButton)radioGroup.getChildAt(0)).setChecked(true);
					}else{
						et_sh_wh.setVisibility(View.GONE);
						et_sh_wh.setText("");
						sfyx = "";
					}
					// Every case keeps indexConst the same and only changes menucode; a position
					// outside the listed cases leaves both as they were.
					switch (position) {
					case 0:
						menucode = "1501010000";
						indexConst = InterfaceConst.zsk_search_gj;
						break;
					case 1:
						menucode = "1501020000";
						indexConst = InterfaceConst.zsk_search_gj;
						
						break;
					case 2:
						menucode = "1501030000";
						indexConst = InterfaceConst.zsk_search_gj;
						
						break;
					default:
						break;
					}
				}
				else if(type == 2){
					// The type 2 grid has four mapped positions; for example, position 3 gives
					// menucode "1502040000" and index 3. A type other than 1 or 2 gets no update
					// here and keeps the values from onCreate.
					switch (position) {
					case 0:
						menucode = "1502010000";
						indexConst = InterfaceConst.fgk_search_gj;
						
						break;
					case 1:
						menucode = "1502020000";
						indexConst = InterfaceConst.fgk_search_gj;
						
						break;
					case 2:
						menucode = "1502030000";
						indexConst = InterfaceConst.fgk_search_gj;
						
						break;
					case 3:
						menucode = "1502040000";
						indexConst = InterfaceConst.fgk_search_gj;
						
						break;
					default:
						break;
					}
				
				}
				
			}
		});
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			// The keyboard is hidden only when the decor view exists and is attached to a window,
			// since the call needs its token.
			View view = getWindow().peekDecorView();
			if (view != null && view.getWindowToken() != null) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			ScreenSwitch.finish(this);
			break;
		case R.id.btn_sh_comint:
			title = et_sh_bt.getText().toString();
			content = et_sh_nr.getText().toString();
			starttime = tv_date_s.getText().toString();
			endtime = tv_date_e.getText().toString();
			fileNum = et_sh_wh.getText().toString();
			fileUnit = et_sh_fwdw.getText().toString();
			// Nothing is returned and the screen stays open unless compareCalendar accepts the
			// date texts. They are yyyy-MM-dd when picked through DatePickerHelper.showDialog, or
			// whatever the layout shows if never picked.
			if(ToolUtil.compareCalendar(this,starttime,endtime)){
				// The bundle keys are what the caller reads back from the result intent with code
				// 200; fileNum is read even while its field is hidden.
				Bundle bundle = new Bundle();
				bundle.putString("title", title);
				bundle.putString("content", content);
				bundle.putString("starttime", starttime);
				bundle.putString("endtime", endtime);
				bundle.putString("fileNum", fileNum);
				bundle.putString("fileUnit", fileUnit);
				bundle.putString("sfyx", sfyx);
				bundle.putString("toptitle", toptitle);
				bundle.putString("menucode", menucode);
				bundle.putInt("index", index);
				bundle.putInt("indexConst", indexConst);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				setResult(200,intent);
				ScreenSwitch.finish(this);
			}
			break;
			
		case R.id.iv_delect:
			ToolUtil.clearEditText(et_sh_nr, iv_delect);
			break;
		case R.id.iv_delect1:
			ToolUtil.clearEditText(et_sh_bt, iv_delect1);
			break;
		case R.id.tv_date_s:
			// Each date label opens a picker that writes the chosen date back into that same
			// label.
			new DatePickerHelper(this, tv_date_s).showDialog(getString(R.string.datepicker));
			break;
		case R.id.tv_date_e:
			new DatePickerHelper(this, tv_date_e).showDialog(getString(R.string.datepicker));
			break;
		default:
			break;
		}

	}

	@Override
	@SuppressLint("NewApi") 
	public void onBackPressed() {
		// Back goes through ScreenSwitch.finish like the left button, then the default back
		// handling runs.
		ScreenSwitch.finish(this);
		super.onBackPressed();
	}

}
