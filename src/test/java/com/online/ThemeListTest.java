/*
 * Tests the theme grid, which lists the bundled asset themes followed by theme packs found on
 * disk. Before each test, openList writes one pack named rose, sets up Picasso's provider and
 * opens the list screen. It waits for the grid's adapter, which is set off the main thread.
 * tapAndApply taps a grid position, opens the activity that tap starts and presses its apply
 * button. It then returns the preferences where the choice is stored.
 */
package com.online;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import calvolix.myphotokeyboard.henilshahapps.FancyActivity.ApplyThemeActivity;
import calvolix.myphotokeyboard.henilshahapps.FancyActivity.Background;
import calvolix.myphotokeyboard.henilshahapps.FancyActivity.SingleThemeApplyActivity;
import calvolix.myphotokeyboard.henilshahapps.R;
import calvolix.myphotokeyboard.henilshahapps.service.ThemeBroadcastTest;
import keyboard.KeyboardSettings;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ThemeListTest {

    /**
     * The pack folder that openList writes and the tests look up.
     */
    File pack;
    /**
     * Kept so a test can pause and resume the same screen.
     */
    ActivityController<ListThemeActivityGreen> screen;
    ListThemeActivityGreen list;
    GridView grid;

    @Before
    public void openList() throws Exception {
        KeyboardSettings.loadPreferences(RuntimeEnvironment.getApplication());
        pack = new File(KeyboardSettings.themesDirPath, "rose");
        ThemeBroadcastTest.png(new File(pack, "rose.png"), 4, 4, 0);
        ThemeBroadcastTest.png(new File(pack, "themethumb/rose1.png"), 4, 4, 0);
        // Picasso gets its context from this provider, so it must be set up before the screen
        // loads images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        screen = Robolectric.buildActivity(ListThemeActivityGreen.class).setup();
        list = screen.get();
        grid = list.findViewById(R.id.gridView1);
        // The adapter is attached in the background, so the setup blocks until it appears.
        Background.waitUntil(() -> grid.getAdapter() != null);
    }

    /** Taps a theme and applies it on the screen it opens; returns the stored theme. */
    SharedPreferences tapAndApply(int position, Class<? extends Activity> screen) {
        // With no view, the position is passed as both position and item id.
        grid.performItemClick(null, position, position);
        // The shadow records the intent the tap started without launching it, so the test can
        // check which screen it targets.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity apply = Robolectric.buildActivity(screen, intent).setup().get();
        apply.findViewById(R.id.ApplyTheme).performClick();
        // The apply screens store the chosen theme in THEME_PREFS, read here through the list's
        // context.
        return list.getSharedPreferences("THEME_PREFS", 0);
    }

    @Test
    public void listsTheAssetThemesAndThePack() throws Exception {
        String[] albums = list.getAssets().list("albums");
        // One cell per folder under assets/albums, plus one for the rose pack.
        assertEquals(albums.length + 1, grid.getAdapter().getCount());

        // Back on the screen, the shown list stays whole while it is loaded again
        Adapter shown = grid.getAdapter();
        // Pausing and resuming makes the screen load its list again.
        screen.pause().resume();
        // While the reload runs, the old adapter still reports every theme.
        assertEquals(albums.length + 1, shown.getCount());
        // The reload is done once a new adapter replaces the one captured above.
        Background.waitUntil(() -> grid.getAdapter() != shown);
        assertEquals(albums.length + 1, grid.getAdapter().getCount());
    }

    @Test
    public void appliesAnAssetTheme() {
        // Position 1 is an asset theme, which opens SingleThemeApplyActivity.
        SharedPreferences prefs = tapAndApply(1, SingleThemeApplyActivity.class);
        assertEquals("1blue_sky", prefs.getString("folderName", ""));
        assertEquals("1blue_sky/blue_sky 1.png", prefs.getString("selectedTheme", ""));
    }

    @Test
    public void appliesAThemePack() throws Exception {
        // The pack is listed after all the asset themes, so it is the last cell.
        SharedPreferences prefs = tapAndApply(grid.getCount() - 1, ApplyThemeActivity.class);
        assertEquals(pack.getAbsolutePath(), prefs.getString("packName", ""));
        assertEquals(new File(pack, "themethumb/rose1.png").getAbsolutePath(), prefs.getString("selectedTheme", ""));

        // Reopened, the list marks the pack and no bundled theme
        openList();
        for (int i = 0; i < grid.getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            // Only the last cell, the applied pack, shows its check mark.
            assertEquals(i == grid.getCount() - 1 ? View.VISIBLE : View.GONE, item.findViewById(R.id.checkbox).getVisibility());
        }
    }
}
