/*
 * Presenter whose sound list is a PersistentSoundList kept in the private FAVORITES_PREFERENCES
 * file, so additions and removals outlast the process.
 */
package io.github.lorvivo.soundboard;

import android.app.Application;

public class FavoritesSoundboardPresenter extends SoundboardPresenter {

    private final String prefsName = "FAVORITES_PREFERENCES";

    public FavoritesSoundboardPresenter(Application application) {
        super(application);
    }

    /**
     * remove(int) dispatches to PersistentSoundList.removeAt, which also reindexes the stored
     * keys; the remaining count is returned.
     */
    public int removeFavoriteAt(int position) {
        sounds.remove(position);
        return sounds.size();
    }

    public void addFavorite(String soundName) {
        sounds.add(soundName);
    }

    @Override
    protected SoundList createSoundList() {
        // Runs inside the base constructor after registry and application are set; prefsName is a
        // compile-time constant, so it is already usable here.
        return new PersistentSoundList(registry, application.getSharedPreferences(prefsName, Application.MODE_PRIVATE));
    }

}
