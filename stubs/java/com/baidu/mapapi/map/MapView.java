/*
 * Stand-in for the Baidu map SDK v2 (com.baidu.mapapi), a map renderer, which is not rebuilt:
 * a plain view that draws the markers of its item overlays as dots with their titles around the
 * centre, and calls the overlay's onTap when a dot is tapped.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MapView extends View {
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	GeoPoint center;
	float zoom = 12;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void refresh() {
		invalidate();
	}

	/**
	 * Empty here; in the SDK these pause, resume and free the map engine.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void destroy() {
	}

	/** Pixels a millionth of a degree: zoom 12 shows about a fifth of a degree across 500 px. */
	private float scale() {
		return (float) (Math.pow(2, zoom - 12) * 500 / 200000.0);
	}

	private float x(GeoPoint p) {
		return getWidth() / 2f + (p.getLongitudeE6() - (center == null ? 0 : center.getLongitudeE6())) * scale();
	}

	private float y(GeoPoint p) {
		return getHeight() / 2f - (p.getLatitudeE6() - (center == null ? 0 : center.getLatitudeE6())) * scale();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(232, 240, 226));
		paint.setTextSize(24);
		for (Overlay o : overlays) {
			if (!(o instanceof ItemizedOverlay)) {
				continue;
			}
			ItemizedOverlay<?> items = (ItemizedOverlay<?>) o;
			for (int i = 0; i < items.size(); i++) {
				OverlayItem item = items.getItem(i);
				float x = x(item.getPoint());
				float y = y(item.getPoint());
				paint.setColor(Color.rgb(210, 40, 40));
				canvas.drawCircle(x, y, 12, paint);
				paint.setColor(Color.BLACK);
				canvas.drawText(item.getTitle(), x + 16, y + 8, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return true;
		}
		for (Overlay o : overlays) {
			if (!(o instanceof ItemizedOverlay)) {
				continue;
			}
			ItemizedOverlay<?> items = (ItemizedOverlay<?>) o;
			for (int i = 0; i < items.size(); i++) {
				GeoPoint p = items.getItem(i).getPoint();
				if (Math.hypot(event.getX() - x(p), event.getY() - y(p)) < 30) {
					return items.tap(i);
				}
			}
		}
		return true;
	}
}
