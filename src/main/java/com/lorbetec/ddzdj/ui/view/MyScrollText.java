/*
 * Draws its own text: centred when it fits the view, otherwise as a marquee moving left a little
 * each frame while isStarting is true. init(int) must run after the text is set and before
 * drawing, since it captures the paint, text, widths and baseline that onDraw uses. Clicking
 * toggles scrolling. Each full pass past the left edge counts as one loop, and after scrollCount
 * loops a handler, if set, receives message 20001. The scroll offset and running state survive
 * instance-state saving through SavedState.
 */
package com.lorbetec.ddzdj.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lorbetec.ddzdj.common.cache.Database;

public class MyScrollText extends TextView implements View.OnClickListener {
    public static final String TAG = MyScrollText.class.getSimpleName();

    private float textLength = 0f;// 文本长度
    private float viewWidth = 0f;
    /**
     * Distance already scrolled. The text is drawn at viewWidth - x_step, so x_step grows from
     * margin_left toward viewWidth + textLength.
     */
    private float x_step = 0f;// 当前滚动偏移
    private float y = 0f;// 文本绘制的纵坐标
    private int margin_left = 20;
    private float temp_view_width = 0.0f;// 用于计算的临时变量
    private float temp_view_plus_text_length = 0.0f;// 用于计算的临时变量
    private float wordsSpace = 0f;
    /** 默认为文字滚动循环2次 **/
    private int scrollCount = 2;
    private int count = 0;

    public boolean isStarting = false;// 是否开始滚动
    private Paint paint = null;// 画笔

    private String text = "";// 滚动的文本

    private double middle_distance = 1;
    private final static float baseScreenWidth = 800;

    private boolean isAlwaysScroll = false;

    private Handler mHandler;

    public MyScrollText(Context context) {
        super(context);
        initView();
    }

    public MyScrollText(Context context, Handler handler, boolean isAlwaysScroll) {
        super(context);
        this.isAlwaysScroll = isAlwaysScroll;
        this.mHandler = handler;
        initView();
    }

    public MyScrollText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MyScrollText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        this.setOnClickListener(this);
    }

    public void init(int defaultWidth) {
        if (Database.SCREEN_WIDTH != 0) {    // 按屏幕宽度计算每次重绘的滚动距离
            // Scales the speed to an 800-px-wide base, so a 1280-px screen gives 1.6 px per frame.
            // A zero width keeps the previous value.
            middle_distance = (Database.SCREEN_WIDTH / baseScreenWidth) * 1;
        }

        paint = getPaint();
        text = getText().toString();
        textLength = paint.measureText(text);
        wordsSpace = paint.measureText("文字间的间隙");
        viewWidth = getWidth();
        // Before layout getWidth() returns 0, so the caller's defaultWidth is used instead.
        if (viewWidth == 0f) {
            viewWidth = defaultWidth;
        }
        x_step = margin_left;

        temp_view_width = viewWidth + 0;// view的宽度
        temp_view_plus_text_length = viewWidth + textLength;// view的宽度+文本的宽度
        // The baseline y is the text size plus the top padding.
        y = getTextSize() + getPaddingTop();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Log.e(TAG, "onSaveInstanceState方法得到了执行");
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.step = x_step;
        ss.isStarting = isStarting;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        x_step = ss.step;
        isStarting = ss.isStarting;
    }

    public void startScroll() {
        isStarting = true;
        invalidate();
    }

    public void stopScroll() {
        isStarting = false;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // getVisible always returns true, so only isAlwaysScroll decides the branch.
        if (isAlwaysScroll && getVisible()) {
            Log.e(TAG, "");
            drawScroll(canvas);
        } else if (!isAlwaysScroll && getVisible()) {
            Log.e("==onDraw==", "textLength=" + textLength + " viewWidth=" + viewWidth + " getWidth=" + getWidth());
            // Text wider than the laid-out width switches permanently to scrolling. Otherwise the
            // text is centred: 200 px of text in a 400 px view starts at x = 100.
            if (textLength > this.getWidth()) {
                isAlwaysScroll = true;
                drawScroll(canvas);
            } else {
                float startX = (temp_view_width - textLength) / 2;
                canvas.drawText(text, startX, y, paint);
            }
        }
    }

    private void drawScroll(Canvas canvas) {
        // While running, each frame moves the text left by middle_distance and calls invalidate()
        // again, which keeps the animation going. Stopping only skips that re-invalidate.
        canvas.drawText(text, temp_view_width - x_step, y, paint);
        if (isStarting) {
            x_step += middle_distance;
            // Once x_step exceeds viewWidth + textLength, the text's right end has passed x = 0.
            // It then restarts 20 px in from the right edge.
            if (x_step > temp_view_plus_text_length) {
                x_step = margin_left;// 从屏幕的width（px）往左移动
                ++count;
                // count keeps rising, so 20001 is sent again on every pass after the
                // scrollCount-th.
                if (count >= scrollCount && mHandler != null) {
                    mHandler.sendEmptyMessage(20001);
                }
            }
            invalidate();
        }
    }

    @Override
    public boolean isFocused() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (isStarting) {
            stopScroll();
        } else {
            startScroll();
        }
    }

    /**
     * 每次重绘的滚动距离，数值越大滚动越快
     */
    public void setMiddle_distance(double middle_distance) {
        this.middle_distance = middle_distance;
    }

    public boolean isAlwaysScroll() {
        return isAlwaysScroll;
    }

    public void setAlwaysScroll(boolean isAlwaysScroll) {
        this.isAlwaysScroll = isAlwaysScroll;
    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    /**
     * 获得可见性
     *
     * @return
     */
    private boolean getVisible() {
        return true;
    }

    /**
     * 设置滚动循环的次数
     *
     * @param count
     */
    public void setScrollCount(int count) {
        // Zero becomes 1. Negative values are kept, and they make the first completed pass send
        // the message.
        if (count == 0) {
            count = 1;
        }
        this.scrollCount = count;
    }

    /**
     * Parcel form of the scroll state. The running flag is written as a one-element boolean array,
     * followed by the float offset, and both are read back in that same order.
     */
    public static class SavedState extends BaseSavedState {
        public boolean isStarting = false;
        public float step = 0;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // If reading fails, the fields keep their defaults of false and 0.
            try {
                boolean[] b = new boolean[1];
                in.readBooleanArray(b);
                if (b != null && b.length > 0) {
                    isStarting = b[0];
                }
                step = in.readFloat();
            } catch (Exception ex) {
            }
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeBooleanArray(new boolean[]{
                    isStarting
            });
            out.writeFloat(step);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

}
