/*
 * Checks the gallery screen: its grid of 30 pictures, the size slider with its label and saved
 * "size", a tap that opens the chosen picture's puzzle, and the back key. Each test starts from a
 * fresh launch through Host.
 */
package com.bravator.jigsawpuzzleislam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    private Activity gallery;

    @Before
    public void launch() throws Exception {
        gallery = Host.launch().get();
    }

    private String label() {
        return ((TextView) gallery.findViewById(R.id.textView)).getText().toString();
    }

    @Test
    public void startShowsThirtyPicturesAndTheDefaultSize() {
        assertEquals(30, ((GridView) gallery.findViewById(R.id.wallpapers_list)).getAdapter().getCount());
        // The label before any slider move.
        assertEquals("Puzzle size: 6 x 4", label());
    }

    @Test
    public void theSliderSetsTheSizeOfTheNextPuzzle() {
        ((SeekBar) gallery.findViewById(R.id.seekBar)).setProgress(3);
        // Slider progress 3 gives a 10 x 6 puzzle.
        assertEquals("Puzzle size: 10 x 6", label());
        // The slider writes its progress to the preferences straight away. The -1 default tells a
        // missing key apart from a saved 0.
        assertEquals(3, gallery.getSharedPreferences("SAVED", Context.MODE_PRIVATE).getInt("size", -1));

        CustomImageView view = Host.pick(gallery, 0).findViewById(R.id.imageview);
        // The puzzle opened next is cut into 10 * 6 = 60 pieces.
        assertEquals(10 * 6, view.parts.size());
    }

    @Test
    public void aTapOnAPictureOpensItsPuzzle() {
        PuzzleActivity puzzle = Host.pick(gallery, 5);

        // Host records each player the app creates, so the last one is the tap's sound.
        assertEquals(R.raw.menuclick, Host.lastSound());
        // The tapped grid position is saved under "puzzle".
        assertEquals(5, gallery.getSharedPreferences("SAVED", Context.MODE_PRIVATE).getInt("puzzle", -1));
        Bitmap piece = ((CustomImageView) puzzle.findViewById(R.id.imageview)).parts.get(0).bitmap;
        int colour = BitmapFactory.decodeResource(gallery.getResources(), Const.IMAGES[5]).getPixel(0, 0);
        // Compares piece 0's centre with the top-left pixel of Const.IMAGES[5], which ties the
        // puzzle to the tapped picture.
        assertEquals(colour, piece.getPixel(piece.getWidth() / 2, piece.getHeight() / 2));
    }

    @Test
    public void theBackKeyClosesTheApp() {
        gallery.onBackPressed();
        // The back key finishes the gallery itself.
        assertTrue(gallery.isFinishing());
    }
}
