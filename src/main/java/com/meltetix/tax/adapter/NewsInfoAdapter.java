package com.meltetix.tax.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltetix.tax.loadimg.BitmapManager;
import com.meltetix.tax.ui.R;
import com.meltetix.tax.ui.ZoomActivity;
import com.meltetix.tax.util.ScreenSwitch;

/**
 * Shows text paragraphs from arrays, with an image from arrays_url above every paragraph except
 * the last. Rows past the end of arrays_url (or all rows when it is null) show no image.
 */
public class NewsInfoAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private String[] arrays_url;
	private String[] arrays;
	private Activity mcontext;
	private float textSize;

	public NewsInfoAdapter(Context context, String[] arrays, String[] arrays_url, float textSize) {
		inflater = LayoutInflater.from(context);
		this.arrays = arrays;
		this.arrays_url = arrays_url;
		// The context must be an Activity, or this cast throws ClassCastException.
		this.mcontext = (Activity) context;
		this.textSize=textSize;
	}

	@Override
	public int getCount() {
		return arrays.length;
	}
	
	/**
	 * Rebinds every visible row so they all take the new size.
	 */
	public void setTextSize(float textSize){
		this.textSize=textSize;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return arrays[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// A fresh view is inflated on each call and convertView is ignored, so a GONE image or
		// text never carries over into another row.
		convertView = inflater.inflate(R.layout.lv_content, null);
		TextView tv = (TextView) convertView.findViewById(R.id.tv);
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
		if (position == arrays.length - 1 || arrays_url == null || position >= arrays_url.length) {
			iv.setVisibility(View.GONE);
		} else if (position<arrays.length-1) {
			// Each click opens ZoomActivity with the image URL for this row under the key "url".
			BitmapManager manager = BitmapManager.getinstance(mcontext, 400, 400);
			manager.loadBitmap(arrays_url[position], iv);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("url", arrays_url[position]);
					ScreenSwitch.switchActivity(mcontext, ZoomActivity.class, bundle);
				}
			});
		}

		if (TextUtils.isEmpty(arrays[position])) {
			tv.setVisibility(View.GONE);
		}else{
			// Only the &middot; entity is turned into a literal middle dot. Other entities are
			// shown as written.
			tv.setText(arrays[position].replaceAll("&middot;", "·"));
			tv.setTextSize(textSize);
		}
		
		return convertView;
	}
}
