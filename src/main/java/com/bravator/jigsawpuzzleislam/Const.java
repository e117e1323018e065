/*
 * Holds the puzzle's shared settings: ad identifiers, two picture resource tables, grid size
 * choices and a period value. It also provides a sound helper and the per-piece state record,
 * BitmapIn. IMAGES and SMALL_IMAGES list their 30 entries in the same order, so one index selects
 * the same picture in both.
 */
package com.bravator.jigsawpuzzleislam;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.media.MediaPlayer;

public class Const {

    public static final String AdmobInterstitialID="ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX;;";
    public static final String AdmobID="ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";
    /**
     * The order is lexical, so index 1 is pic_10 and index 11 is pic_2. SMALL_IMAGES keeps the
     * same order.
     */
    public static final int[] IMAGES=new int[]{R.drawable.pic_1,R.drawable.pic_10,R.drawable.pic_11,R.drawable.pic_12,R.drawable.pic_13,R.drawable.pic_14,R.drawable.pic_15,R.drawable.pic_16,R.drawable.pic_17,R.drawable.pic_18,R.drawable.pic_19,R.drawable.pic_2,R.drawable.pic_20,R.drawable.pic_21,R.drawable.pic_22,R.drawable.pic_23,R.drawable.pic_24,R.drawable.pic_25,R.drawable.pic_26,R.drawable.pic_27,R.drawable.pic_28,R.drawable.pic_29,R.drawable.pic_3,R.drawable.pic_30,R.drawable.pic_4,R.drawable.pic_5,R.drawable.pic_6,R.drawable.pic_7,R.drawable.pic_8,R.drawable.pic_9};
    public static final int[] SMALL_IMAGES=new int[]{R.drawable.small_pic_1,R.drawable.small_pic_10,R.drawable.small_pic_11,R.drawable.small_pic_12,R.drawable.small_pic_13,R.drawable.small_pic_14,R.drawable.small_pic_15,R.drawable.small_pic_16,R.drawable.small_pic_17,R.drawable.small_pic_18,R.drawable.small_pic_19,R.drawable.small_pic_2,R.drawable.small_pic_20,R.drawable.small_pic_21,R.drawable.small_pic_22,R.drawable.small_pic_23,R.drawable.small_pic_24,R.drawable.small_pic_25,R.drawable.small_pic_26,R.drawable.small_pic_27,R.drawable.small_pic_28,R.drawable.small_pic_29,R.drawable.small_pic_3,R.drawable.small_pic_30,R.drawable.small_pic_4,R.drawable.small_pic_5,R.drawable.small_pic_6,R.drawable.small_pic_7,R.drawable.small_pic_8,R.drawable.small_pic_9};
    /**
     * Read at the same index, widths and heights give column-by-row grids from 5x3 up to 12x8.
     */
    public static final int[] widths = new int[]{5,6,8,10,12};
    public static final int[] heights = new int[]{3,4,5,6,8};
    public static long period=30000;

    /**
     * Each call creates its own MediaPlayer and releases it from the completion listener, so
     * overlapping sounds each free their own player.
     */
    public static void playSound(Context context,int idsound){
        MediaPlayer mp = MediaPlayer.create(context, idsound);
        mp.start();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
    }

    /**
     * Per-piece state. bitmap is the board-size image and piece is the small tray copy; index is
     * the home cell, decoded as column*height+row; x and y are the centre on the board; path is
     * the outline. The constructor starts every piece in the tray (lotok true), hidden from the
     * board and not ready.
     */
    public static class BitmapIn{
        public  boolean ready;
        public boolean lotok;
        public boolean visible;
        public Bitmap piece;
        public Bitmap bitmap;
        public int index;
        public int left;
        public int up;
        public int down;
        public int right;
        public float x;
        public float y;
        Path path;
        BitmapIn(){
            ready = false;
            lotok = true;
            visible = false;
            piece = null;
            bitmap = null;
            path=null;
            index = 0;
            up=0;
            down=0;
            right=0;
            left=0;
            x=0;
            y=0;
        }
    }

}
