/*
 * Backs a list view of Knowledge items, filling each lv_all_item row with the item's title and
 * time. Rows are recycled through a Model holder kept in the view's tag, so findViewById runs only
 * when a row is first inflated. When a search string has been set with setEditStr, the first match
 * in each title is drawn in red. setEditStr and setListdata only change what the next getView
 * renders, so the caller must call notifyDataSetChanged for the list to redraw.
 */
package com.meltetix.tax.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltetix.tax.bean.Knowledge;
import com.meltetix.tax.ui.R;

import java.util.ArrayList;
import java.util.List;

public class ZskFramentAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private List<Knowledge> listdata;
    /**
     * Starts empty, so titles are shown plain until a search string is set.
     */
    private String editStr = "";

    public ZskFramentAdapter(Context context, List<Knowledge> listdata) {
        super();
        this.mLayoutInflater = LayoutInflater.from(context);
        this.listdata = listdata;
    }

    public void setEditStr(String editStr) {
        this.editStr = editStr;
    }

    public List<Knowledge> getListdata() {
        return listdata;
    }

    public void setListdata(ArrayList<Knowledge> listdata) {
        this.listdata = listdata;
    }

    public int getCount() {
        return listdata.size();
    }

    public Object getItem(int position) {
        return listdata.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids move when items are inserted or removed.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Model holder;
        Knowledge myinfo = listdata.get(position);
        // A null convertView means no recycled row is available, so one is inflated and its holder
        // is attached; a recycled row already carries its holder in the tag.
        if (convertView == null) {
            holder = new Model();
            convertView = mLayoutInflater.inflate(R.layout.lv_all_item, null);
            holder.notice_title = (TextView) convertView.findViewById(R.id.notice_title);
            holder.notice_time = (TextView) convertView.findViewById(R.id.notice_time);
            convertView.setTag(holder);
        } else {
            holder = (Model) convertView.getTag();
        }

        holder.notice_time.setText(myinfo.getTime());
        // TextUtils.isEmpty is true for both null and "", so either value gives plain titles.
        if (!TextUtils.isEmpty(editStr)) {
            changeTextColor(holder.notice_title, myinfo.getTitle());
        } else {
            holder.notice_title.setText(myinfo.getTitle());
        }

        return convertView;
    }

    public class Model {
        public TextView notice_title;
        public TextView notice_time;
    }

    /**
     * 颜色变化
     */
    private SpannableStringBuilder getSpannableString(int color, String cString,
            int start, int end) {
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range from taking the
        // color.
        SpannableStringBuilder stylecString = new SpannableStringBuilder(cString);
        stylecString.setSpan(
                new ForegroundColorSpan(color),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return stylecString;
    }

    private void changeTextColor(TextView nameTextView, String cName) {
        // Only the first occurrence is colored: with editStr "税" and title "个人所得税", indexOf gives
        // 4, so the span covers [4, 5).
        if (cName.contains(editStr)) {
            nameTextView.setText(
                    getSpannableString(
                            Color.RED,
                            cName,
                            cName.indexOf(editStr),
                            cName.indexOf(editStr) + editStr.length()));
        } else {
            nameTextView.setText(cName);
        }
    }

}
