/*
 * Shows one online list of Knowledge items, fetched page by page, inside a host screen. onCreate
 * reads the arguments and onCreateView inflates the list and a footer row with a spinner and
 * status text. onActivityCreated then wires the adapter and sends the first request, so
 * AakTaskload runs only after the bundle and adapter exist. Scrolling onto the footer while isLoad
 * is true asks for the next page, and setBundle restarts from page 1 with new arguments. A reply
 * is used only if its page and tag still match page and indexConst.
 */
package com.meltetix.tax.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltetix.tax.adapter.ZskFramentAdapter;
import com.meltetix.tax.api.InterfaceConst;
import com.meltetix.tax.api.NetParameters;
import com.meltetix.tax.api.NetRequestInterfaceImp;
import com.meltetix.tax.api.NetResponseListener;
import com.meltetix.tax.bean.Knowledge;
import com.meltetix.tax.clicklistener.AllMainLvItemClick;
import com.meltetix.tax.ui.R;
import com.meltetix.tax.util.ParseJsonUtile;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识库、法规库在线列表（ZskActivity 的一个分页），每页20条。
 * indexConst 8192-8195 / 8225-8228 为分类列表，8211 / 8256 为关键字搜索（keywords），
 * 8210 / 8249 为高级检索（title, content, starttime, endtime, fileNum, fileUnit, sfyx）；
 * menucode 选分类。
 */
public class ZskFragment extends Fragment implements AbsListView.OnScrollListener {
	private ListView lv_zsk;
	private Bundle bundle;
	private String toptitle;
	private List<Knowledge> lists = new ArrayList<Knowledge>();
	private Context context;
	private ZskFramentAdapter adapter;
	/**
	 * One-based page number sent as pagecode; it is raised before the request for that page is
	 * made.
	 */
	private int page = 1;
	private ProgressBar progressBar;
	private TextView tv_loading;
	private View viewload;
	/**
	 * Cleared once a short page or a network error shows nothing more can be fetched; setBundle
	 * sets it back.
	 */
	private boolean isLoad = true;
	private int indexConst;

	public static ZskFragment newInstance(Bundle args) {
		ZskFragment f = new ZskFragment();
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle = getArguments();
		toptitle = bundle.getString("toptitle");
		indexConst = bundle.getInt("indexConst");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.zskfragment, container, false);
		viewload = inflater.inflate(R.layout.listview_foot_loading, null);
		tv_loading = (TextView) viewload.findViewById(R.id.tv_loading);
		progressBar = (ProgressBar) viewload.findViewById(R.id.progress);
		lv_zsk = (ListView) view.findViewById(R.id.lv_zsk_ment1);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		lv_zsk.setOnScrollListener(this);
		lv_zsk.setOnItemClickListener(new AllMainLvItemClick(context,
				toptitle, indexConst));
		adapter = new ZskFramentAdapter(context, lists);
		// The footer is added before setAdapter, because on older Android versions a footer added
		// after the adapter is not shown.
		lv_zsk.addFooterView(viewload);
		lv_zsk.setAdapter(adapter);
		AakTaskload(indexConst);
	}

	/**
	 * 新的查询：清空列表，从第一页重新加载
	 */
	public void setBundle(Bundle bundle) {
		// Must be called after onActivityCreated: adapter, tv_loading and progressBar are still
		// null before that.
		this.bundle = bundle;
		indexConst = bundle.getInt("indexConst");
		lists.clear();
		isLoad = true;
		page = 1;
		// The list is redrawn right after clear, so the old rows disappear before the new first
		// page arrives.
		adapter.notifyDataSetChanged();
		tv_loading.setText(getString(R.string.listview_loading));
		progressBar.setVisibility(View.VISIBLE);
		AakTaskload(indexConst);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the footer, so the last visible position equals count minus one
		// exactly when the footer is in view; with 20 rows plus the footer the count is 21, and
		// position 20 triggers page 2.
		if (scrollState == SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1
				&& isLoad) {
			page++;
			AakTaskload(indexConst);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/**
	 * Builds a GET request for the current page and category, and tag decides which extra search
	 * fields are added; onComplete compares the tag it receives with indexConst.
	 */
	public void AakTaskload(int tag) {
		NetParameters params = new NetParameters();
		params.addParam("requestype", "get");
		params.addParam("url", "http://203.0.113.10:9001/szzssw/taxCommon.action?");
		params.addParam("code", "1500");
		params.addParam("menucode", bundle.getString("menucode"));
		params.addParam("pagecode", String.valueOf(page));
		// Text handed to the adapter: the keyword for the keyword search, the title for the
		// advanced search, and null for plain category lists.
		String editStr = null;
		switch (tag) {
		case InterfaceConst.zsk_search_ks:// 知识库关键字搜索
		case InterfaceConst.fgk_search_ks:// 法规库关键字搜索
			editStr = bundle.getString("keywords");
			params.addParam("keywords", editStr);
			break;
		case InterfaceConst.zsk_search_gj:// 知识库高级检索
		case InterfaceConst.fgk_search_gj:// 法规库高级检索
			editStr = bundle.getString("title");
			params.addParam("title", bundle.getString("title"));
			params.addParam("content", bundle.getString("content"));
			params.addParam("starttime", bundle.getString("starttime"));
			params.addParam("endtime", bundle.getString("endtime"));
			params.addParam("fileNum", bundle.getString("fileNum"));
			params.addParam("fileUnit", bundle.getString("fileUnit"));
			params.addParam("sfyx", bundle.getString("sfyx"));
			break;
		default:
			break;
		}
		adapter.setEditStr(editStr);
		// The page this request was for; if page has moved on by the time the reply arrives, the
		// reply belongs to an older request and is ignored.
		final int loadPage = page;
		new NetRequestInterfaceImp().dorequest(params, new NetResponseListener() {

			@Override
			public void onException(Exception exception, int tag) {
				// isAdded guards getString, which needs the fragment to be attached to its
				// activity.
				if (isAdded() && loadPage == page) {
					tv_loading.setText(getString(R.string.no_network_connection_toast));
					progressBar.setVisibility(View.GONE);
					isLoad = false;
				}
			}

			@Override
			public void onComplete(Object object, int tag) {
				// 切换查询后到达的旧回复不再加入列表
				if (tag != indexConst || loadPage != page) {
					return;
				}
				// Page 1 replaces the list, so a restarted query never shows rows from the
				// previous one.
				if (page == 1) {
					lists.clear();
				}
				addData(ParseJsonUtile.getInstance().parseKnowledge(
						object.toString()));
			}
		}, context, tag);
	}

	private void addData(List<Knowledge> list) {
		lists.addAll(list);
		adapter.notifyDataSetChanged();
		// Fewer than 20 rows, an empty reply included, means no further page; for example, a reply
		// of 7 rows after 40 ends loading with 47 rows.
		if (list.size() < 20) {
			if (isAdded()) {
				tv_loading.setText(getString(R.string.nomore));
			}
			progressBar.setVisibility(View.GONE);
			isLoad = false;
		}
	}
}
