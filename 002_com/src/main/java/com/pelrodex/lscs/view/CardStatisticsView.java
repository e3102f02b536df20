/*
 * Draws a statistics card with a header icon and label, then a row of vertical bars. Each bar
 * shows a count above it and a name below it. The constructors inflate a fixed layout once, and
 * each setData call chooses the icon, label and bar color from a type code and rebuilds the bars
 * from the list. The bars are capped at the first eight list positions.
 */
package com.pelrodex.lscs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrodex.lscs.R;
import com.pelrodex.lscs.simulation.entity.CountBean;

import java.util.List;

public class CardStatisticsView extends RelativeLayout {

    /**
     * Kept from the constructor because both initView and setData need it to inflate layouts and
     * read color resources.
     */
    private Context context;
    private ImageView typeImg;
    private TextView typeName;
    private LinearLayout contentLayout;

    public CardStatisticsView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CardStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public CardStatisticsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Every constructor calls this, so the image, label and bar container references are set
     * before setData can run. The layout is inflated without a parent, so the root layout params
     * in the XML are not applied when it is added here.
     */
    private void initView() {
        View view = inflate(context, R.layout.lscs_view_card_statistics, null);
        typeImg = (ImageView) view.findViewById(R.id.type_img);
        typeName = (TextView) view.findViewById(R.id.type_name);
        contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
        addView(view);
    }

    public void setData(String type, List<CountBean> list) {
        // This default is the same color used for type "1". Any code other than "1", "2" or "3"
        // keeps it and leaves the icon and label as the previous call set them.
        int color = context.getResources().getColor(R.color.lscs_color_245db6);
        if ("1".equals(type)) {
            typeImg.setBackgroundResource(R.drawable.lscs_consumption);
            typeName.setText("消耗");
            color = context.getResources().getColor(R.color.lscs_color_245db6);
        } else if ("2".equals(type)) {
            typeImg.setBackgroundResource(R.drawable.lscs_attack);
            typeName.setText("攻击");
            color = context.getResources().getColor(R.color.lscs_color_d59710);
        } else if ("3".equals(type)) {
            typeImg.setBackgroundResource(R.drawable.lscs_life);
            typeName.setText("生命");
            color = context.getResources().getColor(R.color.lscs_color_df291e);
        }

        // A null list leaves the bars from the previous call in place, while an empty list clears
        // them.
        if (list != null) {
            contentLayout.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                CountBean bean = list.get(i);
                if (bean != null) {
                    View view = View.inflate(context, R.layout.lscs_item_statistics_line, null);
                    TextView num = (TextView) view.findViewById(R.id.num);
                    TextView background = (TextView) view.findViewById(R.id.background);
                    TextView order = (TextView) view.findViewById(R.id.order);
                    int count = bean.getCount();
                    num.setText(String.valueOf(count));
                    ViewGroup.LayoutParams layoutParams = background.getLayoutParams();
                    // Heights are in pixels at 5 per unit plus 1, so a count of 4 gives 21 and a
                    // count of 0 gives a one-pixel line.
                    if (count == 0) {
                        layoutParams.height = 1;
                    } else {
                        layoutParams.height = (count * 5) + 1;
                    }
                    background.setLayoutParams(layoutParams);
                    background.setBackgroundColor(color);
                    order.setText(bean.getName());
                    // Only list positions 0 to 7 are added. A null entry still uses up a position,
                    // so nulls among the first eight give fewer than eight bars.
                    if (i < 8) {
                        contentLayout.addView(view);
                    }
                }
            }
        }
    }
}
