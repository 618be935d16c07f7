/*
 * Turns an ImageView into a touch-driven picture viewer. One finger drags it, two fingers pinch it
 * larger or smaller, and two quick taps toggle between its starting bounds and a doubled size.
 * Lifting the finger slides it back inside the screen. onTouchEvent keeps the current gesture in
 * mode and moves the view by calling layout or setFrame directly. The screen size from the
 * constructor is the area it recenters against, and the bounds seen at the first touch serve the
 * double-tap restore and the zoom-out limit.
 */
package com.meltetix.tax.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class TouchView extends ImageView {
	// 触摸模式及缩放方向
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	static final int BIGGER = 3;
	static final int SMALLER = 4;

	private int mode = NONE;
	// 初始长度
	private float beforeLenght;
	// 滑动后长度
	private float afterLenght;
	// 缩放比例
	private float scale = 0.04F;
	/**
	 * count, firClick and secClick track a pending double tap; any pinch step clears them.
	 */
	int count = 0;
	// 时间值
	long firClick;
	long secClick;

	// 图片位置
	private int start_x;
	private int start_y;
	private int stop_x;
	private int stop_y;
	private int screenW;
	private int screenH;

	/**
	 * At the first touch s_x holds the left edge, s_t the top, s_y the right and s_b the bottom;
	 * the double tap restores these.
	 */
	private int s_x;
	private int s_y;
	private int s_t;
	private int s_b;
	/**
	 * Width at the first touch; setScale refuses to shrink once the width is below half of it.
	 */
	private float original_w;
	private TranslateAnimation trans;
	private boolean isBig;

	public TouchView(Context context, int w, int h) {
		super(context);
		setPadding(0, 0, 0, 0);
		screenW = w;
		screenH = h;
	}

	/** 计算两点之间的距离 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (original_w == 0)
			original_w = getWidth();

		// 事件类型判定
		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		// 一个手指按下
		case MotionEvent.ACTION_DOWN:
			// A left edge of 0 counts as not yet saved, so a view whose left is 0 saves its bounds
			// again on each touch.
			if (s_x == 0) {
				s_x = getLeft();
				s_t = getTop();
				s_y = getRight();
				s_b = getBottom();
				isBig = false;
			}
			mode = DRAG;
			stop_x = (int) event.getRawX();
			stop_y = (int) event.getRawY();
			// start_x and start_y are the finger's offset inside the view, so subtracting them
			// from the raw position gives the view's new top-left corner.
			start_x = (int) event.getX();
			start_y = stop_y - this.getTop();

			// 若有两个手指按下，执行下列操作：
			if (event.getPointerCount() == 2) {
				beforeLenght = spacing(event);

			} else {
				count++;
				if (1 == count) {
					firClick = System.currentTimeMillis();
				} else if (2 == count) {
					if (event.getPointerCount() == 1) {
						secClick = System.currentTimeMillis();
						// Two downs within 1000 ms toggle the size. setScale(0.5f, BIGGER) grows
						// each side by half the width and height, so a 200-pixel-wide image
						// becomes 400 wide around the same centre.
						if (secClick - firClick < 1000) {
							if (isBig) {
								setFrame(s_x, s_t, s_y, s_b);
								isBig = false;
							} else {
								setScale(0.5f, BIGGER);
								isBig = true;
							}
						}
						count = 0;
						firClick = 0;
						secClick = 0;
					} else {
						count = 0;
						firClick = 0;
						secClick = 0;
					}
				}
			}

			break;

		// 一个手指拖动
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {

				// The view only follows while its actual position stays within 88 pixels
				// horizontally and 85 vertically of where the previous move put it.
				if (Math.abs(stop_x - start_x - this.getLeft()) < 88
						&& Math.abs(stop_y - start_y - this.getTop()) < 85) {

					// Positions the view from the raw coordinates saved on the previous event,
					// then records the current ones, so it trails the finger by one event.
					setPosition(stop_x - start_x, stop_y - start_y,
							stop_x + getWidth() - start_x, stop_y - start_y
									+ getHeight());

					stop_x = (int) event.getRawX();
					stop_y = (int) event.getRawY();
					break;
				}

			}
			else
			if (mode == ZOOM) {
				count = 0;
				firClick = 0;
				secClick = 0;
				// Pinch steps need the fingers over 10 pixels apart and a change in spacing over 5
				// pixels. Each step moves every side by 4% of the size, so a 500-pixel-wide image
				// becomes 540 or 460 wide.
				if (spacing(event) > 10f) {
					afterLenght = spacing(event);
					float gapLenght = afterLenght - beforeLenght;
					if (gapLenght == 0) {
						break;
					} else if (Math.abs(gapLenght) > 5f) {
						if (gapLenght > 0) {
							setScale(scale, BIGGER);
						} else {
							setScale(scale, SMALLER);
						}
						// Resetting the baseline only after a step makes each change of more than
						// 5 pixels count once.
						beforeLenght = afterLenght;
					}
				}
			}

			break;
		// 手指放开
		case MotionEvent.ACTION_UP:

			int from_x = 0, to_x = 0, from_y = 0, to_y = 0;

			// On release, a picture that fits is centred on that axis, and one larger than the
			// screen has any gap at an edge closed. layout moves it at once, and the animation
			// below plays the jump.
			if (getHeight() <= screenH) {
				from_y = this.getTop();
				to_y = (screenH - getHeight()) / 2;
				this.layout(getLeft(), to_y, getLeft() + getWidth(), to_y
						+ getHeight());
			} else {

				if (getTop() > 0) {
					from_y = this.getTop();
					to_y = 0;
					this.layout(getLeft(), 0, getLeft() + getWidth(),
							0 + getHeight());
				} else if (this.getBottom() < screenH) {

					from_y = getBottom();
					to_y = screenH;
					this.layout(getLeft(), screenH - getHeight(),
							getLeft() + getWidth(), screenH);
				}
			}

			if (getWidth() <= screenW) {
				from_x = getLeft();
				to_x = (screenW - getWidth()) / 2;

				this.layout(to_x, getTop(), to_x + getWidth(),
						getTop() + getHeight());

			} else {
				if (getLeft() > 0) {
					from_x = getLeft();
					to_x = 0;
					this.layout(0, getTop(), 0 + getWidth(), getTop()
							+ getHeight());
				} else if (this.getRight() < screenW) {
					from_x = getRight();
					to_x = screenW;
					this.layout(screenW - getWidth(), getTop(), screenW,
							getTop() + getHeight());
				}
			}

			if (from_x != 0 || from_y != 0 || to_x != 0 || to_y != 0) {
				// The view already sits at its target, so the animation starts at the old offset
				// and slides to zero. A top of 300 and a height of 400 on an 800-pixel screen give
				// to_y 200 and a slide that starts 100 pixels lower.
				trans = new TranslateAnimation(from_x - to_x, 0, from_y - to_y,
						0);
				trans.setDuration(500);
				this.startAnimation(trans);
			}
			mode = NONE;
			break;

		// 有手指离开屏幕，但屏幕还有触点（手指）
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting one of two fingers ends the gesture; the remaining finger does not drag
			// until it goes down again.
			mode = NONE;
			break;

		// 当屏幕上已经有触点（手指），再有一个手指压下屏幕
		case MotionEvent.ACTION_POINTER_DOWN:
			// The second finger only starts a pinch when it lands more than 10 pixels from the
			// first.
			if (spacing(event) > 10f) {
				mode = ZOOM;
				beforeLenght = spacing(event);
			}
			break;
		}
		return true;
	}

	/**
	 * Moves all four edges by temp times the current width or height, so the centre stays put. The
	 * half-width check runs before the step, so a 310-wide image (original width 600) still
	 * shrinks to 286.
	 */
	private void setScale(float temp, int flag) {
		// 判断缩放方向，图片操作
		if (flag == BIGGER) {
			setFrame(getLeft() - (int) (getWidth() * temp), getTop()
					- (int) (getHeight() * temp), getRight()
					+ (int) (getWidth() * temp), getBottom()
					+ (int) (getHeight() * temp));

		} else if (flag == SMALLER) {

			// 缩小到原宽度一半以下时不再缩小
			if (!(getWidth() / original_w < 0.5))
				setFrame(getLeft() + (int) (getWidth() * temp), getTop()
						+ (int) (getHeight() * temp), getRight()
						- (int) (getWidth() * temp), getBottom()
						- (int) (getHeight() * temp));
		}
	}

	private void setPosition(int start_x, int start_y, int stop_x, int stop_y) {
		this.layout(start_x, start_y, stop_x, stop_y);
	}

}
