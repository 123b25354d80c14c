/*
 * Shows an app icon with a label, plus an optional selection badge placed at the icon's corner or
 * at this view's top-right corner. The icon and label views are looked up by id in
 * onFinishInflate, so the setters that touch them need inflation from a layout holding
 * R.id.app_icon and R.id.app_label first. setCurrent adds or removes the badge view, and onLayout
 * positions it by hand after the normal RelativeLayout pass, using indicatorOnBackground and
 * indicatorOffset. When colorFilterEnabled is set and the icon is not stateful,
 * drawableStateChanged tints the icon while pressed and clears the tint otherwise.
 */
package com.norbelor.screenlock;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.AppUtils;

public class ScreenEditIcon extends RelativeLayout {

   /**
    * A 4x5 ColorMatrix in row-major order (20 entries), used only to build the default pressed
    * filter below.
    */
   private static final float [ ] colorMatrix = new float [ ] { 0.5f, 0.0f, 0.0f, 0, 0,0.0f, 1.5f, 0.0f, 0, 0, 0.0f, 0.0f, 1.6f, 0, 0, 0.0f, 0.0f, 0.0f, 1.0f, 0 } ;

   /**
    * Shared by every instance; drawableStateChanged uses it only when no custom filter was given
    * through setColorFilter.
    */
   private static final ColorFilter pressedColorFilter     = new ColorMatrixColorFilter ( colorMatrix ) ;



   /**
    * Created lazily by showSelection and set back to null by hideSelection; onLayout positions it
    * only while it is non-null.
    */
   private android.widget.ImageView selectionView;

   /**
    * Recorded by setIcon; a stateful drawable handles its own pressed look, so the press tint is
    * skipped for it.
    */
   private boolean         iconStateful           = false ;

   private boolean         colorFilterEnabled     = false ;

   private ColorFilter     colorFilter ;

   /**
    * Static, so one rectangle is shared by all instances and is overwritten with the icon's hit
    * rect on each layout.
    */
   private static Rect iconHitRect = new Rect ();

   android.widget.ImageView iconView;

   private TextView labelView ;

   private boolean indicatorOnBackground = false;

   /**
    * Pixels, set from 2dp or 5dp by setIndicatorOnBackground; it starts at 0, which forces the
    * first call to assign it.
    */
   private int indicatorOffset;

   public ScreenEditIcon(Context context) {
      super(context);
      // Runs here so that indicatorOffset is non-zero before any layout.
      setIndicatorOnBackground(false);
   }

   public ScreenEditIcon (Context context, AttributeSet attrs) {
      super ( context, attrs ) ;
      setIndicatorOnBackground(false);
   }

   private void bindViews(Context context) {
      iconView = (android.widget.ImageView) findViewById(R.id.app_icon) ;
      labelView = (TextView) findViewById(R.id.app_label) ;
   }

   @Override
   protected void onFinishInflate () {
      super.onFinishInflate();

      // Child lookups must wait until inflation has added the children; before this the icon and
      // label fields are null.
      bindViews ( getContext ( ) ) ;

   }

   @Override
   protected void onLayout(boolean changed, int left, int top, int right,
         int bottom) {
      // The parent pass places the declared children first; the badge is then placed by hand,
      // because its layout params hold only WRAP_CONTENT sizes and no position rules.
      super.onLayout(changed, left, top, right, bottom);

      if(selectionView != null){
         layoutSelection();
      }

      iconView.getHitRect(iconHitRect);
   }

   private void layoutSelection() {
      if(!indicatorOnBackground) {
         // Icon-corner mode: the badge's right edge sits indicatorOffset past the icon's right
         // edge, clamped to stay inside this view. Example: icon right 120, badge width 30 and
         // offset 10 give x=100; in a 125-wide view the clamp lowers x to 95.
         int x = iconView.getRight() - selectionView.getMeasuredWidth()
               + indicatorOffset;
         x = Math.min ( x, getMeasuredWidth ( ) - selectionView.getMeasuredWidth() ) ;

         // The badge is raised by indicatorOffset above the icon's padded top edge, but never
         // above y=0.
         int y = iconView.getTop() + iconView.getPaddingTop() - indicatorOffset;
         y = Math.max ( y, 0  ) ;

         selectionView.layout(x, y, x + selectionView.getMeasuredWidth(), y
               + selectionView.getMeasuredHeight());

      } else {
         // Background mode: the badge is pinned to this view's top-right corner, inset by
         // indicatorOffset on both axes.
         int x = getMeasuredWidth ( ) - selectionView.getMeasuredWidth ( ) - indicatorOffset ;
         int y = indicatorOffset ;

         selectionView.layout ( x, y, x + selectionView.getMeasuredWidth(), y
                 + selectionView.getMeasuredHeight()) ;
      }
   }

