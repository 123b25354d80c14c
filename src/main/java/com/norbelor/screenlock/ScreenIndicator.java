/*
 * Page indicator that shows either one dot per page or, once the page count exceeds the helper's
 * visible limit, a single ScreenIndicatorLineView bar. setupIndicator must be called first: it
 * creates the IndicatorHelper, loads the drawables through refreshMode and builds the chosen
 * children. The mode test count <= maxVisibleCount is repeated in the selection, click and
 * child-access methods. In dot mode, selection goes through the helper; in bar mode it goes
 * through lineView.setPosition. Static accessors give code outside the class read access to
 * private state and to setChildSelected.
 */
package com.norbelor.screenlock;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import unnamed.AppUtils;
import unnamed.IndicatorHelper;
import unnamed.IntListener;

public class ScreenIndicator extends LinearLayout implements View.OnClickListener {
    
    private int reservedCount = 0;
    
    private int count;
    
    
    private IntListener listener;

    private int selectedIndex;
    
    private int maxVisibleCount;
    
    /**
     * Display width in pixels, cached by getDisplayWidth; -1 means it has not been read yet.
     */
    private int cachedWidth = -1 ;
    
    private Display display = null;
    
    private ScreenIndicatorLineView lineView;
    
    private Drawable selectedDrawable;

    private Drawable normalDrawable;
    
    /**
     * When true, dot-mode child indexes are counted from the end; setupIndicator resets it to
     * false.
     */
    private boolean reverse;
    
    private IndicatorHelper layoutHelper;
    
    /**
     * This and the following static methods expose private fields and methods of the given
     * indicator to code outside this class.
     */
    public static Context appContextOf(ScreenIndicator indicator) {
        return indicator.getContext();
    }
    
    public static Drawable normalDrawableOf(ScreenIndicator screenIndicator){
        return screenIndicator.normalDrawable;
    }
    
    public static Drawable selectedDrawableOf(ScreenIndicator screenIndicator){
        return screenIndicator.selectedDrawable;
    }
    
    public static int spacingOf(ScreenIndicator screenIndicator){
        return screenIndicator.computeSpacing();
    }
    
    public static int countOf(ScreenIndicator screenIndicator){
        return screenIndicator.count;
    }
    
    public static void updateChild(ScreenIndicator screenIndicator, android.widget.ImageView child, int index, boolean selected) {
        screenIndicator.setChildSelected(child, index, selected);
    }

    public static Context contextOf(ScreenIndicator screenIndicator) {
        return screenIndicator.getContext();
    }

    public ScreenIndicator(Context context) {
        this(context,null);
    }
    
    public ScreenIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void setupIndicator(int count,int selectedIndex,IntListener listener){
        this.count = count ;
        this.selectedIndex = selectedIndex ;
        this.listener = listener;
        // Only a starting value; refreshMode(true) replaces it with
        // layoutHelper.getMaxVisibleCount().
        this.maxVisibleCount = 10 ;

        // Built before refreshMode, which asks it for the visible limit.
        layoutHelper = new IndicatorHelper(this);
        
        setReverse(false);
        
        // Clears the children of any earlier setup, so a repeated call starts from an empty
        // layout.
        removeAllViews();
        lineView = null;

        refreshMode ( true ) ;

        // Example: with a limit of 10, 12 pages get one bar view and 8 pages get dots filled in by
        // the helper.
        if ( count > maxVisibleCount ) {
            createLineView ( ) ;
        }else{
            layoutHelper.fillItems();
        }

        // Applies the starting selection through the same path that later changes use.
        updateSelection ( this.selectedIndex ) ;

    }

    private void createLineView () {
        // Bar mode: the selected drawable becomes the moving bar and the normal drawable becomes
        // the track background.
        lineView=new ScreenIndicatorLineView(getContext(),selectedDrawable,normalDrawable,count, selectedIndex ,listener);
        // lineView must be assigned before createLineLayoutParams runs, because it reads the
        // view's current params.
        addView ( lineView,createLineLayoutParams ( ) ) ;
        updateLineView ( ) ;
    }


    private Drawable loadDrawable ( boolean sel, String view, int resid ) {
        Drawable drawable = null ;
        // Both branches load the same resource; with a non-null view, an OutOfMemoryError is
        // caught and null is returned.
        if ( view == null ) {
            drawable = getContext ( ).getResources ( ).getDrawable ( resid ) ;
        }else {
            try {
                drawable = getContext ( ).getResources ( ).getDrawable ( resid ) ;
            }
            catch ( OutOfMemoryError e ) {

            }
        }
        return drawable ;

    }

    private void refreshMode ( boolean create ) {
        if(create){
            // Dot drawables are loaded first, then replaced by the bar drawables once the helper's
            // limit is known and the count exceeds it.
            loadIndicatorDrawables();
            maxVisibleCount = layoutHelper.getMaxVisibleCount() ;
            if (count > maxVisibleCount) {
                loadExpandedDrawables();
            }
        } else {
            if (count <= maxVisibleCount){
                loadIndicatorDrawables();
            } else {
                loadExpandedDrawables();
            }
        }
    }

