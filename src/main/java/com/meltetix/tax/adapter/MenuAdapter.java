/*
 * Drives an eight-cell menu whose icons and labels come from one of four fixed table pairs, chosen
 * by the type given at construction or through setType. getView inflates item_menukp once per
 * cell, caches its three views in a ViewHolder, then fills them from the tables that match type.
 * Only type 3 can show the badge TextView: cell 0 displays MyApplication.unreadCount when it is
 * above zero and ToolUtil.getLoginCache returns true. Every other case hides the badge.
 */
package com.meltetix.tax.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltetix.tax.ui.MyApplication;
import com.meltetix.tax.ui.R;
import com.meltetix.tax.util.ToolUtil;

/**
 * 菜单的适配器
 */
public class MenuAdapter extends BaseAdapter {

    /**
     * Each label table lines up by index with the image table of the same level, and each table
     * holds exactly eight entries, matching getCount.
     */
    private static final String[] button1_str = new String[]{"地税微信", "地税微博", "12366电话", "预约服务", "涉税通告",
            "地税新闻", "涉税信息月报", "你问我答"};
    private static final int[] button1_img = new int[]{
            R.drawable.iv_m1_1, R.drawable.iv_m1_2, R.drawable.iv_m1_3,
            R.drawable.iv_m1_4, R.drawable.iv_m1_5, R.drawable.iv_m1_6,
            R.drawable.iv_m1_7, R.drawable.iv_m1_8};
    private static final String[] button2_str = new String[]{"一站式搜索", "最新政策", "热点问题", "税收优惠", "12366知识库",
            "总局法规库", "掌上税校", "办税须知"};

    // 二级按钮所需要的图片
    private static final int[] button2_img = new int[]{
            R.drawable.iv_m2_3, R.drawable.iv_m2_1, R.drawable.iv_m2_2,
            R.drawable.iv_m2_4, R.drawable.iv_m2_5, R.drawable.iv_m2_6,
            R.drawable.iv_m2_7, R.drawable.iv_m2_8};
    // 三级按钮所需要的文字
    private static final String[] button3_str = new String[]{"涉税提醒", "发票查验", "登记信息", "鉴定信息", "申报信息",
            "入库信息", "社保费查询", "定额信息"};
    // 三级按钮所需要的图片
    private static final int[] button3_img = new int[]{
            R.drawable.iv_m3_1, R.drawable.iv_m3_2, R.drawable.iv_m3_3,
            R.drawable.iv_m3_4, R.drawable.iv_m3_5, R.drawable.iv_m3_6,
            R.drawable.iv_m3_7, R.drawable.iv_m3_8};
    // 四级按钮所需要的文字
    private static final String[] button4_str = new String[]{"办税日历", "办税地图", "二手房计算", "个税计算", "营业税计算",
            "车船税计算", "滞纳金计算", "手机报"};
    // 四级按钮所需要的图片
    private static final int[] button4_img = new int[]{
            R.drawable.iv_m4_1, R.drawable.iv_m4_2, R.drawable.iv_m4_3,
            R.drawable.iv_m4_4, R.drawable.iv_m4_5, R.drawable.iv_m4_6,
            R.drawable.iv_m4_7, R.drawable.iv_m4_8};

    private LayoutInflater inflater;
    /**
     * Expected to be 1 to 4. Any other value leaves the icon, label and badge untouched, so a
     * recycled cell keeps what it last showed.
     */
    private int type; // 那个界面传过来的
    private Context context;

    public MenuAdapter(Context context, int type) {
        inflater = LayoutInflater.from(context);
        this.type = type;
        this.context = context;
    }

    public int getType() {
        return type;
    }

    /**
     * Does not refresh the menu; call notifyDataSetChanged afterwards so visible cells are rebound
     * with the new tables.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        // Fixed at eight because each table has eight entries; a larger count would index past
        // their ends.
        return 8;
    }

    @Override
    public Object getItem(int position) {
        // There is no item object, so the position itself is returned, boxed as an Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_menukp, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.item_image01);
            holder.tv = (TextView) convertView.findViewById(R.id.item_text01);
            holder.item_text = (TextView) convertView.findViewById(R.id.item_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (type == 1) {
            // The badge is hidden explicitly in each branch because a recycled cell may have been
            // type 3 cell 0 with the badge still visible.
            holder.item_text.setVisibility(View.GONE);
            holder.iv.setImageResource(button1_img[position]);
            holder.tv.setText(button1_str[position]);
        } else if (type == 2) {
            holder.item_text.setVisibility(View.GONE);
            holder.iv.setImageResource(button2_img[position]);
            holder.tv.setText(button2_str[position]);
        } else if (type == 3) {
            if (position == 0) {
                // Example: unreadCount 3 with a cached login shows "3" on the first cell, while
                // unreadCount 3 without a login, or 0 with one, hides the badge. The count is read
                // at bind time, so a change appears only after the cells are rebound.
                if (MyApplication.unreadCount > 0 && ToolUtil.getLoginCache(context)) {
                    holder.item_text.setVisibility(View.VISIBLE);
                    holder.item_text.setText(String.valueOf(MyApplication.unreadCount));
                } else {
                    holder.item_text.setVisibility(View.GONE);
                }
            } else {
                holder.item_text.setVisibility(View.GONE);
            }
            holder.iv.setImageResource(button3_img[position]);
            holder.tv.setText(button3_str[position]);
        } else if (type == 4) {
            holder.item_text.setVisibility(View.GONE);
            holder.iv.setImageResource(button4_img[position]);
            holder.tv.setText(button4_str[position]);
        }
        return convertView;
    }

    private class ViewHolder {
        public ImageView iv;
        public TextView tv;
        public TextView item_text;
    }


}
