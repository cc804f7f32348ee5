package scroll;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import events.EventListener;

import ui.inputcontent.ListenerAdapter;

/**
 * Wraps a list and adds a track at its end edge with a thumb that can be dragged to scroll the list.
 * Positions are in this view's coordinates; thumbPosition is the thumb's offset from the track's top.
 */
public class FastScroller extends FrameLayout {
    public final RecyclerView list;
    public final View trackView;
    public final View thumbView;
    public final int thumbHeight;
    public final int touchSlop;
    public final EventListener dragHandler = new ListenerAdapter(0, this);
    public boolean enabled = true;
    public boolean dragging;
    public float downX;
    public float downY;
    public float lastY;
    public float dragStartY;
    public int dragStartPosition;
    public int thumbPosition;

    public FastScroller(Context context, RecyclerView list) {
        super(context);
        this.list = list;
        float density = getResources().getDisplayMetrics().density;
        int width = (int) (24 * density);
        thumbHeight = (int) (48 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trackView = new View(context);
        trackView.setBackgroundColor(0x22888888);
        thumbView = new View(context);
        thumbView.setBackgroundColor(Color.GRAY);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(trackView, new LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.END));
        addView(thumbView, new LayoutParams(width, thumbHeight, Gravity.END | Gravity.TOP));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return dragHandler.handleDragTouch(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return dragHandler.handleDragTouch(event);
    }

    public Rect getSliderArea() {
        return new Rect(trackView.getLeft(), trackView.getTop(), trackView.getRight(), trackView.getBottom());
    }

    /** Whether (x, y) falls on view where it is drawn now. */
    public boolean isInside(View view, float x, float y) {
        return x >= view.getX() && x < view.getX() + view.getWidth()
                && y >= view.getY() && y < view.getY() + view.getHeight();
    }

    public void setDragging(boolean dragging) {
        this.dragging = dragging;
        thumbView.setPressed(dragging);
    }

    /**
     * Moves the thumb to position, kept on the track, and scrolls the list to the same fraction of
     * its range.
     */
    public void setThumbPosition(int position) {
        Rect area = getSliderArea();
        int range = area.height() - thumbHeight;
        thumbPosition = Math.max(0, Math.min(position, range));
        thumbView.setTranslationY(thumbPosition);
        if (range > 0) {
            int scrollRange = list.computeVerticalScrollRange() - list.computeVerticalScrollExtent();
            list.scrollBy(0, (int) ((long) scrollRange * thumbPosition / range) - list.computeVerticalScrollOffset());
        }
    }
}
