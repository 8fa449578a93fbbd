/*
 * Adds and removes favourites through the tile popup menus and checks the Favorites tiles, the
 * info text shown for an empty list, and what FAVORITES_PREFERENCES holds across full destroy and
 * relaunch cycles. The second test writes a list with a gap straight into the preferences to check
 * how loading packs it.
 */
package io.github.lorvivo.soundboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MenuItem;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    /**
     * Reduces popup items to their ids so tests can check which actions a tile offers.
     */
    private static List<Integer> ids(List<MenuItem> items) {
        List<Integer> ids = new ArrayList<>();
        for (MenuItem item : items) {
            ids.add(item.getItemId());
        }
        return ids;
    }

    private static SharedPreferences favoritePrefs() {
        return TestApp.context().getSharedPreferences("FAVORITES_PREFERENCES", Context.MODE_PRIVATE);
    }

    @Test
    public void addFromAllRemoveFromFavoritesKeptAcrossRestarts() throws Exception {
        ActivityController<SoundboardPagerActivity> controller = TestApp.launch();
        AllSoundsFragment all = TestApp.tab(controller.get(), AllSoundsFragment.class);
        FavoritesFragment favorites = TestApp.tab(controller.get(), FavoritesFragment.class);
        // With no favourites, the info text is shown.
        assertEquals(View.VISIBLE, favorites.infoText.getVisibility());

        // A tile on All that is not yet a favourite offers add but not remove.
        List<Integer> ids = ids(TestApp.longPress(all, 3));
        assertFalse(ids.contains(R.id.item_remove_favorite));
        TestApp.clickPopupItem(R.id.item_add_favorite);
        TestApp.longPress(all, 1);
        TestApp.clickPopupItem(R.id.item_add_favorite);
        // Favourites keep the order they were added in: tile 3 first, then tile 1.
        assertEquals(Arrays.asList("Hitmarker", "AIRHORN"), TestApp.tiles(favorites));
        assertEquals(View.INVISIBLE, favorites.infoText.getVisibility());
        controller.pause().stop().destroy();

        controller = TestApp.launch();
        favorites = TestApp.tab(controller.get(), FavoritesFragment.class);
        assertEquals(Arrays.asList("Hitmarker", "AIRHORN"), TestApp.tiles(favorites));
        // Switches the pager to Favorites before one of its tiles is long-pressed.
        TestApp.showTab(controller.get(), 1);
        ids = ids(TestApp.longPress(favorites, 0));
        assertFalse(ids.contains(R.id.item_add_favorite));
        TestApp.clickPopupItem(R.id.item_remove_favorite);
        // Removing one of two favourites leaves the info text hidden.
        assertEquals(View.INVISIBLE, favorites.infoText.getVisibility());
        controller.pause().stop().destroy();

        controller = TestApp.launch();
        favorites = TestApp.tab(controller.get(), FavoritesFragment.class);
        // Only the removal made before the restart is undone, so removals are stored as well.
        assertEquals(Collections.singletonList("AIRHORN"), TestApp.tiles(favorites));
        TestApp.showTab(controller.get(), 1);
        TestApp.longPress(favorites, 0);
        TestApp.clickPopupItem(R.id.item_remove_favorite);
        assertEquals(Collections.emptyList(), TestApp.tiles(favorites));
        // Removing the last favourite shows the info text again.
        assertEquals(View.VISIBLE, favorites.infoText.getVisibility());
    }

    @Test
    public void entriesOutOfStepWithTheirCountLoadAndAreRewrittenPacked() throws Exception {
        // The count says 3 but FAV_1 is absent; commit writes synchronously, so the values are in
        // place before launch.
        favoritePrefs().edit().putInt("NUM_FAVORITES", 3).putString("FAV_0", "AIRHORN").putString("FAV_2", "YES").commit();
        FavoritesFragment favorites = TestApp.tab(TestApp.launch().get(), FavoritesFragment.class);
        // The missing entry is skipped, and the store is rewritten with a count of 2 and YES moved
        // from FAV_2 to FAV_1.
        assertEquals(Arrays.asList("AIRHORN", "YES"), TestApp.tiles(favorites));
        assertEquals(2, favoritePrefs().getInt("NUM_FAVORITES", 0));
        assertEquals("YES", favoritePrefs().getString("FAV_1", null));
        assertFalse(favoritePrefs().contains("FAV_2"));
    }
}
