package com.bravator.jigsawpuzzleislam;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Test
    public void startShowsThirtyPicturesAndTheDefaultSize() throws Exception {
        Activity gallery = Host.launch().get();

        assertEquals(30, ((GridView) gallery.findViewById(R.id.wallpapers_list)).getAdapter().getCount());
        assertEquals("Puzzle size: 6 x 4", ((TextView) gallery.findViewById(R.id.textView)).getText().toString());
    }
}