    private void loadIndicatorDrawables () {
        selectedDrawable = loadDrawable ( true, null, R.drawable.theme_indicator_current ) ;
        normalDrawable = loadDrawable ( false, null, R.drawable.theme_indicator_normal ) ;
        // SRC_IN keeps each drawable's alpha shape and fills it with the given opaque color,
        // giving the selected and normal dots fixed tints.
        selectedDrawable.setColorFilter ( 0xff00aeff, PorterDuff.Mode.SRC_IN ) ;
        normalDrawable.setColorFilter ( 0xffb7b7b7, PorterDuff.Mode.SRC_IN ) ;
    }

    private void loadExpandedDrawables () {
            selectedDrawable = getContext ( ).getResources ( ).getDrawable ( R.drawable.indicator_applist_ex_selected ) ;
            normalDrawable = getContext ( ).getResources ( ).getDrawable ( R.drawable.indicator_applist_ex_bg ) ;
    }

    private void updateLineView () {
        // Does nothing in dot mode or before a bar exists; the offset is reset to 0.
        if ( count > maxVisibleCount && lineView != null ) {
            lineView.setPosition ( count, selectedIndex, 0 ) ;
            lineView.setLayoutParams ( createLineLayoutParams ( ) ) ;
        }
    }
    
    private ViewGroup.LayoutParams createLineLayoutParams(){
        // The bar's height follows the selected drawable's intrinsic height, and its width always
        // fills this view.
        int lineHeight=selectedDrawable.getIntrinsicHeight();

        ViewGroup.LayoutParams lineParams=lineView.getLayoutParams();

        if(lineParams==null){
            lineParams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lineHeight);
        }else{
            lineParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
            lineParams.height=lineHeight;
        }

        return lineParams;
    }

    private void setChildSelected ( final android.widget.ImageView child, final int pos, final boolean sel ) {
        // Only dot mode uses selected state; the equality check skips the state change when
        // nothing differs.
        if ( count <= maxVisibleCount ) {
            if ( child.isSelected ( ) != sel ) {
                child.setSelected ( sel ) ;
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        // indexOfChild is not overridden, so the index is the raw child position; this method only
        // reports a different index and leaves selectedIndex unchanged.
        if ( count <= maxVisibleCount ) {
            final int idx = indexOfChild ( v ) ;
            if ( selectedIndex != idx && listener != null ) {
                listener.onIndexChanged ( idx ) ;
            }
        }
    }

    public void setSelectedIndex ( int itemIndex ) {
        // Out-of-range indexes are ignored. An update runs when the index differs, or when the
        // stored selection is itself out of range, such as -1 passed to setupIndicator.
        if ( itemIndex >= 0 && itemIndex < count ) {
            if ( selectedIndex < 0 || selectedIndex >= count ) {
                updateSelection ( itemIndex ) ;
            }else if ( selectedIndex != itemIndex ) {
                updateSelection ( itemIndex ) ;
            }
        }
    }

    private void updateSelection ( int itemIndex ) {
        if ( count <= maxVisibleCount ) {
            layoutHelper.setSelected(itemIndex);
        }
        else {
            if ( lineView != null ) {
                lineView.setPosition ( count, itemIndex, 0 ) ;
                lineView.invalidate ( ) ;
            }
        }
        // Stored after the view update in both modes; the bar view is invalidated separately
        // because setPosition does not redraw.
        selectedIndex = itemIndex ;
        invalidate ( ) ;
    }

    public void setReverse( boolean reverse){
        this.reverse=reverse;
    }

    public boolean isReverse(){
        return reverse;
    }
    
    @Override
    public View getChildAt(int index) {
        // In bar mode every index maps to the single bar child. In reverse dot mode, index i maps
        // to childCount-1-i, so with 5 dots index 0 returns the last child.
        if (count > maxVisibleCount){
            return super.getChildAt(0);
        }else if(reverse){
            return super.getChildAt(getChildCount()- 1 - index);
        }else{
            return super.getChildAt(index);
        }
    }
    
    @Override
    public void removeViewAt(int index) {
        // Uses the same index mapping as getChildAt, so removal and lookup agree.
        if (count > maxVisibleCount)
            super.removeViewAt(0);
        else if (reverse)
            super.removeViewAt(getChildCount() - 1 - index);
        else
            super.removeViewAt(index);
    }
    
    private int computeSpacing() {
        // A fixed 3.5dp gap, converted to pixels for the current density.
        return AppUtils.dpToPx(getContext(), 3.5f);

    }
    
    public int getDisplayWidth(Context context){
        // Read once from the default display and reused after that; a later change in display
        // width is not picked up.
        if ( cachedWidth < 0 ) {
            cachedWidth = defaultDisplay ( context ).getWidth ( ) ;
        }
        return cachedWidth  ;
    }

    public Display defaultDisplay(Context context) {
        if ( display == null ) {
            // Looked up through the application context and kept for this view's lifetime.
            display = ( ( WindowManager ) context.getApplicationContext ( ).getSystemService ( Context.WINDOW_SERVICE ) ).getDefaultDisplay ( ) ;
        }
        return display ;
    }
    

}
