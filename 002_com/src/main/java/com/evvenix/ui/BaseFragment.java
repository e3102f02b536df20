/*
 * Adds only a protected root-view field for subclasses to fill and read.
 */
package com.evvenix.ui;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the game fragments; mView is the fragment's inflated root.
 */
public class BaseFragment extends Fragment {

	protected View mView;
}
