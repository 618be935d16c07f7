/*
 * Shows a two-level expandable list of tax topics. Tapping an entry opens AllNewsActivity with a
 * bundle that describes that entry. newInstance stores a type in the fragment arguments and
 * onCreate reads it back. onCreateView uses that type to pick one of two label sets, and
 * onChildClick uses it to choose the request type and a menu code from nested switches keyed on
 * group and child position. The label arrays and the switch cases are matched only by position, so
 * reordering one without the other sends the wrong code for a label.
 */
package com.meltetix.tax.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.meltetix.tax.adapter.ExpandableAdapter;
import com.meltetix.tax.api.InterfaceConst;
import com.meltetix.tax.ui.AllNewsActivity;
import com.meltetix.tax.ui.R;
import com.meltetix.tax.util.ScreenSwitch;

public class HandleFragment extends Fragment implements ExpandableListView.OnChildClickListener{
	private Context context;
	private ExpandableListView expandablelistview;
	
	/**
	 * Group labels used when type is 1. Each row of children holds the entries of the group at the
	 * same index, so children[0] has nine entries and children[2] has one.
	 */
	public String[] groups={"企事业单位","自然人","个体工商户"};

	public String[][] children={{"营业税","房产税","城镇土地税","土地增值税","资源税","印花税","车船使用税","个人所得税","企业所得税"},
		{"营业税","土地增值税","印花税","个人所得税"},{"个体工商户"}};
	/**
	 * Label set for every type other than 1. Only its first group has an eighth entry, which
	 * matches the extra case 7 under group 0 for type 2 in onChildClick.
	 */
	public String[] groups1={"企业纳税人","个人纳税人（含个体工商户）","社会团体纳税人"};
	public String[][] children1={{"税务登记","项目登记","申报纳税","退税、保证金退还和手续费结报","发票事项","税收证明","税收认定","信用等级"},
			{"税务登记","项目登记","申报纳税","退税、保证金退还和手续费结报","发票事项","税收证明","税收认定"},
			{"税务登记","项目登记","申报纳税","退税、保证金退还和手续费结报","发票事项","税收证明","税收认定"}};


	
	private ExpandableAdapter adapter;
	/**
	 * Copied from the arguments in onCreate; it decides both which label set is shown and how taps
	 * are mapped to codes.
	 */
	private int type;
	public HandleFragment(){
	}
	/**
	 * Passing type through the arguments bundle lets the value survive when the system recreates
	 * the fragment through the no-argument constructor.
	 */
	public static HandleFragment newInstance(int type){
		HandleFragment f=new HandleFragment();
		Bundle args=new Bundle();
		args.putInt("type",type);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires the fragment to have been built by newInstance; without arguments getArguments
		// returns null and this line throws.
		type=getArguments().getInt("type");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		context=getActivity();
		View view=inflater.inflate(R.layout.handlefragment, container,false);
		expandablelistview=(ExpandableListView)view.findViewById(R.id.expandablelistview);
		// 给ExpandableAdapter对象传入分组列表和所有数据   
		if (type==1) {
			 adapter=new ExpandableAdapter(context,groups,children);
		}else {
			adapter=new ExpandableAdapter(context,groups1,children1);
		}
		expandablelistview.setAdapter(adapter); 
		// The fragment handles child taps itself, so onChildClick reads the adapter field assigned
		// just above.
		expandablelistview.setOnChildClickListener(this);
		return view;
	}
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Every entry sends the same code; only title, type and menucode differ between taps.
		Bundle bundle=new Bundle();
		bundle.putString("code", "1001");
		// The title is whatever the adapter returns for the tapped position, cast to String.
		bundle.putString("title", (String) adapter.getChild(groupPosition, childPosition));
		
