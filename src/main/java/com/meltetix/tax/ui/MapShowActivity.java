/*
 * Shows tax offices grouped by area. parsePoint reads the areas once in onCreate, a dialog lists
 * their names, and showArea fills the list and rebuilds the map overlay for the chosen area. The
 * list adapter and the overlay both read list_point in the same order, so overlay item i and list
 * row i are the same office. The map view is paused, resumed and destroyed together with the
 * activity.
 */
package com.meltetix.tax.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.GeoPoint;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.meltetix.tax.adapter.PointInfoAdapter;
import com.meltetix.tax.bean.MapPoint;
import com.meltetix.tax.bean.PointInfo;
import com.meltetix.tax.util.MapManger;
import com.meltetix.tax.util.ParseJsonUtile;
import com.meltetix.tax.util.ScreenSwitch;
import com.meltetix.tax.util.ToolUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 办税地图: the tax offices of the asset point.txt, by area. The offices of the chosen area are
 * listed and marked on the map; tapping one (in the list or on the map) opens PointActivity.
 * Opened from the grid ("position" 0) or from a hall of the queue list ("branchId"), it shows
 * the same map.
 */
public class MapShowActivity extends Activity implements OnClickListener {

	private Button btn_left, btn_right;
	private TextView title_tv, tv_area;
	private MapView mMapView;
	private ListView po_lv;
	private Dialog dialog_area;
	private PointInfoAdapter adapter;

	private List<MapPoint> list_area = new ArrayList<MapPoint>();
	/**
	 * Offices of the area shown now; showArea replaces them, and both the adapter and
	 * PointOverlay.onTap read them.
	 */
	private List<PointInfo> list_point = new ArrayList<PointInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 地图引擎须在加载MapView的布局之前初始化
		MapManger.initEngineManager(getApplicationContext());
		setContentView(R.layout.mapshowactivity);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		title_tv = (TextView) findViewById(R.id.title_tv);
		tv_area = (TextView) findViewById(R.id.panelHandle);
		mMapView = (MapView) findViewById(R.id.bmapView);
		po_lv = (ListView) findViewById(R.id.po_lv);
		btn_left.setOnClickListener(this);
		tv_area.setOnClickListener(this);
		btn_right.setVisibility(View.GONE);
		title_tv.setText("办税地图");

		list_area.addAll(ParseJsonUtile.getInstance().parsePoint(this));
		adapter = new PointInfoAdapter(this, list_point);
		po_lv.setAdapter(adapter);
		po_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showPoint((PointInfo) parent.getItemAtPosition(position));
			}
		});

		// Names keep the order of list_area, so a row position in the dialog indexes list_area
		// directly.
		String[] names = new String[list_area.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = list_area.get(i).getAreaname();
		}
		dialog_area = ToolUtil.showAlertDialog(this, ToolUtil.getListView(this, names,
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if (dialog_area.isShowing()) {
							dialog_area.dismiss();
						}
						showArea(position);
					}
				}), "请选择区域");
		// With no areas, the list and the map stay empty and the dialog has no rows.
		if (!list_area.isEmpty()) {
			showArea(0);
		}
	}

	/**
	 * 列出并在地图上标出该区域的办税服务厅
	 */
	private void showArea(int position) {
		MapPoint area = list_area.get(position);
		tv_area.setText(area.getAreaname());
		list_point.clear();
		if (area.getArealist() != null) {
			list_point.addAll(area.getArealist());
		}
		adapter.notifyDataSetChanged();

		// A new overlay is built on each call, and clearing getOverlays removes the previous
		// area's markers before it is added.
		PointOverlay overlay = new PointOverlay();
		for (PointInfo info : list_point) {
			overlay.addItem(new OverlayItem(geoPoint(info), info.getName(), info.getAdds()));
		}
		mMapView.getOverlays().clear();
		mMapView.getOverlays().add(overlay);
		// Centres on the first office; an area without offices keeps the previous centre but is
		// still set to zoom 12.
		if (!list_point.isEmpty()) {
			mMapView.getController().setCenter(geoPoint(list_point.get(0)));
		}
		mMapView.getController().setZoom(12);
		mMapView.refresh();
	}

	private GeoPoint geoPoint(PointInfo info) {
		// Coordinates become integer microdegrees, so a latitude of 39.915 gives 39915000; text
		// that is not a number throws NumberFormatException.
		return new GeoPoint((int) (Double.parseDouble(info.getLat()) * 1E6),
				(int) (Double.parseDouble(info.getLng()) * 1E6));
	}

	private void showPoint(PointInfo info) {
		Bundle bundle = new Bundle();
		bundle.putParcelable("pointinfo", info);
		ScreenSwitch.switchActivity(MapShowActivity.this, PointActivity.class, bundle);
	}

	/**
	 * 地图上的办税服务厅，点击打开详情
	 */
	private class PointOverlay extends ItemizedOverlay<OverlayItem> {

		public PointOverlay() {
			// Every item uses the point_img marker; the constructor needs mMapView, so an overlay
			// can only be built after setContentView.
			super(getResources().getDrawable(R.drawable.point_img), mMapView);
		}

		@Override
		protected boolean onTap(int index) {
			// index is the item's position in this overlay, which was filled from list_point in
			// the same order, so it selects the tapped office.
			showPoint(list_point.get(index));
			return true;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			ScreenSwitch.finish(this);
			break;
		case R.id.panelHandle:
			dialog_area.show();
			break;
		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		ScreenSwitch.finish(this);
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		// The map view is paused before the activity and resumed before it, and it is destroyed in
		// onDestroy.
		mMapView.onPause();
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		mMapView.destroy();
		super.onDestroy();
	}
}
