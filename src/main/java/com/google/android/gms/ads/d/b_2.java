/*
 * A ViewGroup that looks only at its first child, sizing itself to that child and centering it
 * within its bounds. When no visible child exists, it sizes itself from the configured ad size
 * instead. The listener, size and unit id getters and setters all forward to the akw instance
 * created in the constructor, so one object backs both reads and writes.
 */
package com.google.android.gms.ads.d;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.d_2;
import com.google.android.gms.internal.akw;
import com.google.android.gms.internal.ayw;
import com.google.android.gms.internal.jn;

@ayw
public final class b_2 extends ViewGroup {
    /**
     * Assigned once in the constructor and not reassigned here, so every accessor in this class
     * reaches the same instance.
     */
    private akw adState;

    public final com.google.android.gms.ads.a_2 getAdListener() {
        return this.adState.b();
    }

    public final d_2 getAdSize() {
        return this.adState.c();
    }

    public final String getAdUnitId() {
        return this.adState.e();
    }

    /**
     * Centers the first child inside this view's bounds; a GONE child is not laid out. Example:
     * bounds 0..320 wide and a 300-wide child give left offset 10.
     */
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View childAt = getChildAt(0);
        if (childAt != null && childAt.getVisibility() != View.GONE) {
            int measuredWidth = childAt.getMeasuredWidth();
            int measuredHeight = childAt.getMeasuredHeight();
            int childLeft = ((right - left) - measuredWidth) / 2;
            int childTop = ((bottom - top) - measuredHeight) / 2;
            childAt.layout(childLeft, childTop, measuredWidth + childLeft, measuredHeight + childTop);
        }
    }

    /**
     * Uses the visible first child measured against the parent's specs; otherwise falls back to
     * the ad size, taking width from adSize.b and height from adSize.a. Either result is raised to
     * the suggested minimums and then resolved against the spec: a desired width of 320 under
     * AT_MOST 300 yields 300, and under EXACTLY 400 yields 400.
     */
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = 0;
        int measuredHeight;
        View childAt = getChildAt(0);
        if (childAt != null && childAt.getVisibility() != View.GONE) {
            measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
            measuredWidth = childAt.getMeasuredWidth();
            measuredHeight = childAt.getMeasuredHeight();
        } else {
            d_2 adSize = null;
            try {
                adSize = getAdSize();
            } catch (NullPointerException e) {
                jn.b("Unable to retrieve ad size.", e);
            }
            if (adSize != null) {
                Context context = getContext();
                measuredWidth = adSize.b(context);
                measuredHeight = adSize.a(context);
            } else {
                measuredHeight = 0;
            }
        }
        measuredWidth = Math.max(measuredWidth, getSuggestedMinimumWidth());
        measuredHeight = Math.max(measuredHeight, getSuggestedMinimumHeight());
        setMeasuredDimension(View.resolveSize(measuredWidth, widthMeasureSpec),
                View.resolveSize(measuredHeight, heightMeasureSpec));
    }

    public final void setAdListener(com.google.android.gms.ads.a_2 adListener) {
        this.adState.a(adListener);
    }

    public final void setAdSize(d_2 adSize) {
        // The single size is wrapped in a one-element array for the forwarding call.
        this.adState.a(new d_2[]{adSize});
    }

    public final void setAdUnitId(String adUnitId) {
        this.adState.a(adUnitId);
    }

    public b_2(Context context) {
        super(context);
        this.adState = new akw();
    }
}