		// A type other than 1 or 2 leaves both type and menucode out of the bundle, but the
		// activity is still opened.
		if (type==1) {
			bundle.putInt("type",InterfaceConst.ssyh_blzl);
			switch (groupPosition) {
			case 0:                                                            
				switch (childPosition) {
				case 0://营业税
					bundle.putString("menucode", "0502010100");      
					break;
				case 1://房产税
					bundle.putString("menucode", "0502010200");    
					break;
				case 2://城镇土地税
					bundle.putString("menucode", "0502010300");    
					break;
				case 3://土地增值税
					bundle.putString("menucode", "0502010400");    
					break;
				case 4://资源税
					bundle.putString("menucode", "0502010500");    
					break;
				case 5://印花税
					bundle.putString("menucode", "0502010600");    
					break;
				case 6://车船使用税
					bundle.putString("menucode", "0502010700");    
					break;
				case 7://个人所得税
					bundle.putString("menucode", "0502010800");    
					break;
				case 8://企业所得税
					bundle.putString("menucode", "0502010900");    
					break;
				default:
					break;
				}
				break;
			case 1:
				switch (childPosition) {
				case 0://营业税
					bundle.putString("menucode", "0502030100");    
					break;
				case 1://土地增值税
					bundle.putString("menucode", "0502030200");    
					break;
				case 2://印花税
					bundle.putString("menucode", "0502030300");    
					break;
				case 3://个人所得税
					bundle.putString("menucode", "0502030400");    
					break;
				default:      		
					break;
				}
				break;
			case 2:
				// This group has a single entry, so its code is set without checking
				// childPosition.
				bundle.putString("menucode", "0502020000");    
				break;
			default:
				break;
			}	
		}else if(type==2){                                                                                  
			bundle.putInt("type",InterfaceConst.bsxz);
			// Codes here follow a positional pattern: digits three and four are the group index
			// plus one, and digits five and six are the child index plus one. For example, group
			// 1, child 3 gives 6002040000.
			switch (groupPosition) {
			case 0:
				switch (childPosition) {
				case 0://税务登记
					bundle.putString("menucode", "6001010000");    
					break;
				case 1://项目登记
					bundle.putString("menucode", "6001020000");    
					break;
				case 2://申报纳税
					bundle.putString("menucode", "6001030000");    
					break;
				case 3://退税、保证金退还和手续费结报
					bundle.putString("menucode", "6001040000");    
					break;
				case 4://发票事项
					bundle.putString("menucode", "6001050000");    
					break;
				case 5://税收证明
					bundle.putString("menucode", "6001060000");    
					break;
				case 6://税收认定
					bundle.putString("menucode", "6001070000");    
					break;
				case 7://信用等级
					bundle.putString("menucode", "6001080000");    
					break;
				default:
					break;
				}
				break;
			case 1:
				switch (childPosition) {
				case 0://税务登记
					bundle.putString("menucode", "6002010000");    
					break;
				case 1://项目登记
					bundle.putString("menucode", "6002020000");    
					break;
				case 2://申报纳税
					bundle.putString("menucode", "6002030000");    
					break;
				case 3://退税、保证金退还和手续费结报
					bundle.putString("menucode", "6002040000");     
					break;
				case 4://发票事项
					bundle.putString("menucode", "6002050000");    
					break;
				case 5://税收证明
					bundle.putString("menucode", "6002060000");    
					break;
				case 6://税收认定
					bundle.putString("menucode", "6002070000");    
					break;
				default:
					break;
				}
				break;
			case 2:
				switch (childPosition) {
				case 0://税务登记
					bundle.putString("menucode", "6003010000");    
					break;
				case 1://项目登记
					bundle.putString("menucode", "6003020000");    
					break;
				case 2://申报纳税
					bundle.putString("menucode", "6003030000");    
					break;
				case 3://退税、保证金退还和手续费结报
					bundle.putString("menucode", "6003040000");    
					break;
				case 4://发票事项
					bundle.putString("menucode", "6003050000");    
					break;
				case 5://税收证明
					bundle.putString("menucode", "6003060000");    
					break;
				case 6://税收认定
					bundle.putString("menucode", "6003070000");    
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}	
		}
		ScreenSwitch.switchActivity(context,AllNewsActivity.class,bundle);
		// Returning true marks the tap as consumed.
		return true;
	}
}
