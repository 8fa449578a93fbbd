/*
 * Presenter whose list is an AllSoundList, showing every sound in the registry it built.
 */
package io.github.lorvivo.soundboard;

import android.app.Application;

public class FullSoundboardPresenter extends SoundboardPresenter {

    public FullSoundboardPresenter(Application application) {
        super(application);
    }

    @Override
    protected SoundList createSoundList() {
        return new AllSoundList(registry);
    }
}
