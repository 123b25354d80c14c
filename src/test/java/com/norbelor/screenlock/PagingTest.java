/*
 * Robolectric tests for paged grids and screen indicators. A PagedAppsScrollView is filled with
 * cells and laid out 400 px wide, so screen n sits at scrollX n*400. The tests check listener
 * callback order and scroll position after jumps, animated scrolls, clamping and a quick swipe.
 * ScreenIndicator is checked for dot selection, reverse order, out-of-range indices and the switch
 * to a single line view. ScreenIndicatorLineView is checked for how it maps a tap's x to a slot.
 * settle advances animations to their commit, and touch builds MotionEvents.
 */
package com.norbelor.screenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.IntListCallback;

@RunWith(RobolectricTestRunner.class)
public class PagingTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final List<String> events = new ArrayList<String>();

	/**
	 * Builds n blank clickable views used as grid cells.
	 */
	private List<View> cells(int n) {
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < n; i++) {
			View cell = new View(context);
			cell.setClickable(true);
			views.add(cell);
		}
		return views;
	}

	/** Lets the page animation run out; the pager commits the page on the frame after it ends. */
	private static void settle(PagedScrollView pager) {
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		pager.computeScroll();
		pager.computeScroll();
	}

	/**
	 * Dispatches one single-pointer event at (x, 50) in the view's own coordinates, with event
	 * time down plus at.
	 */
	private static void touch(View view, int action, long down, long at, float x) {
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + at, action, x, 50, 0));
	}

	@Test
	public void pagesFillUpAndTheScreenMovesWithListenerCallbacks() {
		// no attributes: 4 columns, 1 row
		PagedAppsScrollView pager = new PagedAppsScrollView(context);
		// The first append gives pages of 4 and 2. The second append tops page 1 up to 4 and puts
		// the last cell on a new page, so 9 items make 3 pages holding 4, 4 and 1.
		pager.appendViews(cells(6));
		pager.appendViews(cells(3));
		assertEquals(9, pager.getItemCount());
		assertEquals(3, pager.getChildCount());
		assertEquals(4, ((ViewGroup) pager.getChildAt(1)).getChildCount());
		assertEquals(1, ((ViewGroup) pager.getChildAt(2)).getChildCount());

		pager.addScreenListener(new IntListCallback() {
			public void onItemChanged(int screen) { events.add("changed " + screen); }
			public void onItemMoved(int fromScreen, int toScreen) { events.add("moved " + fromScreen + ">" + toScreen); }
			public void onItemRangeChanged(int currentScreen, int nearestScreen, int scrollDirection) { }
			public void onItemRemoved(int screen) { events.add("removed " + screen); }
		});
		// An exact 400x300 measure makes each screen 400 px wide.
		pager.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		pager.layout(0, 0, 400, 300);

		// setCurrentScreen jumps at once. Within the call it reports changed(old), moved(old>new)
		// and removed(new), and scrollX becomes 2*400 = 800.
		pager.setCurrentScreen(2);
		assertEquals(Arrays.asList("changed 0", "moved 0>2", "removed 2"), events);
		assertEquals(800, pager.getScrollX());

		events.clear();
		// scrollToScreen animates, so its callbacks appear only after settle has let the page
		// commit.
		pager.scrollToScreen(0);
		settle(pager);
		assertEquals(Arrays.asList("changed 2", "moved 2>0", "removed 0"), events);
		assertEquals(0, pager.getScrollX());

		// past the last page: clamped to it
		pager.scrollToScreen(9);
		settle(pager);
		// Screen 9 is clamped to the last index, 2, so scrollX is 800.
		assertEquals(800, pager.getScrollX());
		// Jumps back to page 0 without animation before the swipe.
		pager.setCurrentScreen(0);

		// a quick swipe to the left snaps to the next page
		events.clear();
		// The finger moves left from x=300 to 150 in 30 ms. The test expects this to snap to page
		// 1 (scrollX 400). contains is used because other callbacks may be recorded as well.
		long down = SystemClock.uptimeMillis();
		touch(pager, MotionEvent.ACTION_DOWN, down, 0, 300);
		touch(pager, MotionEvent.ACTION_MOVE, down, 10, 250);
		touch(pager, MotionEvent.ACTION_MOVE, down, 20, 200);
		touch(pager, MotionEvent.ACTION_UP, down, 30, 150);
		settle(pager);
		assertTrue(events.toString(), events.contains("moved 0>1"));
		assertEquals(400, pager.getScrollX());
	}

	/**
	 * Builds a string with '1' for each selected child, for example "0100" when child 1 is
	 * selected.
	 */
	private static String selection(ScreenIndicator indicator, int count) {
		String out = "";
		for (int i = 0; i < count; i++) {
			out += indicator.getChildAt(i).isSelected() ? "1" : "0";
		}
		return out;
	}

	@Test
	public void indicatorShowsDotsUpToItsLimitAndALineAbove() {
		ScreenIndicator dots = new ScreenIndicator(context);
		// Sets up 4 dots with index 1 selected.
		dots.setupIndicator(4, 1, null);
		assertEquals(4, dots.getChildCount());
		assertEquals("0100", selection(dots, 4));
		// Index 3 selects the last dot. The result below shows that 4 and -1, being out of range,
		// leave that selection in place.
		dots.setSelectedIndex(3);
		dots.setSelectedIndex(4);
		dots.setSelectedIndex(-1);
		assertEquals("0001", selection(dots, 4));
		// reverse: item 0 is the last child in display order
		dots.setReverse(true);
		// With reverse on, index 0 maps to child 3 and index 1 to child 2.
		dots.setSelectedIndex(0);
		assertEquals("0001", selection(dots, 4));
		dots.setSelectedIndex(1);
		assertEquals("0010", selection(dots, 4));

		ScreenIndicator line = new ScreenIndicator(context);
		// With 100 items the indicator builds one line view instead of dots. getChildAt(50) still
		// returns that view, so ScreenIndicator answers any index with its single child.
		line.setupIndicator(100, 0, null);
		assertEquals(1, line.getChildCount());
		assertTrue(line.getChildAt(50) instanceof ScreenIndicatorLineView);

		// a tap on the line picks the slot under the finger, in the view's own coordinates
		final List<Integer> taps = new ArrayList<Integer>();
		// A line with 20 slots, laid out from x 100 to 410, is 310 px wide. A tap at local x=40
		// gives 40*20/310 ≈ 2.6, which is slot 2; x=305 gives ≈ 19.7, which is slot 19. The left
		// offset of 100 is not involved.
		ScreenIndicatorLineView bar = new ScreenIndicatorLineView(context, null, null, 20, 0, new unnamed.IntListener() {
			public void onIndexChanged(int index) { taps.add(index); }
		});
		bar.layout(100, 0, 410, 20);
		long down = SystemClock.uptimeMillis();
		touch(bar, MotionEvent.ACTION_DOWN, down, 0, 40);
		touch(bar, MotionEvent.ACTION_UP, down, 50, 40);
		touch(bar, MotionEvent.ACTION_DOWN, down, 100, 305);
		touch(bar, MotionEvent.ACTION_UP, down, 150, 305);
		// a parent taking over the gesture cancels it: no tap
		touch(bar, MotionEvent.ACTION_DOWN, down, 200, 40);
		touch(bar, MotionEvent.ACTION_CANCEL, down, 250, 40);
		assertEquals(Arrays.asList(2, 19), taps);
	}
}
