/*
 * Launch screen that starts SoundboardPagerActivity and finishes at once, so back does not return
 * to it.
 */
package io.github.lorvivo.soundboard;

import android.content.Intent;
import android.os.Bundle;

public class SplashActivity extends android.support.v7.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, SoundboardPagerActivity.class));
        finish();
    }

}
