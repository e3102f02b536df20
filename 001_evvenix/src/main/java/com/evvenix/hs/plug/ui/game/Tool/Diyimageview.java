/*
 * An ImageView that stores the image URL and type passed to its constructor and draws exactly as
 * ImageView does.
 */
package com.evvenix.hs.plug.ui.game.Tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.ImageView;

public class Diyimageview extends ImageView {
	private int NORMALCARD_TYPE=1;
	private int MAGICCARD_TYPE=2;
	private int LEGENDCARD_TYPE=3;
	private int WARRIORCARD_TYPE=4;
	private String imgurl;
	private int type;

	public Diyimageview(Context context, String imgurl,int type) {
		super(context);
		this.imgurl=imgurl;
		this.type=type;
	}
	@Override
	protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect rect = canvas.getClipBounds();
        // Rect's right and bottom edges are exclusive, so one is taken off each to reach the last
        // pixel inside the clip.
        rect.bottom--;
        rect.right--;
        Paint mPaint = new Paint();
	}
}
