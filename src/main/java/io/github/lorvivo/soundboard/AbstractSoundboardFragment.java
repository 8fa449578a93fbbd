/*
 * Base fragment that inflates the soundboard grid, creates the custom and share sound directories
 * if they are absent, and wires a subclass-supplied presenter to a SoundboardAdapter that backs
 * the GridView. The tile color is restored from the private COLOR_PREFS store under a key built
 * from tileColorPrefix and tileName.
 */
package io.github.lorvivo.soundboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.io.File;

public abstract class AbstractSoundboardFragment extends android.support.v4.app.Fragment {
    protected GridView gridView;
    protected SoundboardAdapter adapter;
    protected String tileName = "DEFAULT_NAME";
    protected SoundboardPresenter presenter;

    protected SharedPreferences prefs;
    protected Context context;

    protected final String tileColorPrefix = "TILE_COLOR_";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = inflater.inflate(R.layout.activity_soundboard, container, false);
        context = getActivity();

        // Both directories are made before the presenter is created, so later file reads and
        // copies into them have a location.
        File customDir = SoundFiles.getCustomDir(context);
        if (!customDir.exists()) {
            customDir.mkdirs();
        }
        File shareDir = SoundFiles.getShareDir(context);
        if (!shareDir.exists()) {
            shareDir.mkdirs();
        }

        prefs = getActivity().getSharedPreferences(
                "COLOR_PREFS", Context.MODE_PRIVATE);

        // if presenter has not been created yet
        if (presenter == null) {
            presenter = createPresenter();
        } else {
            Log.e("AbstractSoundboardFrag", "AbstractSoundboardFragment: soundboardPresenter already exists");
        }
        // A stored color wins; with no saved entry the presenter's current color is kept, so this
        // must run after the presenter exists.
        presenter.setTileColor(prefs.getInt(getColorPreferenceKey(), presenter.getTileColor()));
        adapter = new SoundboardAdapter(context, presenter);

        gridView = rootView.findViewById(R.id.buttonGrid);
        gridView.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        return rootView;
    }

    protected abstract SoundboardPresenter createPresenter();

    /**
     * With the default tileName this yields TILE_COLOR_DEFAULT_NAME, so subclasses that keep the
     * default share one color entry.
     */
    protected String getColorPreferenceKey() {
        return tileColorPrefix + tileName;
    }

}
