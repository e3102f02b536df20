// Route target: the news module's comment detail page (one comment with its replies); empty here.
package com.pelrodex.news.detail.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class CommentDetailActivity extends Activity {

    public static void start(Context context, String commentId, String gameAlias) {
        context.startActivity(new Intent(context, CommentDetailActivity.class)
                .putExtra("comment_id", commentId).putExtra("game_alias", gameAlias));
    }
}
