/*
 * Shows one paged list of tax news or notices, chosen by the "type", "title" and "menucode"
 * arguments, in a ListView whose footer shows loading or end-of-list text. When the activity is
 * created, the first page is shown from a local text cache and then requested from the server.
 * Each reply is cached under a name built from type, menucode and page, parsed by type into
 * AllNews subclasses and appended through addData. Scrolling to the footer while more pages are
 * expected and no request is pending fetches the next page. A handler registered with the
 * application's network listener restarts from page one on any message and is unregistered in
 * onDestroy.
 */
package com.meltetix.tax.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltetix.tax.adapter.NewsAdapter;
import com.meltetix.tax.api.InterfaceConst;
import com.meltetix.tax.api.NetParameters;
import com.meltetix.tax.api.NetRequestInterfaceImp;
import com.meltetix.tax.api.NetResponseListener;
import com.meltetix.tax.bean.AllNews;
import com.meltetix.tax.bean.Favorable;
import com.meltetix.tax.bean.HandClass;
import com.meltetix.tax.bean.HandNotic;
import com.meltetix.tax.bean.HotNews;
import com.meltetix.tax.bean.News;
import com.meltetix.tax.bean.Notice;
import com.meltetix.tax.bean.NoticeToast;
import com.meltetix.tax.bean.Policy;
import com.meltetix.tax.bean.PolicyRead;
import com.meltetix.tax.bean.Report;
import com.meltetix.tax.bean.TaxGuide;
import com.meltetix.tax.clicklistener.AllMainLvItemClick;
import com.meltetix.tax.ui.MyApplication;
import com.meltetix.tax.ui.R;
import com.meltetix.tax.util.ParseJsonUtile;
import com.meltetix.tax.util.ToolUtil;

import java.util.ArrayList;
import java.util.List;

//ListView的新闻、公告界面
public class NewsFragment extends Fragment implements AbsListView.OnScrollListener {
	/**
	 * Backing list handed to the adapter; it is only cleared and appended in place, never
	 * reassigned, so the adapter keeps seeing the same instance.
	 */
	private ArrayList<AllNews> lists = new ArrayList<AllNews>();
	private NewsAdapter adapter;
	private Context context;
	/**
	 * Page number sent as pagecode and used in cache names; starts at 1, rises by one per
	 * scroll-triggered load, and is reset to 1 when the view is rebuilt or the handler reloads.
	 */
	private int page = 1;
	/**
	 * The "type" argument; every switch uses it to pick request parameters and a parser, and it is
	 * passed to the item click listener.
	 */
	private int ConstIndex;
	private String title;//标题
	private String MENUCODE;//标记
	/**
	 * Footer row holding tv_loading and progressBar; it counts in the ListView's item count, which
	 * the scroll check relies on.
	 */
	private View view_load;
	private ListView lv_tzgg;
	private TextView tv_loading;
	private ProgressBar progressBar;
	/**
	 * True while more pages may exist; set false once a batch has fewer than 20 items or a page
	 * fails with no cache, which stops scroll loads until page 1 is reloaded.
	 */
	private boolean isLoad = true;
	private boolean isRequest;//请求未返回时不再翻页

