/*
 * Starts the app from its launcher and checks that the pager shows the All and Favorites tabs and
 * that the All grid holds the 94 built-in sounds.
 */
package io.github.lorvivo.soundboard;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensPagerWithTabsAndGrid() throws Exception {
        SoundboardPagerActivity pager = TestApp.launch().get();
        TabLayout tabs = pager.findViewById(R.id.tab_layout);
        assertEquals("All", tabs.getTabAt(0).getText());
        assertEquals("Favorites", tabs.getTabAt(1).getText());
        assertEquals(94, TestApp.tab(pager, AllSoundsFragment.class).gridView.getAdapter().getCount());
    }
}
