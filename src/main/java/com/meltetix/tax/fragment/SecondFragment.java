package com.meltetix.tax.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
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
import android.widget.AdapterView;
import android.widget.Button;

import com.meltetix.tax.adapter.ShlefAdapter;
import com.meltetix.tax.api.InterfaceConst;
import com.meltetix.tax.api.NetParameters;
import com.meltetix.tax.api.NetRequestInterfaceImp;
import com.meltetix.tax.api.NetResponseListener;
import com.meltetix.tax.bean.Newspaper;
import com.meltetix.tax.clicklistener.ButtonBackInterface;
import com.meltetix.tax.ui.MyApplication;
import com.meltetix.tax.ui.NewsPaperInfoActivity;
import com.meltetix.tax.ui.R;
import com.meltetix.tax.util.MyDialog;
import com.meltetix.tax.util.MyToast;
import com.meltetix.tax.util.ParseJsonUtile;
import com.meltetix.tax.util.ScreenSwitch;
import com.meltetix.tax.util.ToolUtil;
import com.meltetix.tax.view.BookGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged newspaper shelf with 20 items a page; each page's raw response is cached under the key tag
 * plus page, e.g. "81971" for page 1.
 */
public class SecondFragment extends Fragment implements AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener {

	private BookGridView bookShelf;
	private Context context;
	private ShlefAdapter adapter;
	private List<Newspaper> lists = new ArrayList<Newspaper>();
	private int page = 1;
	private Button btn_left;
	private ButtonBackInterface backInterface;
	private ProgressDialog dialog;
	/**
	 * Cleared when a page returns fewer than 20 items or a page fails with no cache, which stops
	 * scroll-driven paging until the handler or a page 1 from the network resets it.
	 */
	private boolean isLoad = true;
	/** Set while a page request is out, so scrolling asks for no other page meanwhile. */
	private boolean isRequest;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host that does not implement ButtonBackInterface leaves backInterface null, and the
		// back button then throws on click.
		try {
			backInterface = (ButtonBackInterface) activity;
		} catch (Exception e) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.secondfragment, container, false);
		bookShelf = (BookGridView) view.findViewById(R.id.bookShelf);
		btn_left = (Button) view.findViewById(R.id.btn_left);
		btn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backInterface.backPressed();
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		bookShelf.setOnScrollListener(this);
		bookShelf.setOnItemClickListener(this);
		adapter = new ShlefAdapter(context, lists);
		bookShelf.setAdapter(adapter);
		dialog = MyDialog.setMessageProgressDialog(context,
				getString(R.string.dialog_message));
		String msg = ToolUtil.getSaveCacheTxt(InterfaceConst.mobile_book + "" + page);
		// With a cached first page the list is filled at once without a dialog, and the request
		// still runs to refresh it.
		if (TextUtils.isEmpty(msg)) {
			dialog.show();
			AakTaskload(InterfaceConst.mobile_book);
		} else {
			List<Newspaper> list = ParseJsonUtile.getInstance().parseNewspaper(
					msg.toString());
			addData(list);
			AakTaskload(InterfaceConst.mobile_book);
		}
		// A message on this handler restarts from page 1, clearing the list and re-enabling
		// paging.
		MyApplication.getInstance().getNetworkListener()
				.registerHandler(handler, 0);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions at or past lists.size() are skipped, so only rows backed by data open the
		// detail screen.
		if (position < lists.size()) {
			Newspaper paper = (Newspaper) parent.getItemAtPosition(position);
			Bundle bundle = new Bundle();
			bundle.putString("book", paper.getId());
			bundle.putString("title", paper.getTitle());
			ScreenSwitch.switchActivity(getActivity(),
					NewsPaperInfoActivity.class, bundle);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			lists.clear();
			adapter.notifyDataSetChanged();
			isLoad = true;
			page = 1;
			AakTaskload(InterfaceConst.mobile_book);
		}
	};

	public void AakTaskload(int tag) {
		isRequest = true;

		NetParameters data = new NetParameters();
		data.addParam("requestype", "get");
		data.addParam(
				"url",
				"http://203.0.113.2:9001"
						+ "/szzssw/phoneNewspaper.action?");
		data.addParam("code", "1160");
		data.addParam("pagecode", String.valueOf(page));
		data.addParam("menucode", "1501010000");
		new NetRequestInterfaceImp().dorequest(data, new NetResponseListener() {

			@Override
			public void onException(Exception e, int tag) {
				isRequest = false;
				if (isAdded()) {
					new MyToast(context,
							getString(R.string.no_network_connection_toast));
				}
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// On failure a cached copy of the current page is used; page 1 is left alone here
				// because onActivityCreated already showed its cache, unless the handler emptied
				// the list.
				String msg = ToolUtil.getSaveCacheTxt(tag + "" + page);
				if (TextUtils.isEmpty(msg)) {
					isLoad = false;
					if (isAdded()) {
						new MyToast(getActivity(),
								getString(R.string.no_network_connection_toast));
					}
				} else {
					if (page != 1 || lists.isEmpty()) {
						List<Newspaper> list = ParseJsonUtile.getInstance()
								.parseNewspaper(msg.toString());
						addData(list);
					}
				}
			}

			@Override
			public void onComplete(Object object, int tag) {
				isRequest = false;
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// Page 1 replaces the list so a refresh over cached data does not duplicate rows,
				// and enables paging again after a short cached page.
				if (page == 1) {
					lists.clear();
					isLoad = true;
				}
				ToolUtil.SaveCacheTxt(object.toString(), tag + "" + page);
				List<Newspaper> list = ParseJsonUtile.getInstance()
						.parseNewspaper(object.toString());
				addData(list);
			}
		}, context, tag);
	}

	public void addData(List<Newspaper> list) {
		lists.addAll(list);
		adapter.notifyDataSetChanged();
		// Fewer than 20 items means the last page was reached; 20 must match the server page size.
		if (list.size() < 20) {
			isLoad = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page only when scrolling stops with the last row visible, more pages
		// may exist and no request is out.
		if (scrollState == SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1
				&& isLoad && !isRequest) {
			dialog.show();
			page++;
			AakTaskload(InterfaceConst.mobile_book);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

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
