package com.pelrodex.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup window built from a layout; the Callback fills the inflated view before it is shown.
 */
public class DropDownPopup extends PopupWindow {

    public interface Callback {
        void onPopupViewCreated(View contentView, int layoutId);
    }

    private DropDownPopup(Context context) {
        super(context);
    }

    public static class Builder {

        private final Context context;
        private int layoutRes;
        private int width;
        private int height;
        private Callback callback;
        private boolean outsideTouchable;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLayoutRes(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setViewCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public DropDownPopup build() {
            DropDownPopup popup = new DropDownPopup(context);
            View contentView = LayoutInflater.from(context).inflate(layoutRes, null, false);
            popup.setContentView(contentView);
            popup.setWidth(width);
            popup.setHeight(height);
            // A background is needed for outside touches to dismiss the popup.
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.setOutsideTouchable(outsideTouchable);
            popup.setFocusable(outsideTouchable);
            if (callback != null) {
                callback.onPopupViewCreated(contentView, layoutRes);
            }
            return popup;
        }
    }
}
