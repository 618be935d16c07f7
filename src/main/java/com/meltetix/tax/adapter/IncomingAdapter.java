/*
 * Renders Incoming records through the incoming_item layout, filling seven labelled lines per row.
 * Each line is an HTML fragment: a fixed label followed by the value in a font tag coloured
 * #0082ce, turned into styled text by Html.fromHtml. Rows are reused through the Model holder in
 * the view tag, so the views are looked up only on first inflation.
 */
package com.meltetix.tax.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltetix.tax.bean.Incoming;
import com.meltetix.tax.ui.R;

import java.util.List;

/**
 *  已入库税款 代表
 */

public class IncomingAdapter extends BaseAdapter {

    private List<Incoming> lists;
    private LayoutInflater inflater;

    public IncomingAdapter(Context context, List<Incoming> lists) {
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
        IncomingAdapter.Model model = null;
        // A fresh row gets all seven TextViews cached in a new Model; a recycled row returns its
        // Model from the tag.
        if (convertView == null) {
            model = new IncomingAdapter.Model();
            convertView = inflater.inflate(R.layout.incoming_item, null);
            model.zsxm_mc = (TextView) convertView.findViewById(R.id.zsxm_mc);
            model.zspm_mc = (TextView) convertView.findViewById(R.id.zspm_mc);
            model.tv_qsrq = (TextView) convertView.findViewById(R.id.tv_qsrq);
            model.tv_zzrq = (TextView) convertView.findViewById(R.id.tv_zzrq);
            model.tv_je = (TextView) convertView.findViewById(R.id.tv_je);
            model.kj_rq = (TextView) convertView.findViewById(R.id.kj_rq);
            model.jk_qx = (TextView) convertView.findViewById(R.id.jk_qx);
            convertView.setTag(model);
        } else {
            model = (IncomingAdapter.Model) convertView.getTag();
        }
        // Values go into the markup as they are: a null prints as null, and a value with HTML
        // characters is parsed as markup.
        Incoming incoming = lists.get(position);
        model.zsxm_mc.setText(Html.fromHtml("税种: <font color='#0082ce'>" + incoming.getZsxm_mc() + "</font>"));
        // The view held in zspm_mc shows the amount from getSj_je, with the 元 suffix inside the
        // coloured part. Further down, tv_je shows getZspm_mc. Field names here do not match what
        // they display, so follow the setText calls, not the names, when changing a line.
        model.zspm_mc.setText(Html.fromHtml("入库金额: <font color='#0082ce'>" + incoming.getSj_je() + "元</font>"));
        model.tv_qsrq.setText(Html.fromHtml("所属期起: <font color='#0082ce'>" + incoming.getSfssq_qsrq() + "</font>"));
        model.tv_zzrq.setText(Html.fromHtml("所属期止: <font color='#0082ce'>" + incoming.getSfssq_zzrq() + "</font>"));
        model.kj_rq.setText(Html.fromHtml("入库日期: <font color='#0082ce'>" + incoming.getRk_rq() + "</font>"));
        model.jk_qx.setText(Html.fromHtml("缴款期限: <font color='#0082ce'>" + incoming.getJk_qx() + "</font>"));
        model.tv_je.setText(Html.fromHtml("税目: <font color='#0082ce'>" + incoming.getZspm_mc() + "</font>"));
        return convertView;
    }

    public class Model {
        public TextView zsxm_mc;     // 税种
        public TextView zspm_mc;     // 入库金额
        public TextView tv_qsrq;     // 所属期起
        public TextView tv_zzrq;     // 所属期止
        public TextView tv_je;     // 税目
        public TextView kj_rq;     // 入库日期
        public TextView jk_qx;     // 缴款期限

    }
}
