/*
 * Shows a paged list of training videos that grows as the user scrolls to the end, and opens the
 * chosen video in an outside player. Each page of server JSON is cached under the request tag
 * joined with the page number. When the screen is created, a cached first page is shown at once
 * and a network request is queued. The isLoad flag lets only one page load be in flight at a time
 * and stops further loads after a short page or a failure. The footer row shows whether more is
 * loading, nothing is left, or the network is down.
 */
package com.meltetix.tax.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltetix.tax.ui.R;
import com.meltetix.tax.adapter.HandVideoAdapter;
import com.meltetix.tax.api.InterfaceConst;
import com.meltetix.tax.api.NetParameters;
import com.meltetix.tax.api.NetRequestInterfaceImp;
import com.meltetix.tax.api.NetResponseListener;
import com.meltetix.tax.bean.HandVideo;
import com.meltetix.tax.util.ExceptionUtil;
import com.meltetix.tax.util.MyToast;
import com.meltetix.tax.util.ParseJsonUtile;
import com.meltetix.tax.util.ScreenSwitch;
import com.meltetix.tax.util.ToolUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HandVideoActivity extends Activity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    private ListView lv_zssx;
    private Button btn_left, btn_right;
    private TextView title_tv;
    private List<HandVideo> lists = new ArrayList<HandVideo>();
    private HandVideoAdapter adapter;
    private View view_load;
    private TextView tv_loading;
    private ProgressBar progressBar;
    /**
     * The last page asked for. It goes up before each scroll-triggered request, so responses and
     * cache keys use the new value.
     */
    private int page = 1;
    /**
     * Allows a further page load. It is cleared when a load starts, when a page has fewer than 20
     * items, or when a load fails with no cache.
     */
    private boolean isLoad = true;
    private Handler mHandler = new Handler();
    /**
     * Posted in onCreate so the first network request starts after setup has finished, on the next
     * pass of the main loop.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            AakTaskload(InterfaceConst.handvideo);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.handvideoactivity);
        btn_left = (Button) findViewById(R.id.btn_left);
        btn_right = (Button) findViewById(R.id.btn_right);
        title_tv = (TextView) findViewById(R.id.title_tv);
        btn_left.setOnClickListener(this);
        title_tv.setText("培训视频");
        btn_right.setVisibility(View.GONE);
        lv_zssx = (ListView) findViewById(R.id.lv_zssx);
        view_load = getLayoutInflater().inflate(R.layout.listview_foot_loading, null);
        tv_loading = (TextView) view_load.findViewById(R.id.tv_loading);
        progressBar = (ProgressBar) view_load.findViewById(R.id.progress);
        lv_zssx.setOnItemClickListener(this);
        lv_zssx.setOnScrollListener(this);
        lv_zssx.addFooterView(view_load);
        adapter = new HandVideoAdapter(this, lists);
        lv_zssx.setAdapter(adapter);
        Loadcached(InterfaceConst.handvideo);
        mHandler.post(runnable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回按钮
            case R.id.btn_left:
                ScreenSwitch.finish(HandVideoActivity.this);
                break;
            default:
                break;
        }

    }

    @Override
    @SuppressLint("NewApi")
    public void onBackPressed() {
        ScreenSwitch.finish(HandVideoActivity.this);
        super.onBackPressed();
    }

    // 加载培训视频列表
    public void AakTaskload(int tag) {
        try {
            NetParameters params = new NetParameters();
            params.addParam("requestype", "get");
            params.addParam("url", "http://203.0.113.10:9001/szzssw/palaSchool.action?");
            params.addParam("code", "1010");
            params.addParam("menucode", "1203000000");
            // The page number is sent as text; page 1 is the first page.
            params.addParam("pagecode", String.valueOf(page));
            new NetRequestInterfaceImp().dorequest(params, new NetResponseListener() {

                @Override
                public void onException(Exception e, int tag) {
                    // On a network failure, a cached copy of the same page is used only for pages
                    // after the first, because a cached page 1 was already shown by Loadcached.
                    String txt = ToolUtil.getSaveCacheTxt(String.valueOf(tag) + page);
                    if (txt != null && !TextUtils.isEmpty(txt)) {
                        if (page != 1) {
                            List<HandVideo> list = ParseJsonUtile.getInstance().parseHandVideo(txt.toString());
                            isLoad = true;
                            addData(list);
                        }
                    } else {
                        // With no cache, the footer changes to the no-network message and isLoad
                        // is cleared, so scrolling does not keep firing requests.
                        tv_loading.setText(getString(R.string.no_network_connection_toast));
                        progressBar.setVisibility(View.GONE);
                        isLoad = false;
                    }
                }

                @Override
                public void onComplete(Object object, int tag) {
                    // The raw response is cached before parsing, under the tag string followed by
                    // the page number, so page 3 uses the tag text with "3" appended.
                    ToolUtil.SaveCacheTxt(object.toString(), String.valueOf(tag) + page);
                    if (page == 1) {
                        // A fresh page 1 replaces whatever Loadcached showed, so the cached copy
                        // does not appear twice, and the footer returns to the loading state.
                        lists.clear();
                        isLoad = true;
                        tv_loading.setText(getString(R.string.listview_loading));
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    isLoad = true;
                    List<HandVideo> list = ParseJsonUtile.getInstance().parseHandVideo(object.toString());
                    addData(list);
                }
            }, HandVideoActivity.this, tag);

        } catch (Exception e) {
            ExceptionUtil.handle(e);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The footer is counted in getCount, so the last visible position equals count minus 1
        // only when the footer row is on screen and scrolling has stopped.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == (view.getCount() - 1) && isLoad) {
            // no further page is asked for until this one is in
            isLoad = false;
            page += 1;
            AakTaskload(InterfaceConst.handvideo);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // The footer was added with no data, so its item is not a HandVideo and tapping it does
        // nothing.
        if (item instanceof HandVideo) {
            try {
                String url = ((HandVideo) item).getFileurl();
                Log.i("Dream", url + "");
                // The MIME type is guessed from the URL's file extension so the intent reaches a
                // player for that format. If no app can handle it, startActivity throws and the
                // toast asks the user to install a player.
                String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                Intent mediaIntent = new Intent(Intent.ACTION_VIEW);
                mediaIntent.setDataAndType(Uri.parse(url), mimeType);
                startActivity(mediaIntent);
            } catch (Exception e) {
                new MyToast(HandVideoActivity.this, "请安装播放器后再播放");
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads only the cache for the current page, which is 1 when called from onCreate. It shows
     * the cached list before the network reply arrives and does nothing when no cache exists.
     */
    private void Loadcached(int tag) {
        try {
            String txt = ToolUtil.getSaveCacheTxt(String.valueOf(tag) + page);
            if (txt != null && !TextUtils.isEmpty(txt)) {
                List<HandVideo> list = ParseJsonUtile.getInstance().parseHandVideo(txt.toString());
                addData(list);

            }
        } catch (Exception e) {
            ExceptionUtil.handle(e);
        }
    }

    // 添加更多数据
    public void addData(List<HandVideo> list) {
        lists.addAll(list);
        adapter.notifyDataSetChanged();
        // A page with fewer than 20 items is treated as the last one. For example, 12 items end
        // paging, and the footer shows "no more" when online or the no-network text when offline.
        if (list.size() < 20) {
            if (ToolUtil.checkNetwork(HandVideoActivity.this)) {
                tv_loading.setText(getString(R.string.nomore));
            } else {
                tv_loading.setText(getString(R.string.no_network_connection_toast));
            }
            progressBar.setVisibility(View.GONE);
            isLoad = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the queued first request if the activity is destroyed before the main loop has
        // run it.
        mHandler.removeCallbacks(runnable);
    }
}
