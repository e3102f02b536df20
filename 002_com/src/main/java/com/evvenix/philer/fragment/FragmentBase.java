package com.evvenix.philer.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the philer pages' fragments; each makes its own view in onCreateView.
 */
public class FragmentBase extends Fragment {
}
