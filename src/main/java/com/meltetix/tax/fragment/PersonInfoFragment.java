/*
 * Shows up to three people's role names and names, fetched once from the server when the activity
 * is created. A progress dialog covers the request; each callback dismisses it, and onDestroy
 * dismisses one still showing. A failure shows a no-network toast only while the fragment is
 * attached.
 */
package com.meltetix.tax.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltetix.tax.api.InterfaceConst;
import com.meltetix.tax.api.NetParameters;
import com.meltetix.tax.api.NetRequestInterfaceImp;
import com.meltetix.tax.api.NetResponseListener;
import com.meltetix.tax.bean.Register;
import com.meltetix.tax.ui.MyApplication;
import com.meltetix.tax.ui.R;
import com.meltetix.tax.util.MyDialog;
import com.meltetix.tax.util.MyToast;
import com.meltetix.tax.util.ParseJsonUtile;

import java.util.List;

//个人信息界面
public class PersonInfoFragment extends Fragment {
	private Context context;
	private ProgressDialog dialog;
	private TextView text_1,text_2,text_3;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.personinfofragment, container, false);
        text_1=(TextView)view.findViewById(R.id.text_1);
        text_2=(TextView)view.findViewById(R.id.text_2);
        text_3=(TextView)view.findViewById(R.id.text_3);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		// The dialog is shown before the request, so every callback path must dismiss it.
		dialog = MyDialog.setMessageProgressDialog(context, "数据加载中...");
		dialog.show();
		AakTaskload(InterfaceConst.person_info);
	}

	//个人信息
	public void AakTaskload(int tag) {
		NetParameters params = new NetParameters();
		params.addParam("requestype", "get");
		// The request carries code 2203 and the application's swglm value; the tag argument goes
		// to dorequest and comes back in the callbacks.
		params.addParam("url","http://203.0.113.20/szzssw/taxSBAction.action?");
		params.addParam("code", "2203");
		params.addParam("swglm",MyApplication.swglm);
		new NetRequestInterfaceImp().dorequest(params,
                new NetResponseListener() {
                    // 异常
                    @Override
                    public void onException(Exception e, int tag) {
                        if (dialog != null && dialog.isShowing()) {
                               dialog.dismiss();
                        }
                        // getString needs an attached fragment, so the toast is skipped if the
                        // reply arrives after leaving the screen.
                        if(isAdded())
                        {
                            new MyToast(context,getString(R.string.no_network_connection_toast));
                        }
                    }

                    // 完成
                    @Override
                    public void onComplete(Object object, int tag) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Each of the first three records fills one TextView: its RYLX_MC as plain
                        // text followed by its XM in dark gray via Html.fromHtml. Records past the
                        // third are ignored, and with fewer than three the rest keep their layout
                        // text; e.g. two records set only text_1 and text_2.
                        List<Register> list = ParseJsonUtile.getInstance().parseRegisters(object.toString());
                         for(int i=0;i<list.size();i++)
                         {
                              if(i==0)
                              {
                                  text_1.setText(Html.fromHtml(list.get(0).getRYLX_MC()+"<font color='#333333'>"+list.get(0).getXM()+"</font>"));
                              }else if(i==1)
                              {
                                  text_2.setText(Html.fromHtml(list.get(1).getRYLX_MC()+"<font color='#333333'>"+list.get(1).getXM()+"</font>"));
                              }else if(i==2)
                              {   
                                  text_3.setText(Html.fromHtml(list.get(2).getRYLX_MC()+"<font color='#333333'>"+list.get(2).getXM()+"</font>"));
                              }
                         }   
                    }
                },context, tag);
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
