/*
 * A vertical strip that draws the 27 labels of b evenly spaced from top to bottom and turns a
 * finger's y position into a label index. When the touch moves onto a new label, it highlights the
 * label, shows it in the optional pop-up TextView and notifies the listener once. Lifting or
 * cancelling the touch clears the highlight and hides the pop-up. choose carries the highlighted
 * index from dispatchTouchEvent to onDraw, with -1 meaning none.
 */
package com.brinerel.weexsdk.component.choosecartype;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The A-Z letter bar beside the brand list. Touching a letter shows it in the pop-up TextView and
 * tells the listener; letting go hides the pop-up.
 */
public class SideBar extends View {
    /**
     * Public and mutable. Its length is read on every draw and touch, so the number of labels sets
     * the row height.
     */
    public static String[] b = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
            "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView mTextDialog;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division: a 540-pixel bar gives 20-pixel rows, a text size of 14, and the last
        // baseline at 540.
        int singleHeight = getHeight() / b.length;
        // The text size never drops below 10, even on a very short bar.
        paint.setTextSize(Math.max(10, singleHeight * 0.7f));
        for (int i = 0; i < b.length; i++) {
            paint.setColor(i == choose ? Color.rgb(30, 136, 229) : Color.rgb(51, 51, 51));
            float x = getWidth() / 2f - paint.measureText(b[i]) / 2;
            canvas.drawText(b[i], x, singleHeight * (i + 1), paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Maps y to a row: on a 540-pixel bar, y=105 gives 105/540*27 = 5.25, which is index 5,
        // "F". A touch well above the bar or below its bottom gives an index outside 0–26, which
        // the check below skips.
        int c = (int) (event.getY() / getHeight() * b.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
        } else if (c != choose && c >= 0 && c < b.length) {
            choose = c;
            if (mTextDialog != null) {
                mTextDialog.setText(b[c]);
                mTextDialog.setVisibility(View.VISIBLE);
            }
            if (onTouchingLetterChangedListener != null) {
                onTouchingLetterChangedListener.onTouchingLetterChanged(b[c]);
            }
        }
        invalidate();
        // Returning true claims the whole gesture, so the bar keeps receiving move and up events.
        return true;
    }
}
