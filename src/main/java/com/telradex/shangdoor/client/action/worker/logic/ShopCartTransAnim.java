/*
 * Flies a small 15 dp ball over the activity's window from a start point to an end point, then
 * removes it and plays a preloaded animation on the cart view. The constructor captures the
 * activity and cart, loads the cart animation once and resolves the window's root container. Each
 * setBallAnim call makes and adds its own ball, so several balls can be in flight at the same
 * time.
 */
package com.telradex.shangdoor.client.action.worker.logic;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.util.ApkUtil;

public class ShopCartTransAnim {

    private ViewGroup rootView;
    private Activity activity;
    private Animation animation;

    private View shopCart;

    public ShopCartTransAnim(Activity activity, View shopCart) {
        this.activity = activity;
        this.shopCart = shopCart;
        // Loaded once and reused by the end callback of every flight, so each landing restarts
        // this same Animation object on the cart.
        animation = AnimationUtils.loadAnimation(activity, R.anim.shop_cart_anim);
        // The decor view sits above the activity's layout, so a ball added here is drawn over any
        // content; start and end are applied as x and y inside this container.
        rootView = (ViewGroup) activity.getWindow().getDecorView();
    }

    private ImageView getBall(Activity activity) {
        ImageView ball = new ImageView(activity);
        int dp15 = ApkUtil.dip2px(15);
        ball.setLayoutParams(new RelativeLayout.LayoutParams(dp15, dp15));
        ball.setBackgroundResource(R.drawable.buy_car_shape);
        return ball;
    }

    /**
     * start and end each need at least two entries, index 0 for x and index 1 for y; shorter
     * arrays throw ArrayIndexOutOfBoundsException.
     */
    public void setBallAnim(int[] start, int[] end) {
        final ImageView ball = getBall(activity);
        rootView.addView(ball);

        ball.setPivotX(0.5f);
        ball.setPivotY(0.5f);

        PropertyValuesHolder xHolder = PropertyValuesHolder.ofFloat("x", start[0], end[0]);
        ObjectAnimator anim1 = ObjectAnimator.ofPropertyValuesHolder(ball, xHolder);
        anim1.setInterpolator(new LinearInterpolator());

        // x runs at a constant rate while y speeds up, which bends the path into a falling curve
        // instead of a straight line.
        PropertyValuesHolder yHolder = PropertyValuesHolder.ofFloat("y", start[1], end[1]);
        ObjectAnimator anim2 = ObjectAnimator.ofPropertyValuesHolder(ball, yHolder);
        anim2.setInterpolator(new AccelerateInterpolator());

        AnimatorSet set = new AnimatorSet();
        set.play(anim1).with(anim2);
        // The duration set on the AnimatorSet applies to both child animators, so x and y start
        // and finish together after 600 ms.
        set.setDuration(600);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The ball is detached before the cart animation starts, so each flight leaves no
                // extra view behind in the decor view.
                rootView.removeView(ball);
                shopCart.startAnimation(animation);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        set.start();
    }
}
