/*
 * Checks when the app logs interstitial ads, by reading back the conversion events that the
 * AppBrain stub writes to the log. Picking a puzzle logs an ad at once. A second chance within
 * Const.period logs only a "MaybeIns" event. Once the saved "datastamp" is moved back past the
 * period, each step logs an ad again. The results depend on the ad stub being loaded at once and
 * closing itself as soon as it is shown.
 */
package com.bravator.jigsawpuzzleislam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private Activity gallery;

    @Before
    public void launch() throws Exception {
        gallery = Host.launch().get();
    }

    /** The conversion events sent so far, in order. */
    private static List<String> events() {
        List<String> events = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppBrain")) {
            // Strips the stub's prefix and the value, so "conversion event PuzzleIns 1" becomes
            // "PuzzleIns".
            events.add(item.msg.replace("conversion event ", "").replace(" 1", ""));
        }
        return events;
    }

    /** Makes the last ad, on either screen, older than Const.period. */
    private void letThePeriodPass() {
        long stamp = gallery.getSharedPreferences("SAVED", Context.MODE_PRIVATE).getLong("datastamp", 0);
        // Moves the stamp back by period + 1 ms, so the next check finds more than a full period
        // gone. commit writes synchronously, so the app reads the new value on the very next
        // click.
        gallery.getSharedPreferences("SAVED", Context.MODE_PRIVATE).edit().putLong("datastamp", stamp - Const.period - 1).commit();
    }

    @Test
    public void anAdFollowsAPickAndNoOtherComesWithinThePeriodOnEitherScreen() {
        PuzzleActivity puzzle = Host.pick(gallery, 0);
        // The launch and the pick log these four events, ending with an ad on the gallery.
        assertEquals(List.of("Gallery", "GalleryMaybeIns", "GalleryIns", "Puzzle"), events());
        // The pick saves the stamp that the period is measured from.
        assertTrue(gallery.getSharedPreferences("SAVED", Context.MODE_PRIVATE).getLong("datastamp", 0) > 0);

        puzzle.findViewById(R.id.enuButton).performClick();
        // The menu click comes within the period, so it logs a chance but no "PuzzleIns". The size
        // check below confirms that nothing else follows.
        assertEquals(List.of("PuzzleMenu", "PuzzleMaybeIns"), events().subList(4, 6));
        assertEquals(6, events().size());
    }

    @Test
    public void onceThePeriodHasPassedEachStepShowsTheReloadedAd() {
        PuzzleActivity puzzle = Host.pick(gallery, 0);
        letThePeriodPass();
        puzzle.findViewById(R.id.sdButton).performClick();
        letThePeriodPass();
        puzzle.findViewById(R.id.nextButton).performClick();
        letThePeriodPass();
        puzzle.onBackPressed();
        letThePeriodPass();
        Host.pick(gallery, 1);

        List<String> events = events();
        // Index 4 skips the four events of the launch and the first pick. Each of the three steps
        // then logs its event, a chance and an ad.
        assertEquals(List.of("PuzzleSAve", "PuzzleMaybeIns", "PuzzleIns", "PuzzleNext", "PuzzleMaybeIns", "PuzzleIns",
                "PuzzleBack", "PuzzleMaybeIns", "PuzzleIns"), events.subList(4, 13));
        // The second pick also comes after the period, so the gallery shows an ad a second time.
        assertEquals(2, Collections.frequency(events, "GalleryIns"));
    }
}
