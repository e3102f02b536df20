/*
 * Flips two views over in a chain of four 3D rotations, each lasting mDuration milliseconds. init
 * turns View1 with angles 0 and 90. When that ends, View1 is hidden and View2 is shown turning
 * from -90 to 0, then View2 turns with 0 and 90, and then View1 is shown again turning from -90 to
 * 0. Each listener's onAnimationEnd starts the next step, and all steps share the views, adapter
 * and pivot fields set in init. After the last step the adapter is told that its data changed.
 */
package com.evvenix.hs.plug.anim;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.evvenix.hs.plug.adapter.CardsinfoGridAdapter;

public class RotateAnim {
	private float mCenterX = 0f;
	private float mCenterY = 0f;
	private float mDepthZ = 0f;
	/**
	 * Each of the four steps runs for 150 ms, so the adapter refresh comes about 600 ms after
	 * init.
	 */
	private int mDuration = 150;

	private View mContainer = null;
	private View mImageView1 = null;
	private View mImageView2 = null;
	private CardsinfoGridAdapter cardadpter;
	// Flips View1 to View2 and back again, then refreshes the adapter.
	public void init(View Container,View View1, View View2,CardsinfoGridAdapter _cardadpter) {
		mImageView1 = View1;
		mImageView2 = View2;
		mContainer = Container;
		cardadpter = _cardadpter;
		
		// The pivot is the container's centre, found by integer halving before the value is stored
		// as a float; a width of 301 gives 150. A container that has not been laid out yet reports
		// size 0 and so puts the pivot at its corner.
		mCenterX = mContainer.getWidth() / 2;
		mCenterY = mContainer.getHeight() / 2;
	
		final Rotate3dAnimation rotation;
			rotation = new Rotate3dAnimation(0, 90, mCenterX, mCenterY,
					mDepthZ, false);
		rotation.setDuration(mDuration);
		// Fill-after keeps the end pose of the turn, so View1 stays turned until onAnimationEnd
		// swaps the visibility.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView());
		mImageView1.startAnimation(rotation);
	}

	private final class DisplayNextView implements Animation.AnimationListener {
		@Override
		public void onAnimationStart(Animation animation) {
		}
		@Override
		public void onAnimationEnd(Animation animation) {
			// 8 is View.GONE and 0 is View.VISIBLE, so View1 is removed from layout and View2 is
			// shown before its turn back to face the viewer.
			mImageView1.setVisibility(8);
			mImageView2.setVisibility(0);
			mImageView2.requestFocus();
			final Rotate3dAnimation rotation;
			
				rotation = new Rotate3dAnimation(-90, 0, mCenterX, mCenterY,
						mDepthZ, false);

			rotation.setDuration(mDuration);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());
			rotation.setAnimationListener(new DisplayNextView_start());
			mImageView2.startAnimation(rotation);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}
	
	private final class DisplayNextView_start implements Animation.AnimationListener {
		@Override
		public void onAnimationStart(Animation animation) {
		}
		@Override
		public void onAnimationEnd(Animation animation) {
			// The centre is worked out again from the container's current size; DisplayNextView2
			// then reuses these updated fields for the last step.
			mCenterX = mContainer.getWidth() / 2;
			mCenterY = mContainer.getHeight() / 2;

			final Rotate3dAnimation rotation = new Rotate3dAnimation(0, 90, mCenterX, mCenterY,
					mDepthZ, false);
			
			rotation.setDuration(mDuration);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new AccelerateInterpolator());
			rotation.setAnimationListener(new DisplayNextView2());
			mImageView2.startAnimation(rotation);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}
	
	private final class DisplayNextView2 implements Animation.AnimationListener {
		@Override
		public void onAnimationStart(Animation animation) {
		}
		@Override
		public void onAnimationEnd(Animation animation) {
			mImageView1.setVisibility(0);
			mImageView2.setVisibility(8);
			mImageView1.requestFocus();
			
			final Rotate3dAnimation rotation;
			
				rotation = new Rotate3dAnimation(-90, 0, mCenterX, mCenterY,
						mDepthZ, false);

				
				rotation.setDuration(mDuration);
				rotation.setFillAfter(true);
				rotation.setInterpolator(new DecelerateInterpolator());
				rotation.setAnimationListener(new DisplayNextView3());
				mImageView1.startAnimation(rotation);
		}
		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}
	
	private final class DisplayNextView3 implements Animation.AnimationListener {
		@Override
		public void onAnimationStart(Animation animation) {
		}
		@Override
		public void onAnimationEnd(Animation animation) {
			
			// Runs only after the fourth turn has ended, so the grid is redrawn once View1 is
			// face-on again.
			cardadpter.notifyDataSetChanged();
		
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}
	
}
