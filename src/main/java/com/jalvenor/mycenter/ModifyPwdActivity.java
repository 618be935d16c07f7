/*
 * Password-change screen for a logged-in taxpayer. onCreate reads the taxpayer code from the
 * launching intent's "taxpayercode" extra and warns if no login is recorded; a click on modify
 * checks login again, validates both fields, shows a progress dialog and sends the old and new
 * passwords with this activity as the callback. The XML reply decides whether the screen returns
 * RESULT_CODE with a bModifyPwdSuccess extra or stays open with an error toast.
 */
package com.jalvenor.mycenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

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
import com.view.LineEditText;
import com.widget.toast.ToastWidget;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ModifyPwdActivity extends Activity implements FSHttpResponseDelegate {

    private LineEditText et_oldpwd;
    private LineEditText et_newpwd;
    private Button btn_modify;
    private Button btn_back;

    /**
     * Comes only from the intent extra, not from Taxpayer.taxpayerCode, so a caller that omits the
     * extra leaves it null, and null is what gets sent.
     */
    private String taxpayercode = null;
    private String oldpwd = null;
    private String newpwd = null;

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.btn_back:
                    ModifyPwdActivity.this.finish();
                    break;
                case R.id.btn_modify:
                    // Checked again at click time because the onCreate alert leaves the screen
                    // usable; break leaves the switch without sending anything.
                    if (!Taxpayer.isLogin) {
                        ActivtyUtil.showAlert(ModifyPwdActivity.this, "提示", "你还没有登录，请先登录", "确定");
                        break;
                    }
                    oldpwd = et_oldpwd.getText().toString();
                    newpwd = et_newpwd.getText().toString();
                    // Only exactly empty strings are rejected, so a password made of spaces is
                    // sent as typed.
                    if ("".equals(oldpwd) || "".equals(newpwd)) {
                        ActivtyUtil.showAlert(ModifyPwdActivity.this, "错误", "旧密码和新密码不能为空", "确定");
                        break;
                    }
                    // 显示提交对话框
                    CustomProgressDialog.createDialog(ModifyPwdActivity.this).setMessage("正在修改密码...");
                    CustomProgressDialog.showDialog();
                    JalveNorRequest.modifyTaxpayerPwd(taxpayercode, oldpwd, newpwd, ModifyPwdActivity.this);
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
        setContentView(R.layout.modifypwd);
        initView();
        taxpayercode = getIntent().getStringExtra("taxpayercode");
        // The alert only informs; the activity stays open, and the click handler repeats this
        // check.
        if (!Taxpayer.isLogin) {
            ActivtyUtil.showAlert(this, "提示", "你还没有登录，请先登录", "确定");
        }
    }

    private void initView() {
        et_oldpwd = (LineEditText) findViewById(R.id.et_oldpwd);
        et_newpwd = (LineEditText) findViewById(R.id.et_newpwd);
        btn_modify = (Button) findViewById(R.id.btn_modify);
        btn_back = (Button) findViewById(R.id.btn_back);

        btn_modify.setOnClickListener(listener);
        btn_back.setOnClickListener(listener);
    }

    @Override
    public void requestSuccess(FSHttpResponse response, String responseMethod) {
        CustomProgressDialog.closeDialog();
        InputStream is = new ByteArrayInputStream(response.getResponseByByte());
        // Replies for any other method name are ignored once the progress dialog is closed.
        if ("modifyTaxpayerPwdResponse".equals(responseMethod)) {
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
                rch.setServertime(UDate.strToDate(result.getAttribute("servertime")));
                // 修改密码验证结果
                Element data = (Element) result.getElementsByTagName("data").item(0);
                // True only for the text "true" in any letter case; any other value is treated as
                // a wrong old password. A reply without a data element makes item(0) null, the
                // next call throws, and the catch shows the generic failure toast instead.
                boolean bModifyPwdSuccess = Boolean.parseBoolean(data.getFirstChild().getNodeValue());
                // 判断验证结果
                if (bModifyPwdSuccess) {
                    ToastWidget.DisplayToast(ModifyPwdActivity.this, "修改密码成功");
                    Intent intent = new Intent();
                    intent.putExtra("bModifyPwdSuccess", true);
                    // Set before finish so the caller's onActivityResult gets RESULT_CODE along
                    // with the bModifyPwdSuccess extra.
                    setResult(Constant.RESULT_CODE, intent);
                    finish();
                } else {
                    ToastWidget.DisplayToast(ModifyPwdActivity.this, "旧密码不正确");
                }
            } catch (Exception e) {
                ToastWidget.DisplayToast(ModifyPwdActivity.this, "修改密码失败");
            }
        }
    }

    @Override
    public void requestFail(FSHttpResponse response, String responseMethod) {
        // A network failure leaves both fields filled so the user can retry.
        CustomProgressDialog.closeDialog();
        ActivtyUtil.showAlert(this, "异常", "网络异常", "确定");
    }

}
