package io.github.lorvivo.soundboard.widget;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;

import io.github.lorvivo.soundboard.SoundFiles;

/**
 * Each broadcast may be handled by a new instance, so the loaded flag and soundId only live for
 * that instance. The pool is made once and shared by every instance.
 */
public class SoundAppWidgetProvider extends AppWidgetProvider {
    // Action of the broadcast sent when a widget is clicked
    public final static String TAG = "onClickTag";
    private static SoundPool soundPool;
    private boolean loaded = false;
    private int soundId;

    public SoundAppWidgetProvider() {
        super();
        if (soundPool != null) {
            return;
        }
        soundPool = SoundFiles.createSoundPool(20);
        // Plays the sound as soon as it has finished loading
        soundPool.setOnLoadCompleteListener(
                new SoundPool.OnLoadCompleteListener() {
                    // SoundPool reports status 0 when a load succeeds.
                    int successStatus = 0;
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                        if (status == successStatus) {
                            loaded = true;
                            soundPool.play(sampleId, 1.0f, 1.0f, 1, 0, 1.0f);
                        }
                    }
                });
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TAG.equals(intent.getAction())) {
            // On a new instance loaded is false, so every click reloads the file and plays it from
            // the load listener.
            if (loaded) {
                soundPool.play(soundId, 1.0f, 1.0f, 1, 0, 1.0f);
            } else {
                String path = intent.getStringExtra("filepath");
                soundId = soundPool.load(path, 1);
            }
        }
    }
}
