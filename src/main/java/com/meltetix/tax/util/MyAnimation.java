/*
 * Rotates a ViewGroup half a turn about its bottom centre: in goes from -180 to 0 degrees, and out
 * goes from 0 to -180. Both animations fill after, so the end angle is kept. Rotation only moves
 * the drawing, so after an out animation a delayed Runnable makes the group and its children gone.
 * pendingHide keeps that Runnable for each group, so a later call can cancel it.
 */
package com.meltetix.tax.util;

import java.util.Map;
import java.util.WeakHashMap;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

/**
 * Turns the half-circle menu in and out about the middle of its bottom edge. Turned out, the
 * menu and its icons are gone and cannot be tapped.
 */
public class MyAnimation {
	/**
	 * Weak keys let a discarded group be collected together with its entry.
	 */
	private static final Map<View, Runnable> pendingHide = new WeakHashMap<View, Runnable>();

	public static void StartAnimationIN(ViewGroup viewGroup, int duration) {
		// Cancels a hide still pending from an earlier out call. Otherwise that hide would make
		// the group gone after it had been turned back in.
		Runnable hide = pendingHide.remove(viewGroup);
		if (hide != null) {
			viewGroup.removeCallbacks(hide);
		}
		viewGroup.setVisibility(View.VISIBLE);
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View child = viewGroup.getChildAt(i);
			child.setVisibility(View.VISIBLE);
			// Re-enables the taps and focus that StartAnimationOUT removed.
			child.setClickable(true);
			child.setFocusable(true);
		}
		// A pivot at 0.5 of the group's width and 1.0 of its height is its bottom centre.
		Animation animation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		animation.setFillAfter(true);
		animation.setDuration(duration);
		viewGroup.startAnimation(animation);
	}

	public static void StartAnimationOUT(final ViewGroup viewGroup, int duration, int startOffSet) {
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View child = viewGroup.getChildAt(i);
			// Taps are blocked at once, before the rotation starts.
			child.setClickable(false);
			child.setFocusable(false);
		}
		Animation animation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		animation.setFillAfter(true);
		animation.setDuration(duration);
		animation.setStartOffset(startOffSet);
		viewGroup.startAnimation(animation);
		Runnable old = pendingHide.remove(viewGroup);
		if (old != null) {
			viewGroup.removeCallbacks(old);
		}
		Runnable hide = new Runnable() {
			@Override
			public void run() {
				pendingHide.remove(viewGroup);
				for (int i = 0; i < viewGroup.getChildCount(); i++) {
					viewGroup.getChildAt(i).setVisibility(View.GONE);
				}
				viewGroup.setVisibility(View.GONE);
				viewGroup.clearAnimation();
			}
		};
		pendingHide.put(viewGroup, hide);
		// The delay is duration plus start offset, so 300 and 100 hide the group 400 ms after the
		// call, as the rotation ends. clearAnimation then drops the held transform.
		viewGroup.postDelayed(hide, duration + startOffSet);
	}
}
