package io.github.lorvivo.soundboard.widget;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import io.github.lorvivo.soundboard.AbstractSoundboardFragment;
import io.github.lorvivo.soundboard.FullSoundboardPresenter;
import io.github.lorvivo.soundboard.R;
import io.github.lorvivo.soundboard.SoundboardPresenter;

/**
 * WidgetFragment for editing the view. Basically allows picking the pairing between view
 * and sound file. Our current implementation is inefficient and creates a fragment of the
 * full size.
 * TODO: make a special fragment just for this with only the existing soundboard buttons.
 */
public class WidgetFragment extends AbstractSoundboardFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This reuses the full soundboard layout and strips out the ad and the stop button, which
        // have no use while picking a widget sound.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        RelativeLayout layout = view.findViewById(R.id.soundboardRoot);
        layout.removeView(view.findViewById(R.id.adView));
        FrameLayout frame = view.findViewById(R.id.soundboardFrame);
        frame.removeView(view.findViewById(R.id.stop_button));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter item is the button label, and it becomes the widget's text.
                String text = (String) adapter.getItem(position);
                String filename = adapter.getSoundName(position);

                String path = presenter.getSoundFile(filename).getPath();
                // Every widget gets the presenter's current tile color, not a color for each
                // sound.
                int color = presenter.getTileColor();

                // The cast assumes the fragment is only hosted by SoundAppWidgetConfigure. Any
                // other host throws ClassCastException on click.
                SoundAppWidgetConfigure activity = (SoundAppWidgetConfigure) getActivity();
                activity.updateWidget(text, path, color);
            }
        });
        return view;
    }

    @Override
    protected SoundboardPresenter createPresenter() {
        return ViewModelProviders.of(this).get(FullSoundboardPresenter.class);
    }
}
