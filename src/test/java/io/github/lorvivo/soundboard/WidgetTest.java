/*
 * Drives the home-screen widget. Its configure activity is started the way the host does it, the
 * tapped tile's sound is bound to the widget, and a click on the widget view plays that sound
 * through the provider's SoundPool. Both tests call newProcess themselves because they build
 * activities without TestApp.launch.
 */
package io.github.lorvivo.soundboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import io.github.lorvivo.soundboard.widget.SoundAppWidgetConfigure;
import io.github.lorvivo.soundboard.widget.SoundAppWidgetProvider;
import io.github.lorvivo.soundboard.widget.WidgetFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    /** Adds a widget to the home screen and starts its configure activity, as the host does. */
    private static SoundAppWidgetConfigure configure(int id) {
        // Targets the configure activity directly and passes the widget id the way a host does.
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(TestApp.context(), SoundAppWidgetConfigure.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        SoundAppWidgetConfigure activity = Robolectric.buildActivity(SoundAppWidgetConfigure.class, configure).setup().get();
        TestApp.idle();
        return activity;
    }

    private static WidgetFragment grid(SoundAppWidgetConfigure activity) {
        return (WidgetFragment) activity.getSupportFragmentManager().findFragmentById(R.id.widgetFragment);
    }

    @Test
    public void configureGivesTheWidgetTheTappedSound() throws Exception {
        TestApp.newProcess();
        // An invalid id makes the activity finish at once with RESULT_CANCELED.
        SoundAppWidgetConfigure invalid = configure(AppWidgetManager.INVALID_APPWIDGET_ID);
        assertTrue(invalid.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(invalid).getResultCode());

        AppWidgetManager manager = AppWidgetManager.getInstance(TestApp.context());
        // The shadow registers a widget for the provider and returns its new id.
        int id = shadowOf(manager).createWidget(SoundAppWidgetProvider.class, R.layout.widget_layout);
        SoundAppWidgetConfigure activity = configure(id);
        assertEquals("Select Widget Sound", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        WidgetFragment fragment = grid(activity);
        // The widget grid is expected to have neither the ad banner nor the stop button of the
        // main tabs.
        assertNull(fragment.getView().findViewById(R.id.adView));
        assertNull(fragment.getView().findViewById(R.id.stop_button));
        assertEquals(94, fragment.gridView.getAdapter().getCount());

        // Tile 22 is the sound whose label is expected on the widget.
        TestApp.tap(fragment, 22);
        View widget = shadowOf(manager).getViewFor(id);
        assertEquals("Wow ;)", ((TextView) widget.findViewById(R.id.widgetText)).getText().toString());
        // The widget background uses the default tile colour.
        assertEquals(ContextCompat.getColor(activity, R.color.tileBackground), ((ColorDrawable) widget.getBackground()).getColor());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries the widget id back; using -1 as the default makes a missing extra
        // fail.
        assertEquals(id, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
    }

    @Test
    public void clickOnTheWidgetLoadsItsFileAndPlaysIt() throws Exception {
        TestApp.newProcess();
        AppWidgetManager manager = AppWidgetManager.getInstance(TestApp.context());
        int id = shadowOf(manager).createWidget(SoundAppWidgetProvider.class, R.layout.widget_layout);
        TestApp.tap(grid(configure(id)), 22);
        // The widget is expected to play the share-directory copy of tile 22's sound.
        String path = new File(SoundFiles.getShareDir(TestApp.context()), "Wow_.mp3").getPath();

        shadowOf(manager).getViewFor(id).performClick();
        TestApp.idle();
        // Takes the first registered receiver as the widget provider and reads its private
        // soundPool field.
        BroadcastReceiver provider = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().get(0).broadcastReceiver;
        ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getField(provider, "soundPool"));
        // Nothing plays before the load completes; the shadow's load notice then triggers
        // playback.
        assertFalse(pool.wasPathPlayed(path));
        pool.notifyPathLoaded(path, true);
        assertTrue(pool.wasPathPlayed(path));
    }
}
