package com.bravator.jigsawpuzzleislam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.GridView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** Runs the app as Android would, in Robolectric, for the start and the tests. */
class Host {

    /** Registers the sounds, then builds, starts and shows the manifest's launcher activity. */
    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        registerSounds();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the manifest's launch intent, so the tests follow whichever
        // activity the manifest declares.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    /** The players that the app made for its sounds, in order. */
    static final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

    /** The host's part: Robolectric's MediaPlayer plays only the sources that it is told of. */
    private static void registerSounds() {
        // The list is static and outlives a test. Clearing it keeps lastSound and PlayTest's
        // counts to this test's sounds.
        players.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        String app = RuntimeEnvironment.getApplication().getPackageName();
        for (int sound : new int[] {R.raw.applause, R.raw.click, R.raw.menuclick}) {
            // Robolectric fails to play a source not registered here. Each sound lasts 100 ms and
            // prepares with no delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app + "/" + sound),
                    new ShadowMediaPlayer.MediaInfo(100, 0));
        }
    }

    /** The sound that the app played last. */
    static int lastSound() {
        // Throws if the app has made no player yet.
        return players.get(players.size() - 1).getSourceResId();
    }

    /** Taps a picture in the gallery and starts the puzzle screen that the tap asks for. */
    static PuzzleActivity pick(Activity gallery, int position) {
        GridView grid = gallery.findViewById(R.id.wallpapers_list);
        // getChildAt counts from the first child shown, so it matches the position only while the
        // grid is not scrolled.
        grid.performItemClick(grid.getChildAt(position), position, position);
        return start(gallery);
    }

    /** Starts the activity that the given one asked for last. */
    static PuzzleActivity start(Activity from) {
        // This also takes the intent off the shadow's queue, so a second call sees the next one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(PuzzleActivity.class, intent).setup().get();
    }
}
