/*
 * Supplies group and child strings from two parallel arrays to an ExpandableListView, inflating
 * exp_group_tv for headers and exp_child_tv for items and reusing both through the MGroup and
 * MChild tags. The list's expand and collapse callbacks record open groups in map and refresh the
 * list. getGroupView reads that map to give open groups the iv_top_yy background and closed groups
 * the divider one. Row i of children belongs to groups[i].
 */
package com.meltetix.tax.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltetix.tax.ui.R;

import java.util.HashMap;

/**
 *  分组列表的适配器
 */

public class ExpandableAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    public String[] groups;
    public String[][] children;
    // 标记组列表展开收缩按钮的显示
    private HashMap<Integer, Integer> map;
    public Context context;

    /**
     * The arrays are stored as given, not copied. If children has fewer rows than groups has
     * entries, getChildrenCount throws ArrayIndexOutOfBoundsException for the extra groups.
     */
    public ExpandableAdapter(Context context, String[] groups, String[][] children) {
        this.inflater = LayoutInflater.from(context);
        // Keys are the positions of expanded groups. The value only repeats the key, because only
        // the key's presence is checked.
        map = new HashMap<Integer, Integer>();
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    @Override
    public int getGroupCount() {
        return groups.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children[groupPosition].length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children[groupPosition][childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are the child's position within its group, so the same id appears in every group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        MGroup mGroup = null;
        if (convertView == null) {
            mGroup = new MGroup();
            convertView = inflater.inflate(R.layout.exp_group_tv, null);
            mGroup.tv_group = (TextView) convertView.findViewById(R.id.tv_group);
            mGroup.iv_divider = (ImageView) convertView.findViewById(R.id.iv_divider);
            convertView.setTag(mGroup);
        } else {
            mGroup = (MGroup) convertView.getTag();
        }

        // The map entry decides the background, and the isExpanded argument is not read. A header
        // keeps its open or closed look only while the callbacks below keep the map current.
        if (map.containsKey(groupPosition)) {
            mGroup.iv_divider.setBackgroundResource(R.drawable.iv_top_yy);
        } else {
            mGroup.iv_divider.setBackgroundResource(R.drawable.divider);
        }
        mGroup.tv_group.setText(groups[groupPosition]);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        MChild mChild = null;
        if (convertView == null) {
            mChild = new MChild();
            convertView = inflater.inflate(R.layout.exp_child_tv, null);
            mChild.tv_child = (TextView) convertView.findViewById(R.id.tv_child);
            convertView.setTag(mChild);
        } else {
            mChild = (MChild) convertView.getTag();
        }
        mChild.tv_child.setText(children[groupPosition][childPosition]);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        // Removing the position and then calling notifyDataSetChanged makes getGroupView run
        // again, so the header switches back to the divider background. Without the refresh, the
        // old background would stay until the row was next rebound.
        map.remove(groupPosition);
        this.notifyDataSetChanged();
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        // The position is recorded before the refresh, so the redrawn header finds it in map and
        // shows iv_top_yy.
        map.put(groupPosition, groupPosition);
        this.notifyDataSetChanged();
    }

    public class MChild {
        public TextView tv_child;
    }

    public class MGroup {

        public TextView tv_group;
        public ImageView iv_divider;

    }

}
