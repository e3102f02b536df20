// Route target: the news module's picture viewer (pictures of a comment, from a position); empty here.
package com.pelrodex.news.detail.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class ImageDetailActivity extends Activity {

    public static void start(Context context, ArrayList<String> images, int position) {
        context.startActivity(new Intent(context, ImageDetailActivity.class)
                .putStringArrayListExtra("pic_list", images).putExtra("pic_current_position", position));
    }
}