   public void setText (CharSequence text) {
      labelView.setText ( text ) ;
   }

   public void setLines (int lines) {
      // Values of 1 or less leave the label's current line settings untouched.
      if (lines > 1) {
         labelView.setSingleLine ( false ) ;
         labelView.setLines ( lines ) ;
      }
   }
   public void setTextSize (int unit, float size) {
      labelView.setTextSize ( unit, size ) ;
   }

   public void setText (int resid) {
      // Resource id 0 means no text, so the label is cleared instead of a resource being looked
      // up.
      if (resid == 0) {
         labelView.setText ( "" ) ;
      } else {
         labelView.setText ( resid ) ;
      }
   }

   public void setIconSize(int size){
      // Changes the existing params in place; the new size takes effect on the next layout pass,
      // because no requestLayout is issued here.
      iconView.getLayoutParams().width=size;
      iconView.getLayoutParams().height=size;
   }

   public void setTextColor (int color) {
      labelView.setTextColor ( color ) ;
   }

   public void setTextEllipsize(TextUtils.TruncateAt type){
      // This is the only label setter that checks for a null label, so it is the only one that can
      // be called before inflation finishes.
      if(labelView != null){
         labelView.setEllipsize(type);
      }
   }

   public void setIcon (Drawable icon, boolean hideTitle) {
      // A null icon becomes a transparent drawable, so the state check and image call below always
      // have an object.
      if ( icon == null ) {
         icon = new ColorDrawable ( Color.TRANSPARENT ) ;
      }

      // Wraps the same bitmap in a new BitmapDrawable built with this view's resources, so a color
      // filter set on it later does not go to the caller's drawable.
      if ( icon instanceof BitmapDrawable ) {
         icon = new BitmapDrawable ( getResources ( ), ( ( BitmapDrawable ) icon ).getBitmap ( ) ) ;
      }

      iconStateful = icon.isStateful ( ) ;

      if(hideTitle){
         labelView.setVisibility(GONE);
      } else {
         labelView.setVisibility(VISIBLE);
      }

      iconView.setImageDrawable(icon);
   }

   public void setIconBackground(int resid){
      iconView.setBackgroundResource(resid);
   }

   public void setIndicatorOnBackground(boolean onBackground) {
      // Recomputes only when the mode changes or while the offset is still 0, which is its value
      // before the first call.
      if (indicatorOnBackground != onBackground || indicatorOffset == 0) {
         indicatorOnBackground = onBackground;
         if(onBackground) indicatorOffset = AppUtils.dpToPx(getContext(),2f);
         else indicatorOffset = AppUtils.dpToPx(getContext(),5f);
      }
   }

   public void setIcon (Drawable icon) {
      setIcon(icon, false);
   }

   public void setIcon ( int resId ) {
      setIcon(getContext().getResources().getDrawable(resId),false);
   }

   public void setColorFilter (ColorFilter colorFilter) {
      this.colorFilter = colorFilter ;
   }

   public void setCurrent(boolean current, boolean onBackGround){
      if(current){
         showSelection(onBackGround);
      }else{
         hideSelection();
      }
   }

   private void showSelection(boolean onBackground){
      setIndicatorOnBackground(onBackground);
      // The badge view is reused; an existing one is detached and re-added, so it ends up as the
      // last child and is drawn above the icon and label.
      if(selectionView==null){
         selectionView=new android.widget.ImageView(getContext());
         selectionView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
         selectionView.setBackgroundResource(R.drawable.screen_edit_icon_selection);
      }else{
         removeView(selectionView);
      }
      addView(selectionView);
   }

   private void hideSelection(){
      if ( selectionView != null ) {
         removeView ( selectionView ) ;
         // Nulling the field stops onLayout from positioning a badge that is no longer attached.
         selectionView=null;
      }
   }

   @Override
   protected void drawableStateChanged () {
      // 在Drawable的状态改变时设置这个Matrix颜色过滤（按下时高亮）
      if(colorFilterEnabled && !iconStateful && iconView.getDrawable() != null){
         super.drawableStateChanged();
         // A pressed entry in the current state applies the custom filter, or the default one, and
         // returns early; with no pressed entry the tint is cleared.
         for(int state:getDrawableState()){
            if(state ==  android.R.attr.state_pressed){
               iconView.getDrawable().setColorFilter(this.colorFilter == null ? pressedColorFilter : this.colorFilter);
               iconView.invalidate();
               return;
            }
         }
         iconView.getDrawable().clearColorFilter();
         iconView.invalidate();
      }else{
         super.drawableStateChanged();
      }
   }

   public void setColorFilterEnabled (boolean enabled) {
      // Takes effect on the next drawable state change; a tint that is already applied stays until
      // then.
      colorFilterEnabled = enabled ;
   }
}
