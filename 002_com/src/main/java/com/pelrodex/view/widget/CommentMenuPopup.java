package com.pelrodex.view.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelrodex.base.util.ClipboardUtil;
import com.pelrodex.base.util.ToastUtil;

/**
 * The long-press menu of a comment, shown above it: "复制" copies the text; on another user's
 * comment the first line names the author.
 */
public class CommentMenuPopup extends PopupWindow {

    private final Activity activity;
    private final LinearLayout layout;

    public CommentMenuPopup(Activity activity) {
        super(activity);
        this.activity = activity;
        layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.parseColor("#E6333333"));
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void showForOtherUser(View anchor, String content, String userName, String commentId) {
        layout.removeAllViews();
        if (userName != null && userName.length() > 0) {
            TextView author = item("@" + userName);
            author.setTextColor(Color.LTGRAY);
            layout.addView(author);
        }
        layout.addView(copyItem(content));
        show(anchor);
    }

    public void showForOwnComment(View anchor, String content) {
        layout.removeAllViews();
        layout.addView(copyItem(content));
        show(anchor);
    }

    private TextView copyItem(final String content) {
        TextView copy = item("复制");
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.show(activity, ClipboardUtil.copy(activity, content) ? "复制成功" : "复制失败");
                dismiss();
            }
        });
        return copy;
    }

    private TextView item(String text) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = (int) (10 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(padding * 2, padding, padding * 2, padding);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private void show(View anchor) {
        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        showAsDropDown(anchor, (anchor.getWidth() - layout.getMeasuredWidth()) / 2,
                -anchor.getHeight() - layout.getMeasuredHeight());
    }
}
