/*
 * Shared helpers through which every test reaches the app. launch resets library statics and
 * starts the app through its launcher; tab and tile find fragments and grid cells; tap, longPress,
 * actionBar and clickPopupItem act on them. Each action ends with idle, so posted work has run
 * before the caller asserts. longPress and clickPopupItem work as a pair through the newest
 * window, which is where the popup menu opened by the long-press appears.
 */
package io.github.lorvivo.soundboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.GridView;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Drives the app as a user does: starts it from the launcher, finds its tabs, taps and long-presses
 * tiles and picks menu items.
 */
final class TestApp {

    /**
     * The Robolectric application, which Robolectric creates fresh for each test.
     */
    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Clears what a library keeps in statics for the whole JVM, here across tests: the view-model
     * factory's application and the file provider's paths, both of the test that ran first.
     */
    static void newProcess() {
        // A null instance makes the factory be built again for the current test's application.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        // Clearing the cache makes the provider read its paths again for the current context.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** An empty "Boing.mp3" in files/custom, as a sound imported in an earlier run leaves it. */
    static File addCustomFile() throws Exception {
        File custom = SoundFiles.getCustomDir(context());
        // The directory may not exist yet in a fresh test, and callers create this file before
        // launch().
        custom.mkdirs();
        File file = new File(custom, "Boing.mp3");
        // Opening and closing the stream leaves a zero-length file.
        new FileOutputStream(file).close();
        return file;
    }

    /** Starts the launcher activity the way the home screen does, then the activity it opens. */
    static ActivityController<SoundboardPagerActivity> launch() throws Exception {
        // Runs first, so each launch starts from cleared statics.
        newProcess();
        // The launcher activity is read from the manifest through the package manager rather than
        // named in the test.
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible in that order.
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        // The launcher is expected to finish itself once it has started the pager.
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SoundboardPagerActivity.class.getName(), next.getComponent().getClassName());
        // The pager is built from the very intent the launcher started, so that intent's extras
        // reach it.
        ActivityController<SoundboardPagerActivity> controller = Robolectric.buildActivity(SoundboardPagerActivity.class, next).setup();
        // Lets posted work such as fragment transactions finish before the caller looks for tabs.
        idle();
        return controller;
    }

    static void idle() {
        // Runs the tasks queued on the main looper; without this, posted work stays pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Fragment> T tab(Activity activity, Class<T> type) {
        // Returns the first attached fragment of the given type; if no such tab is attached, the
        // method fails with an AssertionError.
        for (Fragment fragment : ((SoundboardPagerActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static void showTab(Activity activity, int position) {
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(position);
        // Idling lets the page change settle before the caller acts on the new page.
        idle();
    }

    static void actionBar(Activity activity, int itemId) {
        // performIdentifierAction returns false when the toolbar menu has no item with that id, so
        // a wrong id fails here.
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0));
        idle();
    }

    static List<String> tiles(AbstractSoundboardFragment fragment) {
        List<String> names = new ArrayList<>();
        // Reads the adapter rather than the views, so tiles scrolled out of sight are included;
        // each item is cast to String.
        for (int i = 0; i < fragment.adapter.getCount(); i++) {
            names.add((String) fragment.adapter.getItem(i));
        }
        return names;
    }

    static View tile(AbstractSoundboardFragment fragment, int position) {
        GridView grid = fragment.gridView;
        // Scrolling to the position and idling lays out its cell. Child indexes count from the
        // first visible position, so position 94 with first visible position 90 is child 4.
        grid.setSelection(position);
        idle();
        View tile = grid.getChildAt(position - grid.getFirstVisiblePosition());
        // Fails when the cell was not laid out.
        assertNotNull(tile);
        return tile;
    }

    static void tap(AbstractSoundboardFragment fragment, int position) {
        // Passes the position as the item id as well.
        fragment.gridView.performItemClick(tile(fragment, position), position, position);
        idle();
    }

    /** Long-presses a tile and returns the items that its popup menu shows. */
    static List<MenuItem> longPress(AbstractSoundboardFragment fragment, int position) {
        GridView grid = fragment.gridView;
        // Calls the listener directly; a result of true means the long-press was consumed and a
        // popup should be showing.
        assertTrue(grid.getOnItemLongClickListener().onItemLongClick(grid, tile(fragment, position), position, position));
        idle();
        // The popup is the newest window, and the first ListView inside it holds the menu items.
        ListView list = views(newestWindow(), ListView.class).get(0);
        List<MenuItem> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add((MenuItem) list.getAdapter().getItem(i));
        }
        return items;
    }

    static void clickPopupItem(int itemId) {
        ListView list = views(newestWindow(), ListView.class).get(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                // Clicks the list row at the same index as the matching item.
                list.performItemClick(list.getChildAt(i), i, i);
                idle();
                return;
            }
        }
        // Reached only when no item has the given id.
        throw new AssertionError("no popup item " + itemId);
    }

    private static View newestWindow() {
        // Reads the window manager's private list of root views; the last one added is the newest
        // window.
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        return views.get(views.size() - 1);
    }

    /** Every view of the given type in the tree under root, in tree order. */
    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Adds the root itself before its children, which gives a depth-first, pre-order result.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
