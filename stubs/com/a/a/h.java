/*
 * Stub: stands in for the outside object animator that the app names com.a.a.h, which no registry
 * serves under that name. It hands on to android.animation.ObjectAnimator.
 */
package com.a.a;

import android.animation.ObjectAnimator;
import android.view.animation.Interpolator;

public class h
{
    private final ObjectAnimator animator;

    private h(ObjectAnimator animator)
    {
        this.animator = animator;
    }

    public static h a(Object target, String property, int[] values)
    {
        return new h(ObjectAnimator.ofInt(target, property, values));
    }

    public static h a(Object target, String property, float[] values)
    {
        return new h(ObjectAnimator.ofFloat(target, property, values));
    }

    public void a(long duration)
    {
        animator.setDuration(duration);
    }

    public void d(long startDelay)
    {
        animator.setStartDelay(startDelay);
    }

    public void a(Interpolator interpolator)
    {
        animator.setInterpolator(interpolator);
    }

    public void a(float[] values)
    {
        animator.setFloatValues(values);
    }

    public void a()
    {
        animator.start();
    }
}
