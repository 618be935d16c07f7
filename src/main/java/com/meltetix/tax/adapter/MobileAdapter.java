/*
 * Binds NewspaperInfo entries to the mobileadapter layout, one row per entry, reusing rows through
 * the Model holder stored in each view's tag. Title and time are shown as plain text. The contents
 * go through ToolUtil.Stringreplace first, and the result is parsed by Html.fromHtml, so markup in
 * it is displayed as styled text.
 */
package com.meltetix.tax.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltetix.tax.bean.NewspaperInfo;
import com.meltetix.tax.ui.R;
import com.meltetix.tax.util.ToolUtil;

import java.util.List;

/**
 *  手机报的适配器
 */

public class MobileAdapter extends BaseAdapter {

    private List<NewspaperInfo> lists;
    private LayoutInflater inflater;

    public MobileAdapter(Context context, List<NewspaperInfo> lists) {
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
        Model model = null;
        // The three TextViews are found once, when the row is inflated, and are then read back
        // from the tag for recycled rows.
        if (convertView == null) {
            model = new Model();
            convertView = inflater.inflate(R.layout.mobileadapter, null);
            model.mobile_title = (TextView) convertView.findViewById(R.id.mobile_title);
            model.mobile_content = (TextView) convertView.findViewById(R.id.mobile_content);
            model.mobile_time = (TextView) convertView.findViewById(R.id.mobile_time);
            convertView.setTag(model);
        } else {
            model = (Model) convertView.getTag();
        }
        NewspaperInfo newspaperInfo = lists.get(position);
        model.mobile_title.setText(newspaperInfo.getTitle());
        model.mobile_time.setText(newspaperInfo.getTime());
        // Stringreplace runs on the raw contents before parsing, so its changes apply to the
        // markup itself, not to the text that is finally displayed.
        model.mobile_content.setText(Html.fromHtml(ToolUtil.Stringreplace(newspaperInfo.getContents())));
        return convertView;
    }

    public class Model {
        public TextView mobile_title;     // 标题
        public TextView mobile_time;     // 时间
        public TextView mobile_content;   // 内容
    }
}
