/*
 * setAdapter creates every child at once. onMeasure sizes each child as one cell, and onLayout
 * places the pages side by side horizontally, filling each page's cells row by row, so page p
 * starts p widths to the right. Paging works by scrolling the whole view. currentPage is read by
 * layout and by touch handling, and only setAdapter and the end of a swipe write it. The listener
 * hears the start and end of a drag, the scroll position, page selection and changes in the column
 * count.
 */
package com.caltarex.ultraview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * Pager of video windows: one child per adapter item, laid out rowCount x cols on each page, where
 * a page holds pageCount items. A horizontal swipe moves one page.
 */
public class PandaGridViewPager extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    private OnPageChangeListener mOnPageChangeListener;
    private int rowCount = 1;
    private int pageCount = 1;
    private int currentPage;
    private float downX;

    public PandaGridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        // The old children are dropped, and each item's view is built with no recycled view, so
        // the pager holds one child per item.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
        // Returns to the first page whenever the content is replaced.
        currentPage = 0;
        scrollTo(0, 0);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
        requestLayout();
    }

    /**
     * Sets how many items a page holds; reports the resulting column count when it changes.
     */
    public void setPageCount(int pageCount) {
        // The old column count is kept so that only a real change is reported: with rowCount 2, a
        // pageCount of 3 and a pageCount of 4 both give 2 columns, so no callback fires.
        int cols = getColCount();
        this.pageCount = pageCount;
        if (cols != getColCount() && mOnPageChangeListener != null) {
            mOnPageChangeListener.onColCountChange(getColCount());
        }
        requestLayout();
    }

    private int getColCount() {
        // Columns are pageCount divided by rowCount, rounded up: 4 items in 2 rows give 2 columns,
        // and 3 items in 2 rows also give 2.
        return (pageCount + rowCount - 1) / rowCount;
    }

    private int getPages() {
        // Pages are the child count divided by pageCount, rounded up: 3 children at 1 per page
        // give 3 pages, and no children give 0.
        return (getChildCount() + pageCount - 1) / pageCount;
    }

    /** The width of one child. */
    public int getViewChildWidth() {
        // Returns 0 before the first layout, when the width is still 0.
        return getWidth() / getColCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            // Every child gets exactly one cell, width / cols by height / rowCount, whatever size
            // it asked for.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width / getColCount(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height / rowCount, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int cols = getColCount();
        for (int i = 0; i < getChildCount(); i++) {
            int page = i / pageCount;
            int cell = i % pageCount;
            // With pageCount 4, rowCount 2, width 800 and height 600, child 5 falls on page 1,
            // cell 1, so left is 800 + 400 = 1200 and top is 0.
            int left = page * width + (cell % cols) * (width / cols);
            int top = (cell / cols) * ((b - t) / rowCount);
            getChildAt(i).layout(left, top, left + width / cols, top + (b - t) / rowCount);
        }
        // A relayout keeps the current page in view, for example after a size change.
        scrollTo(currentPage * width, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int width = getWidth();
        // dx is the distance from the last ACTION_DOWN. On DOWN itself it is computed but not
        // read.
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrollStateChanged(SCROLL_STATE_DRAGGING);
                }
                // Returning true claims the gesture, so the MOVE and UP events reach this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The offset follows the finger from the current page's start and is clamped
                // between the first and last page: on page 0 with 3 pages and width 500, a drag of
                // -100 gives 100.
                int scrollX = Math.max(0, Math.min((getPages() - 1) * width, (int) (currentPage * width - dx)));
                scrollTo(scrollX, 0);
                // The width check avoids dividing by zero before layout.
                if (mOnPageChangeListener != null && width > 0) {
                    // position is the page at the left edge, and the offset is the fraction of the
                    // next page showing: scrollX 100 at width 500 gives 0, 0.2 and 100.
                    mOnPageChangeListener.onPageScrolled(scrollX / width, (scrollX % width) / (float) width, scrollX % width);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int page = currentPage;
                // A drag no longer than the touch slop snaps back. A longer drag moves exactly one
                // page in its direction however far it went, clamped to the existing pages.
                if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    page = Math.max(0, Math.min(getPages() - 1, dx < 0 ? currentPage + 1 : currentPage - 1));
                }
                scrollTo(page * width, 0);
                // At the last page a forward swipe leaves page unchanged, so only IDLE is reported
                // and no page is selected.
                boolean selected = page != currentPage;
                currentPage = page;
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrollStateChanged(SCROLL_STATE_IDLE);
                    if (selected) {
                        mOnPageChangeListener.onPageSelected(page);
                    }
                }
                return true;
        }
        // Other actions, such as a second pointer going down, go to the default handler.
        return super.onTouchEvent(event);
    }

    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onColCountChange(int cols);

        void onPageScrollStateChanged(int state);
    }
}
