package io.github.lorvivo.soundboard.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.RemoteViews;

import io.github.lorvivo.soundboard.R;

/**
 * Activity to allow the user to customize the widget by picking the sound it plays. The button
 * text and color are taken from the picked sound.
 */
public class SoundAppWidgetConfigure extends AppCompatActivity {

    private int appWidgetId;

    /**
     * Creates the PendingIntent that will be used to emit a broadcast
     * @param context  The context used to build the intent.
     * @param filePath Full path to the sound file
     * @param id       The App Widget ID to associate with this click event. There should be one
     *                 per widget.
     * @return the broadcast PendingIntent for a click on the widget
     */
    private PendingIntent createClickPendingIntent(Context context, String filePath, int id) {
        // Targets the provider class directly, so the broadcast reaches it even though the action
        // is a private tag.
        Intent intent = new Intent(context, SoundAppWidgetProvider.class);
        intent.setAction(SoundAppWidgetProvider.TAG);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        intent.putExtra("filepath", filePath);
        // The widget ID is used as the request code so each widget gets its own PendingIntent;
        // with one shared code, FLAG_UPDATE_CURRENT would overwrite every widget's file path with
        // the last one picked.
        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Called once the user has picked a sound. It pushes the click handler, color and label to the
     * widget, then returns RESULT_OK with the same widget ID so the host keeps the widget.
     */
    public void updateWidget(String text, String path, int color) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                R.layout.widget_layout);

        remoteViews.setOnClickPendingIntent(R.id.widgetLayout,
                createClickPendingIntent(getApplicationContext(), path, appWidgetId));
        remoteViews.setInt(R.id.widgetLayout, "setBackgroundColor", color);
        remoteViews.setTextViewText(R.id.widgetText, text);

        // This must be done before finishing, because the host does not send an update for a
        // widget that has just been configured.
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);

        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        setResult(RESULT_OK, resultValue);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This is set first so that backing out or an early finish makes the host discard the
        // widget that was half added.
        setResult(RESULT_CANCELED);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // If there are no extras, appWidgetId keeps its field default of 0, which equals
            // INVALID_APPWIDGET_ID, so the check below still catches it.
            appWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            //Exit out, since this is the invalid ID
            Log.i("SoundAppWidgetConfigure", "INVALID_APPWIDGET_ID");
            finish();
        } else {
            setContentView(R.layout.activity_widget);
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("Select Widget Sound");
            setSupportActionBar(toolbar);
        }
    }
}
