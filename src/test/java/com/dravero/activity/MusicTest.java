/*
 * Tests the Music and Navigation app pickers reached from Settings. install() puts fake packages
 * into Robolectric's package manager. open() taps Settings' option_4 and then an icon, checks
 * which screen the started intent names, builds that screen from the intent and waits for its list
 * adapter. Of the three installed packages, one appears in each list and the game in neither.
 * Choosing an app stores its package and label, and a second tap clears the choice. With no
 * compatible app, a notice layout shows instead.
 */
package com.dravero.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dravero.R;
import com.dravero.utils.MySharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.dravero.activity.Screens.click;
import static com.dravero.activity.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J8: the Music and Navigation screens list the installed apps and save the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    @Before
    public void setUp() {
        Screens.grantPermissions();
    }

    /**
     * The app has no label resource, so nonLocalizedLabel is the name the package manager reports.
     */
    private static void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Opens the screen from Settings' icon and waits for its list. */
    private static RecyclerView open(int icon, int list) throws InterruptedException {
        // A new Settings screen is built on every call, so each open starts from the same state.
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        click(settings, R.id.option_4);
        click(settings, icon);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        // Any icon other than image_music is taken to mean Navigation.
        Class<? extends BaseActivity> screen = icon == R.id.image_music ? Music.class : Navigation.class;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        final RecyclerView apps = (RecyclerView) Robolectric.buildActivity(screen, intent).setup().get().findViewById(list);
        // The app list is filled off the main thread, so the helper waits until the adapter
        // exists.
        Screens.waitFor(() -> apps.getAdapter() != null);
        return apps;
    }

    @Test
    public void chosenAppsAreSavedForTheHomeScreen() throws Exception {
        install("com.spotify.music", "Spotify");
        install("com.google.android.street", "Street View");
        install("com.example.game", "A game");
        RecyclerView apps = open(R.id.image_music, R.id.music_list);
        // Only Spotify counts as a music app among the three installed packages.
        assertEquals(1, apps.getAdapter().getItemCount());
        // row lays the list out first, so the view holder for position 0 exists.
        View row = row(apps, 0);
        assertEquals("Spotify", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
        row.findViewById(R.id.item_check).performClick();
        row.findViewById(R.id.item_check).performClick(); // a second tap before the list is laid out again is ignored
        assertEquals("com.spotify.music", MySharedPreference.getMusicPackage());
        assertEquals("Spotify", MySharedPreference.getMusicApp());

        // A second trip through Settings, while the music choice from above stays stored.
        apps = open(R.id.image_navigation, R.id.navigation_list);
        assertEquals(1, apps.getAdapter().getItemCount());
        row(apps, 0).findViewById(R.id.item_check).performClick();
        // Street View is saved as the maps app, under the name shown
        assertEquals("com.google.android.apps.maps", MySharedPreference.getNavigationPackage());
        assertEquals("Street View", MySharedPreference.getNavApp());
        // tapping the chosen app again clears the choice
        row(apps, 0).findViewById(R.id.item_check).performClick();
        // Clearing the navigation choice leaves the music choice untouched.
        assertNull(MySharedPreference.getNavigationPackage());
        assertEquals("com.spotify.music", MySharedPreference.getMusicPackage());
    }

    @Test
    public void withoutCompatibleAppsTheScreenSaysSo() throws Exception {
        install("com.example.game", "A game");
        RecyclerView apps = open(R.id.image_music, R.id.music_list);
        View screen = apps.getRootView();
        assertEquals(0, apps.getAdapter().getItemCount());
        // With an empty list, the compatibility notice shows and the select prompt is hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.comp_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.select_txt).getVisibility());
    }
}
