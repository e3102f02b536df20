/*
 * Starts the picker activity by class name for a result. It sends the current limit and, when
 * given, the items already chosen as extras.
 */
package com.pelrodex.view.imagepicker.helper;

import android.app.Activity;
import android.content.Intent;

import com.pelrodex.view.imagepicker.bean.ImageItem;

import java.util.ArrayList;

/**
 * Opens the picture picker (ImageGridActivity); it returns the chosen pictures as an ArrayList of
 * ImageItem under "extra_result_items".
 */
public class ImagePickerHelper {

    public static final String PICKER_ACTIVITY = "com.pelrodex.view.imagepicker.ui.ImageGridActivity";
    public static final String EXTRA_SELECT_LIMIT = "extra_select_limit";
    public static final String EXTRA_SELECTED_ITEMS = "extra_selected_items";
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    /**
     * Starts at 9 and applies to every later picker start until it is changed.
     */
    private static int selectLimit = 9;

    /** How many pictures the next picker allows. */
    public static void setSelectLimit(int limit) {
        selectLimit = limit;
    }

    public static void startPicker(Activity activity, ArrayList<ImageItem> selected, int requestCode) {
        // The activity is named by a string, so a renamed or moved ImageGridActivity fails only at
        // run time.
        Intent intent = new Intent().setClassName(activity, PICKER_ACTIVITY);
        intent.putExtra(EXTRA_SELECT_LIMIT, selectLimit);
        // A null selection sends no extra, so the picker opens with nothing chosen.
        if (selected != null) {
            intent.putExtra(EXTRA_SELECTED_ITEMS, selected);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
