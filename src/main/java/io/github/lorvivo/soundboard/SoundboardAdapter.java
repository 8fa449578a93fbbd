/*
 * Grid adapter that shows the presenter's SoundList as tiles, one per position, each labeled with
 * the entry's name and painted with the presenter's tile color. The list reference is taken once
 * at construction, so changes to that same list appear after notifyDataSetChanged.
 */
package io.github.lorvivo.soundboard;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class SoundboardAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private SoundList sounds;
    private SoundboardPresenter presenter;

    public SoundboardAdapter(Context context, SoundboardPresenter presenter) {
        inflater = LayoutInflater.from(context);
        sounds = presenter.getSounds();
        this.presenter = presenter;
    }

    /**
     * Returns the display name, which for file entries is the file path and so differs from the
     * tile label.
     */
    public String getSoundName(int position) {
        return sounds.getEntry(position).getDisplayName();
    }

    @Override
    public int getCount() {
        return sounds.size();
    }

    @Override
    public Object getItem(int i) {
        return sounds.getEntry(i).getName();
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not stay attached to a sound after removals
        // shift positions.
        return i;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_item, parent, false);
            // The TextView is cached as a view tag, so recycled views skip the lookup.
            convertView.setTag(R.id.gridText, convertView.findViewById(R.id.gridText));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            convertView.setElevation(15f);


        final TextView textView = (TextView) convertView.getTag(R.id.gridText);

        textView.setText(sounds.getEntry(position).getName());
        // Each bind resets the TextView id to the current position, including on recycled views.
        textView.setId(position);

        // The color is read on every bind, so a setTileColor call takes effect on the next
        // refresh.
        convertView.setBackgroundColor(presenter.getTileColor());

        return convertView;
    }
}
