package b.a.a;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Stand-in for the colour picker library's dialog (the library is not served): a preview and one
 * slider each for alpha, red, green and blue, starting at the initial colour; OK hands the picked
 * ARGB colour to the listener.
 */
public class a_2 extends DialogFragment {
    private int color;
    private d listener;

    public void a(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        final View preview = new View(getActivity());
        preview.setBackgroundColor(color);
        layout.addView(preview, LinearLayout.LayoutParams.MATCH_PARENT, 96);
        for (int shift = 24; shift >= 0; shift -= 8) {
            final int channelShift = shift;
            SeekBar slider = new SeekBar(getActivity());
            slider.setMax(255);
            slider.setProgress((color >>> channelShift) & 0xFF);
            slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    color = (color & ~(0xFF << channelShift)) | (progress << channelShift);
                    preview.setBackgroundColor(color);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(slider);
        }
        return new AlertDialog.Builder(getActivity())
                .setView(layout)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.a(color);
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
    }

    public static class a_3 {
        private final a_2 dialog = new a_2();

        public a_3 a(int initialColor) {
            dialog.color = initialColor;
            return this;
        }

        /** ARGB is the only mode there is, and the sliders always cover it. */
        public a_3 a(c mode) {
            return this;
        }

        public a_3 a(d listener) {
            dialog.listener = listener;
            return this;
        }

        public a_2 a() {
            return dialog;
        }
    }
}
