// Route target: user module's user centre page, extra user_id (a page of another module of the larger app; empty here).
package com.pelrodex.user.mine.activity;

import android.app.Activity;

public class UserCenterActivity extends Activity {
}
