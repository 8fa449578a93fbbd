/*
 * Sound list holding every registry key, in the registry's insertion order.
 */
package io.github.lorvivo.soundboard;

public class AllSoundList extends SoundList {
    public AllSoundList(SoundRegistry registry) {
        super(registry);
        addAll(registry.keySet());
    }
}
