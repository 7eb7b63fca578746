// Stand-in for a third-party wheel-picker widget, which no registry serves here: a vertical wheel
// of text items that reports the item the user taps or drags to.
package app.core.base.popup.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items. The selected item sits in the middle in the selected colour,
 * with up to VISIBLE_ITEMS / 2 items above and below it. Dragging moves the wheel and releasing
 * snaps it to the nearest item; tapping an item above or below the middle selects it. Only a
 * change made by the user reaches the listener, setSelectedItemPosition does not notify.
 */
public class WheelView extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelView picker, Object data, int position);
    }

    private static final int VISIBLE_ITEMS = 7;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;

    private List<?> data = new ArrayList<Object>();
    private OnItemSelectedListener listener;
    private int selectedPosition;
    private int itemTextSize;
    private int textColor = Color.GRAY;
    private int selectedItemTextColor = Color.BLACK;
    private boolean curved;

    /**
     * Wheel position in items: the item at this (fractional) index is drawn in the middle.
     */
    private float scroll;
    private float lastY;
    private float downY;
    private boolean dragged;

    public WheelView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        itemTextSize = (int) (18 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<?> data) {
        this.data = data != null ? data : new ArrayList<Object>();
        setSelectedItemPosition(selectedPosition);
    }

    public void setSelectedItemPosition(int position) {
        selectedPosition = Math.max(0, Math.min(position, data.size() - 1));
        scroll = selectedPosition;
        invalidate();
    }

    public int getCurrentItemPosition() {
        return selectedPosition;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setItemTextSize(int size) {
        itemTextSize = size;
        requestLayout();
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        selectedItemTextColor = color;
        invalidate();
    }

    public void setCurved(boolean curved) {
        this.curved = curved;
        invalidate();
    }

    private int itemHeight() {
        return Math.max(1, itemTextSize * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(itemTextSize * 4, widthMeasureSpec),
                resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float half = Math.max(1f, centerY);
        int nearest = Math.round(scroll);
        for (int i = 0; i < data.size(); i++) {
            float dy = (i - scroll) * itemHeight();
            if (Math.abs(dy) > half + itemHeight()) {
                continue;
            }
            // Curved: items shrink and fade towards the edges, like text on a turning drum.
            float ratio = Math.min(1f, Math.abs(dy) / half);
            float scale = curved ? (float) Math.cos(ratio * Math.PI / 3) : 1f;
            paint.setTextSize(itemTextSize * scale);
            paint.setColor(i == nearest ? selectedItemTextColor : textColor);
            paint.setAlpha(curved ? (int) (255 * (1f - ratio * 0.7f)) : 255);
            float y = centerY + dy - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(String.valueOf(data.get(i)), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                downY = lastY = event.getY();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                dragged |= Math.abs(event.getY() - downY) > touchSlop;
                scroll = Math.max(0, Math.min(data.size() - 1, scroll - (event.getY() - lastY) / itemHeight()));
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // A tap selects the item under the finger, a drag the item nearest the middle.
                float target = dragged ? scroll : scroll + (event.getY() - getHeight() / 2f) / itemHeight();
                select(Math.round(target));
                return true;
            case MotionEvent.ACTION_CANCEL:
                select(Math.round(scroll));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void select(int position) {
        int old = selectedPosition;
        setSelectedItemPosition(position);
        if (selectedPosition != old && listener != null) {
            listener.onItemSelected(this, data.get(selectedPosition), selectedPosition);
        }
    }
}
