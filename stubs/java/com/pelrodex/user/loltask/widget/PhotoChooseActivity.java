// Route target: user module's photo chooser, extras max_pic and from (a page of another module of the larger app; empty here).
package com.pelrodex.user.loltask.widget;

import android.app.Activity;

public class PhotoChooseActivity extends Activity {
}
