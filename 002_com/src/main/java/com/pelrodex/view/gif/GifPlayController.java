/*
 * Walks the view tree under the set RecyclerView and starts or stops every ImageView drawable that
 * is Animatable, such as an animated GIF. Only rows currently attached are reached, so rows bound
 * later keep whatever state their drawable has.
 */
package com.pelrodex.view.gif;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Stops the animated pictures (GIFs) of a list while its page is not shown and starts them again
 * when it is.
 */
public class GifPlayController {

    private RecyclerView recyclerView;

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * With no RecyclerView set nothing happens, because walk ignores a null view.
     */
    public void pause() {
        walk(recyclerView, false);
    }

    public void resume() {
        walk(recyclerView, true);
    }

    private void walk(View view, boolean play) {
        if (view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            if (drawable instanceof Animatable) {
                if (play) {
                    ((Animatable) drawable).start();
                } else {
                    ((Animatable) drawable).stop();
                }
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Recurses into nested groups, so pictures deep inside a row's layout are reached too.
            for (int i = 0; i < group.getChildCount(); i++) {
                walk(group.getChildAt(i), play);
            }
        }
    }
}
