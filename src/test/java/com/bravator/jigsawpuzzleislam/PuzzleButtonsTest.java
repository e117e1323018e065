/*
 * Checks the puzzle screen's buttons and back key on picture 7: menu and back finish the screen,
 * save writes the whole picture as a JPEG and overwrites an earlier file, and next either opens
 * the following picture or, on the last picture, only finishes. Host.pick and Host.start start
 * each screen from the intent that the one before asked for.
 */
package com.bravator.jigsawpuzzleislam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PuzzleButtonsTest {

    private Activity gallery;

    @Before
    public void launch() throws Exception {
        gallery = Host.launch().get();
    }

    @Test
    public void menuGoesBackToTheGallery() {
        PuzzleActivity puzzle = Host.pick(gallery, 7);
        puzzle.findViewById(R.id.enuButton).performClick();

        assertTrue(puzzle.isFinishing());
        // The menu plays the same sound as a gallery tap.
        assertEquals(R.raw.menuclick, Host.lastSound());
    }

    @Test
    public void saveWritesTheWholePictureAsAJpegAndReplacesAnEarlierOne() throws Exception {
        PuzzleActivity puzzle = Host.pick(gallery, 7);
        puzzle.findViewById(R.id.sdButton).performClick();

        // The path is external storage, then a folder named after app_name, then
        // pic_<position>.jpg, so position 7 gives pic_7.jpg.
        File saved = new File(new File(Environment.getExternalStorageDirectory(), puzzle.getString(R.string.app_name)), "pic_7.jpg");
        assertPicture(saved);
        assertEquals(puzzle.getString(R.string.image_has_been_saved), ShadowToast.getTextOfLatestToast());

        try (FileOutputStream out = new FileOutputStream(saved)) {
            // Replaces the file with bytes that are not an image, so the second save can only pass
            // by overwriting it.
            out.write("not a picture".getBytes());
        }
        puzzle.findViewById(R.id.sdButton).performClick();
        assertPicture(saved);
    }

    private void assertPicture(File saved) throws Exception {
        byte[] jpeg = Files.readAllBytes(saved.toPath());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding fills options.outMimeType, which checks the format as well as the size.
        Bitmap picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
        Bitmap original = BitmapFactory.decodeResource(gallery.getResources(), Const.IMAGES[7]);
        assertEquals("image/jpeg", options.outMimeType);
        // The size equals the full resource's size, so the save is the whole picture, not the
        // cropped board.
        assertEquals(original.getWidth(), picture.getWidth());
        assertEquals(original.getHeight(), picture.getHeight());
    }

    @Test
    public void nextOpensTheNextPictureAtTheSameSize() {
        PuzzleActivity puzzle = Host.pick(gallery, 7);
        puzzle.findViewById(R.id.nextButton).performClick();
        assertTrue(puzzle.isFinishing());

        // Next's intent is built into a new PuzzleActivity. It opens position 8 and keeps the
        // default 24 pieces.
        PuzzleActivity next = Host.start(puzzle);
        assertEquals(8, next.puzzle);
        assertEquals(6 * 4, ((CustomImageView) next.findViewById(R.id.imageview)).parts.size());
    }

    @Test
    public void nextOnTheLastPictureClosesTheScreen() {
        PuzzleActivity puzzle = Host.pick(gallery, Const.IMAGES.length - 1);
        puzzle.findViewById(R.id.nextButton).performClick();

        assertTrue(puzzle.isFinishing());
        // null means no activity was asked for, so the screen only finishes.
        assertNull(shadowOf(puzzle).getNextStartedActivity());
    }

    @Test
    public void theBackKeyGoesBackToTheGallery() {
        PuzzleActivity puzzle = Host.pick(gallery, 7);
        puzzle.onBackPressed();
        assertTrue(puzzle.isFinishing());
    }
}
