/*
 * Gives each AnimatorListener callback an empty body, so a subclass, anonymous or not, overrides
 * only the events it handles.
 */
package com.utils;

import android.animation.Animator;

/**
 * 空实现的动画监听, 子类只需重写用到的方法
 */
public abstract class GenericAnimatorListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
