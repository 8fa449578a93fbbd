/*
 * Drives the long-press actions that hand a sound to the system. Setting a built-in sound as
 * ringtone, notification or alarm needs the write-settings grant, and sharing a custom sound needs
 * the storage permission. Each is checked first without its grant and then with it, down to the
 * content Uri the system receives.
 */
package io.github.lorvivo.soundboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LongPressTest {

    /**
     * Builds the content Uri that the given FileProvider authority yields for a file, to compare
     * with the Uri the app hands out.
     */
    private static Uri providerUri(File file) {
        return FileProvider.getUriForFile(TestApp.context(), "io.github.lorvivo.soundboard.provider", file);
    }

    /** What the system's "modify system settings" screen switches. */
    private static void writeSettings(Context context, int mode) {
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), context.getPackageName(), mode);
    }

    @Test
    public void setAsSystemSoundNeedsTheGrantThenSetsTheProviderUri() throws Exception {
        SoundboardPagerActivity pager = TestApp.launch().get();
        AllSoundsFragment all = TestApp.tab(pager, AllSoundsFragment.class);
        // With the op set to MODE_ERRORED, the app is expected to open the write-settings screen
        // and set no ringtone.
        writeSettings(pager, AppOpsManager.MODE_ERRORED);
        TestApp.longPress(all, 22);
        TestApp.clickPopupItem(R.id.item_ringtone);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(pager).getNextStartedActivity().getAction());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(pager, RingtoneManager.TYPE_RINGTONE));

        writeSettings(pager, AppOpsManager.MODE_ALLOWED);
        // Tile 22's sound is expected to be served from a copy named Wow_.mp3 in the share
        // directory.
        Uri shared = providerUri(new File(SoundFiles.getShareDir(pager), "Wow_.mp3"));
        int[][] itemsAndTypes = {
                {R.id.item_ringtone, RingtoneManager.TYPE_RINGTONE},
                {R.id.item_notification, RingtoneManager.TYPE_NOTIFICATION},
                {R.id.item_alarm, RingtoneManager.TYPE_ALARM}};
        // Each row pairs a menu item with the ringtone type it must set to that same Uri.
        for (int[] itemAndType : itemsAndTypes) {
            TestApp.longPress(all, 22);
            TestApp.clickPopupItem(itemAndType[0]);
            assertEquals(shared, RingtoneManager.getActualDefaultRingtoneUri(pager, itemAndType[1]));
        }
        // The alarm row runs last, so its toast is the latest one.
        assertEquals("Alarm sound successfully set!", ShadowToast.getTextOfLatestToast());
        // The copy must hold the sound's bytes rather than being an empty file.
        assertTrue(new File(SoundFiles.getShareDir(pager), "Wow_.mp3").length() > 0);
    }

    @Test
    public void shareNeedsStoragePermissionThenSendsTheContentUri() throws Exception {
        File boing = TestApp.addCustomFile();
        SoundboardPagerActivity pager = TestApp.launch().get();
        AllSoundsFragment all = TestApp.tab(pager, AllSoundsFragment.class);

        // Tile 94 is the custom sound added before launch.
        TestApp.longPress(all, 94);
        TestApp.clickPopupItem(R.id.item_share);
        // Without the permission, share asks for it through the system's permission request.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(pager).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(pager).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // The test answers the request itself with DENIED, because the shadow shows no permission
        // dialog.
        pager.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please accept permissions to share sounds."));

        // Once granted, the next permission check passes, so share goes straight to the chooser.
        shadowOf(pager.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestApp.longPress(all, 94);
        TestApp.clickPopupItem(R.id.item_share);
        Intent chooser = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        // A custom sound is shared from its own file in the custom directory, and the grant flag
        // gives the receiver read access to it.
        assertEquals(providerUri(boing), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
