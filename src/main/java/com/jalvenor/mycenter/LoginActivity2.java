/*
 * Second login screen that only inflates its layout; its loader builds a server URL from a fixed
 * host, port 80, a path and an empty parameter map, then requests it through UCache tagged
 * "itemsResponse". A matching reply is parsed as a JSON array before refreshView runs, and any
 * other tag is ignored.
 */
package com.jalvenor.mycenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.net.FSHttpResponse;
import com.net.FSHttpResponseDelegate;
import com.meltetix.tax.ui.R;
import com.util.ActivtyUtil;
import com.util.UCache;
import com.util.UrlFactory;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class LoginActivity2 extends Activity implements FSHttpResponseDelegate {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login2);
        initView();
    }

    public void initView() {
    }

    public void loadData() {
        HashMap<String, String> paramlist = new HashMap<String, String>();
        String host = "203.0.113.24";
        String path = "PTSClient/mycenter/login.php";
        String url = UrlFactory.CompoundUrl(host, "80", path, paramlist);
        try {
            // 开始请求,服务器请求
            UCache.startRequest(url, this, "itemsResponse");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void refreshView() {

    }

    @Override
    public void requestSuccess(FSHttpResponse response, String responseMethod) {
        JSONArray mArray;
        try {
            // A body that is not a JSON array throws JSONException, which is caught silently, so
            // refreshView is skipped and nothing changes on screen.
            if ("itemsResponse".equals(responseMethod)) {
                mArray = new JSONArray(response.getResponseByString());
                refreshView();
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public void requestFail(FSHttpResponse response, String responseMethod) {
        // The failure is reported twice, as a short toast and as an alert dialog.
        DisplayToast("网络出错");
        ActivtyUtil.showAlert(this, "Exception", "网络出错", "确定");
    }

    public void DisplayToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }
}
