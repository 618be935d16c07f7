/*
 * Fetches the logged-in taxpayer's registration details and writes them, one labelled field per
 * row, into the children of a vertical layout. onCreateView inflates the layout and keeps its
 * container. onActivityCreated then shows a progress dialog and starts the request. The listener's
 * callbacks dismiss that dialog and either show a network-error toast or fill the rows. The dialog
 * field is shared by the callbacks and onDestroy, and the layout field must already be set when
 * the response arrives.
 */
package com.meltetix.tax.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltetix.tax.api.InterfaceConst;
import com.meltetix.tax.api.NetParameters;
import com.meltetix.tax.api.NetRequestInterfaceImp;
import com.meltetix.tax.api.NetResponseListener;
import com.meltetix.tax.bean.Taxpayers;
import com.meltetix.tax.ui.MyApplication;
import com.meltetix.tax.ui.R;
import com.meltetix.tax.util.MyDialog;
import com.meltetix.tax.util.MyToast;
import com.meltetix.tax.util.ParseJsonUtile;

public class LoginInfoFragment extends Fragment{
	/**
	 * Its first 24 children must be TextViews, in the order the response handler fills them. Fewer
	 * children or another view type at those positions fails at the cast or at setText.
	 */
	private LinearLayout main_layou;
	private Context context;
	/**
	 * Created in onActivityCreated and dismissed by whichever of the two callbacks or onDestroy
	 * runs first. Each caller checks isShowing, so a dialog that is already closed is not
	 * dismissed again.
	 */
	private ProgressDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.logininfofragment, container,false);
		main_layou=(LinearLayout)view.findViewById(R.id.main_layou);
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The context is taken here, once the activity is attached. It is used for the dialog and
		// the toast, and it is passed to dorequest.
		context=getActivity();
		dialog = MyDialog.setMessageProgressDialog(context, "数据加载中...");
		dialog.show();
		// The tag is handed to dorequest along with the listener; the callbacks receive a tag
		// parameter but never read it.
		AakTaskload(InterfaceConst.login_info);
	}
	/**
	 * Builds a GET request carrying code 2202 and the taxpayer management code held in
	 * MyApplication.swglm, so that value must be set before this screen loads.
	 */
	public void AakTaskload(int tag) {		
		NetParameters params = new NetParameters();
		params.addParam("requestype", "get");
		params.addParam("url", "http://203.0.113.10/szzssw/taxSBAction.action?");
		params.addParam("code","2202");
		params.addParam("swglm",MyApplication.swglm);
		NetRequestInterfaceImp interfaceImp=new NetRequestInterfaceImp();
		interfaceImp.dorequest(params, new NetResponseListener() {
			@Override
			public void onException(Exception e, int tag) {
				// getString needs an attached fragment, so the toast is skipped once the fragment
				// has been removed.
				if (isAdded()) {
					new MyToast(context, getString(R.string.no_network_connection_toast));
				}
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
			
			@Override
			public void onComplete(Object object, int tag) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// The response is turned into text with toString and parsed into a Taxpayers bean;
				// every row below except the first reads from it.
				Taxpayers taxpayers =ParseJsonUtile.getInstance().parseTaxpayers(object.toString());
				TextView tv0=(TextView) main_layou.getChildAt(0);
				TextView tv1=(TextView) main_layou.getChildAt(1);
				TextView tv2=(TextView) main_layou.getChildAt(2);
				TextView tv3=(TextView) main_layou.getChildAt(3);
				TextView tv4=(TextView) main_layou.getChildAt(4);
				TextView tv5=(TextView) main_layou.getChildAt(5);
				TextView tv6=(TextView) main_layou.getChildAt(6);
				TextView tv7=(TextView) main_layou.getChildAt(7);
				TextView tv8=(TextView) main_layou.getChildAt(8);
				TextView tv9=(TextView) main_layou.getChildAt(9);
				TextView tv10=(TextView) main_layou.getChildAt(10);
				TextView tv11=(TextView) main_layou.getChildAt(11);
				TextView tv12=(TextView) main_layou.getChildAt(12);
				TextView tv13=(TextView) main_layou.getChildAt(13);
				TextView tv14=(TextView) main_layou.getChildAt(14);
				TextView tv15=(TextView) main_layou.getChildAt(15);
				TextView tv16=(TextView) main_layou.getChildAt(16);
				TextView tv17=(TextView) main_layou.getChildAt(17);
				TextView tv18=(TextView) main_layou.getChildAt(18);
				TextView tv19=(TextView) main_layou.getChildAt(19);
				TextView tv20=(TextView) main_layou.getChildAt(20);
				TextView tv21=(TextView) main_layou.getChildAt(21);
				TextView tv22=(TextView) main_layou.getChildAt(22);
				TextView tv23=(TextView) main_layou.getChildAt(23);
			
				// The management code shown here comes from MyApplication, not from the response.
				// Each value is wrapped in a font tag so Html.fromHtml renders it in #333333 next
				// to the plain label. Values are inserted as they are, so a null getter result
				// shows the text null.
				tv0.setText(Html.fromHtml("纳税人税务管理码: <font color='#333333'>"+MyApplication.swglm+"</font>"));
				tv1.setText(Html.fromHtml("纳税人识别号: <font color='#333333'>"+taxpayers.getNsrsbm()+"</font>"));
				tv2.setText(Html.fromHtml("纳税人名称: <font color='#333333'>"+taxpayers.getNsr_mc()+"</font>"));
				tv3.setText(Html.fromHtml("税务登记类型: <font color='#333333'>"+taxpayers.getSwdjlx_mc()+"</font>"));
				tv4.setText(Html.fromHtml("登记注册类型: <font color='#333333'>"+taxpayers.getDjzclx_mc()+"</font>"));
				tv5.setText(Html.fromHtml("批准设立机关: <font color='#333333'>"+taxpayers.getPzsljg_mc()+"</font>"));
				tv6.setText(Html.fromHtml("组织机构代码: <font color='#333333'>"+taxpayers.getZzjgtydm()+"</font>"));
				tv7.setText(Html.fromHtml("批准设立证明或文件号: <font color='#333333'>"+taxpayers.getPzwh()+"</font>"));
				// This row is filled but then hidden with GONE, so it takes no space on screen.
				tv7.setVisibility(View.GONE);
				tv8.setText(Html.fromHtml("开业(设立)日期: <font color='#333333'>"+taxpayers.getKyslrq()+"</font>"));
				tv9.setText(Html.fromHtml("生产经营起: <font color='#333333'>"+taxpayers.getScjyqxq()+"</font>"));
				// TextUtils.isEmpty covers both null and empty, so either case shows 至今 instead of
				// a blank or null value.
				if (TextUtils.isEmpty(taxpayers.getScjyqxz())) {
					tv10.setText(Html.fromHtml("生产经营止: <font color='#333333'>至今</font>"));
				}else {
					tv10.setText(Html.fromHtml("生产经营止: <font color='#333333'>"+taxpayers.getScjyqxz()+"</font>"));
				}
				tv11.setText(Html.fromHtml("证照名称: <font color='#333333'>"+taxpayers.getZzlb_mc()+"</font>"));
				tv12.setText(Html.fromHtml("证照号码: <font color='#333333'>"+taxpayers.getZzhm()+"</font>"));
				tv13.setText(Html.fromHtml("注册地址: <font color='#333333'>"+taxpayers.getZcdz()+"</font>"));
				tv14.setText(Html.fromHtml("注册地邮政编码: <font color='#333333'>"+taxpayers.getZcdzyb()+"</font>"));
				tv15.setText(Html.fromHtml("注册地联系电话: <font color='#333333'>"+taxpayers.getZcdlxdh()+"</font>"));
				tv16.setText(Html.fromHtml("生产经营地址: <font color='#333333'>"+taxpayers.getSjjydz()+"</font>"));
				tv17.setText(Html.fromHtml("单位性质: <font color='#333333'>"+taxpayers.getDwxz_mc()+"</font>"));
				tv18.setText(Html.fromHtml("生产地联系电话: <font color='#333333'>"+taxpayers.getScjydlxdh()+"</font>"));
				tv19.setText(Html.fromHtml("核算方式: <font color='#333333'>"+taxpayers.getHsfs_mc()+"</font>"));
				tv20.setText(Html.fromHtml("从业人数: <font color='#333333'>"+taxpayers.getCyrs()+"</font>"));
				tv21.setText(Html.fromHtml("适用会计制度: <font color='#333333'>"+taxpayers.getQykjzd_mc()+"</font>"));
				tv22.setText(Html.fromHtml("经营范围: <font color='#333333'>"+taxpayers.getJyfwzy()+"</font>"));
				// Position in the layout, not label order, decides where each field appears. For
				// example, the production postcode fills the last row, after the business scope.
				tv23.setText(Html.fromHtml("生产地邮政编码: <font color='#333333'>"+taxpayers.getSjjydzyb()+"</font>"));
			}
		},context,tag);
	
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A request still pending leaves its dialog up; it goes with the screen.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
