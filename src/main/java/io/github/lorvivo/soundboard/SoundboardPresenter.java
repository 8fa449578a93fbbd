/*
 * ViewModel holding a SoundRegistry built from the built-in table plus the files in the custom
 * directory, a SoundList over that registry chosen by the subclass, the tile color, and two
 * SoundPlayers over that list. Playback goes to whichever player is current, one with 1 stream and
 * one with 20, starting with the 20-stream player. Share and ringtone requests resolve a sound to
 * a File, copying built-ins out of raw resources first, and expose it through a FileProvider
 * content Uri.
 */
package io.github.lorvivo.soundboard;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

public abstract class SoundboardPresenter extends AndroidViewModel {

    /**
     * Package-visible so fragments in this package can read and change sounds directly.
     */
    final SoundRegistry registry;
    final SoundList sounds;
    protected final Application application;

    private SoundPlayer singlePlayer;
    private SoundPlayer polyPlayer;
    private SoundPlayer currentPlayer;

    private int tileColor;

    public SoundboardPresenter(Application application) {
        super(application);
        this.application = application;

        // registry must be assigned before createSoundList, because subclasses build their list
        // from it.
        registry = new SoundRegistry(SoundFiles.listCustomFiles(application));
        sounds = createSoundList();
        tileColor = android.support.v4.content.ContextCompat.getColor(application, R.color.tileBackground);

        // Both players hold the same list reference, so positions resolve against its current
        // contents.
        singlePlayer = new SoundPlayer(application, sounds, 1);
        polyPlayer = new SoundPlayer(application, sounds, 20);
        currentPlayer = polyPlayer;
    }

    protected abstract SoundList createSoundList();

    public File getSoundFile(String soundName) {
        // soundName must be a registry key, not a list position.
        SoundEntry sound = registry.get(soundName);
        if (sound.isFile()) {
            String filePath = sound.getFilePath();
            File soundFile = new File(SoundFiles.getCustomDir(application), filePath);
            return soundFile;
        } else {
            // Example: "Oh no!" becomes "Oh no", then "Oh_no.mp3" in the share directory.
            String share = sound.getName().replaceAll("[^A-Za-z0-9 ]", "").replace(' ','_') + ".mp3";
            File shareSound = new File(SoundFiles.getShareDir(application), share);

            int resourceId = sound.getResourceId();

            // Try-with-resources closes both streams; on an IOException the trace is printed and
            // the File is still returned.
            try (InputStream soundInput = application.getResources().openRawResource(resourceId);
                 OutputStream shareOutput = new FileOutputStream(shareSound)) {

                SoundFiles.copyStream(soundInput, shareOutput);

            } catch (IOException e) {
                e.printStackTrace();
            }
            return shareSound;
        }
    }

    public void playSound(int position) {
        currentPlayer.playSound(position);
    }

    /**
     * Stops both players, not only the current one, so streams started before a mode switch also
     * end.
     */
    public void stopAll() {
        singlePlayer.stopAll();
        polyPlayer.stopAll();
    }

    protected SoundList getSounds() {
        return sounds;
    }

    public void setAsRingtone(String soundName, int type) {
        File soundFile = getSoundFile(soundName);
        // The authority string must match a FileProvider declared for the app, or getUriForFile
        // throws IllegalArgumentException.
        Uri contentUri = FileProvider.getUriForFile(application,
                "io.github.lorvivo.soundboard.provider", soundFile);
        RingtoneManager.setActualDefaultRingtoneUri(application, type, contentUri);
    }

    public Intent createShareIntent(String soundName) {

        File soundFile = getSoundFile(soundName);
        Uri contentUri = FileProvider.getUriForFile(application,
                "io.github.lorvivo.soundboard.provider", soundFile);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("audio/*");
        // The read grant lets the receiving app open the content Uri.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        return shareIntent;
    }

    public void setTileColor(int color) {
        tileColor = color;
    }

    public int getTileColor() {
        return tileColor;
    }

    public String addSoundFile(String filePath) {
        // Only the registry changes here; callers add the key to the shown list separately, as
        // AllSoundsFragment does.
        return registry.addFile(filePath);
    }

    public void useSinglePlayer() {
        currentPlayer = singlePlayer;
    }

    public void usePolyPlayer() {
        currentPlayer = polyPlayer;
    }

    public boolean isSinglePlayer() {
        return currentPlayer == singlePlayer;
    }

    public String removeSound(String s) {
        // Removes every occurrence of the key from the list, then the registry entry, returning
        // its file path or null.
        sounds.removeAll(Collections.singleton(s));
        return registry.removeFile(s);

    }

    public boolean isFileSound(String id) {
        return registry.get(id).isFile();
    }

}
