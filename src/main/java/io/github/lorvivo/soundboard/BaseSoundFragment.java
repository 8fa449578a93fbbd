/*
 * Runs one soundboard tab: a grid of sound tiles wired to a presenter, where a tap plays a sound,
 * a long press opens a popup of per-sound actions, and a floating button stops playback. The
 * action-bar menu imports an MP3 through the document picker; the picked Uri goes from
 * onActivityResult to showImportDialog, then through saveImportedSound and copyUriToFile into the
 * custom directory, and finally to the host activity's addSoundToTab. Favorites, deletion and new
 * tabs are handed to SoundboardPagerActivity, so the fragment must be hosted by it. The category
 * string in tileName decides which popup items appear and which tab receives imports. The tile
 * color is saved to preferences on each pause.
 */
package io.github.lorvivo.soundboard;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.widget.PopupMenu;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.c_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

abstract public class BaseSoundFragment extends AbstractSoundboardFragment {

    /**
     * Menu item ids used as switch cases in the popup handler, plus two request codes: 1 is
     * matched in onRequestPermissionsResult and 2 in onActivityResult, so they must stay distinct.
     */
    private final int ringtoneItemId = R.id.item_ringtone, notificationItemId = R.id.item_notification,
            alarmItemId = R.id.item_alarm, shareItemId = R.id.item_share,
            deleteItemId = R.id.item_delete, addFavoriteItemId = R.id.item_add_favorite,
            removeFavoriteItemId = R.id.item_remove_favorite, permissionRequestCode = 1, importRequestCode = 2;

    /**
     * Null until the color palette menu item is first picked; onPause checks for null before
     * removing it.
     */
    private b.a.a.a_2 colorPickerDialog;

    /**
     * The sound name becomes the file name with ".mp3" added, so "Bark" is stored as
     * custom/Bark.mp3 under the app's files directory. Only the bare file name is returned, and
     * the import dialog passes it to addSoundToTab.
     */
    private String saveImportedSound(Uri importedUri, String soundName) throws IOException {
        String fileName = soundName + ".mp3";
        File dest = new File(SoundFiles.getCustomDir(context), fileName);
        copyUriToFile(importedUri, dest);
        return fileName;
    }

    /**
     * Both streams are closed either way. On an IOException the partly written dest is deleted and
     * the exception is passed on, so the caller does not add the sound.
     */
    private void copyUriToFile(Uri source, File dest) throws IOException {
        // FileOutputStream truncates any existing file of the same name. If the custom directory
        // does not exist, its constructor throws FileNotFoundException, which is an IOException
        // and takes the cleanup path below.
        try (InputStream is = getActivity().getContentResolver().openInputStream(source);
             OutputStream os = new FileOutputStream(dest)) {
            SoundFiles.copyStream(is, os);
        } catch (IOException e) {
            e.printStackTrace();
            dest.delete();
            throw e;
        }
    }

