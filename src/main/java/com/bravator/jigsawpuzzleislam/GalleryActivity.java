/*
 * Shows the picture grid and a puzzle size slider. The slider position is kept under "size" in the
 * "SAVED" preferences and a tapped cell's position under "puzzle", and PuzzleActivity reads both
 * when it builds the puzzle. The interstitial is loaded up front and reloaded each time it closes.
 * MaybeShowInterstitial shares the "datastamp" preference with PuzzleActivity, so the two screens
 * together show the ad no more often than Const.period allows.
 */
package com.bravator.jigsawpuzzleislam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.appbrain.AppBrain;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class GalleryActivity extends Activity {

	private GalleryAdapter mAdapter;
	private GridView mWallpapersList; 
	Context context;
	int size = 1;
    private InterstitialAd mInterstitialAd;
    
    /**
     * Labels indexed by the saved size, so both the stored "size" and the seek bar's progress must
     * stay within 0 to 4.
     */
    String[] sizes = new String[] {"5 x 3", "6 x 4", "8 x 5", "10 x 6", "12 x 8" };
 
    @Override
    public void onBackPressed() { 
    	AppBrain.getAdvertiserService().sendConversionEvent("Finish", 1); 
    	super.onBackPressed();
    }
    
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		AppBrain.init(this);  
		setContentView(R.layout.activity_gallery);
		MobileAds.initialize(this, Const.AdmobID);
		// Kept for the listeners below, where this would refer to the anonymous listener instead
		// of the activity.
		context = this; 
		
		// Defaults to 1, the "6 x 4" label, when nothing has been saved yet.
		size = getSharedPreferences("SAVED", Context.MODE_PRIVATE).getInt("size", 1);
    	((TextView)findViewById(R.id.textView)).setText("Puzzle size: "+sizes[size]);
    	((SeekBar)findViewById(R.id.seekBar)).setProgress(size);
    	((SeekBar)findViewById(R.id.seekBar           )).setOnSeekBarChangeListener(
    			new SeekBar.OnSeekBarChangeListener() {

					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					public void onProgressChanged(SeekBar seekBar,int progress, boolean fromUser) {
						((TextView)findViewById(R.id.textView)).setText("Puzzle size: "+sizes[progress]);
						SharedPreferences sharedPref = context.getSharedPreferences("SAVED", Context.MODE_PRIVATE);
						size = progress;
						// Saved on every change, not only when the touch ends, so the value is
						// current whenever a picture is tapped.
						sharedPref.edit().putInt("size", size).commit();    
					}
    			   
    			});
    	
    	

     	
		mInterstitialAd = new InterstitialAd(this);
	    mInterstitialAd.setAdUnitId(Const.AdmobInterstitialID);
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
	     
	    
	    mInterstitialAd.setAdListener(new AdListener() {
	        @Override
	        public void onAdClosed() {
	        	mInterstitialAd.loadAd(new AdRequest.Builder().build());
	        }
	    }); 
		 
		AppBrain.getAdvertiserService().sendConversionEvent("Gallery", 1); 
		
		
		
		
		mWallpapersList = findViewById(R.id.wallpapers_list);
		mAdapter = new GalleryAdapter(this);
		// Items are the indices 0 up to SMALL_IMAGES.length - 1, so a grid position equals the
		// picture index stored as "puzzle".
		for (int i=0; i<Const.SMALL_IMAGES.length; i++) {
			mAdapter.addItem(i);
		}
		mWallpapersList.setAdapter(mAdapter);  
		mWallpapersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				  	Intent intent = new Intent(GalleryActivity.this, PuzzleActivity.class);
				  	SharedPreferences sharedPref = context.getSharedPreferences("SAVED", Context.MODE_PRIVATE);
					// Committed before startActivity so that the new activity's onCreate reads
					// this position.
					sharedPref.edit().putInt("puzzle", position).commit(); 
					startActivity(intent); 
					MaybeShowInterstitial();
					Const.playSound(context, R.raw.menuclick);
			}
		});  
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Rebinding each cell re-reads its "pic_" flag, so check marks set while the puzzle was
		// open appear on return.
		mAdapter.notifyDataSetChanged();
	}
	
	public void MaybeShowInterstitial(){
		AppBrain.getAdvertiserService().sendConversionEvent("GalleryMaybeIns", 1);
	    SharedPreferences sharedPref = getSharedPreferences("SAVED",Context.MODE_PRIVATE);
	    long datastamp = sharedPref.getLong("datastamp", 0);
	    long time = System.currentTimeMillis();
	    // A datastamp of 0 (no ad shown yet) passes the time test at once. The stamp is written
	    // only when the ad is actually shown, so a not-yet-loaded ad does not start the wait.
	    if(mInterstitialAd.isLoaded() && time-datastamp>Const.period) {
	    	AppBrain.getAdvertiserService().sendConversionEvent("GalleryIns", 1);
	   		mInterstitialAd.show();
	   		sharedPref.edit().putLong("datastamp", time).commit();
	    }
	}
	
}
