/*
 * Activity hosting the sound tabs in a ViewPager with a TabLayout and a toolbar. It routes actions
 * that span tabs: adding or deleting a custom file is applied to every fragment held by the pager
 * adapter, and favorites changes go to the favorites fragment. pagerAdapter is set in onCreate, so
 * these methods rely on that having run.
 */
package io.github.lorvivo.soundboard;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import java.io.File;

public class SoundboardPagerActivity extends android.support.v7.app.AppCompatActivity {

    private SoundPagerAdapter pagerAdapter;

    public void deleteSoundFile(String displayPath) {
        BaseSoundFragment[] soundboards = pagerAdapter.fragments;
        String filePath = null;
        for (BaseSoundFragment soundboardFragment : soundboards) {
            // Each fragment's result overwrites filePath, so the value from the last fragment in
            // the array decides which file is deleted.
            filePath = soundboardFragment.removeSound(displayPath);
        }

        File customDir = SoundFiles.getCustomDir(getApplicationContext());
        File[] fileArray = customDir.listFiles();
        for (File file : fileArray) {
            // Matching is by bare file name within the custom directory, so filePath must be a
            // name and not a full path.
            if (file.getName().equals(filePath)) {
                file.delete();
                break;
            }
        }
    }

    public void addSoundToTab(String pathToFile, String tabTitle) {
        BaseSoundFragment[] soundboards = pagerAdapter.fragments;
        String s = null;
        for (BaseSoundFragment soundboardFragment : soundboards) {
            // Every fragment registers the file, and s keeps the key returned by the last one.
            s = soundboardFragment.addSoundFile(pathToFile);
        }
        // For the Favorites tab, the new key is also added to favorites, so the sound shows in
        // both lists.
        if (tabTitle.equals("Favorites")) {
            pagerAdapter.getFavoritesFragment().addFavorite(s);
        }
    }

    public void addToFavorites(String pathToFile) {
        pagerAdapter.getFavoritesFragment().addFavorite(pathToFile);
    }

    public void removeFromFavorites(int position) {
        pagerAdapter.getFavoritesFragment().removeFavorite(position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_pager);
        pagerAdapter = new SoundPagerAdapter(getSupportFragmentManager());
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
    }

}
