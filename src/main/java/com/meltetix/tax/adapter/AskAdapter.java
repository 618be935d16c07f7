/*
 * Binds a list of ResultVo records to rows of the askadapter_item layout, reusing inflated rows
 * through the Model holder kept in each row's tag. When a keyword has been set through setEditStr,
 * getView passes the tv_wd_name text to changeTextColor, which colours the keyword red; otherwise
 * the text is set plain. The list is held by reference, so the caller changes it and then calls
 * notifyDataSetChanged.
 */
package com.meltetix.tax.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltetix.tax.bean.ResultVo;
import com.meltetix.tax.ui.R;

import java.util.ArrayList;

/**
 *  问答列表的适配器
 */

public class AskAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<ResultVo> lists;
    /**
     * Starts as an empty string rather than null, so the TextUtils.isEmpty check in getView turns
     * false only after a non-empty keyword is set.
     */
    private String editStr = "";

    public AskAdapter(Context context, ArrayList<ResultVo> lists) {
        this.inflater = LayoutInflater.from(context);
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    /**
     * Only stores the keyword. Rows already on screen keep their old colouring until they are
     * rebound, for example after notifyDataSetChanged.
     */
    public void setEditStr(String editStr) {
        this.editStr = editStr;
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int potion) {
        return potion;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Model model = null;
        // The five TextViews are looked up only when a row is first inflated; a recycled row gets
        // the same Model back from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.askadapter_item, null);
            model = new Model();
            model.tv_wd_name = (TextView) convertView.findViewById(R.id.tv_wd_name);
            model.tv_wd_bh = (TextView) convertView.findViewById(R.id.tv_wd_bh);
            model.tv_wd_bjlx = (TextView) convertView.findViewById(R.id.tv_wd_bjlx);
            model.tv_wd_sj = (TextView) convertView.findViewById(R.id.tv_wd_sj);
            model.tv_wd_qk = (TextView) convertView.findViewById(R.id.tv_wd_qk);
            convertView.setTag(model);
        } else {
            model = (Model) convertView.getTag();
        }
        ResultVo wd = lists.get(position);
        //搜索关键字变色
        if (!TextUtils.isEmpty(editStr)) {
            String cName = wd.getBt();
            changeTextColor(model.tv_wd_name, cName);
        } else {
            model.tv_wd_name.setText(wd.getBt());
        }
        model.tv_wd_bh.setText("办件编号:" + wd.getBjbh());
        model.tv_wd_bjlx.setText(wd.getBjlx());
        model.tv_wd_sj.setText("办结时间:" + wd.getBlsj());
        model.tv_wd_qk.setText(wd.getClqk());
        return convertView;
    }

    public class Model {
        public TextView tv_wd_name;     // 标题
        public TextView tv_wd_bh;     // 办件编号
        public TextView tv_wd_bjlx;   // 办件类型
        public TextView tv_wd_sj;     // 办结时间
        public TextView tv_wd_qk;     // 处理情况

    }

    /**
     * Colours the characters from sNum up to but not including eNum.
     */
    private SpannableStringBuilder getSpannableString(int color, String str, int sNum, int eNum) {
        SpannableStringBuilder value = new SpannableStringBuilder(str);
        value.setSpan(new ForegroundColorSpan(color), sNum, eNum, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return value;
    }

    /*
    * 变色
    * */
    private void changeTextColor(TextView nameTextView, String cName) {
        // Only the first match is coloured, and matching is case-sensitive. For the keyword "税" in
        // "个人所得税", indexOf gives 4, so the span runs from 4 to 5 and covers the last character.
        if (cName.contains(editStr)) {
            nameTextView.setText(getSpannableString(Color.RED, cName, cName.indexOf(editStr), cName.indexOf(editStr)
                    + editStr.length()));
        } else {
            nameTextView.setText(cName);
        }
    }

}
