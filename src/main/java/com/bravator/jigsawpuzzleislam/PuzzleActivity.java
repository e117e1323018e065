/*
 * Cuts the picture chosen in the gallery into jigsaw pieces and hands them to the CustomImageView
 * in the layout. onCreate reads "size" and "puzzle" from the "SAVED" preferences and crops the
 * full picture to the screen's aspect ratio. For each grid cell it then draws a piece outline into
 * a transparent mask bitmap and fills it with the matching part of the picture, giving
 * neighbouring pieces complementary edges. The buttons leave, save the uncut picture to external
 * storage, or move to the next picture by restarting this activity. Each may show an interstitial,
 * sharing the "datastamp" timing with the gallery.
 */
package com.bravator.jigsawpuzzleislam;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.appbrain.AppBrain;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PuzzleActivity extends Activity {

	private CustomImageView imageView;
    RelativeLayout screen; 
    int puzzle = 0;  
	Context context; 
	Activity activity = null;
	private InterstitialAd mInterstitialAd;

	@Override
	public void onBackPressed() {
		AppBrain.getAdvertiserService().sendConversionEvent("PuzzleBack", 1);
		imageView.parts.clear();
		finish();
		MaybeShowInterstitial();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// The pieces list is built in onCreate; clearing it drops the view's references to the
		// piece bitmaps.
		imageView.parts.clear();
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppBrain.init(this);
		setContentView(R.layout.activity_puzzle);

		AppBrain.getAdvertiserService()
				.sendConversionEvent("Puzzle", 1);

		mInterstitialAd = new InterstitialAd(this);
	    mInterstitialAd.setAdUnitId(Const.AdmobInterstitialID);
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
	     
	    
	    mInterstitialAd.setAdListener(new AdListener() {
	        @Override
	        public void onAdClosed() {
	        	mInterstitialAd.loadAd(new AdRequest.Builder().build());
	        }
	    }); 
	    
		SharedPreferences sharedPref = getSharedPreferences("SAVED",
				Context.MODE_PRIVATE);
		int size = sharedPref.getInt("size", 1);
		puzzle = sharedPref.getInt("puzzle", 0);
		
		imageView = findViewById(R.id.imageview);	

		Bitmap bm_origin = BitmapFactory.decodeResource(getResources(),
				Const.IMAGES[puzzle]);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Density multiplies both values, so only the ratio px / py matters for the crop below.
		float px = metrics.widthPixels * metrics.density;
		float py = metrics.heightPixels * metrics.density;

		int width = bm_origin.getWidth();
		int height = bm_origin.getHeight();
		float DeviceRatio = px / py;
		float ImageRatio = (float) width / (float) height;

		// crop the image to the screen's aspect ratio, centred
		Bitmap bm_origin2 = null;
		// Image wider than the screen: keep full height and cut a centred band of columns. For a
		// 1000 x 800 image on a screen with ratio 0.5, sourceWidth = 800 * 0.5 = 400 and sourceX =
		// 500 - 200 = 300.
		if (DeviceRatio < ImageRatio) {
			int sourceX = (int) (width / 2 - (height / py) * px / 2);
			int sourceY = 0;
			int sourceWidth = (int) ((height / py) * px);
			int sourceHeight = height;
			bm_origin2 = Bitmap.createBitmap(bm_origin, sourceX, sourceY,
					sourceWidth, sourceHeight);
		} else {
			// Screen taller than the image: keep full width and cut a centred band of rows.
			int sourceY = (int) (height / 2 - (width / px) * py / 2);
			int sourceX = 0;
			// For an 800 x 600 image on a screen with ratio 2, sourceHeight = 800 / 2 = 400 and
			// sourceY = 300 - 200 = 100.
			int sourceHeight = (int) ((width / px) * py);
			int sourceWidth = width;

			bm_origin2 = Bitmap.createBitmap(bm_origin, sourceX, sourceY,
					sourceWidth, sourceHeight);
		}
		// createBitmap can return the source itself when the region covers all of it; the original
		// is recycled only when the crop differs, because bm_origin2 is still used below.
		boolean recycle = !bm_origin2.sameAs(bm_origin);
		if (recycle && bm_origin != null) {
			bm_origin.recycle();
			System.gc();
		}

		imageView.width = Const.widths[size];
		imageView.height = Const.heights[size];
		// Each mask is one and a half cells wide and high: the cell plus a quarter-cell margin on
		// every side for tabs. For a 600-pixel-wide crop with 6 columns, pw = 100, MaskWidth =
		// 150, and the cell spans x 25 to 125 in the mask.
		int MaskWidth = (int) (bm_origin2.getWidth() * 1.5 / imageView.width);			
		int MaskHeight = (int) (bm_origin2.getHeight() * 1.5 / imageView.height);
		
		int pw = bm_origin2.getWidth()/imageView.width;
		int ph = bm_origin2.getHeight()/imageView.height;

		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setDither(true);

		// Columns are the outer loop, so a piece's index is height * i + k, which is also its
		// position in parts. The left neighbour is at index - height and the one above at index -
		// 1, and both are already built.
		imageView.parts = new ArrayList<Const.BitmapIn>();
		for (int i = 0; i < imageView.width; i++) {
			for (int k = 0; k < imageView.height; k++) {
				Bitmap _bitmap = Bitmap.createBitmap(MaskWidth, MaskHeight,
						Bitmap.Config.ARGB_8888);
				Canvas mCanvas = new Canvas(_bitmap);
				Const.BitmapIn bi = new Const.BitmapIn(); 
				
				mPaint.setColor(Color.TRANSPARENT); 
				mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));  
				mPaint.setStyle(Paint.Style.FILL);
				 
				// Clears the new bitmap to full transparency with SRC, so the later layers land
				// only on the path.
				mCanvas.drawPaint(mPaint);

				mPaint.setColor(Color.BLACK);
				mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
 
				bi.index = imageView.height * i + k;
				
				// edge types: 0 = flat border, 1 and 2 = opposite tab directions
				if (i == 0) {
					bi.left = 0; 
					if(Math.random()<0.5) { 
						bi.right = 1;
					} else {
						bi.right = 2;
					}
				} else if (i == imageView.width - 1) {
					bi.right = 0; 
					// 3 - x turns 1 into 2 and 2 into 1, so this left edge is the opposite of the
					// neighbour's right edge, and a tab meets a blank.
					bi.left = 3 - imageView.parts.get(bi.index - imageView.height).right;   
				} else {
					if(Math.random()<0.5) { 
						bi.right = 1;
					} else {
						bi.right = 2;
					}
					bi.left = 3 - imageView.parts.get(bi.index - imageView.height).right;  
				}
				
				// Rows follow the same rule as columns: the top row gets a flat top, the bottom
				// row a flat bottom, and other pieces take the opposite of the piece above for
				// their top edge.
				if (k == 0) {
					bi.up = 0; 
					if(Math.random()<0.5) { 
						bi.down = 1;
					} else {
						bi.down = 2;
					}
				} else if (k == imageView.height - 1) {
					bi.down = 0; 
					bi.up = 3 - imageView.parts.get(bi.index - 1).down;    
				} else {
					if(Math.random()<0.5) { 
						bi.down = 1;
					} else {
						bi.down = 2;
					}
					bi.up = 3 - imageView.parts.get(bi.index - 1).down; 
				} 
				
				Path p = new Path();
				// lux, luy and rdx, rdy are the cell's top-left and bottom-right corners inside
				// the mask. r and rh set the tab size, deltax and deltay the slight bend beside
				// it, and dh and dw half the width of the tab's neck along the edge.
				int lux = pw / 4;
				int luy = ph / 4;
				int rdx = MaskWidth - pw / 4;
				int rdy = MaskHeight - ph / 4;
				int r = pw / 6;
				int rh = ph / 6;
				int deltax = pw / 12;
				int deltay = ph / 12;
				int halfX = MaskWidth / 2;
				int halfY = MaskHeight / 2;
				// The outline starts at the top-left corner and runs down the left side, along the
				// bottom, up the right side and back along the top.
				p.moveTo(lux, luy);
				int dh = (int) (Math.sqrt(3) * r / 2.0);
				int dw = (int) (Math.sqrt(3) * rh / 2.0);
				
				// s is 1 for edge type 1, which makes the tab bulge outward past the cell, and -1
				// for type 2, which makes it cut inward. For type 0 it is 3 but unused, since that
				// case draws a straight line.
				int s = ( (bi.left - 1) * 2 - 1 ) * (-1);
				switch (bi.left) {
				case 0: 
					p.lineTo(lux,rdy);
					break;
				case 1:
				case 2:
					p.cubicTo(lux + deltax * s, luy + deltay, lux + deltax * s, halfY - dh - deltay, lux, halfY - dh);
					p.cubicTo(lux - (r * 2) * (s), halfY - r * 2, lux - (r * 2) * (s), r * 2 + halfY, lux, halfY + dh);
					p.cubicTo(lux + deltax * s, halfY + dh + deltay, lux + deltax * s, rdy - deltay, lux, rdy);
					break;
				} 
				
				s = ( (bi.down - 1) * 2 - 1 ) * (-1);
				switch (bi.down) {
				case 0:
					p.lineTo(rdx,rdy);
					break;
				case 1: 
				case 2:
					   p.cubicTo(lux + deltax, rdy - deltay *s, halfX - dw - deltax, rdy - deltay *s, halfX -dw, rdy);
					   p.cubicTo(halfX - rh * 2, rdy + rh * 2 *s, halfX + rh * 2, rdy + rh * 2 *s, halfX + dw, rdy);
					   p.cubicTo(halfX + dw + deltax, rdy - deltay *s, rdx - deltax, rdy - deltay *s, rdx, rdy);
					break;
				} 

				s = ( (bi.right - 1) * 2 - 1 ) * (-1);
				switch (bi.right) {
				case 0:
					p.lineTo(rdx,luy);
					break;
				case 1:
				case 2:
					    p.cubicTo(rdx - deltax * s, rdy - deltay, rdx - deltax * s , halfY+dh+deltay, rdx,	halfY + dh);
						p.cubicTo(rdx + r * 2 * s, halfY + r*2, rdx + r * 2 *s, halfY - r * 2, rdx, halfY - dh);
						p.cubicTo(rdx - deltax *s, halfY - dh - deltay, rdx - deltax *s, luy+deltay, rdx, luy);
					break;
				}
				
				s = ( (bi.up - 1) * 2 - 1 ) * (-1);
				switch (bi.up) {
				case 0:
					p.lineTo(lux,luy);
					break;
				case 1:
				case 2:
					p.cubicTo(rdx - deltax, luy + deltay * s, halfX + dw + deltax, luy + deltay * s, halfX + dw, luy);
					p.cubicTo(halfX + rh * 2, luy - rh * 2 * s, halfX - rh * 2, luy - rh * 2 * s, halfX - dw, luy);
					p.cubicTo(halfX - dw - deltax, luy + deltay * s, lux + deltax, luy + deltay * s, lux, luy);
					break;
				}
				// A fill plus a 2-pixel stroke in opaque black marks the piece's area in the
				// mask's alpha.
				mPaint.setStrokeWidth(2.0f); 
				mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
				mPaint.setDither(true);
				mCanvas.drawPath(p, mPaint);

				mPaint.setColor(Color.BLUE);
				mPaint.setStyle(Paint.Style.FILL);
				// SRC_IN keeps the picture only where the mask is already opaque, so the image
				// takes the piece's shape and the rest stays transparent.
				mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

				// 1 where that side joins another piece and 0 on the picture's border, so the
				// source rectangle reaches a quarter cell further only toward neighbours and never
				// past the picture.
				int left = 1, up = 1 , right = 1, down =1;
				if(bi.left==0) left = 0;
				if(bi.up==0) up = 0;
				if(bi.right==0) right = 0;
				if(bi.down==0) down = 0;
				
				// The source band starts a quarter cell (ph*3/12) above the cell unless the piece
				// is in the top row, and extends a quarter cell below unless it is in the bottom
				// row.
				int bb_y = bm_origin2.getHeight() * k/imageView.height - ph*3*up/12;
				int bb_height = ph + ph*3*up/12 + ph*3*down/12;
				
				// Integer division can leave the band a pixel short, so one row is added when it
				// still fits. One row is taken away when the band would run past the bottom of the
				// picture.
				if(bb_y + bb_height+1 <= bm_origin2.getHeight()) bb_height++;
				if(bb_y + bb_height > bm_origin2.getHeight()) bb_height--;
				
				Bitmap bb = Bitmap.createBitmap(bm_origin2, 
                                                bm_origin2.getWidth() * i/imageView.width -pw*3*left/12, 
                                                bb_y, 
                                                pw+pw*3*left/12 + pw*3*right/12, 
                                                bb_height
                                                );
				// The cell's corner lies at (pw/4, ph/4) in the mask, and bb starts a quarter cell
				// before it only on sides that are not the picture's border.
				mCanvas.drawBitmap(bb, lux - pw*3*left/12, luy - ph*3*up/12, mPaint);
				bi.path = p;
				bi.bitmap = _bitmap;

				// The piece's pixels now live in _bitmap, so the temporary cut-out can be freed.
				if(bb!=null && !bb.isRecycled()){
					bb.recycle();
				}

				imageView.parts.add(bi);
			}
		}

		activity = this;
		imageView.UI = this; 
		imageView.context = this;
		imageView.puzzle = puzzle;
		// Every piece holds its own copy of its pixels, so the cropped picture is no longer
		// needed.
		if(bm_origin2!=null && !bm_origin2.isRecycled()){
			bm_origin2.recycle();
		}
		
		findViewById(R.id.enuButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				AppBrain.getAdvertiserService().sendConversionEvent("PuzzleMenu", 1);
				MaybeShowInterstitial();
				finish();
				Const.playSound(context, R.raw.menuclick);
			}
		});
		
		findViewById(R.id.sdButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				AppBrain.getAdvertiserService().sendConversionEvent("PuzzleSAve", 1);
				saveToSd();   
				MaybeShowInterstitial();
				Const.playSound(context, R.raw.menuclick); 
			} 
		});
		
		context = this;
		 
		findViewById(R.id.nextButton).setOnClickListener(new View.OnClickListener() { 
			public void onClick(View view) { 
				AppBrain.getAdvertiserService().sendConversionEvent("PuzzleNext", 1);
				SharedPreferences sharedPref = context.getSharedPreferences("SAVED", Context.MODE_PRIVATE);
				// Moving on saves the next index and restarts this activity with the same intent,
				// whose onCreate reads that index back. Past the last picture it only closes, and
				// the saved index stays unchanged.
				puzzle++; 
				if(puzzle>=Const.IMAGES.length) {
					finish();
				} else {
					sharedPref.edit().putInt("puzzle", puzzle).commit();
					finish();
		    		// Zero transitions on both sides make the restart look like an in-place change
		    		// of picture.
		    		overridePendingTransition(0, 0);
		    		startActivity(getIntent());
		    		overridePendingTransition(0, 0);
					
				} 
				MaybeShowInterstitial();
				Const.playSound(context, R.raw.menuclick);
			} 
		});
	}
	
	 
	/**
	 * Creates the directory if needed, replaces any existing file of that name and writes the
	 * bitmap in the given format and quality. I/O failures are only printed.
	 */
	public static void saveBitmapOnSdCard(Bitmap bmp, String dir, String fileName, Bitmap.CompressFormat format, int quality) {
	    final File directory = new File(dir);
	    directory.mkdirs();
	    final File file = new File(directory, fileName);
	    if (file.exists()) {
	        file.delete();
	    }

	    try {
	        final FileOutputStream out = new FileOutputStream(file);
	        bmp.compress(format, quality, out);
	        out.close();
	    } catch (FileNotFoundException e) {
	        e.printStackTrace();
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	}
	 
	public void MaybeShowInterstitial(){
		AppBrain.getAdvertiserService().sendConversionEvent("PuzzleMaybeIns", 1);
	    SharedPreferences sharedPref = getSharedPreferences("SAVED",Context.MODE_PRIVATE);
	    long datastamp = sharedPref.getLong("datastamp", 0);
	    long time = System.currentTimeMillis();
	    // The "datastamp" key is shared with GalleryActivity, so an ad shown on either screen
	    // starts the wait for both.
	    if(mInterstitialAd.isLoaded() && time-datastamp>Const.period) {
	    	AppBrain.getAdvertiserService().sendConversionEvent("PuzzleIns", 1);
	   		mInterstitialAd.show();
	   		sharedPref.edit().putLong("datastamp", time).commit();
	    }
	}
	
	public void saveToSd(){
		 
		// Decodes the full picture again, because the cropped one was recycled in onCreate. The
		// file goes to a folder named after the app, named pic_ plus the picture index.
		Bitmap bm= BitmapFactory.decodeResource(getResources(), Const.IMAGES[puzzle]);
		String path = Environment.getExternalStorageDirectory().getPath()
				+ "/"+getString(R.string.app_name);

		String name = "pic_"+puzzle+".jpg";
		PuzzleActivity.saveBitmapOnSdCard(bm, path, name, Bitmap.CompressFormat.JPEG, 100);
		if (bm !=null){
			bm.recycle();
			System.gc();
		}
		Toast.makeText(this, getString(R.string.image_has_been_saved),	Toast.LENGTH_SHORT).show();	 
	}

}
