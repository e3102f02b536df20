// Route target of the larger program's match module (not in this program): an empty screen.
package com.evvenix.module.sns.match;

public class MatchListActivity extends android.app.Activity {
}
