// Route target: the news module's full comment list of a topic; empty here.
package com.pelrodex.news.detail.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class CommentListActivity extends Activity {

    public static void start(Context context, String newsId, String gameAlias, boolean fromDetail) {
        context.startActivity(new Intent(context, CommentListActivity.class)
                .putExtra("news_id", newsId).putExtra("game_alias", gameAlias).putExtra("from_detail", fromDetail));
    }
}
