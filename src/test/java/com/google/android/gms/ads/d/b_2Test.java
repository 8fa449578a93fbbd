/*
 * Measures and lays out a b_2 under Robolectric to fix the size it reports: zero when empty, the
 * values of its d_2 once one is set, or its first visible child's size. It also checks that
 * setMinimumHeight raises the height and that a GONE child is ignored.
 */
package com.google.android.gms.ads.d;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import com.google.android.gms.ads.d_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class b_2Test {
    /**
     * An UNSPECIFIED spec of size 0 sets no limit from a parent, so the view reports its own
     * preferred size.
     */
    private static final int UNSPECIFIED = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

    private static void assertMeasured(b_2 view, int width, int height) {
        view.measure(UNSPECIFIED, UNSPECIFIED);
        assertEquals(width, view.getMeasuredWidth());
        assertEquals(height, view.getMeasuredHeight());
    }

    @Test
    public void centresAndMeasuresItsFirstVisibleChildElseItsAdSizeElseZero() {
        Context context = RuntimeEnvironment.getApplication();
        b_2 view = new b_2(context);
        assertMeasured(view, 0, 0);
        d_2 banner = new d_2(320, 50);
        view.setAdSize(banner);
        assertMeasured(view, banner.b(context), banner.a(context));

        View child = new View(context);
        view.addView(child, new ViewGroup.LayoutParams(300, 40));
        assertMeasured(view, 300, 40);
        view.layout(0, 0, 320, 60);
        // With a 320x60 layout and a 300x40 child, the expected offsets are (320-300)/2 = 10 and
        // (60-40)/2 = 10.
        assertEquals(10, child.getLeft());
        assertEquals(10, child.getTop());
        view.setMinimumHeight(60);
        assertMeasured(view, 300, 60);

        child.setVisibility(View.GONE);
        // With the child GONE, the width falls back to banner.b(context), while the minimum height
        // of 60 still sets the height.
        assertMeasured(view, banner.b(context), 60);
    }
}
