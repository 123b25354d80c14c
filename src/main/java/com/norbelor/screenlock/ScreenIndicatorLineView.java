/*
 * Draws a track background with a bar marking the selected slot, splitting the view's width evenly
 * into count slots, and turns short taps into index callbacks. setPosition stores the count, index
 * and fractional offset without redrawing, so callers invalidate afterwards. onTouchEvent records
 * the down point and time and drops the tap once the finger moves past the touch slop. On
 * ACTION_UP, it reports the slot under the finger to the listener. onDraw and indexAt use the same
 * width/count slot size, so a tapped slot matches a drawn one.
 */
package com.norbelor.screenlock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import unnamed.AppUtils;
import unnamed.IntListener;
import unnamed.SharedPaint;

public class ScreenIndicatorLineView extends View {

    private int count;
    private int selectedIndex;
    private float offset;
    private IntListener listener;
    private Drawable barDrawable;
    private RectF barRect = new RectF();
    
    
    /**
     * True from ACTION_DOWN until the finger moves past the slop or the gesture ends.
     */
    private boolean tapPending;
    private float downX;
    private float downY;
    private long downTime;
    
    /**
     * System touch slop in pixels, scaled for density.
     */
    private int touchSlop;

    public ScreenIndicatorLineView(Context context,Drawable barDrawable,Drawable background, int count,int selectedIndex, IntListener listener){
        super(context);
        this.barDrawable=barDrawable;
        this.count=count;
        this.selectedIndex=selectedIndex;
        this.listener=listener;

        this.touchSlop = ViewConfiguration.get ( getContext ( ) ).getScaledTouchSlop ( ) ;
        
        // The background drawable is the track; the bar is drawn on top of it in onDraw.
        setBackgroundDrawable ( background ) ;
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        
        if(barDrawable!=null){
            //start at ui top-left
            float baseX=0;
            float baseY=0;

            // Slot width. Example: width 300 and count 12 give 25 px slots; index 4 with offset 0
            // puts the bar at x=100 to 125, and offset 0.5 shifts it to 112.5.
            final float delta=(getWidth() * 1.f / count);
            float x=baseX+(selectedIndex+offset)*delta;
            float y=baseY;
            // If the drawable fits one slot, it is stretched to the slot width and full height;
            // otherwise a rounded rectangle is drawn instead, inset 3.5dp from the top and 9dp
            // from the bottom.
            if(barDrawable.getMinimumWidth() <= delta){
                barDrawable.setBounds(0,0,(int)delta,getHeight());
                // Translating keeps the drawable's bounds at the origin; the reverse translate
                // restores the canvas for anything drawn later.
                canvas.translate(x, y);
                barDrawable.draw(canvas);
                canvas.translate(-x, -y);
            }else{
                barRect.left=x;
                barRect.top=baseY + AppUtils.dpToPx(getContext(),3.5f);
                barRect.right=x+delta;
                barRect.bottom=baseY + getHeight() - AppUtils.dpToPx(getContext(),9f);

                Paint paint = SharedPaint.paint ;
                paint.setColor(0xFFF6F9FC);
                canvas.drawRoundRect(barRect, 4,4, paint);
                // The paint is a shared static instance, so it is reset to keep this color from
                // carrying over to other users.
                paint.reset();
            }
        }
    }

    boolean setPosition(int count, int selectedIndex, float offset){
        final boolean changed;
        // Offset changes smaller than 0.001 count as equal, so tiny fractional drift is not
        // reported as a change.
        if(count != this.count || selectedIndex!=this.selectedIndex || Math.abs(offset-this.offset)>=0.001f){
            this.count=count;
            this.selectedIndex=selectedIndex;
            this.offset=offset;
            changed=true;
        }else{
            changed=false;
        }
        return changed ;
    }
    
    @Override
    public boolean onTouchEvent ( MotionEvent event ) {
        // Masking drops the pointer index so multi-touch actions compare as their base action.
        int action = event.getAction ( ) & MotionEvent.ACTION_MASK ;
        // A second pointer ends any tap in progress and hands the event to the default handling.
        if ( event.getPointerCount ( ) > 1 ) {
            if ( action != MotionEvent.ACTION_DOWN ) {
                resetTouch ( ) ;
            }
            return super.onTouchEvent ( event ) ;
        }
        switch ( action ) {
            case MotionEvent.ACTION_DOWN:
                this.downX = event.getX ( ) ;
                this.downY = event.getY ( ) ;
                this.downTime = System.currentTimeMillis ( ) ;
                this.tapPending = true ;
                break ;
            case MotionEvent.ACTION_MOVE:
                // Compares the distance moved since the down event with the touch slop.
                if ( distance ( event.getX ( ) - this.downX, event.getY ( ) - this.downY ) > this.touchSlop ) {
                    this.tapPending = false ;
                    final int index = indexAt(event.getX());
                    if ( index != selectedIndex) {
                    }
                }
                break ;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                final int index = indexAt(event.getX());
                // A tap counts only on UP, when no slop-breaking move came first and the press
                // lasted 200ms or less; CANCEL only ends the gesture.
                if ( action == MotionEvent.ACTION_UP && this.tapPending && System.currentTimeMillis ( ) - this.downTime <= 200 ) {
                    if ( listener != null ) {
                        listener.onIndexChanged ( index ) ;
                    }
                } else if ( index != selectedIndex ) {
                }
                resetTouch ( ) ;
                break ;
            default:
                break ;
        }
        // Consuming every single-pointer event keeps the move and up events of the gesture coming
        // to this view.
        return true ;
    }

    private int distance ( float x, float y ) {
        // Euclidean distance, truncated toward zero before the slop comparison.
        return ( int ) Math.sqrt ( ( x * x ) + ( y * y ) ) ;
    }

    /**
     * x is view-local; slots share the width as in onDraw.
     */
    private int indexAt(float x){
        // Truncates toward zero. Example: width 300, count 12 and x=110 give 110/25 = 4.4, so
        // index 4.
        return (int) (x / (getWidth() * 1.f / count));
    }

    private void resetTouch ( ) {
        this.downX = 0 ;
        this.downY = 0 ;
        // -1 marks that no press is in progress.
        this.downTime = -1 ;
        this.tapPending = false ;
    }

    @Override
    protected void onDetachedFromWindow () {
        super.onDetachedFromWindow ( ) ;
        // Drops both drawable references so the view no longer holds them; onDraw skips the bar
        // once it is null.
        this.barDrawable = null ;
        setBackgroundDrawable ( null ) ;
    }

}
