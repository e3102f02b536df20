// Route target of the larger program's news module (not in this program): an empty page.
package com.evvenix.module.sns.news;

public class NewsTabFragment extends android.support.v4.app.Fragment {

	public static String MOBILE_URL;
}
