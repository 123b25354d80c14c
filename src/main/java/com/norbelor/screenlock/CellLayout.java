package com.norbelor.screenlock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page of PagedAppsScrollView: a grid of columns*rows cells filled row by row, child i in
 * column i % columns of row i / columns. The padding set by setStartPadding is kept around the
 * grid, and the rest is shared equally between the cells.
 */
public class CellLayout extends ViewGroup {
	/** Each child keeps its own size, up to the cell's, centred in its cell. */
	private static final int STRETCH_NONE = 0;
	/** Each child is stretched to its whole cell, so the cells fill the page's width. */
	private static final int STRETCH_CELLS = 1;

	private int columns = 4;
	private int rows = 4;
	private int stretchMode = STRETCH_NONE;
	private Drawable rowDivider;
	private int cellWidth;
	private int cellHeight;

	public CellLayout(Context context) {
		super(context);
	}

	/**
	 * Both are divisors in onMeasure, onLayout and dispatchDraw, so each must be at least 1.
	 */
	public void setDimension(int columns, int rows) {
		this.columns = columns;
		this.rows = rows;
		requestLayout();
	}

	/**
	 * The drawable is drawn across the grid between two filled rows; 0 removes it.
	 */
	public void setRowDivider(int resId) {
		rowDivider = resId == 0 ? null : getResources().getDrawable(resId);
		invalidate();
	}

	public void setStretchMode(int stretchMode) {
		this.stretchMode = stretchMode;
		requestLayout();
	}

	public void setStartPadding(int left, int top, int right, int bottom) {
		setPadding(left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);

		// Integer division: the pixels left over stay at the right and bottom edges.
		cellWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight()) / columns;
		// Likewise for rows: a height of 402 with no padding and 4 rows gives cells of 100, with 2
		// pixels left at the bottom.
		cellHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom()) / rows;

		// AT_MOST lets a child stay smaller than its cell, and onLayout centres it; EXACTLY makes
		// it the cell's size.
		int mode = stretchMode == STRETCH_CELLS ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST;
		int childWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, mode);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(cellHeight, mode);
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// A GONE child is not measured, but it still holds its cell's index in onLayout.
			if (child.getVisibility() != GONE) {
				child.measure(childWidthSpec, childHeightSpec);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// The cell comes from the index among all children, so a GONE child leaves its cell
			// empty instead of moving later children up.
			int cellLeft = getPaddingLeft() + (i % columns) * cellWidth;
			int cellTop = getPaddingTop() + (i / columns) * cellHeight;
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			// A child smaller than its cell is centred in it.
			int left = cellLeft + (cellWidth - childWidth) / 2;
			// A cell 100 wide with a child of 60 puts the child 20 in; stretched children fill the
			// cell, so the offset is 0.
			int top = cellTop + (cellHeight - childHeight) / 2;
			child.layout(left, top, left + childWidth, top + childHeight);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (rowDivider == null) {
			return;
		}
		// Rows in use, rounded up: 6 children in 4 columns fill 2 rows and get one divider.
		int filledRows = Math.min(rows, (getChildCount() + columns - 1) / columns);
		// Drawables with no intrinsic height report -1, so at least one pixel is drawn.
		int dividerHeight = Math.max(1, rowDivider.getIntrinsicHeight());
		int left = getPaddingLeft();
		// Ends at the last cell, so the spare pixels of the integer division get no divider.
		int right = left + columns * cellWidth;
		// Starts at row 1: dividers go between rows only, each centred on the line between two
		// rows.
		for (int row = 1; row < filledRows; row++) {
			int top = getPaddingTop() + row * cellHeight - dividerHeight / 2;
			rowDivider.setBounds(left, top, right, top + dividerHeight);
			rowDivider.draw(canvas);
		}
	}
}
