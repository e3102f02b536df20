/*
 * An ImageView built from code with an image URL and an integer type, both stored in fields. Its
 * draw pass runs the normal ImageView drawing first, then reads the clip bounds and shrinks them
 * by one pixel on the right and bottom.
 */
package com.evvenix.hs.ui.game.Tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.ImageView;

public class Diyimageview extends ImageView
{
    private String imgurl;
    private int    type;
    private int    NORMALCARD_TYPE       = 1;
    private int    MAGICCARD_TYPE        = 2;
    private int    WARRIORCARD_TYPE        = 4;
    private int    LEGENDCARD_TYPE        = 3;
    public Diyimageview(Context context, String imgurl, int type)
    {
        super(context);
        this.imgurl = imgurl;
        this.type = type;
    }

    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // getClipBounds returns a new Rect, so decrementing its edges leaves the canvas clip
        // unchanged.
        Rect _canvas_rect = canvas.getClipBounds();
        _canvas_rect.right--;
        _canvas_rect.bottom--;

        Paint mPaint = new Paint();

    }
}
