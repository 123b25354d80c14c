/*
 * Pages its children horizontally, one full-width child per page, and lets the user drag between
 * pages and snap to one. Intercepted touches become a drag that moves targetScrollX, and
 * computeScroll moves mScrollX part of the way toward it on each frame. A release snaps through
 * onFling and animateToScreen, which record nextScreen and start the scroller. When the scroller
 * finishes, advanceScroll commits nextScreen into currentScreen and notifies the listeners in a
 * fixed order: onItemChanged, then onItemMoved when the page changes, then onItemRemoved.
 * touchState, currentScreen, nextScreen, targetScrollX and lastScrollTime are shared by the touch,
 * scroll and draw paths.
 */
package com.norbelor.screenlock;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

import unnamed.FlingListener;
import unnamed.FlingTracker;
import unnamed.InterpolatorBase;
import unnamed.InterpolatorFactory;
import unnamed.IntListCallback;
import unnamed.ScrollerWrapper;

/**
 * ViewGroup which horizontally pages its children.
 */
public class PagedScrollView extends ViewGroup implements FlingListener, ViewGroup.OnHierarchyChangeListener {

	/**
	 * Negative decay constant in seconds used by animateScrollStep: for a 16 ms frame exp(0.016 /
	 * scrollDecay) equals 0.75, so the scroll covers three quarters of the remaining distance, and
	 * longer gaps give a smaller fraction.
	 */
	static final float scrollDecay = (float) (0.016 / Math.log(0.75));
	protected static final int INVALID_SCREEN = -1;
	protected static final int TOUCH_STATE_REST = 0;
	protected static final int TOUCH_STATE_SCROLLING = 1;
	protected static final int DRAG_NULL = 0;
	protected static final int DRAG_FWD = 1;
	protected static final int DRAG_BWD = -1;
	/**
	 * Divides System.nanoTime() into seconds, the unit lastScrollTime and scrollDecay use.
	 */
	protected static final float NANOTIME_DIV = 1000000000.0f;
	/**
	 * Only TOUCH_STATE_REST and TOUCH_STATE_SCROLLING are ever assigned; SCROLLING means a
	 * horizontal drag owns the gesture.
	 */
	protected int touchState = TOUCH_STATE_REST;
	private ArrayList<IntListCallback> screenListeners;
	protected int pageWidth;
	protected int currentScreen = 0;
	protected int previousScreen;
	/**
	 * Pending page for a running or just-requested move; INVALID_SCREEN means none, and
	 * commitScreenChange consumes it.
	 */
	protected int nextScreen = INVALID_SCREEN;
	protected InterpolatorBase pageController;
	protected ScrollerWrapper scroller;
	/**
	 * Scroll position the drag asks for, in pixels; onTouchMove moves it and computeScroll steps
	 * mScrollX toward it.
	 */
	float targetScrollX;
	/**
	 * Time in seconds of the last scroll update, used to size the next easing step.
	 */
	float lastScrollTime;
	protected int touchSlop;
	private float downX;
	private float lastY;
	private float lastX;
	private float downRawY;
	/**
	 * Holds DRAG_FWD, DRAG_BWD or DRAG_NULL; reset to DRAG_NULL on each commit, and
	 * animateToScreen sets it only while it is still DRAG_NULL.
	 */
	protected int scrollDirection;
	protected FlingTracker gestureTracker;
	/**
	 * True when the last down came more than 500 ms after the one before; advanceScroll then keeps
	 * the current scroll instead of aligning to the page edge.
	 */
	protected boolean scrollFromCurrent = false;
	private long lastTouchTime = 0;
	protected boolean longPressPending;

	public PagedScrollView(Context context) {
		this(context, null);
	}

