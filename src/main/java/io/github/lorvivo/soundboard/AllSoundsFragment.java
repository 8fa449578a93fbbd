/*
 * Fragment for the "All" tab whose presenter lists every registered sound; adding a file also
 * appends it to the shown list and refreshes the grid.
 */
package io.github.lorvivo.soundboard;

import android.arch.lifecycle.ViewModelProviders;

public class AllSoundsFragment extends BaseSoundFragment {

    public AllSoundsFragment() {
        super();
        setCategory("All");
    }

    @Override
    public String addSoundFile(String soundPath) {
        String displayPath = super.addSoundFile(soundPath);
        presenter.sounds.add(soundPath);
        adapter.notifyDataSetChanged();
        return displayPath;
    }

    @Override
    protected SoundboardPresenter createPresenter() {
        // ViewModelProviders scopes the presenter to this fragment, so the same instance is
        // returned when the view is recreated.
        return ViewModelProviders.of(this).get(FullSoundboardPresenter.class);
    }

}
