/*
 * Fragment for the "Favorites" tab, backed by a FavoritesSoundboardPresenter whose list is stored
 * in preferences. It shows a hint TextView while the list is empty and hides it once a favorite is
 * added. Add and remove calls change the presenter's list first and then refresh the adapter.
 */
package io.github.lorvivo.soundboard;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

@SuppressWarnings("unused")
public class FavoritesFragment extends BaseSoundFragment {
    TextView infoText;

    public FavoritesFragment() {
        super();
        setCategory("Favorites");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        infoText = view.findViewById(R.id.infoText);
        infoText.setText("To add to Favorites, long press on sound in the All Sounds tab and select \"Add Favorite\"");

        // Hint visibility is chosen from the list already restored when the presenter was created.
        if (presenter.sounds.size() == 0) {
            showInfoText();
        } else {
            hideInfoText();
        }
        return view;
    }

    /**
     * The cast holds because createPresenter in this class returns a FavoritesSoundboardPresenter.
     */
    public void addFavorite(String soundName) {
        ((FavoritesSoundboardPresenter) presenter).addFavorite(soundName);
        adapter.notifyDataSetChanged();
        hideInfoText();
    }

    public void showInfoText() {
        infoText.setVisibility(View.VISIBLE);
    }

    public void hideInfoText() {
        // INVISIBLE keeps the hint's layout space, unlike GONE.
        infoText.setVisibility(View.INVISIBLE);
    }

    public void removeFavorite(int position) {
        int size = ((FavoritesSoundboardPresenter) presenter).removeFavoriteAt(position);
        adapter.notifyDataSetChanged();
        // Only removal can empty the list, so only this path shows the hint again.
        if (size == 0) {
            showInfoText();
        }
    }

    @Override
    protected SoundboardPresenter createPresenter() {
        return ViewModelProviders.of(this).get(FavoritesSoundboardPresenter.class);
    }
}
