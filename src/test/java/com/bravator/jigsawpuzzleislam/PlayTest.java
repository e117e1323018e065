/*
 * Drives the board of picture 3 by sending single MotionEvents straight to CustomImageView. It
 * covers taking pieces from the tray, snapping them home, scrolling and flipping the tray, the
 * click sounds, and the finish with confetti and a solved mark in the gallery. Setup pauses and
 * stops the gallery, which the finish test later restarts so it rebuilds its grid. Helpers turn a
 * piece's index into the centre of its home cell. The assertions read the view's own fields, such
 * as left, lotok_up, parts, readycounter and stillnee.
 */
package com.bravator.jigsawpuzzleislam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    /**
     * Used both as the grid position and as the index into Const.IMAGES.
     */
    private static final int PICTURE = 3;

    private ActivityController<? extends Activity> gallery;
    private PuzzleActivity puzzle;
    private CustomImageView view;
    private int colour;

    @Before
    public void openPuzzle() throws Exception {
        gallery = Host.launch();
        puzzle = Host.pick(gallery.get(), PICTURE);
        // Leaves the gallery stopped, as Android does with a covered activity, so that restart()
        // in the finish test is a legal transition.
        gallery.pause().stop();
        view = puzzle.findViewById(R.id.imageview);
        // The picture's top-left pixel, used to tell a drawn piece from the background.
        colour = BitmapFactory.decodeResource(view.getResources(), Const.IMAGES[PICTURE]).getPixel(0, 0);
        draw(view);
    }

    private static Bitmap draw(View view) {
        // The view must already have a size from setup, since createBitmap throws
        // IllegalArgumentException for a width or height of 0.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    private void touch(int action, float x, float y) {
        // Down time, event time and meta state are all 0. The coordinates are local to the view,
        // because the event goes straight to it.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The middle of the tray's band, at whichever edge the tray is. */
    private float trayY() {
        // The band is a sixth of the view's height, so its middle lies a twelfth in from the edge:
        // with a height of 1200, y is 100 at the top or 1100 at the bottom.
        return view.lotok_up ? view.getHeight() / 12f : view.getHeight() - view.getHeight() / 12f;
    }

    /** Takes the first piece in the tray and pulls it out onto the middle of the board. */
    private Const.BitmapIn takeFromTray() {
        // view.left is where the tray's scrolled row begins, so left + 10 lands just inside its
        // first piece. Moving to half height pulls that piece out.
        touch(MotionEvent.ACTION_DOWN, view.left + 10, trayY());
        touch(MotionEvent.ACTION_MOVE, view.left + 10, view.getHeight() / 2f);
        // Relies on the dragged piece being moved to the end of parts.
        return view.parts.get(view.parts.size() - 1);
    }

    /** Takes the first piece in the tray and drops it on its home. */
    private void placeFromTray() {
        float[] home = home(takeFromTray());
        dropAt(home[0], home[1]);
    }

    private void dropAt(float x, float y) {
        touch(MotionEvent.ACTION_MOVE, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Drops the dragged piece halfway down, half the screen's width to the side of its home. */
    private float dropAwayFromHome(float homeX) {
        // Moves half the width toward the far side, so the drop stays on screen: with a width of
        // 800, a home at 100 gives 500 and a home at 700 gives 300.
        float x = homeX < view.getWidth() / 2f ? homeX + view.getWidth() / 2f : homeX - view.getWidth() / 2f;
        dropAt(x, view.getHeight() / 2f);
        return x;
    }

    /** The centre of the piece's home cell. */
    private float[] home(Const.BitmapIn piece) {
        float cellWidth = (float) view.getWidth() / view.width, cellHeight = (float) view.getHeight() / view.height;
        // Pieces are indexed by column, index = column * rows + row. With 4 rows, index 9 is
        // column 2, row 1, so the centre is (2.5 * cellWidth, 1.5 * cellHeight).
        return new float[] {(piece.index / view.height + 0.5f) * cellWidth, (piece.index % view.height + 0.5f) * cellHeight};
    }

    @Test
    public void aPieceTakenFromTheTrayShowsUnderTheFingerAndSnapsHome() {
        Const.BitmapIn piece = takeFromTray();
        // While it is dragged, the piece is drawn under the finger.
        assertEquals(colour, draw(view).getPixel((int) view.left + 10, view.getHeight() / 2));

        float[] home = home(piece);
        float quarterCell = (float) view.getWidth() / view.width / 4;
        // A drop 0.8 of a quarter cell to the right and 1 px up still snaps exactly home. The
        // placed piece then moves to the front of parts.
        dropAt(home[0] + quarterCell * 0.8f, home[1] - 1);
        assertTrue(piece.ready);
        assertEquals(home[0], piece.x, 0.01f);
        assertEquals(home[1], piece.y, 0.01f);
        assertEquals(piece, view.parts.get(0));

        touch(MotionEvent.ACTION_DOWN, home[0], home[1]);
        // A placed piece is not dragged any more.
        dropAt(home[0] + 50, home[1] + 50);
        assertEquals(home[0], piece.x, 0.01f);
    }

    @Test
    public void aDragSidewaysInTheTrayScrollsIt() {
        float left = view.left;
        touch(MotionEvent.ACTION_DOWN, 200, trayY());
        dropAt(120, trayY());
        // The tray scrolls by exactly the finger's travel, 200 - 120 = 80 px.
        assertEquals(left - 80, view.left, 0.01f);
    }

    @Test
    public void aPieceDraggedOverTheTraySendsTheTrayToTheOtherEdge() {
        takeFromTray();
        // A dragged piece near the bottom edge sends the tray to the top, and near the top sends
        // it back down.
        touch(MotionEvent.ACTION_MOVE, 100, view.getHeight() - 10);
        assertTrue(view.lotok_up);
        touch(MotionEvent.ACTION_MOVE, 100, 10);
        assertFalse(view.lotok_up);
    }

    @Test
    public void aPieceDroppedAwayFromHomeStaysWhereItIsAndCanBeTakenAgain() {
        Const.BitmapIn piece = takeFromTray();
        float[] home = home(piece);
        float x = dropAwayFromHome(home[0]);
        // A drop away from home neither snaps nor moves the piece from the finger's x.
        assertFalse(piece.ready);
        assertEquals(x, piece.x, 0.01f);

        // The piece lies at half height, where it was dropped, so it can be grabbed there.
        touch(MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f);
        dropAt(home[0], home[1]);
        assertTrue(piece.ready);
    }

    @Test
    public void aTouchOnAnEmptySpotOfTheBoardMovesNothing() {
        // The snapshot is taken after this scroll, so only the touch at (100, 100) is measured.
        touch(MotionEvent.ACTION_DOWN, 200, trayY());
        dropAt(120, trayY());
        float[] before = new float[view.parts.size() * 2];
        for (int i = 0; i < view.parts.size(); i++) {
            before[i * 2] = view.parts.get(i).x;
            before[i * 2 + 1] = view.parts.get(i).y;
        }

        touch(MotionEvent.ACTION_DOWN, 100, 100);
        dropAt(150, 150);
        for (int i = 0; i < view.parts.size(); i++) {
            assertEquals(before[i * 2], view.parts.get(i).x, 0);
            assertEquals(before[i * 2 + 1], view.parts.get(i).y, 0);
            // No piece counts as placed either.
            assertFalse(view.parts.get(i).ready);
        }
    }

    @Test
    public void aTouchOnTheTraysBandTakesOnlyAPieceThatIsInTheTray() {
        Const.BitmapIn loose = takeFromTray();
        float[] home = home(loose);
        float x = dropAwayFromHome(home[0]);
        while (view.readycounter < view.parts.size() - 2) placeFromTray();
        // Right of the tray's last piece lies only empty tray.
        float ww = view.parts.get(0).piece.getWidth();
        // With ww = 120 this gives left + 140 + 60 = left + 200.
        float emptySlot = view.left + ww * 7 / 6 + ww / 2;
        touch(MotionEvent.ACTION_DOWN, emptySlot, trayY());
        dropAt(emptySlot, view.getHeight() / 2f);
        // The loose piece was not taken, even though a tray-band touch began the drag.
        assertEquals(x, loose.x, 0);

        // Places the tray's last piece, leaving the loose one as the only unplaced piece.
        placeFromTray();
        // With the tray empty and hidden, a piece lying in its band is dragged as any other.
        float y = view.getHeight() - view.getHeight() / 6 - view.bo.getHeight() - 5;
        touch(MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f);
        // Passing over the top edge leaves the empty tray where it is, as asserted below.
        touch(MotionEvent.ACTION_MOVE, x, 10);
        dropAt(x, y);
        assertFalse(view.lotok_up);
        // Grabs the piece view.h / 4 below the drop point and moves it home with the same offset,
        // so its centre lands on home and it snaps.
        touch(MotionEvent.ACTION_DOWN, x, y + view.h / 4f);
        dropAt(home[0], home[1] + view.h / 4f);
        assertTrue(loose.ready);
    }

    @Test
    public void aClickSoundsWhenAPieceIsTakenAndWhenItIsDropped() {
        int played = Host.players.size();
        touch(MotionEvent.ACTION_DOWN, view.left + 10, trayY());
        // Each take and each drop creates one new player, so the count grows by one for each
        // sound.
        assertEquals(played + 1, Host.players.size());
        assertEquals(R.raw.click, Host.lastSound());
        dropAt(view.left + 10, view.getHeight() / 2f);
        assertEquals(played + 2, Host.players.size());
        assertEquals(R.raw.click, Host.lastSound());
    }

    @Test
    public void theFinishShowsTheButtonsThrowsConfettiPlaysApplauseAndMarksThePictureSolved() throws Exception {
        while (view.stillnee) placeFromTray();
        View screen = puzzle.getWindow().getDecorView();
        draw(screen);
        assertEquals(View.VISIBLE, puzzle.findViewById(R.id.title).getVisibility());
        assertEquals(View.VISIBLE, puzzle.findViewById(R.id.buttons).getVisibility());
        assertEquals(R.raw.applause, Host.lastSound());

        // Advances Robolectric's main-looper clock by 200 ms, so confetti are emitted and drawn in
        // the top rows at both edges.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Bitmap shot = draw(screen);
        assertTrue(has(shot, 0xFFE61E28, 0, 40));
        assertTrue(has(shot, 0xFF1E50E6, screen.getWidth() - 40, screen.getWidth()));
        // The app stops the confetti with a java.util.Timer, which runs on real time, not on
        // Robolectric's clock; once it has, no new confetti start and those in flight end.
        Thread.sleep(2600);
        // The assertions below need every particle in flight to have outlived its time by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10100));
        shot = draw(screen);
        assertFalse(has(shot, 0xFFE61E28, 0, screen.getWidth()));
        assertFalse(has(shot, 0xFF1E50E6, 0, screen.getWidth()));

        // Brings the stopped gallery back to the front, and idle() runs its pending main-thread
        // work before the grid is read.
        gallery.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = gallery.get().findViewById(R.id.wallpapers_list);
        // Only the solved picture shows its mark, and position 0 was never played.
        assertEquals(View.VISIBLE, grid.getChildAt(PICTURE).findViewById(R.id.ok).getVisibility());
        assertEquals(View.INVISIBLE, grid.getChildAt(0).findViewById(R.id.ok).getVisibility());
    }

    /** Whether any pixel of the colour lies in the top 40 rows between the given columns. */
    private static boolean has(Bitmap shot, int colour, int fromX, int toX) {
        // toX is exclusive. The match is an exact ARGB int, so the alpha must match too, and the
        // first hit returns at once.
        for (int x = fromX; x < toX; x++) {
            for (int y = 0; y < 40; y++) {
                if (shot.getPixel(x, y) == colour) return true;
            }
        }
        return false;
    }
}
