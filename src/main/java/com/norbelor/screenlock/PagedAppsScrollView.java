/*
 * Horizontally paged grid of views. Each child page is a CellLayout holding up to columns × rows
 * items, with size, padding, stretch mode and row divider taken from styled attributes.
 * appendViews fills the last page and opens a new one at every multiple of the cell count. An
 * optional observer is told after each drawing of the children and receives the canvas.
 */
package com.norbelor.screenlock;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Observer;

import unnamed.Styleables;

public class PagedAppsScrollView extends PagedScrollView {
	/**
	 * Index 0 holds the column count and index 1 the row count; it stays null when no attributes
	 * could be read.
	 */
	protected int[] gridSize;
	/**
	 * Defaults of 4 × 4 apply only until updateGridSize copies the attribute values.
	 */
	protected int columns = 4;
	protected int rows = 4;
	protected int paddingLeft;
	protected int paddingTop;
	protected int paddingRight;
	protected int paddingBottom;
	protected Observer drawObserver;
	private int stretchMode = 0;
	private int rowDividerRes;
	

	public PagedAppsScrollView(Context context) {
		this(context, null);
	}

	public PagedAppsScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagedAppsScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		TypedArray cellAttrs = context.obtainStyledAttributes(attrs,
				Styleables.CellLayout, defStyle, 0);

		if (cellAttrs != null) {
			paddingLeft = cellAttrs.getDimensionPixelSize(Styleables.CellLayout_longAxisStartPadding, 0);
			paddingTop = cellAttrs.getDimensionPixelSize(Styleables.CellLayout_longAxisEndPadding, 0);
			paddingRight = cellAttrs.getDimensionPixelSize(Styleables.CellLayout_shortAxisStartPadding, 0);
			paddingBottom = cellAttrs.getDimensionPixelSize(Styleables.CellLayout_shortAxisEndPadding, 0);

			gridSize = new int[2];
			// Missing attributes give 4 columns and 1 row, so updateGridSize then changes the grid
			// from 4 × 4 to 4 × 1.
			gridSize[0] = cellAttrs.getInt(Styleables.CellLayout_shortAxisCells, 4);
			gridSize[1] = cellAttrs.getInt(Styleables.CellLayout_longAxisCells, 1);

			cellAttrs.recycle();
		}

		// The second attribute set is read only when the first was, so without it stretchMode and
		// rowDividerRes stay 0.
		if (cellAttrs != null) {
			TypedArray slideAttrs = context.obtainStyledAttributes(attrs,
					Styleables.GridSlideView, defStyle, 0);
			int stretch = slideAttrs.getInt(Styleables.GridSlideView_stretchMode, 0);
			// Any nonzero attribute value becomes 1, so pages receive only 0 or 1.
			stretchMode = (stretch == 0) ? 0 : 1;
			rowDividerRes = slideAttrs.getResourceId(Styleables.GridSlideView_rowDivider, 0);
			slideAttrs.recycle();
		}
		updateGridSize();
	}

	public void setDrawObserver(Observer drawObserver) {
		this.drawObserver = drawObserver;
	}

	public int getCellCount() {
		return columns * rows;
	}

	/**
	 * Sums the children of every page, which requires each child of this view to be a ViewGroup.
	 */
	public int getItemCount() {
		int output = 0;
		final int pageCount = getChildCount();
		for (int i = 0; i < pageCount; i++) {
			ViewGroup page = (ViewGroup) getChildAt(i);
			output += page.getChildCount();
		}
		return output;
	}

	/**
	 * Returns true only when the stored columns or rows actually changed, so a caller can skip
	 * relayout otherwise.
	 */
	protected boolean updateGridSize() {
		boolean changed = false;
		if (gridSize != null) {
			int columnCount = gridSize[0];
			int rowCount = gridSize[1];
			if (columnCount != columns || rowCount != rows) {
				columns = columnCount;
				rows = rowCount;
				changed = true;
			}
		}
		return changed;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (drawObserver != null) {
			// Called after the children are drawn; the Observable argument is always null.
			drawObserver.update(null, canvas);
		}
	}

	/**
	 * Example with a 4 × 4 grid and 14 items: appending 5 puts items 14 and 15 on the last page,
	 * and item 16 starts a new page that also takes 17 and 18. When the current count is not a
	 * multiple of the cell count, a last page must exist. An empty list changes nothing.
	 */
	public void appendViews(List<View> views) {
		final int appCount = getItemCount();
		final int endCount = appCount + views.size();
		CellLayout page = getLastPage();
		for (int i = appCount; i < endCount; i++) {
			final View icon = views.get(i - appCount);
			if ((i % (columns * rows)) == 0) {
				page = new CellLayout(getContext());
				page.setDimension(columns, rows);
				page.setRowDivider(rowDividerRes);
				page.setStretchMode(stretchMode);
				page.setStartPadding(paddingLeft, paddingTop,
						paddingRight, paddingBottom);
				addView(page);
			}
			page.addView(icon);
		}
	}

	/**
	 * Returns null when there are no pages; appendViews relies on that only when the count starts
	 * at a page boundary.
	 */
	public CellLayout getLastPage() {
		CellLayout lastPage = null;
		final int pageCount = getChildCount();
		if (pageCount > 0) {
			lastPage = (CellLayout) getChildAt(pageCount - 1);
		}
		return lastPage;
	}
}
