// Route target: image picker module's picture grid, returns extra_result_items (a page of another module of the larger app; empty here).
package com.pelrodex.view.imagepicker.ui;

import android.app.Activity;

public class ImageGridActivity extends Activity {
}
