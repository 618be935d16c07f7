/*
 * Lists Identification records with the ident_item layout, writing three labelled lines per row.
 * Each line is built as an HTML string made of a fixed label and the value inside a font tag, then
 * parsed by Html.fromHtml so the value appears in colour #0082ce. Rows are recycled through the
 * Model holder kept in the view tag.
 */
package com.meltetix.tax.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltetix.tax.bean.Identification;
import com.meltetix.tax.ui.R;

import java.util.List;

/**
 *  鉴定信息列表的适配器
 */

public class IdentAdapter extends BaseAdapter {

    private List<Identification> lists;
    private LayoutInflater inflater;

    public IdentAdapter(Context context, List<Identification> lists) {
        this.lists = lists;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return lists.size();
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
        IdentAdapter.Model model = null;
        // The first use of a row inflates it and caches its three TextViews; later uses read them
        // back from the tag.
        if (convertView == null) {
            model = new IdentAdapter.Model();
            convertView = inflater.inflate(R.layout.ident_item, null);
            model.tv_xm = (TextView) convertView.findViewById(R.id.tv_xm);
            model.tv_jz = (TextView) convertView.findViewById(R.id.tv_jz);
            model.tv_rq = (TextView) convertView.findViewById(R.id.tv_rq);
            convertView.setTag(model);
        } else {
            model = (IdentAdapter.Model) convertView.getTag();
        }
        Identification identification = lists.get(position);
        // Values are joined into the markup unescaped, so a value containing < or & is parsed as
        // HTML, and a null value shows as the word null.
        model.tv_xm.setText(Html.fromHtml("征收项目: <font color='#0082ce'>" + identification.getZsxm_mc() + "</font>"));
        model.tv_jz.setText(Html.fromHtml("征收品名: <font color='#0082ce'>" + identification.getZspm_mc() + "</font>"));
        model.tv_rq.setText(Html.fromHtml("申报期限: <font color='#0082ce'>" + identification.getSbqxr_mc() + "</font>"));

        return convertView;
    }

    public class Model {
        public TextView tv_xm;     // 征收项目
        public TextView tv_jz;     // 征收品名
        public TextView tv_rq;     // 申报期限
    }
}
