/*
 * Picks a tile colour through the colour dialog on the All tab and checks that it repaints that
 * tab's tiles. It then checks that the picker closes when the activity pauses with it showing,
 * that the colour is stored under a key for that tab, and that only All gets it back on the next
 * launch while Favorites keeps the default.
 */
package io.github.lorvivo.soundboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ColorTest {

    /**
     * Reads tile 0's background colour; TestApp.tile scrolls the tile into view first, and the
     * cast expects the background to be a ColorDrawable.
     */
    private static int tileColour(AbstractSoundboardFragment fragment) {
        return ((ColorDrawable) TestApp.tile(fragment, 0).getBackground()).getColor();
    }

    @Test
    public void pickedColourRecoloursTheTabAndIsKeptPerTab() throws Exception {
        int defaultColour = ContextCompat.getColor(TestApp.context(), R.color.tileBackground);
        // Alpha 0xFF with sliders 1, 2 and 3 set to 0x10, 0x20 and 0x30, in that byte order, gives
        // 0xFF102030.
        int picked = 0xFF102030;
        ActivityController<SoundboardPagerActivity> controller = TestApp.launch();
        SoundboardPagerActivity pager = controller.get();
        AllSoundsFragment all = TestApp.tab(pager, AllSoundsFragment.class);

        TestApp.actionBar(pager, R.id.color_palette);
        AlertDialog picker = (AlertDialog) ((DialogFragment) pager.getSupportFragmentManager()
                .findFragmentByTag("ChromaDialog")).getDialog();
        List<SeekBar> sliders = TestApp.views(picker.getWindow().getDecorView(), SeekBar.class);
        // The dialog opens on the tab's current colour, so slider 2 starts at the default colour's
        // green component.
        assertEquals(Color.green(defaultColour), sliders.get(2).getProgress());
        sliders.get(1).setProgress(0x10);
        sliders.get(2).setProgress(0x20);
        sliders.get(3).setProgress(0x30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        assertEquals(picked, tileColour(all));

        // Reopens the picker after a pause and resume, then pauses again while it is showing; the
        // test expects the dialog fragment to be gone after that pause.
        controller.pause().resume();
        TestApp.actionBar(pager, R.id.color_palette);
        controller.pause();
        TestApp.idle();
        assertNull(pager.getSupportFragmentManager().findFragmentByTag("ChromaDialog"));
        // The key ends in the tab title, so each tab keeps its own colour; the 0 default comes
        // back only if nothing was stored.
        assertEquals(picked, TestApp.context().getSharedPreferences("COLOR_PREFS", Context.MODE_PRIVATE)
                .getInt("TILE_COLOR_All", 0));
        controller.stop().destroy();

        pager = TestApp.launch().get();
        assertEquals(picked, tileColour(TestApp.tab(pager, AllSoundsFragment.class)));
        // Favorites was never recoloured, so its presenter still reports the resource default.
        assertEquals(defaultColour, TestApp.tab(pager, FavoritesFragment.class).presenter.getTileColor());
    }
}
