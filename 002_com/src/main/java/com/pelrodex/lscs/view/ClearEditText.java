/*
 * Provides a text field that shows a clear icon at its right edge while it has focus and holds
 * text, and empties itself when a touch is lifted over that icon. init registers the field as its
 * own focus and text listener, so those callbacks keep the icon in step with focus and content. It
 * also strips object-replacement characters from the text and offers a horizontal shake animation.
 */
package com.pelrodex.lscs.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import com.pelrodex.lscs.R;

public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable clearIcon;

    /**
     * Holds the last value passed to onFocusChange, so onTextChanged only toggles the icon while
     * the field is focused.
     */
    private boolean focused;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * Moves 0 to 10 pixels along x. The CycleInterpolator repeats the sine wave count times over
     * 1000 ms, so a count of 5 gives five back-and-forth swings in one second.
     */
    public static Animation createShakeAnimation(int count) {
        // 变换的时候，从0变换到10.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        CycleInterpolator cycleInterpolator = new CycleInterpolator(count);
        translateAnimation.setInterpolator(cycleInterpolator);
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    private void init() {

        //获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.lscs_button_edittext_del_selector);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so without these bounds the
        // icon would be drawn at zero size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        //默认删除图标被隐藏
        setClearIconVisible(false);
        //设置焦点改变的监听
        setOnFocusChangeListener(this);
        //设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String content = editable.toString();
        // U+FFFC is the object replacement character. setText calls this method again, but the new
        // text no longer contains that character, so the second pass changes nothing. The cursor
        // is then moved to the end.
        if (content.contains("\uFFFC")) {
            String str = content.replace("\uFFFC", "");
            setText(str);
            setSelection(str.length());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        this.focused = hasFocus;
        // Gaining focus shows the icon only when there is text, and losing focus always hides it.
        setClearIconVisible(hasFocus && getText().length() > 0);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        if (focused) {
            setClearIconVisible(charSequence.length() > 0);
        }
    }

    /**
     * 当手指抬起的位置在删除图标的区域，我们将此视为进行删除操作
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The right drawable is non-null only while the icon is visible, so a tap in that area
            // does nothing while the icon is hidden. Only the x range from the icon's start to the
            // right padding is tested, not y.
            if (getCompoundDrawables()[2] != null) {
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) {
                    // Clearing the text fires onTextChanged with length 0, which hides the icon.
                    // The event still goes to super, so normal cursor and focus handling runs.
                    this.setText("");
                }
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * 设置删除图标的显示和隐藏
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        // Only the right slot is replaced, and the left, top and bottom drawables are passed back
        // unchanged.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                right, getCompoundDrawables()[3]);
    }

    /**
     * 设置晃动动画
     */
    public void setShakeAnimation() {
        this.setAnimation(createShakeAnimation(5));
    }
}
