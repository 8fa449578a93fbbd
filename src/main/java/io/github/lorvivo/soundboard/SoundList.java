/*
 * ArrayList of registry keys that resolves a position to its SoundEntry through the shared
 * SoundRegistry.
 */
package io.github.lorvivo.soundboard;

import java.util.ArrayList;

public class SoundList extends ArrayList<String> {
    protected SoundRegistry registry;

    public SoundList(SoundRegistry registry) {
        this.registry = registry;
    }

    public SoundEntry getEntry(int position) {
        return registry.get(get(position));
    }
}
