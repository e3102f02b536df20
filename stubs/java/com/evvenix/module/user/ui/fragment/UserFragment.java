// Route target of the larger program's user-centre module (not in this program): an empty page.
package com.evvenix.module.user.ui.fragment;

public class UserFragment extends android.support.v4.app.Fragment {

	public static String GAME_URL;
}