    /**
     * Returns true at once when write-storage permission is already held. Otherwise it asks for
     * the permission and checks again right away. The user's answer arrives later in
     * onRequestPermissionsResult under permissionRequestCode.
     */
    private boolean ensureStoragePermission() {
        int permissionResult = android.support.v4.content.ContextCompat.checkSelfPermission(
                context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionResult != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    permissionRequestCode
            );
            permissionResult = android.support.v4.content.ContextCompat.checkSelfPermission(
                    context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return permissionResult == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // gridView, adapter and presenter are used right after this call, so they must be set by
        // the time super.onCreateView returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        gridView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        presenter.playSound(position);
                    }
                }
        );
        // SET LONG-PRESS POPUP ACTIONS
        gridView.setOnItemLongClickListener(
                new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent,
                                                   View view, final int position, long id) {
                        // A new popup is built on each long press, so visibility and title changes
                        // made below do not carry over to other tiles.
                        PopupMenu popup = new PopupMenu(context, view);
                        popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());

                        // Allow users to add/remove sounds to/from the Favorites page.
                        MenuItem addFavoriteItem = popup.getMenu().findItem(addFavoriteItemId);
                        MenuItem removeFavoriteItem = popup.getMenu().findItem(removeFavoriteItemId);
                        // Which favorite item is shown depends on the concrete subclass. Neither
                        // one is made visible here for any other subclass.
                        if (BaseSoundFragment.this instanceof AllSoundsFragment) {
                            addFavoriteItem.setVisible(true);
                        } else if (BaseSoundFragment.this instanceof FavoritesFragment) {
                            removeFavoriteItem.setVisible(true);
                        }

                        // Add delete option only to custom sound files.
                        String soundName = adapter.getSoundName(position);
                        if (presenter.isFileSound(soundName)) { // Sound is a custom file.
                            if (getCategory().equals("All")) { // Only on the "All" page.
                                MenuItem deleteItem = popup.getMenu().findItem(deleteItemId);
                                // The span covers the whole title, from 0 to its length, so the
                                // delete entry is drawn entirely in red.
                                SpannableString spanString = new SpannableString(deleteItem.getTitle());
                                spanString.setSpan(
                                        new ForegroundColorSpan(Color.RED),
                                        0,
                                        spanString.length(),
                                        0
                                );
                                deleteItem.setTitle(spanString);
                                deleteItem.setVisible(true);
                            }
                        }

                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                switch(menuItem.getItemId()) {
                                    case ringtoneItemId:
                                        // Without system-settings write access, the menu click is
                                        // reported as not handled and no ringtone is set. The user
                                        // has to long-press again after granting access on the
                                        // settings screen.
                                        if (!ensureWriteSettingsPermission()) {
                                            return false;
                                        }
                                        presenter.setAsRingtone(soundName, RingtoneManager.TYPE_RINGTONE);
                                        Toast.makeText(context, "Ringtone successfully set!", Toast.LENGTH_SHORT).show();
                                        return true;
                                    case notificationItemId:
                                        if (!ensureWriteSettingsPermission()) {
                                            return false;
                                        }
                                        presenter.setAsRingtone(soundName, RingtoneManager.TYPE_NOTIFICATION);
                                        Toast.makeText(context, "Notification sound successfully set!", Toast.LENGTH_SHORT).show();
                                        return true;
                                    case alarmItemId:
                                        if (!ensureWriteSettingsPermission()) {
                                            return false;
                                        }
                                        presenter.setAsRingtone(soundName, RingtoneManager.TYPE_ALARM);
                                        Toast.makeText(context, "Alarm sound successfully set!", Toast.LENGTH_SHORT).show();
                                        return true;
                                    case shareItemId:
                                        // Sharing needs storage permission before the presenter
                                        // builds its share intent. A false result means the
                                        // chooser is not opened on this press.
                                        if (!ensureStoragePermission()) {
                                            return false;
                                        }
                                        Intent shareIntent = presenter.createShareIntent(soundName);
                                        BaseSoundFragment.this.startActivity(Intent.createChooser(shareIntent, "Share Sound File"));
                                        return true;

                                    // The host is cast to SoundboardPagerActivity; a different
                                    // host activity would throw ClassCastException here.
                                    case addFavoriteItemId:
                                        ((SoundboardPagerActivity) getActivity()).addToFavorites(soundName);
                                        return true;
                                    case removeFavoriteItemId:
                                        ((SoundboardPagerActivity) getActivity()).removeFromFavorites(position);
                                        return true;
                                    case deleteItemId:
                                        // The name shown in the dialog and toast comes from
                                        // adapter.getItem. It can differ from soundName, which is
                                        // the key passed to deleteSoundFile.
                                        final String displayedName = (String) adapter.getItem(position);
                                        android.support.v7.app.AlertDialog.Builder b = new android.support.v7.app.AlertDialog.Builder(context);
                                        b.setTitle("Delete Sound")
                                                .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface d, int n) {
                                                        ((SoundboardPagerActivity) getActivity()).deleteSoundFile(soundName);
                                                        Toast.makeText(context, "Deleted " + displayedName, Toast.LENGTH_SHORT).show();
                                                    }
                                                })
                                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface d, int n) {
                                                        // nothin
                                                    }
                                                });
                                        // The displayed name is HTML-escaped, so a name such as
                                        // "a<b>" appears literally instead of being read as markup
                                        // in the fromHtml message.
                                        String message = "Are you sure you want to delete <br><b>" + TextUtils.htmlEncode(displayedName) + "</b>? <br><br>" +
                                                "<font color='gray'>The sound will be removed from the soundboard (and Favorites). " +
                                                "You can re-import it if you still have the sound file.</font>";
                                        // From Android N the mode-taking fromHtml overload is
                                        // used, with LEGACY mode; older versions only have the
                                        // single-argument form.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                                            b.setMessage(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
                                        else
                                            b.setMessage(Html.fromHtml(message));

                                        b.create().show();
                                        return true;
                                    default:
                                        return false;
                                }
                            }
                        });

                        // If this path throws, the exception is printed and popup.show() is used
                        // instead, so the long-press is still handled.
                        try {
                            // The cast assumes the popup's menu is a MenuBuilder; a
                            // ClassCastException also lands in the catch below.
                            MenuPopupHelper menuHelper = new MenuPopupHelper(context, (android.support.v7.view.menu.MenuBuilder) popup.getMenu(), view);
                            menuHelper.setForceShowIcon(true);
                            menuHelper.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            popup.show();
                        }

                        // Returning true consumes the long press, so the item-click listener does
                        // not also play the sound.
                        return true;
                    }
                }
        );

        // SET UP STOP BUTTON
        FloatingActionButton stopButton = view.findViewById(R.id.stop_button);
        stopButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stops every playing sound through the presenter, whichever player mode
                        // is active.
                        presenter.stopAll();
                    }
                }
        );

        com.google.android.gms.ads.h.a(context, "ca-app-pub-0000000000000000~0000000000");
        AdView adView = view.findViewById(R.id.adView);
        c_2 adRequest = new c_2.a_2().a();
        adView.a(adRequest);

        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful import pick is handled; a cancelled picker or a null result Intent is
        // ignored. data.getData() is the Uri of the chosen document.
        if (requestCode == importRequestCode && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                showImportDialog(data.getData());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case permissionRequestCode:
                // An empty grantResults array, which happens when the request is interrupted, is
                // treated the same as a denial.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(context, "Please accept permissions to share sounds. (You can also enable permissions in Settings > Apps)",
                            Toast.LENGTH_LONG).show();
                }
                break;
            default:
                // Request codes this fragment does not own are passed on to the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * The confirm handler is set on the button after show(). It dismisses the dialog only once a
     * name is given, so a blank name keeps the dialog open and shows a toast.
     */
    public void showImportDialog(final Uri importedUri) {
        android.support.v7.app.AlertDialog.Builder b = new android.support.v7.app.AlertDialog.Builder(context);
        b.setTitle("Name New Sound")
                .setPositiveButton("Confirm", null)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int n) {
                        d.dismiss();
                    }
                });
        final View dialogView = this.getLayoutInflater().inflate(R.layout.name_entry_popup, null);
        b.setView(dialogView);
        final android.support.v7.app.AlertDialog dialog = b.create();
        // show() must come before getButton, because the dialog's buttons do not exist until the
        // dialog has been shown.
        dialog.show();

        Button confirmButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Replacing the positive button's click listener stops the dialog from closing
        // automatically on Confirm. That lets the blank-name branch keep it open.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText editText = dialogView.findViewById(R.id.name_entry_edittext);
                String newSoundName = editText.getText().toString();

                if (newSoundName.length() > 0) {
                    try {
                        // On an IOException the sound is not added to the tab, but the dialog is
                        // still dismissed after the toast.
                        String filename = saveImportedSound(importedUri, newSoundName);
                        ((SoundboardPagerActivity) getActivity()).addSoundToTab(filename, getCategory());
                    } catch (IOException e) {
                        Toast.makeText(context, "Could not import the sound file!", Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                } else {
                    Toast.makeText(context, "Sound name cannot be blank!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean ensureWriteSettingsPermission() {
        // Below Android M the write-settings check is skipped and true is returned. From M on, a
        // missing grant opens the system screen for this package instead.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && !Settings.System.canWrite(context)) {
            Toast.makeText(context, "This app would like permission to set your ringtone and other system sounds!", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            // NEW_TASK is added because the settings screen is launched as its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return false;
        }
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getActivity().getMenuInflater().inflate(R.menu.action_bar_buttons, menu);
        // With the item removed, onOptionsItemSelected cannot receive import_sound on those
        // versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // ACTION_OPEN_DOCUMENT needs API 19, so don't show the option below that.
            menu.removeItem(R.id.import_sound);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent i;
        int mode;
        switch (item.getItemId()) {
            case R.id.import_sound:
                Toast.makeText(context, "Select an MP3 file to import.", Toast.LENGTH_SHORT).show();

                // OPEN_DOCUMENT with CATEGORY_OPENABLE limits the picker to documents that can be
                // opened as streams, and the MIME type limits it to MP3 audio.
                i = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("audio/mpeg");
                startActivityForResult(i, importRequestCode);
                return true;

            case R.id.suggest:
                i = new Intent(Intent.ACTION_SENDTO);
                i.setData(Uri.parse("mailto:soundboard@mail.example?subject=Sound%20Suggestion"));
                // If no app can handle the mail intent, the ActivityNotFoundException is only
                // printed and the item still counts as handled.
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;

            case R.id.action_share_app:
                i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.app");
                i.putExtra(Intent.EXTRA_SUBJECT, "Check out this cool app!");
                try {
                    startActivity(Intent.createChooser(i, "Share this app!"));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;

            case R.id.sound_mode:
                // The toggle flips between the two player modes, and the icon shows the mode now
                // in effect. Switching from single to poly shows ic_infinity; switching back shows
                // ic_one.
                if (presenter.isSinglePlayer()) {
                    presenter.usePolyPlayer();
                    mode = R.drawable.ic_infinity;
                } else {
                    presenter.useSinglePlayer();
                    mode = R.drawable.ic_one;
                }
                item.setIcon(mode);
                return true;

            case R.id.color_palette:
                // The picker starts at the current tile color. On each selection the presenter
                // stores the new color and invalidateViews redraws every tile with it.
                b.a.a.a_2.a_3 builder = new b.a.a.a_2.a_3()
                        .a(presenter.getTileColor())
                        .a(b.a.a.c.ARGB)
                        .a(new b.a.a.d() {
                            @Override
                            public void a(int selectedColor) {
                                presenter.setTileColor(selectedColor);
                                gridView.invalidateViews();
                            }
                        });
                // The dialog is kept so that onPause() can remove it if it is still attached.
                colorPickerDialog = builder.a();
                colorPickerDialog.a(getActivity().getSupportFragmentManager(), "ChromaDialog");
                return true;

            case R.id.privacy_policy:
                String url = "https://privacy.example/policy";
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
                return true;

            // Unknown item ids also return true, so no item selection reaches the superclass
            // handler.
            default:
                return true;
        }
    }

    /**
     * The category is kept in tileName. The pager uses it as the page title, imports use it to
     * pick their tab, and the popup shows delete only when it equals "All".
     */
    String getCategory() {
        return tileName;
    }

    public String addSoundFile(String soundName) {
        return presenter.addSoundFile(soundName);
    }

    /**
     * The adapter is notified after the presenter removes the sound so the grid redraws without
     * it. The presenter's returned string is passed back unchanged.
     */
    public String removeSound(String soundName) {
        String newState = presenter.removeSound(soundName);
        adapter.notifyDataSetChanged();
        return newState;
    }

    void setCategory(String category) {
        tileName = category;
    }

    @Override
    public void onPause() {
        // The dialog is removed before super.onPause runs. The field is not reset here.
        if (colorPickerDialog != null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(colorPickerDialog).commit();
        }
        super.onPause();
        // The color is stored under the subclass's preference key. apply() writes asynchronously,
        // so onPause does not wait for disk.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(getColorPreferenceKey(), presenter.getTileColor());
        editor.apply();
    }
}
