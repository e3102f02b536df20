/*
 * Leaves a fixed gap under each row of a RecyclerView and, when asked, paints a divider in that
 * gap. Set the spacing and divider flag before the list lays out; getItemOffsets reserves the
 * space that onDraw then fills.
 */
package lib.core.game.ui.decoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Vertical list spacing: a gap below every item, optionally filled with a thin divider line.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private boolean drawDivider;
    private final Paint paint = new Paint();

    public SpaceItemDecoration() {
        paint.setColor(Color.parseColor("#eeeeee"));
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setDrawDivider(boolean drawDivider) {
        this.drawDivider = drawDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The gap is reserved under every item, the last one included; a spacing of zero reserves
        // nothing.
        outRect.set(0, 0, 0, spacing);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Nothing is painted when the divider is off or there is no gap to paint into.
        if (!drawDivider || spacing <= 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Each divider spans the list's width inside its left and right padding and runs from
            // the child's bottom down by spacing pixels, exactly the reserved gap.
            c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                    child.getBottom() + spacing, paint);
        }
    }
}
