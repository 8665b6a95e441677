/*
 * Runs shake, text-size and fade animations on views and counts the ones still in flight, so
 * callers can ask isAnimating. Each method raises the counter before starting. When its animation
 * ends, it lowers the counter and then calls the supplied callback with the animated view. The
 * fade also switches the view's visibility at the start and end so that faded-out views stay
 * hidden.
 */
package com.melrilio.scenes.android.visual;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

public class Animator {
    /**
     * Number of started animations whose end handler has not run yet. isAnimating is true while it
     * is above zero.
     */
    private int mOngoingAnimations = 0;

    public boolean isAnimating(){
        return mOngoingAnimations > 0;
    }

    private void startedAnimating() {
        ++mOngoingAnimations;
    }

    private void stoppedAnimating() {
        --mOngoingAnimations;
    }

    /**
     * Lasts 900 ms. The counter is lowered before the callback runs, so if this was the only
     * animation, the callback already sees isAnimating as false.
     */
    public void shakeView(final View view, final AnimationCallbackInterface callback) {
        startedAnimating();
        // Offsets in pixels. The view swings ±25, then ±15 and ±6, and ends at 0, back where it
        // started.
        ValueAnimator shakeAnim = ObjectAnimator.ofFloat(view, "translationX",
                0f, 25f, -25f, 25f, -25f, 15f, -15f, 6f, -6f, 0f);
        shakeAnim.setDuration(900);
        shakeAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                stoppedAnimating();
                callback.onAnimationFinished(view);
            }
        });
        shakeAnim.start();
    }

    public void animateTextViewTextSize(float initialSize, float finalSize, int duration, final TextView textView, final AnimationCallbackInterface callback) {
        startedAnimating();
        ValueAnimator textSizeAnimator = ValueAnimator.ofFloat(initialSize, finalSize);
        textSizeAnimator.setDuration(duration);

        textSizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // setTextSize with a single float treats the value as scaled sp units.
                float animatedValue = (float)animation.getAnimatedValue();
                textView.setTextSize(animatedValue);
            }
        });

        textSizeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                stoppedAnimating();
                callback.onAnimationFinished(textView);
            }
        });

        textSizeAnimator.start();
    }

    public void animateViewAlpha(float initialAlpha, float finalAlpha, int duration, final View view, final AnimationCallbackInterface callback) {
        startedAnimating();
        // A fade that starts fully transparent first makes the view visible, because an invisible
        // view would not draw the animation.
        if(initialAlpha == 0) {
            view.setVisibility(View.VISIBLE);
        }

        AlphaAnimation alphaAnimation = new AlphaAnimation(initialAlpha, finalAlpha);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                stoppedAnimating();
                // AlphaAnimation only changes how the view is drawn, not its alpha property, so
                // the final alpha is set here to keep the view at that level after the animation
                // ends.
                view.setAlpha(finalAlpha);
                // After a fade out to 0, the view is hidden and its alpha reset to 1. A later fade
                // in or plain show then displays it fully opaque.
                if(finalAlpha == 0) {
                    view.setVisibility(View.INVISIBLE);
                    view.setAlpha(1);
                }
                callback.onAnimationFinished(view);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(alphaAnimation);
    }

    /**
     * Called once for each animation when it ends, with the view that was animated.
     */
    public interface AnimationCallbackInterface {
        void onAnimationFinished(View view);
    }
}
