/*
 * Login screen that checks a card number and password against the server and records the outcome
 * in shared login state. A click on login validates the fields, shows a progress dialog and sends
 * the request with this activity as the callback; the answer comes back through requestSuccess or
 * requestFail, and both close that dialog first. A confirmed login stores the code in Taxpayer and
 * returns RESULT_CODE with an isLogin extra to the caller before finishing.
 */
package com.jalvenor.mycenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvovia.CustomProgressDialog;
import com.net.FSHttpResponse;
import com.net.FSHttpResponseDelegate;
import com.meltetix.tax.ui.R;
import com.jalvenor.bean.ResponseCommonHeader;
import com.jalvenor.bean.Taxpayer;
import com.jalvenor.conf.Constant;
import com.jalvenor.request.JalveNorRequest;
import com.util.ActivtyUtil;
import com.util.UDate;
import com.widget.toast.ToastWidget;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 登录Activity
 */
public class LoginActivity extends Activity implements FSHttpResponseDelegate {

    private EditText et_userid;
    private EditText et_password;
    private TextView tv_hint;
    private CheckBox cb_savepwd;
    private Button btn_login;
    private Button btn_back;
    private boolean bSavePwd;

    /**
     * Captured when login is clicked, so the code stored on success is the one that was sent, even
     * if the field is edited while the request is pending.
     */
    private String taxpayercode = null;
    private String password = null;

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.btn_back:
                    LoginActivity.this.finish();
                    break;
                case R.id.btn_login:
                    taxpayercode = et_userid.getText().toString();
                    password = et_password.getText().toString();
                    // Only exactly empty input is rejected; a value made of spaces passes and is
                    // sent as typed.
                    if ("".equals(taxpayercode) || "".equals(password)) {
                        tv_hint.setText("卡号和密码不能为空！");
                        tv_hint.setVisibility(View.VISIBLE);
                        return;
                    }
                    tv_hint.setText("");
                    tv_hint.setVisibility(View.INVISIBLE);
                    // 显示提交对话框
                    CustomProgressDialog.createDialog(LoginActivity.this).setMessage("正在登录...");
                    CustomProgressDialog.showDialog();
                    // Asynchronous: the answer arrives later through requestSuccess or requestFail
                    // on this activity.
                    JalveNorRequest.verifyTaxpayerLogin(taxpayercode, password, LoginActivity.this);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login);
        initView();
    }

    private void initView() {
        et_userid = (EditText) findViewById(R.id.et_userid);
        et_password = (EditText) findViewById(R.id.et_password);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        cb_savepwd = (CheckBox) findViewById(R.id.cb_savepwd);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_back = (Button) findViewById(R.id.btn_back);

        btn_login.setOnClickListener(listener);
        btn_back.setOnClickListener(listener);
    }

    @Override
    public void requestSuccess(FSHttpResponse response, String responseMethod) {
        CustomProgressDialog.closeDialog();
        InputStream is = new ByteArrayInputStream(response.getResponseByByte());
        // Replies tagged with any other method name are ignored once the dialog is closed.
        if ("verifyTaxpayerLoginResponse".equals(responseMethod)) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // 不展开实体引用
            factory.setExpandEntityReferences(false);
            try {
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document document = builder.parse(is);
                Element result = document.getDocumentElement();
                // 解析响应头
                ResponseCommonHeader rch = new ResponseCommonHeader();
                rch.setCode(result.getAttribute("code"));
                rch.setMessage(result.getAttribute("message"));
                // The header is filled from the root element's attributes, but only the data
                // element below decides the outcome.
                rch.setServertime(UDate.strToDate(result.getAttribute("servertime")));
                // 登录验证结果
                Element data = (Element) result.getElementsByTagName("data").item(0);
                // parseBoolean gives true only for the text "true" in any letter case, so "True"
                // logs in while "1" or "yes" count as a failed login and also set isLogin to
                // false. A reply with no data element makes item(0) null, the next call throws,
                // and the catch shows the failure toast.
                Taxpayer.isLogin = Boolean.parseBoolean(data.getFirstChild().getNodeValue());
                // 判断验证结果
                if (Taxpayer.isLogin) {
                    Taxpayer.taxpayerCode = taxpayercode;
                    ToastWidget.DisplayToast(LoginActivity.this, "登录成功");
                    Intent intent = new Intent();
                    intent.putExtra("isLogin", true);
                    // Set before finish so the caller's onActivityResult receives RESULT_CODE
                    // together with the isLogin extra.
                    setResult(Constant.RESULT_CODE, intent);
                    finish();
                } else {
                    ToastWidget.DisplayToast(LoginActivity.this, "用户名或密码不正确");
                }
            } catch (Exception e) {
                ToastWidget.DisplayToast(LoginActivity.this, "登录失败");
            }
        }
    }

    @Override
    public void requestFail(FSHttpResponse response, String responseMethod) {
        // A network failure leaves Taxpayer untouched and keeps the screen open for another try.
        CustomProgressDialog.closeDialog();
        ActivtyUtil.showAlert(this, "异常", "网络异常", "确定");
    }

}
