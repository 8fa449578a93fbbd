/*
 * A SoundList mirrored into SharedPreferences as a NUM_FAVORITES count plus FAV_0, FAV_1 and
 * onward string entries. The constructor reloads entries in index order and rewrites the whole
 * store if any indexed key is missing. add, remove(int) and removeAll change the in-memory list
 * through the superclass, then write the affected keys and count with one editor applied
 * asynchronously.
 */
package io.github.lorvivo.soundboard;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PersistentSoundList extends SoundList {

    private final String countKey = "NUM_FAVORITES";
    private final String keyPrefix = "FAV_";

    private SharedPreferences prefs;

    public PersistentSoundList(SoundRegistry registry, SharedPreferences prefs) {
        super(registry);

        this.prefs = prefs;

        boolean resetPrefs = false;
        // Example: a count of 3 with FAV_1 absent loads FAV_0 and FAV_2, then the rewrite below
        // stores them as FAV_0 and FAV_1 with a count of 2.
        int numEntries = readCount();
        if (numEntries > 0) {
            for (int i = 0; i < numEntries; i++) {
                String sound = this.prefs.getString(keyFor(i), null);
                if (sound != null) {
                    // super.add bypasses the persisting override, so loading does not write
                    // entries back.
                    super.add(sound);
                } else {
                    resetPrefs = true;
                }
            }
        }

        //For whenever the parallel lists fall out of sync
        if (resetPrefs) {
            SharedPreferences.Editor editor = this.prefs.edit();
            // clear wipes every key in this preferences file, so the file must hold nothing but
            // this list.
            editor.clear();
            writeCount(size(), editor);
            for (int i = 0; i < size(); i++) {
                editor.putString(keyFor(i), get(i));
            }
            editor.apply();
        }
    }

    private int readCount() {
        return prefs.getInt(countKey, 0);
    }

    private void writeCount(int newCount, SharedPreferences.Editor editor) {
        editor.putInt(countKey, newCount);
    }

    private String keyFor(int i) {
        return keyPrefix + i;
    }

    public String removeAt(int i) {
        // super.remove drops the element by index; the store is then reindexed from stored values
        // rather than from this list.
        String sound = super.remove(i);
        SharedPreferences.Editor editor = prefs.edit();

        int numEntries = readCount();
        // Example: with a count of 4, removing index 1 moves FAV_2 and FAV_3 into FAV_1 and FAV_2
        // and sets the count to 3; FAV_3 stays stored but lies past the count, so loading ignores
        // it.
        editor.remove(keyFor(i));
        List<String> shiftedSounds = new ArrayList<>();
        for (int j = i + 1; j < numEntries; j++) {
            String s = prefs.getString(keyFor(j), null);
            if (s != null) {
                shiftedSounds.add(s);
            }
        }

        for (int j = 0; j < shiftedSounds.size(); j++) {
            editor.putString(keyFor(i + j), shiftedSounds.get(j));
        }

        writeCount(i + shiftedSounds.size(), editor);
        editor.apply();
        return sound;
    }

    public boolean addItem(String sound) {

        super.add(sound);

        SharedPreferences.Editor editor = prefs.edit();
        int numEntries = readCount();
        // The new entry goes at the index equal to the old count, so a count of 2 writes FAV_2 and
        // sets the count to 3.
        writeCount(numEntries + 1, editor);
        editor.putString(keyFor(numEntries), sound);
        editor.apply();
        return true;
    }

    @Override
    public boolean add(String sound) { return addItem(sound); }

    @Override
    public String remove(int i) { return removeAt(i);}

    @Override
    public boolean removeAll(Collection<?> collection) {
        boolean success = super.removeAll(collection);
        SharedPreferences.Editor editor = prefs.edit();
        // removeAll can drop any number of entries, so the store is rebuilt from the current list
        // instead of being shifted.
        editor.clear();
        for (int i = 0; i < size(); i++) {
            editor.putString(keyFor(i), get(i));
        }
        writeCount(size(), editor);
        editor.apply();
        return success;
    }

}
