// Route target: user module's bind-phone page (a page of another module of the larger app; empty here).
package com.pelrodex.user.mine.activity;

import android.app.Activity;

public class BindPhoneActivity extends Activity {
}
