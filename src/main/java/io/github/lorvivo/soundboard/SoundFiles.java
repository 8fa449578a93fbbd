/*
 * Static helpers that create a SoundPool suited to the running Android version, locate the app's
 * "custom" and "share" directories under its private files directory, copy streams, and list
 * imported sound files.
 */
package io.github.lorvivo.soundboard;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// Methods related to file I/O and retrieving filenames.
public class SoundFiles {

    public static SoundPool createSoundPool(int maxStreams) {
        SoundPool soundPool;
        // From Lollipop on, SoundPool.Builder is used with its default audio attributes. Older
        // versions use the constructor with the music stream and sample-rate quality 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(maxStreams);
            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
        }
        return soundPool;
    }

    public static File getCustomDir(Context context) {
        return new File(context.getFilesDir(), "custom");
    }

    public static File getShareDir(Context context) {
        return new File(context.getFilesDir(), "share");
    }

    /**
     * Copies in 4096-byte chunks until read returns -1 or 0. Neither stream is closed here;
     * copyUriToFile closes both through try-with-resources.
     */
    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        final byte[] buffer = new byte[4096];
        int n = 0;
        while (true) {
            n = is.read(buffer);
            if (n <= 0) break;
            os.write(buffer, 0, n);
        }
    }

    public static String[] listCustomFiles(Context context) {
        File customDir = SoundFiles.getCustomDir(context);
        // File.list returns null when the custom directory does not exist or cannot be read, so
        // callers must handle null.
        return customDir.list();
    }
}
