/*
 * Plays entries of a SoundList through one SoundPool limited to the given number of simultaneous
 * streams. The first request for a sound only starts loading it and caches its sample id by name,
 * and the load-complete listener plays it once loading succeeds. Later requests play the cached
 * sample directly. Every started stream id is collected so that stopAll can stop them together.
 */
package io.github.lorvivo.soundboard;

import android.content.Context;
import android.media.SoundPool;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class SoundPlayer {
    private Set<Integer> playingStreams;
    private HashMap<String, Integer> loadedIds;
    private SoundPool soundPool;

    private Context context;
    private SoundList sounds;

    public SoundPlayer(Context context, SoundList sounds, int numStreams) {
        this.context = context;
        this.sounds = sounds;

        loadedIds = new HashMap<>();
        playingStreams = new HashSet<>();
        soundPool = SoundFiles.createSoundPool(numStreams);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            // SoundPool reports status 0 for a successful load.
            int successStatus = 0;
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                if (status == successStatus) {
                    int streamId = soundPool.play(sampleId, 1.0f, 1.0f,
                            1, 0, 1.0f);
                    // Streams started by the listener join the same set, so stopAll also reaches
                    // them.
                    playingStreams.add(streamId);
                }
            }
        });
    }

    public void playSound(int position) {
        String soundName = sounds.getEntry(position).getName();
        // The cache key is the entry name, so positions whose entries share a name share one
        // loaded sample.
        if (loadedIds.containsKey(soundName)) {
            int sound = loadedIds.get(soundName);
            int streamId = soundPool.play(sound, 1.0f, 1.0f,
                    1, 0, 1.0f);
            playingStreams.add(streamId);
        } else {
            int soundId;
            if (sounds.getEntry(position).isFile()) {
                // File entries are resolved relative to the custom sound directory.
                File file = new File(SoundFiles.getCustomDir(context),
                        sounds.getEntry(position).getFilePath());
                soundId = soundPool.load(file.getPath(), 1);
            } else {
                soundId = soundPool.load(context, sounds.getEntry(position).getResourceId(),
                        1);
            }
            // The id is recorded before the load completes, so a second request for this name
            // takes the play branch above.
            loadedIds.put(soundName, soundId);
        }
    }

    public void stopAll() {
        for (int stream : playingStreams) {
            soundPool.stop(stream);
        }
        // Clearing keeps the set from growing across stop cycles.
        playingStreams.clear();
    }
}
