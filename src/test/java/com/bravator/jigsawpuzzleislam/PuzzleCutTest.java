/*
 * Checks how a picture is cut, by saving "size" before launching so that the gallery uses it. Each
 * mask shows the picture only inside its outline. Neighbouring edges interlock, and the picture's
 * border edges are flat. The pieces together crop the picture to the screen's aspect ratio, on
 * both a wider and a narrower screen.
 */
package com.bravator.jigsawpuzzleislam;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class PuzzleCutTest {

    /** Opens the gallery with the given size saved, and the puzzle of the picture at position 0. */
    private static CustomImageView cut(int size) throws Exception {
        // commit writes before the launch, so the gallery reads this size.
        RuntimeEnvironment.getApplication().getSharedPreferences("SAVED", Context.MODE_PRIVATE).edit().putInt("size", size).commit();
        return Host.pick(Host.launch().get(), 0).findViewById(R.id.imageview);
    }

    @Test
    public void eachPieceShowsThePictureInsideItsOutlineOnly() throws Exception {
        CustomImageView view = cut(1);
        int colour = BitmapFactory.decodeResource(view.getResources(), Const.IMAGES[0]).getPixel(0, 0);

        assertEquals(6 * 4, view.parts.size());
        // Corner, border and inner pieces alike; a piece's mask is 1.5 cells, so a quarter cell
        // is a sixth of it, and a side's tab or blank is a quarter cell deep.
        for (Const.BitmapIn piece : view.parts) {
            Bitmap mask = piece.bitmap;
            // A quarter cell is a sixth of the mask. With w = 180, qx = 30, so a tab's middle is
            // 15 px outside the cell and a blank's middle is 45 px in.
            int w = mask.getWidth(), h = mask.getHeight(), qx = w / 6, qy = h / 6;
            assertEquals(colour, mask.getPixel(w / 2, h / 2));
            side(mask, colour, piece.left, qx / 2, h / 2, qx * 3 / 2, h / 2);
            side(mask, colour, piece.right, w - qx / 2, h / 2, w - qx * 3 / 2, h / 2);
            side(mask, colour, piece.up, w / 2, qy / 2, w / 2, qy * 3 / 2);
            // Each side is probed once past the cell edge and once just inside it.
            side(mask, colour, piece.down, w / 2, h - qy / 2, w / 2, h - qy * 3 / 2);
            for (int[] corner : new int[][] {{0, 0}, {w - 1, 0}, {0, h - 1}, {w - 1, h - 1}}) {
                // Every mask's four corners stay empty, whatever its edges are.
                assertEquals(Color.TRANSPARENT, mask.getPixel(corner[0], corner[1]));
            }
        }
    }

    /** Edge code 1 is a tab, 2 a blank, 0 flat: outside is the tab's middle, inside the blank's. */
    private static void side(Bitmap mask, int colour, int code, int outsideX, int outsideY, int insideX, int insideY) {
        // Code 1 colours both points. Code 2 leaves both empty. Code 0 leaves the outside point
        // empty and colours the inside one.
        assertEquals(code == 1 ? colour : Color.TRANSPARENT, mask.getPixel(outsideX, outsideY));
        assertEquals(code == 2 ? Color.TRANSPARENT : colour, mask.getPixel(insideX, insideY));
    }

    @Test
    public void neighboursInterlockAndThePicturesBorderIsFlat() throws Exception {
        CustomImageView view = cut(4);
        int width = view.width, height = view.height;

        assertEquals(12 * 8, view.parts.size());
        for (int i = 0; i < width; i++) {
            for (int k = 0; k < height; k++) {
                // The list is in column order, so column i and row k sit at height * i + k.
                Const.BitmapIn piece = view.parts.get(height * i + k);
                assertEquals(height * i + k, piece.index);
                assertEquals(i == 0, piece.left == 0);
                assertEquals(i == width - 1, piece.right == 0);
                assertEquals(k == 0, piece.up == 0);
                assertEquals(k == height - 1, piece.down == 0);
                // A tab (1) meeting a blank (2) sums to 3. Two tabs would give 2 or 4, and flat
                // edges occur only on the border.
                if (i > 0) assertEquals(3, piece.left + view.parts.get(piece.index - height).right);
                if (k > 0) assertEquals(3, piece.up + view.parts.get(piece.index - 1).down);
            }
        }
    }

    @Test
    public void theCropKeepsTheRatioOfAScreenWiderThanThePicture() throws Exception {
        assertCropKeepsScreenRatio(cut(4));
    }

    @Test
    @Config(qualifiers = "w320dp-h640dp")
    public void theCropKeepsTheRatioOfAScreenNarrowerThanThePicture() throws Exception {
        assertCropKeepsScreenRatio(cut(4));
    }

    private static void assertCropKeepsScreenRatio(CustomImageView view) {
        DisplayMetrics screen = view.getResources().getDisplayMetrics();
        Bitmap mask = view.parts.get(0).bitmap;
        // Each mask is 1.5 cells wide and high, and the 1.5 cancels, leaving the crop's total
        // width over its height. The 0.02 tolerance allows for rounding to whole pixels.
        float cropRatio = (float) (mask.getWidth() * view.width) / (mask.getHeight() * view.height);
        assertEquals((float) screen.widthPixels / screen.heightPixels, cropRatio, 0.02f);
    }
}
