/*
 * Checks the intents started by the toolbar's suggest, share and privacy items, and that each tab
 * shows its banner below the sound grid.
 */
package io.github.lorvivo.soundboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinksAndAdTest {

    @Test
    public void actionBarLinksStartMailShareAndView() throws Exception {
        SoundboardPagerActivity pager = TestApp.launch().get();
        TestApp.actionBar(pager, R.id.suggest);
        // Each item starts one activity, and the test reads that intent before clicking the next
        // item.
        Intent mail = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        TestApp.actionBar(pager, R.id.action_share_app);
        Intent chooser = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share item wraps its SEND intent in a chooser, so the payload sits in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://"));
        assertEquals("Check out this cool app!", send.getStringExtra(Intent.EXTRA_SUBJECT));

        TestApp.actionBar(pager, R.id.privacy_policy);
        Intent view = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://privacy.example/policy", view.getDataString());
    }

    @Test
    public void eachTabLoadsAnAdIntoItsBannerBesideTheGrid() throws Exception {
        SoundboardPagerActivity pager = TestApp.launch().get();
        for (BaseSoundFragment tab : new BaseSoundFragment[]{
                TestApp.tab(pager, AllSoundsFragment.class), TestApp.tab(pager, FavoritesFragment.class)}) {
            TextView banner = tab.getView().findViewById(R.id.adView);
            // The view with id adView is expected to be a TextView showing Ad in each tab.
            assertEquals("Ad", banner.getText().toString());
            assertEquals(View.VISIBLE, banner.getVisibility());
        }
        GridView grid = TestApp.tab(pager, AllSoundsFragment.class).gridView;
        // Having children shows the grid has been laid out, so its bottom is a real coordinate.
        assertTrue(grid.getChildCount() > 0);
        // pager.findViewById returns the first adView in the activity's tree, and the grid must
        // end at or above that view's top.
        assertTrue(grid.getBottom() <= pager.findViewById(R.id.adView).getTop());
    }
}
