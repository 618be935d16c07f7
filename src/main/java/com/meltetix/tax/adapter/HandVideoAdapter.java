/*
 * Shows HandVideo entries in a list using the handvideo_item layout. For each row it fills five
 * text fields from the entry and passes the entry's image URL and the row's ImageView to the
 * shared BitmapManager. Rows are reused through the Model holder stored in the view tag, so the
 * views are looked up only when a row is first inflated.
 */
package com.meltetix.tax.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltetix.tax.bean.HandVideo;
import com.meltetix.tax.loadimg.BitmapManager;
import com.meltetix.tax.ui.R;

import java.util.List;

/**
 * 办税视频
 */

public class HandVideoAdapter extends BaseAdapter {

    private List<HandVideo> lists;
    private LayoutInflater inflater;
    /**
     * Kept only so that getView can obtain the BitmapManager instance.
     */
    private Context context;

    public HandVideoAdapter(Context context, List<HandVideo> lists) {
        this.inflater = LayoutInflater.from(context);
        this.lists = lists;
        this.context = context;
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
        // With no recycled row to reuse, a row is inflated and its six views are cached in a new
        // Model. Otherwise the cached Model is read back from the tag.
        if (convertView == null) {
            model = new Model();
            convertView = inflater.inflate(R.layout.handvideo_item, null);
            model.iv_video_bg = (ImageView) convertView.findViewById(R.id.iv_video_bg);
            model.tv_video_title = (TextView) convertView.findViewById(R.id.tv_video_title);
            model.tv_video_content = (TextView) convertView.findViewById(R.id.tv_video_content);
            model.tv_video_size = (TextView) convertView.findViewById(R.id.tv_video_size);
            model.tv_video_length = (TextView) convertView.findViewById(R.id.tv_video_length);
            model.tv_video_time = (TextView) convertView.findViewById(R.id.tv_video_time);
            convertView.setTag(model);
        } else {
            model = (Model) convertView.getTag();
        }
        HandVideo handVideo = lists.get(position);
        // Runs on every bind, including for recycled rows, so a reused ImageView is given the
        // current entry's URL each time it is shown.
        BitmapManager.getinstance(context).loadBitmap(handVideo.getImgurl(), model.iv_video_bg);
        model.tv_video_title.setText(handVideo.getTitle());
        model.tv_video_content.setText(handVideo.getContents());
        // Size, duration and time are shown exactly as the strings the entry holds; no formatting
        // happens here.
        model.tv_video_size.setText(handVideo.getFilesize());
        model.tv_video_length.setText(handVideo.getFiletime());
        model.tv_video_time.setText(handVideo.getTime());
        return convertView;
    }

    public class Model {
        public ImageView iv_video_bg;
        public TextView tv_video_title;     // 标题
        public TextView tv_video_content;     // 内容
        public TextView tv_video_size;   // 视频大小
        public TextView tv_video_length;     // 视频时长
        public TextView tv_video_time;     // 发布时间

    }
}
