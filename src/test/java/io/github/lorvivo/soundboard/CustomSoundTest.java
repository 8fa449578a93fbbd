/*
 * Imports an audio file through the document picker and deletes custom sounds, checking dialogs,
 * toasts, the files in the custom directory and the tiles of both tabs. pickAudio opens the picker
 * and checks the request it sends. pickAndName answers that request with a file and submits a name
 * in the naming dialog that follows.
 */
package io.github.lorvivo.soundboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomSoundTest {

    /**
     * Returns the started intent because receiveResult delivers a result against that same request
     * intent.
     */
    private static Intent pickAudio(SoundboardPagerActivity pager) {
        TestApp.actionBar(pager, R.id.import_sound);
        ShadowActivity.IntentForResult request = shadowOf(pager).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.getAction());
        assertEquals("audio/mpeg", request.intent.getType());
        return request.intent;
    }

    private static AlertDialog pickAndName(SoundboardPagerActivity pager, File picked, String name) {
        // Answers the picker with RESULT_OK and the file's Uri, then idles so the naming dialog is
        // showing before it is read.
        shadowOf(pager).receiveResult(pickAudio(pager), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        TestApp.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name_entry_edittext)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        // The dialog is returned so a caller can see whether a rejected name kept it open.
        return dialog;
    }

    @Test
    public void importCopiesTheNamedFileIntoAllAndIntoFavoritesFromThere() throws Exception {
        File picked = new File(TestApp.context().getCacheDir(), "picked.mp3");
        // Three known bytes let the test compare the imported copy with the source byte for byte.
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        SoundboardPagerActivity pager = TestApp.launch().get();
        AllSoundsFragment all = TestApp.tab(pager, AllSoundsFragment.class);
        FavoritesFragment favorites = TestApp.tab(pager, FavoritesFragment.class);

        // A cancelled pick with no data must not open the naming dialog.
        shadowOf(pager).receiveResult(pickAudio(pager), Activity.RESULT_CANCELED, null);
        assertNull(ShadowDialog.getLatestDialog());

        // An empty name is rejected: the dialog stays open and a toast explains why.
        AlertDialog blank = pickAndName(pager, picked, "");
        assertTrue(blank.isShowing());
        assertEquals("Sound name cannot be blank!", ShadowToast.getTextOfLatestToast());
        ((EditText) blank.findViewById(R.id.name_entry_edittext)).setText("Boing");
        blank.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        assertFalse(blank.isShowing());
        assertArrayEquals(new byte[]{1, 2, 3},
                Files.readAllBytes(new File(SoundFiles.getCustomDir(pager), "Boing.mp3").toPath()));
        // The 94 built-in sounds fill positions 0 to 93, so the first custom sound lands at 94;
        // because it was imported while All was current, it is not added to Favorites.
        assertEquals("Boing", TestApp.tiles(all).get(94));
        assertEquals(Collections.emptyList(), TestApp.tiles(favorites));

        // With Favorites current, the next import is expected both after Boing in All and in
        // Favorites.
        TestApp.showTab(pager, 1);
        pickAndName(pager, picked, "Honk");
        assertEquals(Arrays.asList("Boing", "Honk"), TestApp.tiles(all).subList(94, 96));
        assertEquals(Collections.singletonList("Honk"), TestApp.tiles(favorites));
    }

    @Test
    public void deleteRemovesACustomSoundFromEveryTabAndItsFile() throws Exception {
        File boing = TestApp.addCustomFile();
        SoundboardPagerActivity pager = TestApp.launch().get();
        AllSoundsFragment all = TestApp.tab(pager, AllSoundsFragment.class);
        FavoritesFragment favorites = TestApp.tab(pager, FavoritesFragment.class);
        // Position 94 is the Boing.mp3 created by addCustomFile; favouriting it first lets the
        // test check that delete also clears Favorites.
        TestApp.longPress(all, 94);
        TestApp.clickPopupItem(R.id.item_add_favorite);
        assertEquals(Collections.singletonList("Boing"), TestApp.tiles(favorites));

        // Built-in tile 0 must offer no delete item.
        for (MenuItem item : TestApp.longPress(all, 0)) {
            assertFalse(item.getItemId() == R.id.item_delete);
        }
        List<MenuItem> items = TestApp.longPress(all, 94);
        MenuItem delete = items.get(items.size() - 1);
        assertEquals(R.id.item_delete, delete.getItemId());
        // The delete title is expected to be a Spanned whose first six characters carry a red
        // ForegroundColorSpan.
        ForegroundColorSpan red = ((Spanned) delete.getTitle()).getSpans(0, 6, ForegroundColorSpan.class)[0];
        assertEquals(Color.RED, red.getForegroundColor());

        TestApp.clickPopupItem(R.id.item_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("Boing", TestApp.tiles(all).get(94));
        TestApp.longPress(all, 94);
        TestApp.clickPopupItem(R.id.item_delete);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();

        // Confirming leaves only the 94 built-ins, empties Favorites and removes the file from
        // disk.
        assertEquals(94, TestApp.tiles(all).size());
        assertEquals(Collections.emptyList(), TestApp.tiles(favorites));
        assertFalse(boing.exists());
    }
}
