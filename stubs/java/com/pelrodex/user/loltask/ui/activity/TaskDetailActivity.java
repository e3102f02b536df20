// Route target: user module's task detail page (a page of another module of the larger app; empty here).
package com.pelrodex.user.loltask.ui.activity;

import android.app.Activity;

public class TaskDetailActivity extends Activity {
}
