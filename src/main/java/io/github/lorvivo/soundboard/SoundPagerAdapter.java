package io.github.lorvivo.soundboard;

import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

// Container for the different tabs of the Soundboard.
class SoundPagerAdapter extends FragmentPagerAdapter {
    protected BaseSoundFragment[] fragments;
    /**
     * The pager has two fixed tabs: All at position 0 and Favorites at position 1.
     */
    private final int tabCount = 2, allTabPosition = 0, favoritesTabPosition = 1;

    public SoundPagerAdapter(android.support.v4.app.FragmentManager fm) {
        super(fm);
        fragments = new BaseSoundFragment[tabCount];
        fragments[allTabPosition] = new AllSoundsFragment();
        fragments[favoritesTabPosition] = new FavoritesFragment();
    }

    @Override
    public android.support.v4.app.Fragment getItem(int i) {
        return fragments[i];
    }

    // Sets the fragment reference at the current instantiated position.
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The instance returned by super replaces the one made in the constructor, so
        // getFavoritesFragment and getPageTitle use that instance.
        Object fragment = super.instantiateItem(container, position);
        fragments[position] = (BaseSoundFragment) fragment;
        return fragment;
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    public FavoritesFragment getFavoritesFragment() {
        // The cast holds as long as position 1 stores a FavoritesFragment.
        return (FavoritesFragment) fragments[favoritesTabPosition];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments[position].getCategory();
    }
}
