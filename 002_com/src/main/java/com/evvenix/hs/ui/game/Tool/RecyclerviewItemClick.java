/*
 * Turns raw touches on a RecyclerView into item taps. A GestureDetector watches the events, and
 * only its single-tap-up answer, together with the child found under the touch point, leads to a
 * listener call with that child and its adapter position. The listener never consumes events, so
 * scrolling and the items' own handling go on as usual.
 */
package com.evvenix.hs.ui.game.Tool;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Item clicks for a RecyclerView, which has no click listener of its own: added with
 * addOnItemTouchListener, it reports a tap on an item with the item's view and adapter position.
 */
public class RecyclerviewItemClick implements RecyclerView.OnItemTouchListener
{
	public interface OnItemClickListener
	{
		void onItemClick(View v, int position);
	}

	private OnItemClickListener listener;
	private GestureDetector gestureDetector;

	public RecyclerviewItemClick(Context context, OnItemClickListener listener)
	{
		this.listener = listener;
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onSingleTapUp(MotionEvent e)
			{
				// Returning true here is what makes the detector's onTouchEvent report the up
				// event of a tap; other gestures leave it false.
				return true;
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e)
	{
		// The detector only sees events that land over a child, so a tap must start and end over
		// an item.
		View child = view.findChildViewUnder(e.getX(), e.getY());
		// Only a completed tap over an item counts; scrolls and flings pass through.
		if (child != null && listener != null && gestureDetector.onTouchEvent(e))
		{
			// NO_POSITION covers a child that was removed or is waiting for layout after a data
			// change.
			int position = view.getChildAdapterPosition(child);
			if (position != RecyclerView.NO_POSITION)
			{
				listener.onItemClick(child, position);
			}
		}
		// False leaves the gesture with the RecyclerView and its children, which is why
		// onTouchEvent below is never called.
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView view, MotionEvent e)
	{
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept)
	{
	}
}
