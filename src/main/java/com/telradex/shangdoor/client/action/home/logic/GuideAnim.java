/*
 * Static helpers that play a single 700 ms entrance animation on a view, each running from an
 * offset state back to the view's normal one. scaleStauts grows the view from zero size, and
 * rotateStauts swings it up about the X axis. The translate helpers slide it in from above, the
 * left, below or the right. Each call starts its own animator at once and returns nothing, so
 * callers cannot cancel or chain these animations.
 */
package com.telradex.shangdoor.client.action.home.logic;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import com.telradex.shangdoor.client.util.ApkUtil;

public class GuideAnim {
	/**
	 * Duration in ms, shared by every helper.
	 */
	public static final int ANIM_TIME = 700;
    public static void scaleStauts(View startBtn) {
        PropertyValuesHolder scaleXPropHolder = PropertyValuesHolder.ofFloat("scaleX", 0.0f,1f);
        PropertyValuesHolder scaleYPropHolder = PropertyValuesHolder.ofFloat("scaleY", 0.0f,1f);
        
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(startBtn,scaleXPropHolder, scaleYPropHolder);
        animator.setDuration(ANIM_TIME);
        animator.start();
    }
    
    public static void rotateStauts(View startBtn) {
        // Starts at -90 degrees, edge-on to the viewer, and turns to face the viewer.
        PropertyValuesHolder rotatePropHolder = PropertyValuesHolder.ofFloat("rotationX", -90.0f,0);
        
        startBtn.setPivotX(0.5f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(startBtn,rotatePropHolder);
        animator.setDuration(ANIM_TIME);
        animator.start();
    }
    
    public static void transThirdYStauts(View startBtn) {
        // Starts a full screen height above its place, for example -1920 px on a display 1920 px
        // tall.
        PropertyValuesHolder transPropHolder = PropertyValuesHolder.ofFloat("translationY", -ApkUtil.getDisplayMetrics().heightPixels, 0);
        
        startBtn.setPivotX(0.5f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(startBtn,transPropHolder);
        animator.setDuration(ANIM_TIME);
        animator.start();
    }
    
    
    public static void transThirdXStauts(View startBtn) {
        // Uses integer half width: on a display 1080 px wide the view starts 540 px to the left.
        PropertyValuesHolder transPropHolder = PropertyValuesHolder.ofFloat("translationX", -ApkUtil.getDisplayMetrics().widthPixels/2, 0);
        
        startBtn.setPivotX(0.5f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(startBtn,transPropHolder);
        animator.setDuration(ANIM_TIME);
        animator.start();
    }
    
    
    public static void transFourthYStauts(View startBtn) {
        // Starts half a screen height below its place.
        PropertyValuesHolder transPropHolder = PropertyValuesHolder.ofFloat("translationY", ApkUtil.getDisplayMetrics().heightPixels/2, 0);
        
        startBtn.setPivotX(0.5f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(startBtn,transPropHolder);
        animator.setDuration(ANIM_TIME);
        animator.start();
    }
    
    public static void transFourthXStauts(View startBtn) {
        // Starts half a screen width to the right of its place.
        PropertyValuesHolder transPropHolder = PropertyValuesHolder.ofFloat("translationX", ApkUtil.getDisplayMetrics().widthPixels/2, 0);
        
        startBtn.setPivotX(0.5f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(startBtn,transPropHolder);
        animator.setDuration(ANIM_TIME);
        animator.start();
    }
}
