/*
 * Lays out up to three children: both menus pinned at 80% width to their own edge, and the centre
 * page full width on top, shifted by that width while a menu is open. state alone drives the
 * result: setState updates menu visibility and asks for a layout, and onLayout reads state to
 * place the centre. Touches are taken from the children only for horizontal drags the current
 * state allows, or for taps on the shifted centre, and are settled on release.
 */
package com.evvenix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A drawer with a left menu, a right menu and a centre page. The menus lie under the centre;
 * showing one moves the centre aside by the menu width (80% of this view's width) and makes that
 * menu visible. A horizontal swipe on the centre opens or closes a menu when sliding is enabled
 * for that side; the toggles work whatever the sliding flags say.
 */
public class SlidingMenu extends ViewGroup {

	private static final int STATE_CENTER = 0;
	private static final int STATE_LEFT = 1;
	private static final int STATE_RIGHT = 2;

	private View leftView;
	private View rightView;
	private View centerView;

	private int state = STATE_CENTER;
	private boolean leftSlidingEnabled = true;
	private boolean rightSlidingEnabled = true;

	private final int touchSlop;
	private float downX;
	private float downY;
	private boolean dragging;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setLeftView(View view) {
		leftView = replace(leftView, view, 0);
		updateVisibility();
	}

	public void setRightView(View view) {
		// The right menu goes just after the left one, if there is one, keeping both menus below
		// the centre in drawing order.
		rightView = replace(rightView, view, leftView == null ? 0 : 1);
		updateVisibility();
	}

	/** The centre page is added last, so it is drawn over the menus. */
	public void setCenterView(View view) {
		centerView = replace(centerView, view, -1);
	}

	private View replace(View old, View view, int index) {
		if (old != null) {
			removeView(old);
		}
		if (view != null) {
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// An index past the children, or -1, appends. The old view is removed first, so a
			// replacement takes its slot.
			if (index < 0 || index > getChildCount()) {
				addView(view, params);
			} else {
				addView(view, index, params);
			}
		}
		return view;
	}

	/** Whether a swipe may open the left and the right menu. */
	public void setSlidingEnabled(boolean left, boolean right) {
		leftSlidingEnabled = left;
		rightSlidingEnabled = right;
	}

	/** True while the left or the right menu is open. */
	public boolean isMenuShowing() {
		return state != STATE_CENTER;
	}

	/** Opens the left menu, or shows the centre again when a menu is open. */
	public void toggleLeftMenu() {
		// With no left view, toggling from the centre stays at the centre; toggling while the
		// right menu is open closes it.
		setState(state == STATE_CENTER && leftView != null ? STATE_LEFT : STATE_CENTER);
	}

	/** Opens the right menu, or shows the centre again when a menu is open. */
	public void toggleRightMenu() {
		setState(state == STATE_CENTER && rightView != null ? STATE_RIGHT : STATE_CENTER);
	}

	private void setState(int newState) {
		if (state != newState) {
			state = newState;
			updateVisibility();
			requestLayout();
			invalidate();
		}
	}

	private void updateVisibility() {
		if (leftView != null) {
			// INVISIBLE rather than GONE keeps the closed menu measured and laid out under the
			// centre.
			leftView.setVisibility(state == STATE_LEFT ? VISIBLE : INVISIBLE);
		}
		if (rightView != null) {
			rightView.setVisibility(state == STATE_RIGHT ? VISIBLE : INVISIBLE);
		}
	}

	private int menuWidth(int width) {
		return width * 4 / 5;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int menuSpec = MeasureSpec.makeMeasureSpec(menuWidth(width), MeasureSpec.EXACTLY);
		int fullSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		if (leftView != null) {
			leftView.measure(menuSpec, heightSpec);
		}
		if (rightView != null) {
			rightView.measure(menuSpec, heightSpec);
		}
		if (centerView != null) {
			centerView.measure(fullSpec, heightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int menu = menuWidth(width);
		if (leftView != null) {
			leftView.layout(0, 0, menu, height);
		}
		if (rightView != null) {
			rightView.layout(width - menu, 0, width, height);
		}
		if (centerView != null) {
			// With width 1000 and menu 800, an open left menu places the centre at 800..1800 and
			// an open right menu at -800..200, leaving a 200-pixel strip of the centre on screen.
			int offset = state == STATE_LEFT ? menu : state == STATE_RIGHT ? -menu : 0;
			centerView.layout(offset, 0, offset + width, height);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			// Each gesture starts undecided; dragging is worked out again from this down point.
			dragging = false;
			// A touch on the centre page while a menu is open closes the menu.
			return state != STATE_CENTER && centerView != null && downX >= centerView.getLeft()
					&& downX < centerView.getRight();
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			// A move counts as horizontal when it is past the touch slop and more than twice the
			// vertical move. With a slop of 16, dx 30 and dy 10 counts, but dx 30 and dy 20 does
			// not.
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) * 2) {
				// A rightward drag is taken to close the right menu or open the left one, and a
				// leftward drag the reverse; other drags stay with the child.
				dragging = (dx > 0 && (state == STATE_RIGHT || (state == STATE_CENTER && leftSlidingEnabled)))
						|| (dx < 0 && (state == STATE_LEFT || (state == STATE_CENTER && rightSlidingEnabled)));
			}
			return dragging;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Claiming the down event keeps the following events coming here when no child took
			// it.
			return true;
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - downX;
			// A release past the slop counts even if the move never qualified. Direction then
			// decides, and a menu view must exist to be opened.
			if (dragging || Math.abs(dx) > touchSlop) {
				if (dx > 0) {
					if (state == STATE_RIGHT) {
						setState(STATE_CENTER);
					} else if (state == STATE_CENTER && leftSlidingEnabled && leftView != null) {
						setState(STATE_LEFT);
					}
				} else {
					if (state == STATE_LEFT) {
						setState(STATE_CENTER);
					} else if (state == STATE_CENTER && rightSlidingEnabled && rightView != null) {
						setState(STATE_RIGHT);
					}
				}
			} else if (state != STATE_CENTER) {
				// A short tap while a menu is open closes it; this is how the intercepted tap on
				// the shifted centre ends.
				setState(STATE_CENTER);
			}
			dragging = false;
			return true;
		default:
			return true;
		}
	}
}
