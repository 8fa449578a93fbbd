/*
 * Checks the All grid's contents and its playback: built-in tiles followed by custom ones, a tap
 * that plays only once the SoundPool reports the sound loaded, the stop button, and the switch
 * between the presenter's two players. SoundPool loads are completed by hand through
 * ShadowSoundPool, and a custom shadow records each stop call.
 */
package io.github.lorvivo.soundboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayTest.StopRecordingSoundPool.class)
public class PlayTest {

    /** The device's part of stopping a stream, recorded. */
    @Implements(SoundPool.class)
    public static class StopRecordingSoundPool extends ShadowSoundPool {
        /**
         * The list is static, so every test in the JVM shares it; a test that reads it must clear
         * it first.
         */
        static final List<Integer> stopped = new ArrayList<>();

        /**
         * Replaces the shadowed stop so that each stopped stream id is recorded.
         */
        @Implementation
        protected void stop(int streamId) {
            stopped.add(streamId);
        }
    }

    /**
     * Reaches the SoundPool through two private fields: the presenter's field named by player,
     * then that object's soundPool field; renaming either field breaks this lookup.
     */
    static ShadowSoundPool pool(SoundboardPresenter presenter, String player) {
        SoundPool pool = ReflectionHelpers.getField(ReflectionHelpers.getField(presenter, player), "soundPool");
        return shadowOf(pool);
    }

    @Test
    public void allGridListsBuiltInsThenCustomFilesInTileColour() throws Exception {
        TestApp.addCustomFile();
        AllSoundsFragment all = TestApp.tab(TestApp.launch().get(), AllSoundsFragment.class);
        List<String> tiles = TestApp.tiles(all);
        // The 94 built-ins plus the one custom file.
        assertEquals(95, tiles.size());
        assertEquals(Arrays.asList("2SAD4ME", "AIRHORN"), tiles.subList(0, 2));
        // The custom Boing comes after the last built-in instead of being placed among them by
        // name.
        assertEquals(Arrays.asList("Ladies and Gentlemen", "Boing"), tiles.subList(93, 95));
        // openRawResource throws if a resource id has no raw resource, so this checks that all 94
        // built-in entries point at real files.
        for (int i = 0; i < 94; i++) {
            TestApp.context().getResources().openRawResource(all.presenter.sounds.getEntry(i).getResourceId()).close();
        }
        int tileColour = ContextCompat.getColor(TestApp.context(), R.color.tileBackground);
        assertEquals(tileColour, ((ColorDrawable) TestApp.tile(all, 0).getBackground()).getColor());
        assertEquals(tileColour, ((ColorDrawable) TestApp.tile(all, 94).getBackground()).getColor());
    }

    @Test
    public void tapLoadsThenPlaysAndALaterTapPlaysAtOnce() throws Exception {
        File custom = TestApp.addCustomFile();
        AllSoundsFragment all = TestApp.tab(TestApp.launch().get(), AllSoundsFragment.class);
        ShadowSoundPool pool = pool(all.presenter, "polyPlayer");
        int airhorn = all.presenter.sounds.getEntry(1).getResourceId();

        // The first tap only starts loading; nothing plays until the load is reported as
        // successful.
        TestApp.tap(all, 1);
        assertFalse(pool.wasResourcePlayed(airhorn));
        pool.notifyResourceLoaded(airhorn, true);
        assertTrue(pool.wasResourcePlayed(airhorn));
        // After the record is cleared, a second tap must play at once because the sound is already
        // loaded.
        pool.clearPlayed();
        TestApp.tap(all, 1);
        assertTrue(pool.wasResourcePlayed(airhorn));

        // Custom sounds are loaded from their file path rather than from a resource id.
        TestApp.tap(all, 94);
        pool.notifyPathLoaded(custom.getPath(), true);
        assertTrue(pool.wasPathPlayed(custom.getPath()));
    }

    @Test
    public void stopButtonStopsEveryStartedStream() throws Exception {
        SoundboardPagerActivity pager = TestApp.launch().get();
        AllSoundsFragment all = TestApp.tab(pager, AllSoundsFragment.class);
        // Clears stops recorded by earlier tests that share the static list.
        StopRecordingSoundPool.stopped.clear();
        TestApp.tap(all, 0);
        pool(all.presenter, "polyPlayer").notifyResourceLoaded(all.presenter.sounds.getEntry(0).getResourceId(), true);
        // Switching mode between the taps starts one stream on each player.
        TestApp.actionBar(pager, R.id.sound_mode);
        TestApp.tap(all, 1);
        pool(all.presenter, "singlePlayer").notifyResourceLoaded(all.presenter.sounds.getEntry(1).getResourceId(), true);

        all.getView().findViewById(R.id.stop_button).performClick();
        // One stop for each started stream, across both players.
        assertEquals(2, StopRecordingSoundPool.stopped.size());
    }

    @Test
    public void soundModeSwitchesBetweenMultiAndSingle() throws Exception {
        SoundboardPagerActivity pager = TestApp.launch().get();
        AllSoundsFragment all = TestApp.tab(pager, AllSoundsFragment.class);
        MenuItem item = ((Toolbar) pager.findViewById(R.id.toolbar)).getMenu().findItem(R.id.sound_mode);
        // The presenter starts with the multi-stream player.
        assertFalse(all.presenter.isSinglePlayer());

        TestApp.actionBar(pager, R.id.sound_mode);
        assertTrue(all.presenter.isSinglePlayer());
        assertEquals(R.drawable.ic_one, shadowOf(item.getIcon()).getCreatedFromResId());

        TestApp.actionBar(pager, R.id.sound_mode);
        assertFalse(all.presenter.isSinglePlayer());
        assertEquals(R.drawable.ic_infinity, shadowOf(item.getIcon()).getCreatedFromResId());
    }
}