	public PagedScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagedScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Children are still drawn through dispatchDraw; only this view's own onDraw is skipped.
		setWillNotDraw(true);
		setOnHierarchyChangeListener(this);
		pageController = InterpolatorFactory.create();
		scroller = new ScrollerWrapper(getContext(), pageController);
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
		// The tracker receives the motion events below and reports flings back through onFling.
		gestureTracker = new FlingTracker(configuration, this);
		screenListeners = new ArrayList<IntListCallback>();
	}

	public void onChildViewAdded(View parent, View child) {
	}

	public void onChildViewRemoved(View parent, View child) {
	}

	/**
	 * Keeps targetScrollX and the timestamp in step with a direct scroll, so a later easing step
	 * starts from the new position instead of an old target.
	 */
	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
		targetScrollX = x;
		lastScrollTime = System.nanoTime() / NANOTIME_DIV;
	}

	/**
	 * Flings are acted on only during a horizontal drag; otherwise the gesture belonged to a
	 * child.
	 */
	@Override
	public void onFling(int direction, int verticalDirection, int velocityX, int velocityY) {
		if (touchState == TOUCH_STATE_SCROLLING) {
			flingToPage(direction, velocityX, velocityY, false);
		}
	}

	/**
	 * Direction 1 moves back a page, 2 moves forward, and any other value picks the nearest page
	 * by the sign of velocityX. Example with pageWidth 1000, mScrollX 1400 and currentScreen 2:
	 * nearestScreen is floor(1900 / 1000) = 1, and because it is below currentScreen a direction-1
	 * fling targets page 1 rather than 0.
	 */
	protected void flingToPage(int direction, int velocityX, int velocityY, boolean ignoreSnapVelocity) {
		int pageWidth = this.pageWidth;
		// Rounds the scroll to the nearest page index by adding half a page before flooring.
		int nearestScreen = (int) FloatMath.floor((mScrollX + pageWidth / 2) * 1.0f / pageWidth);
		int lastScreen = getChildCount() - 1;
		if (direction == 1) {
			if (currentScreen > 0) {
				int target;
				if (nearestScreen < currentScreen) {
					target = nearestScreen - 1 + 1;
				} else {
					target = nearestScreen - 1;
				}
				// snap to next screen
				target = Math.max(0, target);
				goToScreen(target, velocityX, false, ignoreSnapVelocity, 0);
			} else if (currentScreen == 0) {
				// we are at the first screen, gravitate back to it
				goToScreen(currentScreen, velocityX, false, ignoreSnapVelocity, 0);
			}
		} else if (direction == 2) {
			// Forward counterpart: page nearestScreen if the drag already passed the current page,
			// else the page after it, clamped to the last child.
			if (currentScreen < lastScreen) {
				int target;
				// snap to next screen
				if (nearestScreen > currentScreen) {
					target = nearestScreen + 1 - 1;
				} else {
					target = nearestScreen + 1;
				}
				target = Math.min(getChildCount() - 1, target);
				goToScreen(target, velocityX, false, ignoreSnapVelocity, 1);
			} else if (currentScreen == lastScreen) {
				// we are at the last screen, gravitate back to it
				goToScreen(currentScreen, velocityX, false, ignoreSnapVelocity, 1);
			}
		} else {
			// Without a direction, a positive velocity settles on the nearest page only when it is
			// not ahead of currentScreen and in range; otherwise it returns to currentScreen, and
			// negative velocity mirrors this.
			if (velocityX > 0) {
				if (nearestScreen <= currentScreen && (nearestScreen >= 0) && nearestScreen <= lastScreen) {
					goToScreen(nearestScreen, 0, false, ignoreSnapVelocity, 1);
				} else {
					goToScreen(currentScreen, 0, false, ignoreSnapVelocity, 1);
				}
			} else {
				if (nearestScreen >= currentScreen && (nearestScreen >= 0 && (nearestScreen <= lastScreen))) {
					goToScreen(nearestScreen, 0, false, ignoreSnapVelocity, 0);
				} else {
					goToScreen(currentScreen, 0, false, ignoreSnapVelocity, 0);
				}
			}
		}
	}

	/**
	 * With ignoreSnapVelocity false the move always starts; otherwise isScreenAllowed is asked
	 * about currentScreen, not the target. The caller's immediate flag goes into animateToScreen's
	 * ignoreSnapVelocity argument, and immediate there is always false.
	 */
	private void goToScreen(int screen, int velocity, boolean immediate, boolean ignoreSnapVelocity, int direction) {
		if (!ignoreSnapVelocity || isScreenAllowed(currentScreen, direction)) {
			animateToScreen(screen, velocity, false, immediate);
		}
	}

	/**
	 * Hook for subclasses; this class allows every move.
	 */
	protected boolean isScreenAllowed(int screen, int direction) {
		return true;
	}

	public void addScreenListener(IntListCallback listener) {
		if (screenListeners != null) {
			screenListeners.add(listener);
		}
	}

	/**
	 * Jumps to a page without animation by aborting any scroll and running the same listener
	 * sequence as advanceScroll: onItemChanged with the old page, the commit with onItemMoved,
	 * then onItemRemoved with the new page.
	 */
	public void setCurrentScreen(int screen) {
		if (!scroller.isFinished())
			scroller.abortAnimation();
		this.nextScreen = screen;

		if (!screenListeners.isEmpty()) {
			for (IntListCallback listener : screenListeners) {
				listener.onItemChanged(currentScreen);
			}
		}

		commitScreenChange();
		scrollTo(currentScreen * pageWidth, 0);

		if (!screenListeners.isEmpty()) {
			for (IntListCallback listener : screenListeners) {
				listener.onItemRemoved(currentScreen);
			}
		}
	}

	public boolean isMoving() {
		// True while either a snap animation runs or a finger drag is active.
		return (scroller != null && !scroller.isFinished()) || touchState == TOUCH_STATE_SCROLLING;
	}

	public void scrollToScreen(int screen) {
		scrollToScreenAnimated(screen, false);
	}

	public void scrollToScreenAnimated(int screen, boolean immediate) {
		animateToScreen(screen, 0, false, immediate);
	}

	/**
	 * Returns the scroll duration in milliseconds, which subclasses can
	 * reshape through adjustScrollDuration.
	 */
	protected int computeScrollDuration(int screen, int velocity, boolean immediate, boolean ignoreSnapVelocity) {
		// Duration for animateToScreen, built from the same clamped target and start scroll. With
		// ignoreSnapVelocity, the start is wrapped so first-to-last moves count as one page: 3
		// children, pageWidth 1000, scrollX 0, target 2 gives scrollX 3000 and a distance of -1000
		// rather than 2000.
		int whichScreen = currentScreen;
		screen = Math.max(0, Math.min(screen, getChildCount() - 1));
		int childCount = getChildCount();
		// always scroll from first to last or vice versa and not pass all screens
		int scrollX = mScrollX;
		if (ignoreSnapVelocity) {
			int sx = pageWidth;
			if (screen == childCount - 1 && scrollX <= 0)
				scrollX += childCount * sx;
			else if (screen == 0 && scrollX >= childCount * sx - sx)
				scrollX -= childCount * sx;
			int dx = Math.min(1, Math.abs(screen - whichScreen));
			int coord = sx * screen;
			return adjustScrollDuration(computeSnapDuration(screen, velocity, immediate, ignoreSnapVelocity, this, dx, coord - scrollX));
		} else {
			int dx = Math.max(1, Math.abs(screen - whichScreen));
			int coord = pageWidth * screen;
			return adjustScrollDuration(computeSnapDuration(screen, velocity, immediate, ignoreSnapVelocity, this, dx, coord - scrollX));
		}
	}

	/**
	 * Clamps the target, records it in nextScreen, then starts the scroller from the possibly
	 * wrapped start over distance df and invalidates so computeScroll drives frames. The commit
	 * happens later in advanceScroll, once the scroller reports it is finished.
	 */
	public void animateToScreen(int screen, int velocity, boolean immediate, boolean ignoreSnapVelocity) {
		int whichScreen = currentScreen;
		screen = Math.max(0, Math.min(screen, getChildCount() - 1));
		nextScreen = screen;
		int childCount = getChildCount();

		// always scroll from first to last or vice versa and not pass all screens
		int scrollX = mScrollX;
		if (ignoreSnapVelocity) {
			int sx = pageWidth;
			if (screen == childCount - 1 && scrollX <= 0)
				scrollX += childCount * sx;
			else if (screen == 0 && scrollX >= childCount * sx - sx)
				scrollX -= childCount * sx;
		}

		int dx = ignoreSnapVelocity ? Math.min(1, Math.abs(screen - whichScreen)) : Math.max(1, Math.abs(screen - whichScreen));
		int coord = pageWidth * screen;
		int df = coord - scrollX;
		int screenDuration = computeScrollDuration(screen, velocity, immediate, ignoreSnapVelocity);

		// A direction already set by a drag is kept; only a move started at rest takes its
		// direction from the sign of df.
		if (scrollDirection == DRAG_NULL) {
			if (df > 0) {
				scrollDirection = DRAG_FWD;
			} else if (df < 0) {
				scrollDirection = DRAG_BWD;
			}
		}

		// immediate hands the page distance to pageController as a step; otherwise the controller
		// is reset before the scroll.
		if (immediate) {
			pageController.setStep(dx);
		} else {
			pageController.reset();
		}

		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
		scroller.startScroll(scrollX, 0, df, 0, screenDuration);
		invalidate();
	}

	/**
	 * Hook for subclasses to reshape the snap duration; the base class returns it unchanged.
	 */
	protected int adjustScrollDuration(int totalDuration) {
		return totalDuration;
	}

	/**
	 * No-op when nothing is pending. Clamps the pending page, fires onItemMoved(old, new) only if
	 * the page actually changes, then clears nextScreen and the drag direction even when the page
	 * is unchanged.
	 */
	protected void commitScreenChange() {
		if (nextScreen != INVALID_SCREEN) {
			nextScreen = Math.max(0, Math.min(nextScreen, getChildCount() - 1));
			if (nextScreen != currentScreen) {
				for (IntListCallback listener : screenListeners) {
					listener.onItemMoved(currentScreen, nextScreen);
				}
				previousScreen = currentScreen;
				currentScreen = nextScreen;
			}
			nextScreen = INVALID_SCREEN;
			scrollDirection = DRAG_NULL;
		}
	}

	/**
	 * Both dimensions must be EXACTLY, and every child is measured with the parent's own specs, so
	 * each child is exactly one page in size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
			throw new IllegalStateException("Workspace can only be used in EXACTLY mode.");
		}
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			throw new IllegalStateException("Workspace can only be used in EXACTLY mode.");
		}

		int count = getChildCount();
		for (int index = 0; index < count; index++) {
			getChildAt(index).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * Places visible children edge to edge from x = 0; GONE children take no width, which shifts
	 * later children away from index times pageWidth.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int offset = 0;

		int count = getChildCount();
		for (int index = 0; index < count; index++) {
			View child = getChildAt(index);
			if (child.getVisibility() != View.GONE) {
				int childWidth = child.getMeasuredWidth();
				child.layout(offset, 0, offset + childWidth, child.getMeasuredHeight());
				offset += childWidth;
			}
		}

		// On a width change, re-scrolls so the current page stays aligned with the new page width.
		int width = getMeasuredWidth();
		if (width != pageWidth) {
			pageWidth = getMeasuredWidth();
			setHorizontalScrollBarEnabled(false);
			scrollTo(currentScreen * pageWidth, 0);
			setHorizontalScrollBarEnabled(true);
		}
	}

	/**
	 * A running snap animation takes priority; only when none is active and a drag is in progress
	 * is one easing step applied toward targetScrollX.
	 */
	@Override
	public void computeScroll() {
		if (!advanceScroll() && touchState == TOUCH_STATE_SCROLLING) {
			animateScrollStep(this, targetScrollX, mScrollX);
		}
	}

	/**
	 * Returns true while the scroller moves and on the one frame where a pending page is
	 * committed; after that nextScreen is INVALID_SCREEN and it returns false.
	 */
	protected boolean advanceScroll() {
		ScrollerWrapper scroller = this.scroller;
		if (scroller.computeScrollOffset()) {
			setScrollAndRedraw(this, scroller.getCurrentX());
			return true;
		} else {
			if (nextScreen != INVALID_SCREEN) {
				for (IntListCallback listener : screenListeners) {
					listener.onItemChanged(currentScreen);
				}
				commitScreenChange();

				if (scrollFromCurrent) {
					setScrollAndRedraw(this, mScrollX);
				} else {
					setScrollAndRedraw(this, currentScreen * pageWidth);
				}
				scrollFromCurrent = false;

				for (IntListCallback listener : screenListeners) {
					listener.onItemRemoved(currentScreen);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * At rest only the current child is drawn. While moving, the child under floor(mScrollX /
	 * pageWidth) and the one after it are drawn: mScrollX 1400 with pageWidth 1000 draws pages 1
	 * and 2, while exactly 1000 draws only page 1.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		long drawingTime = getDrawingTime();

		final int screen = currentScreen;
		final int destination = nextScreen;
		final boolean rest = touchState != TOUCH_STATE_SCROLLING && destination == INVALID_SCREEN;

		if (rest) {
			// we are in rest mode, just show plain screen
			drawChild(canvas, getChildAt(screen), drawingTime);
		} else {
			// we are in (scrolling or dragging) or in smth like incremental screen changed animation
			float partialScreen = (float) (mScrollX) / pageWidth;
			// During overscroll past the first page this is -1, so drawScreenAt draws nothing and
			// only page 0 appears.
			final int startScreen = (int) FloatMath.floor(partialScreen);
			final int endScreen = startScreen + 1;
			int lastDrawnScreen = Integer.MIN_VALUE;

			lastDrawnScreen = drawScreenAt(canvas, startScreen, lastDrawnScreen, drawingTime);
			if (partialScreen != lastDrawnScreen) {
				drawAdjacentScreen(canvas, endScreen, lastDrawnScreen, drawingTime);
			}
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		if (child != null) {
			if (child.getVisibility() == View.VISIBLE || child.getAnimation() != null) {
				return super.drawChild(canvas, child, drawingTime);
			}
		}
		return true;
	}

	/**
	 * Draws the child only if the index is in range and returns it as the last drawn page;
	 * otherwise lastDrawn is returned unchanged.
	 */
	private int drawScreenAt(Canvas canvas, int screen, int lastDrawn, long drawingTime) {
		if (screen >= 0 && screen < getChildCount()) {
			final View current = getChildAt(screen);
			drawChild(canvas, current, drawingTime);
			lastDrawn = screen;
		}
		return lastDrawn;
	}

	/**
	 * Draws right neighbour of active screen when scrolling over current screen margin
	 */
	private int drawAdjacentScreen(Canvas canvas, int screen, int lastDrawn, long drawingTime) {
		if (screen >= 0 && screen < getChildCount() && lastDrawn != screen) {
			final View next = getChildAt(screen);
			drawChild(canvas, next, drawingTime);
			lastDrawn = screen;
		} else {
			lastDrawn = INVALID_SCREEN;
		}
		return lastDrawn;
	}

	/**
	 * Refusing ACTION_DOWN while blocked means the rest of that gesture is not sent to this view
	 * at all.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && isTouchBlocked()) {
			return false;
		}
		return super.dispatchTouchEvent(ev);
	}

	protected boolean isTouchBlocked() {
		return false;
	}

	protected boolean hasEdgeResistance() {
		return true;
	}

	/**
	 * Stops any snap so the finger takes over; if a drag was already active, the target resets to
	 * the current scroll so the drag continues from where the view is.
	 */
	protected void onTouchDown(MotionEvent event) {
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
		downX = lastX = event.getX();
		lastY = event.getY();
		if (touchState == TOUCH_STATE_SCROLLING) {
			targetScrollX = mScrollX;
			lastScrollTime = System.nanoTime() / NANOTIME_DIV;
		}
	}

	/**
	 * With edge resistance the scroll may run 4/9 of a page past either end, since it loses 5/9 of
	 * a page from a full page. With pageWidth 900, mScrollX can fall to -400 on the left. Once the
	 * limit is reached the event returns early without updating lastX, so the next move measures
	 * from the older point.
	 */
	protected void onTouchMove(MotionEvent event) {
		if (touchState == TOUCH_STATE_SCROLLING) {
			float newX = event.getX();
			float scrollDelta = lastX - newX;
			int pageWidth = this.pageWidth;
			if (scrollDelta < 0) {
				// Trying to scroll left
				float availableToScroll = pageWidth + mScrollX;
				if (hasEdgeResistance()) {
					availableToScroll -= pageWidth * 5 / 9;
				} else {
					availableToScroll -= pageWidth;
				}
				if (availableToScroll > 0) {
					scrollDelta = -Math.min(availableToScroll, -scrollDelta);
				} else {
					return;
				}
			} else if (scrollDelta > 0) {
				// Trying to scroll right
				float availableToScroll = (getChildCount() * pageWidth) - mScrollX;
				if (hasEdgeResistance()) {
					availableToScroll -= pageWidth * 5 / 9;
				} else {
					availableToScroll -= pageWidth;
				}
				if (availableToScroll > 0) {
					scrollDelta = Math.min(availableToScroll, scrollDelta);
				} else {
					return;
				}
			}

			lastX = newX;
			lastY = event.getY();

			// Direction compares against the down position, not the previous move, so it reflects
			// the whole gesture.
			if (downX - newX < 0.0f)
				scrollDirection = DRAG_BWD;
			else if (downX - newX > 0.0f)
				scrollDirection = DRAG_FWD;
			else
				scrollDirection = DRAG_NULL;

			if (!screenListeners.isEmpty()) {
				int halfPageWidth = pageWidth / 2;
				int nearestScreen = (int) FloatMath.floor((mScrollX + halfPageWidth) * 1.0f / pageWidth);
				for (IntListCallback listener : screenListeners) {
					listener.onItemRangeChanged(currentScreen, nearestScreen, scrollDirection);
				}
			}
			// The target moves 1.5 times the finger distance, then is clamped to one page on
			// either side of currentScreen: with currentScreen 1 and pageWidth 1000 it stays
			// within 0 to 2000.
			targetScrollX = (1.5f * scrollDelta) + targetScrollX;
			targetScrollX = Math.max(Math.min(targetScrollX, pageWidth * (currentScreen + 1)), pageWidth * (currentScreen - 1));
			lastScrollTime = System.nanoTime() / NANOTIME_DIV;
			invalidate();
		}
	}

	/**
	 * Starts no animation itself; any snap after release has to come from onFling while touchState
	 * was still SCROLLING.
	 */
	protected void onTouchUp() {
		gestureTracker.reset();
		touchState = TOUCH_STATE_REST;
		scrollFromCurrent = false;
	}

	/**
	 * Snaps to the nearest page: (1400 + 500) / 1000 gives page 1, and with overscroll at -400
	 * integer division of 100 by 1000 gives page 0.
	 */
	protected void onTouchCancel() {
		if (touchState == TOUCH_STATE_SCROLLING) {
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			int nextScreen = (mScrollX + pageWidth / 2) / pageWidth;
			animateToScreen(nextScreen, 0, false, false);
		}
		gestureTracker.reset();
		touchState = TOUCH_STATE_REST;
		scrollFromCurrent = false;
	}

	/**
	 * Once a drag is active every MOVE is taken from the children. Otherwise the event updates the
	 * intercept state, and returning true for any non-rest state steals the gesture from the
	 * child.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!isTouchBlocked()) {
			int action = event.getAction();
			if (action == MotionEvent.ACTION_MOVE && touchState != TOUCH_STATE_REST) {
				return true;
			} else {
				switch (action) {
					case MotionEvent.ACTION_DOWN:
						onInterceptDown(event);
						break;
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:
						onInterceptUp();
						break;
					case MotionEvent.ACTION_MOVE:
						onInterceptMove(event);
						break;
				}

				if (touchState == TOUCH_STATE_SCROLLING) {
					// we are scrolling, notify screen listeners
					for (IntListCallback listener : screenListeners) {
						listener.onItemChanged(currentScreen);
					}
				}
				return touchState != TOUCH_STATE_REST;
			}
		}
		return false;
	}

	/**
	 * Catching a running snap: if less than half the touch slop remains, the touch is treated as a
	 * tap at rest; otherwise the drag resumes. mScrollX is frozen at the animated position before
	 * the abort, so the view does not jump.
	 */
	protected void onInterceptDown(MotionEvent event) {
		downX = lastX = event.getX();
		lastY = event.getY();
		downRawY = event.getRawY();
		longPressPending = true;
		boolean finishedScrolling = scroller.isFinished();
		if (finishedScrolling || Math.abs(scroller.getFinalX() - scroller.getCurrentX()) < touchSlop / 2) {
			touchState = TOUCH_STATE_REST;
		} else {
			touchState = TOUCH_STATE_SCROLLING;
		}
		if (!finishedScrolling) {
			mScrollX = scroller.getCurrentX();
			scroller.abortAnimation();
		}
		long time = System.currentTimeMillis();
		scrollFromCurrent = (time - lastTouchTime > 500);
		lastTouchTime = time;

		gestureTracker.onTouchEvent(event);
	}

	/**
	 * A drag starts when horizontal motion beyond the slop outweighs vertical motion, or
	 * horizontal motion passes the slop while at rest. Any motion beyond the slop cancels a
	 * pending long press on the page that was current when the move began.
	 */
	protected void onInterceptMove(MotionEvent event) {
		final int oldScreen = currentScreen;
		float x = event.getX();
		float y = event.getY();
		int xDiff = (int) Math.abs(x - lastX);
		int yDiff = (int) Math.abs(y - lastY);
		int rawYDiff = (int) (event.getRawY() - downRawY);
		boolean xPaged = xDiff > touchSlop;
		boolean yPaged = Math.abs(rawYDiff) > touchSlop;
		if (xPaged || yPaged) {
			if (xDiff > yDiff) {
				touchState = TOUCH_STATE_SCROLLING;
				lastX = x;
				lastY = y;
				targetScrollX = mScrollX;
				lastScrollTime = System.nanoTime() / NANOTIME_DIV;
			} else if (touchState == TOUCH_STATE_REST && xPaged) {
				touchState = TOUCH_STATE_SCROLLING;
				lastX = x;
				lastY = y;
				targetScrollX = mScrollX;
				lastScrollTime = System.nanoTime() / NANOTIME_DIV;
			}
			if (longPressPending) {
				longPressPending = false;
				View currentScreen = getChildAt(oldScreen);
				if (currentScreen != null) {
					currentScreen.cancelLongPress();
				}
			}
		}
		gestureTracker.onTouchEvent(event);
	}

	protected void onInterceptUp() {
		touchState = TOUCH_STATE_REST;
		longPressPending = false;
		gestureTracker.reset();
	}

	/**
	 * While blocked, any animation is stopped and the view settles back on the current page, and
	 * the event is declined.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isTouchBlocked()) {
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			scrollToScreen(currentScreen);
			return false;
		}
		gestureTracker.onTouchEvent(event);

		int action = event.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				onTouchDown(event);
				break;
			case MotionEvent.ACTION_MOVE:
				onTouchMove(event);
				break;
			case MotionEvent.ACTION_CANCEL:
				onTouchCancel();
				break;
			case MotionEvent.ACTION_UP:
				onTouchUp();
				break;
		}
		return true;
	}

	/**
	 * Writes the scroll field directly rather than through scrollTo, and makes the target equal to
	 * the new position.
	 */
	protected void applyScrollX(int value) {
		mScrollX = value;
		targetScrollX = mScrollX;
	}

	/**
	 * Uses the view width rather than pageWidth. Example width 1000, density 1, df 1000, velocity
	 * 0: ratio 1, sineEase(1) is about 0.233, distance about 617, speed is the 1500 floor, and the
	 * result is round(411.3) * 4 = 1644 ms.
	 */
	private static int computeSnapDuration(int screen, int velocity, boolean immediate, boolean ignoreSnapVelocity, PagedScrollView pagedScrollView, int delta, int df) {
		int halfWidth = pagedScrollView.getWidth() / 2;
		float distanceRatio = Math.min(1.0f, Math.abs(df) * 1.0f / (halfWidth * 2));
		float distance = halfWidth + sineEase(distanceRatio) * halfWidth;
		int v = Math.max((int) (pagedScrollView.getContext().getResources().getDisplayMetrics().density * 1500), Math.abs(velocity));
		return Math.round(Math.abs(distance / v) * 1000.0f) * 4;
	}

	/**
	 * Zero at a ratio of 0.5, negative below it and positive above it, so short moves get less
	 * than half a page of distance and long ones more.
	 */
	private static float sineEase(float f) {
		return (float) Math.sin((float) ((f - 0.5f) * 0.4712389167638204));
	}

	/**
	 * Moves the scroll power times the remaining distance in one step and stamps the time; another
	 * redraw is requested only while more than one pixel remained.
	 */
	private static void animateScrollStep(PagedScrollView pagedScrollView, float scrollX, int currentScrollX) {
		final float nanoTime = System.nanoTime() / NANOTIME_DIV;
		final float deltaTime = nanoTime - pagedScrollView.lastScrollTime;
		final float power = (float) Math.exp(deltaTime / scrollDecay);
		final float distance = scrollX - currentScrollX;
		pagedScrollView.applyScrollX(Math.round(currentScrollX + power * distance));
		pagedScrollView.lastScrollTime = nanoTime;
		if (distance > 1.0f || distance < -1.0f) {
			pagedScrollView.postInvalidate();
		}
	}

	private static void setScrollAndRedraw(PagedScrollView pagedScrollView, int value) {
		pagedScrollView.applyScrollX(value);
		pagedScrollView.postInvalidate();
	}

}
