/*
 * Draws a percentage-over-time line chart with a draggable tooltip, stacking two child views that
 * share the outer view's paints, sizes and data. AxisView paints the y grid with labels from 100%
 * down to 0%, the filled curve, and x grid lines with date labels. CurveTouchView, added above it,
 * draws only the selected point and its tooltip, so a drag redraws the overlay without repainting
 * the curve. setNewData copies the points and recomputes steps, and computeLayout reruns on every
 * layout because the chart area comes from the view's current size.
 */
package com.pelrodex.lscs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import lib.common.ui.util.DisplayUtils;

import com.pelrodex.base.util.DateUtils;
import com.pelrodex.lscs.R;
import com.pelrodex.lscs.entity.CardsIDBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CardDetailGraphView extends FrameLayout {
    /**
     * Margins around the chart area; the left one leaves room for the y labels drawn to its left.
     */
    private float paddingTop = DisplayUtils.getDimen(R.dimen.dp_20);
    private float paddingLeft = DisplayUtils.getDimen(R.dimen.dp_35);
    private float paddingRight = 0;
    private float paddingBottom = DisplayUtils.getDimen(R.dimen.dp_20);

    private float yLabelHeight;
    private float yLabelGap = DisplayUtils.getDimen(R.dimen.dp_5);
    private float yLabelTextSize = DisplayUtils.getDimen(R.dimen.sp_11);

    private float xLabelGap = DisplayUtils.getDimen(R.dimen.dp_6);
    private float xLabelTextSize = DisplayUtils.getDimen(R.dimen.sp_11);

    private float tooltipPaddingX = DisplayUtils.getDimen(R.dimen.dp_10);
    private float tooltipPaddingY = DisplayUtils.getDimen(R.dimen.dp_8);
    /**
     * Tooltip box size, fixed once from the measured sample text plus padding on both sides.
     */
    private int tooltipWidth;
    private int tooltipHeight;

    private int labelWidth;
    private int labelHeight;

    private float graphWidth;
    private float graphHeight;

    /**
     * Pixel distance between neighbouring points and between neighbouring y grid lines.
     */
    private float xStep;
    private float yStep;

    private int dataCount;

    private Paint yLabelPaint;
    private Paint xLabelPaint;
    private Paint gridPaint;
    private Path fillPath;
    private Path linePath;
    private Paint tooltipTextPaint;
    private Paint tooltipBgPaint;
    private Paint tooltipBorderPaint;
    private DecimalFormat valueFormat;

    private List<CardsIDBean.TimeBean> timeList = new ArrayList<>();

    /**
     * Drawn top to bottom: index 0 sits at the top of the chart area, index 4 at its bottom.
     */
    private String[] yLabels = new String[] {"100%", "75%", "50%", "25%", "0%"};

    private Paint fillPaint;
    private Paint linePaint;
    private Paint pointPaint;

    /**
     * True only while a mostly horizontal drag is in progress; the overlay draws the tooltip only
     * then.
     */
    private boolean touching = false;
    private float downX;
    private float downY;
    /**
     * Index of the point under the finger; it is kept after release and reused until the next drag
     * moves it.
     */
    private int selectedIndex;

    private AxisView axisView;
    private CurveTouchView touchOverlay;

    /**
     * The axis view is added first, so the touch overlay is drawn above it and offered touches
     * first.
     */
    private void initChildViews() {
        axisView = new AxisView(getContext());
        touchOverlay = new CurveTouchView(getContext());
        addView(axisView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(touchOverlay, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void initPaints() {
        valueFormat = new DecimalFormat("#0.00");
        // Rounds the corners of drawn paths with a dp_3 radius, smoothing the joins between
        // points.
        CornerPathEffect cornerPathEffect = new CornerPathEffect(DisplayUtils.getDimen(R.dimen.dp_3));
        //网格 横轴 纵轴
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStyle(Paint.Style.FILL);
        gridPaint.setColor(Color.parseColor("#D5D5D5"));
        gridPaint.setStrokeWidth(DisplayUtils.getDimen(R.dimen.dp_1));
        //yLabel
        yLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        yLabelPaint.setStyle(Paint.Style.FILL);
        yLabelPaint.setColor(Color.parseColor("#4A4A4A"));
        yLabelPaint.setTextSize(yLabelTextSize);
        //xLabel
        xLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        xLabelPaint.setStyle(Paint.Style.FILL);
        xLabelPaint.setColor(Color.parseColor("#4A4A4A"));
        xLabelPaint.setTextSize(xLabelTextSize);
        //提示线字体
        tooltipTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tooltipTextPaint.setStyle(Paint.Style.FILL);
        tooltipTextPaint.setColor(Color.parseColor("#4A4A4A"));
        tooltipTextPaint.setTextSize(DisplayUtils.getDimen(R.dimen.sp_11));
        //图的背景颜色
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor("#805B8FF9"));
        fillPaint.setPathEffect(cornerPathEffect);
        //图 线
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.parseColor("#FF5B8FF9"));
        linePaint.setStrokeWidth(DisplayUtils.getDimen(R.dimen.dp_2_5));
        linePaint.setPathEffect(cornerPathEffect);
        //图 线的拐点
        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(Color.parseColor("#FF5B8FF9"));
        pointPaint.setStrokeWidth(DisplayUtils.getDimen(R.dimen.dp_2));
        pointPaint.setPathEffect(cornerPathEffect);
        //浮窗背景
        tooltipBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tooltipBgPaint.setStyle(Paint.Style.FILL);
        tooltipBgPaint.setColor(Color.parseColor("#FEFFFE"));
        tooltipBgPaint.setPathEffect(cornerPathEffect);

        tooltipBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tooltipBorderPaint.setStyle(Paint.Style.STROKE);
        tooltipBorderPaint.setColor(Color.parseColor("#D5D5D5"));
        tooltipBorderPaint.setPathEffect(cornerPathEffect);
        fillPath = new Path();
        linePath = new Path();

        // Text is measured once: the y label height is used to centre labels on grid lines, and a
        // fixed sample string sets the tooltip size.
        Rect rect = new Rect();
        yLabelPaint.getTextBounds(yLabels[0], 0, yLabels[0].length(), rect);
        yLabelHeight = rect.height();
        tooltipTextPaint.getTextBounds("2020-04-22；54.35%", 0, "2020-04-22；54.35%".length(), rect);
        labelWidth = rect.width();
        labelHeight = rect.height();
        // The (int) cast binds before the multiplication, so each padding is truncated before it
        // is doubled.
        tooltipWidth = labelWidth + (int) tooltipPaddingX * 2;
        tooltipHeight = labelHeight + (int) tooltipPaddingY * 2;
        // Child views are created last, after every paint they read is ready.
        initChildViews();
    }

    public CardDetailGraphView(@NonNull Context context) {
        this(context, null);
    }

    public CardDetailGraphView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardDetailGraphView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void computeLayout()
    {
        // The chart area is the view size less the margins. Five y labels leave four gaps, so a
        // graphHeight of 200 gives a yStep of 50.
        graphWidth = getWidth() - paddingLeft - paddingRight;
        graphHeight = getHeight() - paddingTop - paddingBottom;
        yStep = graphHeight / (yLabels.length - 1);
        // With one point this float division gives Infinity, and with none it gives a negative
        // step; neither throws. This is recomputed on layout and when new data is set, so xStep
        // reflects the current dataCount.
        xStep = graphWidth / (dataCount - 1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Sizes are only known after layout, so steps computed earlier in setNewData are refreshed
        // here.
        computeLayout();
    }

    public void setGraphColor(int color)
    {
         fillPaint.setColor(color);
    }

    public void setGraphLineColor(int color)
    {
        linePaint.setColor(color);
        pointPaint.setColor(color);
    }

    /**
     * Copies the points into the view's own list and recomputes steps; only the axis view is
     * invalidated, and the overlay redraws on its next touch.
     */
    public void setNewData(List<CardsIDBean.TimeBean> timeList) {
        this.timeList.clear();
        this.timeList.addAll(timeList);
        dataCount = this.timeList.size();
        computeLayout();

        // Fresh paths are created here; AxisView also resets them before appending on each
        // draw.
        fillPath = new Path();
        linePath = new Path();

        axisView.invalidate();
    }

    class AxisView extends View {

        public AxisView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(@NonNull Canvas canvas) {
            super.onDraw(canvas);

            canvas.drawLine(paddingLeft, 0, paddingLeft, paddingTop + graphHeight, gridPaint);

            for (int i = 0; i < yLabels.length; i++)
            {
                // Grid line i sits yStep times i below the top; each label is right-aligned
                // yLabelGap left of the y axis and shifted down half its height to centre on the
                // line.
                canvas.drawLine(paddingLeft, paddingTop + yStep * i, paddingLeft + graphWidth, paddingTop + yStep * i, gridPaint);

                float labelWidth = yLabelPaint.measureText(yLabels[i]);

                canvas.drawText(yLabels[i], paddingLeft - (labelWidth + yLabelGap), paddingTop + yStep * i + yLabelHeight / 2, yLabelPaint);

            }

            if(timeList.size() > 0)
            {
                fillPath.reset();
                linePath.reset();
                // The fill starts at the bottom-left corner so the filled shape covers the area
                // under the curve.
                fillPath.moveTo(paddingLeft, paddingTop + graphHeight);
                // Values are percentages, at graphHeight/100 pixels per point: with graphHeight
                // 200, a y of 75 lands 150 above the bottom, on the 75% grid line.
                linePath.moveTo(paddingLeft, paddingTop + graphHeight - graphHeight / 100 * (float) timeList.get(0).getY());

                for (int i = 0 ; i < dataCount; i++)
                {
                    fillPath.lineTo(paddingLeft + (graphWidth / (dataCount - 1)) * i, paddingTop + graphHeight - graphHeight / 100 * (float) timeList.get(i).getY());
                    linePath.lineTo(paddingLeft + (graphWidth / (dataCount - 1)) * i, paddingTop + graphHeight - graphHeight / 100 * (float) timeList.get(i).getY());

                    // Only points whose x string ends in 01 get a vertical grid line and a centred
                    // date label below the chart area.
                    if(timeList.get(i).getX().endsWith("01"))
                    {
                        canvas.drawLine(paddingLeft + xStep * i, paddingTop + graphHeight, paddingLeft + xStep * i, 0, gridPaint);
                        String timeStr = DateUtils.formatDate(DateUtils.formatDate(timeList.get(i).getX()));
                        Rect rect = new Rect();
                        xLabelPaint.getTextBounds(timeStr, 0, timeStr.length(), rect);
                        int width = rect.width();
                        int height = rect.height();
                        canvas.drawText(timeStr, paddingLeft + i * xStep - width / 2, paddingTop + graphHeight + xLabelGap + height, xLabelPaint);
                    }
                }
                // The fill is closed at the bottom-right corner; drawPath fills the shape as
                // closed.
                fillPath.lineTo(paddingLeft + graphWidth, paddingTop + graphHeight);

                canvas.drawPath(fillPath, fillPaint);
                canvas.drawPath(linePath, linePaint);
            }
        }
    }

    class CurveTouchView extends View {
        public CurveTouchView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(@NonNull Canvas canvas) {
            super.onDraw(canvas);
            // Nothing is drawn until a horizontal drag starts, and never with no data.
            if (touching && dataCount > 0) {
                canvas.drawLine(paddingLeft + selectedIndex * xStep, paddingTop + graphHeight, paddingLeft + selectedIndex * xStep, 0, gridPaint);
                // pointLineY holds the x coordinate of the selected point, used for the dot and
                // for flipping the tooltip.
                float pointLineY = paddingLeft + (graphWidth / (dataCount - 1)) * selectedIndex;
                canvas.drawCircle(pointLineY, paddingTop + graphHeight - graphHeight / 100 * (float) timeList.get(selectedIndex).getY(), DisplayUtils.getDimen(R.dimen.dp_2_5), pointPaint);
                //画浮窗
                float tipX = paddingLeft + (graphWidth / (dataCount - 1)) * selectedIndex + tooltipPaddingX;
                // By default the tooltip starts tooltipPaddingX right of the point and is centred
                // vertically on it.
                float tipY = paddingTop + graphHeight - graphHeight / 100 * (float) timeList.get(selectedIndex).getY() - tooltipHeight / 2;
                float tooltipLeft = tipX;
                float tooltipRight = tipX + tooltipWidth;
                float tooltipTop = tipY;
                float tooltipBottom = tipY + tooltipHeight;

                // 超出右边界时浮窗翻到点的左侧
                if (tooltipRight > paddingLeft + graphWidth)
                {
                    // The new right edge is the point x minus tooltipPaddingX, mirroring the gap:
                    // a point at 300 with padding 10 puts the right edge at 290 and the left edge
                    // at 290 minus tooltipWidth.
                    tooltipRight = pointLineY - (tooltipLeft - pointLineY);
                    tooltipLeft = tooltipRight - tooltipWidth;
                }

                // The float-coordinate drawRoundRect needs API 21, so on older versions only the
                // text is drawn.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    canvas.drawRoundRect(tooltipLeft, tooltipTop, tooltipRight, tooltipBottom, DisplayUtils.getDimen(R.dimen.dp_4), DisplayUtils.getDimen(R.dimen.dp_4), tooltipBorderPaint);
                    canvas.drawRoundRect(tooltipLeft, tooltipTop, tooltipRight, tooltipBottom, DisplayUtils.getDimen(R.dimen.dp_4), DisplayUtils.getDimen(R.dimen.dp_4), tooltipBgPaint);
                }

                // Text is inset by tooltipPaddingX and centred vertically using the measured
                // sample height.
                canvas.drawText(timeList.get(selectedIndex).getX() + "; " + valueFormat.format(timeList.get(selectedIndex).getY()) + "%", tooltipLeft + tooltipPaddingX, (tooltipBottom + tooltipTop) / 2 + labelHeight / 2, tooltipTextPaint);
            }
        }

        @Override
        public boolean onTouchEvent(@NonNull MotionEvent event) {
            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Each new touch starts unselected, so the tooltip stays hidden until the drag
                    // proves horizontal.
                    touching = false;
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!touching && Math.abs(event.getX() - downX) > Math.abs(event.getY() - downY)) {
                        // Once horizontal travel exceeds vertical, the parent is told not to
                        // intercept, so a scrolling container keeps vertical drags while this view
                        // keeps horizontal ones.
                        getParent().requestDisallowInterceptTouchEvent(true);
                        touching = true;
                    }

                    if (touching) {
                        float x = event.getX();
                        if (x >= paddingLeft && x <= paddingLeft + graphWidth) {
                            // Snaps to the nearest point: with xStep 10, a finger 47 px into the
                            // chart area gives round(4.7) = 5. Positions outside the area keep the
                            // last index.
                            selectedIndex = Math.round((x - paddingLeft) / xStep);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    touching = false;
                    break;
                default:
                    break;
            }

            // Redraws on every event, which also clears the tooltip after ACTION_UP.
            invalidate();
            // Returning true claims the gesture, so MOVE and UP events keep arriving after DOWN.
            return true;
        }
    }
}
