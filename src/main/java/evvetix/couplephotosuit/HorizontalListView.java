/*
 * A horizontally scrolling strip of adapter views. onLayout builds one child per adapter position
 * whenever it finds none, measures each child to the strip's height and lays them side by side,
 * shifted left by the scroll offset. A GestureDetector fed from dispatchTouchEvent turns drags
 * into offset changes and single taps into item clicks, found by hit-testing the children. Any new
 * adapter or data change drops all children, so the next layout rebuilds them.
 */
package evvetix.couplephotosuit;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Simple horizontally scrolling list. Creates a view for every adapter
 * position (lists are short), so child index == adapter position.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Pixels scrolled from the first item; positionChildren clamps it to 0..(content width − view
     * width).
     */
    private int offset = 0;
    private GestureDetector gestureDetector;
    private final Rect hitRect = new Rect();

    /**
     * A change and an invalidation both just rebuild every child, and nothing is recycled.
     */
    private DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            resetViews();
        }

        @Override
        public void onInvalidated() {
            resetViews();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what lets the detector go on to report scrolls and
                // taps for this gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current one, so dragging the finger left
                // makes it positive, raises the offset and moves the items left.
                offset += (int) distanceX;
                positionChildren();
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // This only arrives after the double-tap timeout. Hit rectangles share the event's
                // coordinates, and the child index is the adapter position.
                if (adapter == null) {
                    return false;
                }
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(hitRect);
                    if (hitRect.contains((int) e.getX(), (int) e.getY())) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // A new adapter starts scrolled back to its first item.
        offset = 0;
        resetViews();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    private void resetViews() {
        // This removes children without a layout pass of its own, then asks for one, so onLayout
        // finds zero children and rebuilds.
        removeAllViewsInLayout();
        requestLayout();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        if (getChildCount() == 0) {
            // Passing null as convertView gives each position a fresh view.
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                ViewGroup.LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = generateDefaultLayoutParams();
                }
                // preventRequestLayout true adds the child without asking for another layout pass
                // while this one runs.
                addViewInLayout(child, -1, params, true);
            }
        }

        // measure every child to the available height
        int height = Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom());
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            int widthSpec;
            // A fixed positive width is kept; MATCH_PARENT, WRAP_CONTENT (both negative) or 0 let
            // the child take its natural width.
            if (params != null && params.width > 0) {
                widthSpec = MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY);
            } else {
                widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            child.measure(widthSpec, heightSpec);
        }
        positionChildren();
    }

    private void positionChildren() {
        int totalWidth = getPaddingLeft() + getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            totalWidth += getChildAt(i).getMeasuredWidth();
        }
        // keep the offset inside the scrollable range
        int maxOffset = Math.max(0, totalWidth - getWidth());
        // Example: a view 300 px wide with five 100 px children and no padding gives maxOffset
        // 200; content narrower than the view gives 0, so it cannot scroll.
        offset = Math.max(0, Math.min(offset, maxOffset));

        int x = getPaddingLeft() - offset;
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            child.layout(x, top, x + w, top + child.getMeasuredHeight());
            x += w;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event goes to the detector and is consumed here, so children never see touches and
        // all clicks come from onSingleTapConfirmed.
        gestureDetector.onTouchEvent(ev);
        return true;
    }
}
