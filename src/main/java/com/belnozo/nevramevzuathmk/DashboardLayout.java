/*
 * Places its visible children in an evenly spaced grid of equal cells. onMeasure measures each
 * non-GONE child, keeps the largest width and height, and then measures them all again at exactly
 * that size. onLayout uses those two maxima to choose the column count whose horizontal and
 * vertical gaps are closest to each other, favouring grids with no empty cells. GONE children are
 * skipped in both passes and get no cell.
 */
package com.belnozo.nevramevzuathmk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class DashboardLayout extends ViewGroup {
    public DashboardLayout(Context context) {
        super(context, null);
    }
    public DashboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }
    public DashboardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * The largest child size from the latest onMeasure; onLayout relies on onMeasure having run
     * first, as the framework does.
     */
    private int maxChildWidth = 0;
    private int maxChildHeight = 0;
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = r - l;
        final int height = b - t;
        final int count = getChildCount();
        int visibleChildCount = 0;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                visibleChildCount++;
            }
        }

        // With no visible children the row count below would be 0 and the cell-height division
        // would divide by zero.
        if (visibleChildCount == 0) {
            return;
        }

        int score = Integer.MAX_VALUE;
        int numRows = 1;
        int horizontalSpacing = 0;
        int verticalSpacing = 0;
        int numColumns = 1;

        // Example with 6 children of 100x100 in 400x600: c=1 gives gaps 150 and 0 (score 150); c=2
        // gives 66 and 75 (score 9, kept); c=3 gives 25 and 133 (score 108, not better, so stop).
        // Result: 2 columns and 3 rows.
        for (int c = 1;  ; c++) {
            // Ceiling division: 7 children in 3 columns gives (7-1)/3+1 = 3 rows.
            int r2 = (visibleChildCount - 1) / c + 1;
            // There is one more gap than cells (before, between and after), hence c + 1. The value
            // goes negative when the children are wider than the space.
            int hSpace = (width - maxChildWidth * c) / (c + 1);
            int vSpace = (height - maxChildHeight * r2) / (r2 + 1);
            int thisScore = Math.abs(vSpace - hSpace);
            // A grid with empty cells, such as 5 children in 2x3, scores ten times worse, so full
            // grids are preferred.
            if (r2 * c != visibleChildCount)
                thisScore *= 10;
            // The search stops at the first column count that does not lower the score, or once
            // everything fits in one row, so each iteration either breaks or strictly lowers the
            // score.
            if (thisScore < score) {
                score = thisScore;
                numColumns = c;
                numRows = r2;
                horizontalSpacing = hSpace;
                verticalSpacing = vSpace;
                // A single row cannot get any better with more columns
                if (r2 == 1)
                    break;
            } else {
                break;
            }
        }

        // A negative gap means the children do not fit. Clamping it to 0 makes the cells share the
        // space edge to edge.
        horizontalSpacing = Math.max(0, horizontalSpacing);
        verticalSpacing = Math.max(0, verticalSpacing);

        // Cells are sized from the final gaps and can be larger than the largest child; in the
        // 400x600 example the width is (400-3*66)/2 = 101.
        final int cellWidth = (width - (numColumns + 1) * horizontalSpacing) / numColumns;
        final int cellHeight = (height - (numRows + 1) * verticalSpacing) / numRows;

        int visibleIndex = 0;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                // Visible children fill the grid row by row in child order.
                int col = visibleIndex % numColumns;
                int row = visibleIndex / numColumns;
                int left = horizontalSpacing * (col + 1) + cellWidth * col;
                int top = verticalSpacing * (row + 1) + cellHeight * row;
                // When there is no gap, the last column or row reaches the edge to take up the
                // remainder of the division; for example, width 401 in 2 columns gives cells of
                // 200, and the last one ends at 401.
                int right = horizontalSpacing == 0 && col == numColumns - 1 ? width : left + cellWidth;
                int bottom = verticalSpacing == 0 && row == numRows - 1 ? height : top + cellHeight;
                child.layout(left, top, right, bottom);
                visibleIndex++;
            }
        }
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        maxChildWidth = 0;
        maxChildHeight = 0;
        int width = MeasureSpec.getSize(widthMeasureSpec);

        final int count = getChildCount();

        // The height limit also uses the width, so no child is measured taller than the container
        // is wide.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                child.measure(childWidthSpec, childHeightSpec);
                maxChildWidth = Math.max(maxChildWidth, child.getMeasuredWidth());
                maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
            }
        }

        // The second pass makes every child exactly the same size, so each fills a cell of the
        // same shape.
        childWidthSpec = MeasureSpec.makeMeasureSpec(maxChildWidth, MeasureSpec.EXACTLY);
        childHeightSpec = MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.EXACTLY);

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);if (child.getVisibility() != View.GONE) {
                child.measure(childWidthSpec, childHeightSpec);
            }
        }

        // The layout asks for the size of its largest child, adjusted by resolveSize to the
        // parent's spec. onLayout then spreads the children over whatever size it is actually
        // given.
        setMeasuredDimension(
                resolveSize(maxChildWidth, widthMeasureSpec),
                resolveSize(maxChildHeight, heightMeasureSpec));
    }
}