	/**
	 * Callers must supply a bundle with "type", "title" and "menucode", since onCreateView reads
	 * getArguments() directly.
	 */
	public static NewsFragment newInstance(Bundle bundle) {  
		NewsFragment fragment = new NewsFragment();  
        fragment.setArguments(bundle);    
        return fragment;  
    } 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 Bundle bundle = getArguments(); 
		 ConstIndex=bundle.getInt("type");
		 title=bundle.getString("title");
		 MENUCODE=bundle.getString("menucode");
		View view = inflater.inflate(R.layout.allmainfragment, container, false);
		// The footer is inflated without a parent and attached later by addFooterView in
		// onActivityCreated.
		view_load = inflater.inflate(R.layout.listview_foot_loading, null);
		tv_loading = (TextView) view_load.findViewById(R.id.tv_loading);
		progressBar=(ProgressBar)view_load.findViewById(R.id.progress);
		lv_tzgg = (ListView) view.findViewById(R.id.lv_tzgg);
		return view;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		// 视图重建时从第一页重新加载
		lists.clear();
		page = 1;
		adapter = new NewsAdapter(context, lists);
		lv_tzgg.setOnItemClickListener(new AllMainLvItemClick(context,title,ConstIndex));
		lv_tzgg.setOnScrollListener(this);
		// Added before setAdapter, which older Android versions require for footer views.
		lv_tzgg.addFooterView(view_load);// 加入底部加载布局
		lv_tzgg.setAdapter(adapter);
		// The registration lasts until onDestroy, so the handler can still be called while no view
		// is shown.
		MyApplication.getInstance().getNetworkListener().registerHandler(handler, 0);
		// Cache first, then network: page is 1 here, so Loadcached shows the cached first page at
		// once, and a successful reply later clears and replaces it in onComplete.
		Loadcached(ConstIndex);
		AakTaskload(ConstIndex);
	}
    //数据加载
	public void AakTaskload(int tag) {
		// Blocks scroll-triggered paging until one of the listener callbacks sets it false again.
		isRequest = true;
		NetParameters params = new NetParameters();
		// All cases except sstx send the same taxCommon query with MENUCODE, code 1001 and the
		// page; sstx queries noticeWarn with code 2300 and the application's swglm value instead
		// of a menucode. A tag matching no case still sends a request with no parameters.
		switch (tag) {
		case InterfaceConst.sstg:// 通知公告
			params.addParam("requestype", "get");
			params.addParam("url", "http://203.0.113.10:9001/szzssw/taxCommon.action?");
			params.addParam("menucode", MENUCODE);
			params.addParam("code", "1001");
			params.addParam("pagecode", String.valueOf(page));
			break;
		case InterfaceConst.dsxw:// 地税要闻
			params.addParam("requestype", "get");
			params.addParam("url", "http://203.0.113.10:9001/szzssw/taxCommon.action?");
			params.addParam("menucode", MENUCODE);
			params.addParam("code", "1001");
			params.addParam("pagecode", String.valueOf(page));
			break;
		case InterfaceConst.rdxw:// 热点新闻
			params.addParam("requestype", "get");
			params.addParam("url", "http://203.0.113.10:9001/szzssw/taxCommon.action?");
			params.addParam("menucode", MENUCODE);
			params.addParam("code", "1001");
			params.addParam("pagecode", String.valueOf(page));
			break;
		case InterfaceConst.ssyh:// 税收优惠
			params.addParam("requestype", "get");
			params.addParam("url", "http://203.0.113.10:9001/szzssw/taxCommon.action?");
			params.addParam("menucode", MENUCODE);
			params.addParam("code", "1001");
			params.addParam("pagecode", String.valueOf(page));
			break;
		case InterfaceConst.bsxz:// 办税指南
			params.addParam("requestype", "get");
			params.addParam("url", "http://203.0.113.10:9001/szzssw/taxCommon.action?");
			params.addParam("menucode", MENUCODE);
			params.addParam("code", "1001");
			params.addParam("pagecode", String.valueOf(page));
			break;
		case InterfaceConst.ssyh_blzl://办理指南 
			params.addParam("requestype", "get");
			params.addParam("url", "http://203.0.113.10:9001/szzssw/taxCommon.action?");
			params.addParam("menucode", MENUCODE);
			params.addParam("code", "1001");
			params.addParam("pagecode", String.valueOf(page));
			break;
		case InterfaceConst.zssx_bbtz://表报提醒
			params.addParam("requestype", "get");
			params.addParam("url", "http://203.0.113.10:9001/szzssw/taxCommon.action?");
			params.addParam("menucode", MENUCODE);
			params.addParam("code", "1001");
			params.addParam("pagecode", String.valueOf(page));
			break;
		case InterfaceConst.sstx://通知提醒
			params.addParam("requestype", "get");
			params.addParam("url", "http://203.0.113.10:9001/szzssw/noticeWarn.action?");
			params.addParam("code", "2300");
			params.addParam("swglm", MyApplication.swglm);
			params.addParam("pagecode", String.valueOf(page));
			break;
		case InterfaceConst.zssx_pxkj://培训课件
			params.addParam("requestype", "get");
			params.addParam("url", "http://203.0.113.10:9001/szzssw/taxCommon.action?");
			params.addParam("menucode", MENUCODE);
			params.addParam("code", "1001");
			params.addParam("pagecode", String.valueOf(page));
			break;
		case InterfaceConst.zcjd://政策解读
			params.addParam("requestype", "get");
			params.addParam("url", "http://203.0.113.10:9001/szzssw/taxCommon.action?");
			params.addParam("menucode", MENUCODE);
			params.addParam("code", "1001");
			params.addParam("pagecode", String.valueOf(page));
			break;
		case InterfaceConst.zxzc:// 最新政策
			params.addParam("requestype", "get");
			params.addParam("url", "http://203.0.113.10:9001/szzssw/taxCommon.action?");
			params.addParam("menucode", MENUCODE);
			params.addParam("code", "1001");
			params.addParam("pagecode", String.valueOf(page));
			break;
		case InterfaceConst.ssxxyb:// 税收信息月报
			params.addParam("requestype", "get");
			params.addParam("url", "http://203.0.113.10:9001/szzssw/taxCommon.action?");
			params.addParam("menucode", MENUCODE);
			params.addParam("code", "1001");
			params.addParam("pagecode", String.valueOf(page));
			break;
		}

		// The callbacks switch on the tag they receive, not on ConstIndex, to pick the parser; the
		// cases mirror the request switch above.
		new NetRequestInterfaceImp().dorequest(params,
				new NetResponseListener() {
					// 异常
					@Override
					public void onException(Exception e, int tag) {
					    isRequest = false;
					    // The cache name joins tag, menucode and page with no separator, e.g. tag
					    // 3, menucode "A1", page 2 gives "3A12"; it must match the names built in
					    // onComplete and Loadcached.
					    String FileName=String.valueOf(tag)+MENUCODE+page;
					    String txt = ToolUtil.getSaveCacheTxt(FileName);
                        if (!TextUtils.isEmpty(txt)) {
                            // With page 1 and a non-empty list the cached page is skipped so it is
                            // not appended twice; isLoad and the footer are then left as they
                            // were.
                            if(page!=1 || lists.isEmpty())//第一页缓存已显示, 除非网络恢复时清空了列表
                            {
                                switch (tag) {
                                case InterfaceConst.sstg:// 通知公告
                                    List<Notice> list_tzgg = ParseJsonUtile.getInstance().parseNotice(txt.toString());
                                    addData(list_tzgg);
                                    break;
                                case InterfaceConst.dsxw:// 地税要闻
                                    List<News> list_dsxw = ParseJsonUtile.getInstance().parseNews(txt.toString());
                                    addData(list_dsxw);
                                    break;
                                case InterfaceConst.rdxw:// 热点新闻
                                    List<HotNews> list_rdxw = ParseJsonUtile.getInstance().parseHotNews(txt.toString());
                                    addData(list_rdxw);
                                    break;
                                case InterfaceConst.ssyh:// 税收优惠
                                    List<Favorable> list_ssyh = ParseJsonUtile.getInstance().parseFavorable(txt.toString());
                                    addData(list_ssyh);
                                    break;
                                case InterfaceConst.bsxz:// 办税指南
                                    List<TaxGuide> bszn = ParseJsonUtile.getInstance().parseTaxGuide(txt.toString());
                                    addData(bszn);
                                    break;
                                case InterfaceConst.ssyh_blzl://办理指南 
                                    List<Favorable> list_blzn = ParseJsonUtile.getInstance().parseFavorable(txt.toString());
                                    addData(list_blzn);
                                    break;
                                case InterfaceConst.zssx_bbtz://表报提醒
                                    List<HandNotic> list_bbtz = ParseJsonUtile.getInstance().parseHandNotic(txt.toString());
                                    addData(list_bbtz);
                                    break;
                                case InterfaceConst.sstx://通知提醒
                                    List<NoticeToast> list_tztx = ParseJsonUtile.getInstance().parseNoticeToast(txt.toString());
                                    addData(list_tztx);
                                    break;
                                case InterfaceConst.zssx_pxkj://培训课件
                                    List<HandClass> list_pxkj = ParseJsonUtile.getInstance().parseHandClass(txt.toString());
                                    addData(list_pxkj);
                                    break;
                                case InterfaceConst.zcjd://政策解读
                                    List<PolicyRead> list_zcjd = ParseJsonUtile.getInstance().parsePolicyRead(txt.toString());
                                    addData(list_zcjd);
                                    break;
                                case InterfaceConst.zxzc:// 最新政策
                                    List<Policy> list_zxzc = ParseJsonUtile.getInstance().parsePolicy(txt.toString());
                                    addData(list_zxzc);
                                    break;
                                case InterfaceConst.ssxxyb:// 税收信息月报
                                    List<Report> list_ssxxyb = ParseJsonUtile.getInstance().parseReport(txt.toString());
                                    addData(list_ssxxyb);
                                    break;
                                }
                            }
                        } else {
                              // No cache for this page: paging stops with the no-network text.
                              // page keeps its raised value, so only the handler's page-1 reload
                              // resumes loading.
                              if (isAdded()) {
        						tv_loading.setText(getString(R.string.no_network_connection_toast));
        						progressBar.setVisibility(View.GONE);
        						isLoad = false;
        					   }
                          }
					}

					// 完成
					@Override
					public void onComplete(Object object, int tag) {
					    // Cleared before parsing, so even if parsing throws, paging is not left
					    // blocked.
					    isRequest = false;
					    String FileName=String.valueOf(tag)+MENUCODE+page;
					    // The raw reply is saved before parsing, under the name onException and
					    // Loadcached read, so a later offline load of this page can replay it.
					    ToolUtil.SaveCacheTxt(object.toString(),FileName);
						// A first-page reply replaces whatever is shown, including cached items
						// from Loadcached, and turns paging back on; addData may turn it off again
						// if the page is short.
						if (page == 1) {
							lists.clear();
							isLoad = true;
							if (isAdded()) {//离开界面后回复才到
								tv_loading.setText(getString(R.string.listview_loading));
							}
							progressBar.setVisibility(View.VISIBLE);
						}
						switch (tag) {
						case InterfaceConst.sstg:// 通知公告
							List<Notice> list_tzgg = ParseJsonUtile
									.getInstance().parseNotice(
											object.toString());
							addData(list_tzgg);
							break;
						case InterfaceConst.dsxw:// 地税要闻
							List<News> list_dsxw = ParseJsonUtile.getInstance()
									.parseNews(object.toString());
							addData(list_dsxw);
							break;
						case InterfaceConst.rdxw:// 热点新闻
							List<HotNews> list_rdxw = ParseJsonUtile
									.getInstance().parseHotNews(
											object.toString());
							addData(list_rdxw);
							break;
						case InterfaceConst.ssyh:// 税收优惠
							List<Favorable> list_ssyh = ParseJsonUtile
									.getInstance().parseFavorable(
											object.toString());
							addData(list_ssyh);
							break;
						case InterfaceConst.bsxz:// 办税指南
							List<TaxGuide> bszn = ParseJsonUtile.getInstance()
									.parseTaxGuide(object.toString());
							addData(bszn);
							break;
						case InterfaceConst.ssyh_blzl://办理指南 
                            List<Favorable> list_blzn = ParseJsonUtile.getInstance().parseFavorable(object.toString());
                            addData(list_blzn);
                            break;
						case InterfaceConst.zssx_bbtz://表报提醒
                            List<HandNotic> list_bbtz = ParseJsonUtile.getInstance().parseHandNotic(object.toString());
                            addData(list_bbtz);
                            break;
						case InterfaceConst.sstx://通知提醒
                            List<NoticeToast> list_tztx = ParseJsonUtile.getInstance().parseNoticeToast(object.toString());
                            addData(list_tztx);
                            break;
						case InterfaceConst.zssx_pxkj://培训课件
                            List<HandClass> list_pxkj = ParseJsonUtile.getInstance().parseHandClass(object.toString());
                            addData(list_pxkj);
                            break;
						case InterfaceConst.zcjd://政策解读
                            List<PolicyRead> list_zcjd = ParseJsonUtile.getInstance().parsePolicyRead(object.toString());
                            addData(list_zcjd);
                            break;
						case InterfaceConst.zxzc:// 最新政策
							List<Policy> list_zxzc = ParseJsonUtile
									.getInstance().parsePolicy(
											object.toString());
							addData(list_zxzc);
							break;
						case InterfaceConst.ssxxyb:// 税收信息月报
							List<Report> list_ssxxyb = ParseJsonUtile
									.getInstance().parseReport(
											object.toString());
							addData(list_ssxxyb);
							break;
						}
					}
				}, context,tag);
	}
	//设置数据
	public void addData(List<? extends AllNews> lists_data) {
		// Appends one parsed batch and refreshes the adapter. A batch under 20 items is taken as
		// the last page: e.g. 12 items sets the footer to the no-more text (or the no-network text
		// when offline), hides the spinner and sets isLoad false; exactly 20 keeps paging on, so a
		// final full page needs one more, empty, request to end the list.
		lists.addAll(lists_data);
		adapter.notifyDataSetChanged();
		if (lists_data.size() < 20) {
			if (ToolUtil.checkNetwork(context)) {
				if (isAdded()) {
					tv_loading.setText(getString(R.string.nomore));
				}
			} else {
				if (isAdded()) {
					tv_loading.setText(getString(R.string.no_network_connection_toast));
				}
			}
			progressBar.setVisibility(View.GONE);
			isLoad = false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page only when scrolling has stopped with the footer in view: getCount
		// includes the footer, so count - 1 is its position. isLoad and isRequest keep this from
		// running past the last page or while a request is in flight.
		if (scrollState == SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1
				&& isLoad && !isRequest) {
			// page is raised before the request, so the callbacks build the cache name for the new
			// page.
			page++;
			AakTaskload(ConstIndex);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	// 网络恢复重新加载
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Empties the list first so that, if this reload fails, onException's lists.isEmpty()
			// check lets the cached page 1 be shown again; then requests page 1 with the footer
			// back in its loading state.
			lists.clear();
			adapter.notifyDataSetChanged();
			isLoad = true;
			page = 1;
			tv_loading.setText(getString(R.string.listview_loading));
			progressBar.setVisibility(View.VISIBLE);
			AakTaskload(ConstIndex);
		}
	};

	/**
	 * Matches the registration in onActivityCreated; after this the network listener no longer
	 * holds this fragment's handler.
	 */
	public void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().getNetworkListener()
				.unregisterHandler(handler);
	}
	//加载缓存
	private void Loadcached(int tag) {
        // Called only from onActivityCreated, where page is 1, so it reads the first page's cache;
        // the switch mirrors the one in onException.
        String FileName=String.valueOf(tag)+MENUCODE+page;
        String txt = ToolUtil.getSaveCacheTxt(FileName);
        // A missing or empty cache shows nothing and leaves the footer in its loading state until
        // the network reply arrives.
        if (!TextUtils.isEmpty(txt)) {
                switch (tag) {
                case InterfaceConst.sstg:// 通知公告
                    List<Notice> list_tzgg = ParseJsonUtile.getInstance().parseNotice(txt.toString());
                    addData(list_tzgg);
                    break;
                case InterfaceConst.dsxw:// 地税要闻
                    List<News> list_dsxw = ParseJsonUtile.getInstance().parseNews(txt.toString());
                    addData(list_dsxw);
                    break;
                case InterfaceConst.rdxw:// 热点新闻
                    List<HotNews> list_rdxw = ParseJsonUtile.getInstance().parseHotNews(txt.toString());
                    addData(list_rdxw);
                    break;
                case InterfaceConst.ssyh:// 税收优惠
                    List<Favorable> list_ssyh = ParseJsonUtile.getInstance().parseFavorable(txt.toString());
                    addData(list_ssyh);
                    break;
                case InterfaceConst.bsxz:// 办税指南
                    List<TaxGuide> bszn = ParseJsonUtile.getInstance().parseTaxGuide(txt.toString());
                    addData(bszn);
                    break;
                case InterfaceConst.ssyh_blzl://办理指南 
                    List<Favorable> list_blzn = ParseJsonUtile.getInstance().parseFavorable(txt.toString());
                    addData(list_blzn);
                    break;
                case InterfaceConst.zssx_bbtz://表报提醒
                    List<HandNotic> list_bbtz = ParseJsonUtile.getInstance().parseHandNotic(txt.toString());
                    addData(list_bbtz);
                    break;
                case InterfaceConst.sstx://通知提醒
                    List<NoticeToast> list_tztx = ParseJsonUtile.getInstance().parseNoticeToast(txt.toString());
                    addData(list_tztx);
                    break;
                case InterfaceConst.zssx_pxkj://培训课件
                    List<HandClass> list_pxkj = ParseJsonUtile.getInstance().parseHandClass(txt.toString());
                    addData(list_pxkj);
                    break;
                case InterfaceConst.zcjd://政策解读
                    List<PolicyRead> list_zcjd = ParseJsonUtile.getInstance().parsePolicyRead(txt.toString());
                    addData(list_zcjd);
                    break;
                case InterfaceConst.zxzc:// 最新政策
                    List<Policy> list_zxzc = ParseJsonUtile.getInstance().parsePolicy(txt.toString());
                    addData(list_zxzc);
                    break;
                case InterfaceConst.ssxxyb:// 税收信息月报
                    List<Report> list_ssxxyb = ParseJsonUtile.getInstance().parseReport(txt.toString());
                    addData(list_ssxxyb);
                    break;
                }
        }
	}
}
