/*
 * Backs the picture grid, where each item is an index into Const.SMALL_IMAGES. Each cell shows
 * that thumbnail with a check mark, which is visible only when the "SAVED" preferences hold true
 * under "pic_" plus the cell position.
 */
package com.bravator.jigsawpuzzleislam;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {

	private ArrayList<Integer> mData;
	/**
	 * Taken from the context that built this adapter.
	 */
	private LayoutInflater inflater = null;
	public Context context;
    
	public GalleryAdapter(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    mData = new ArrayList<Integer>();
	    this.context = context;
	}

	public void addItem(int item) { 
		mData.add(item); 
	}
	
	/**
	 * Cached on the row's tag so recycled rows skip the findViewById lookups.
	 */
	public static class ViewHolder {
        public ImageView imageView;
        public ImageView ok;
    }
  
	public int getCount() {
		return mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi=convertView;
        ViewHolder holder;
       if(convertView==null){
           vi = inflater.inflate(R.layout.grid_list_item, null);
           holder=new ViewHolder();
           holder.imageView = vi.findViewById(R.id.image);
           holder.ok = vi.findViewById(R.id.ok);
           vi.setTag(holder);
       }
       else
           holder=(ViewHolder)vi.getTag();
       ImageView imageView = holder.imageView;
       ImageView ok = holder.ok;
       // Clears the previous picture of a recycled cell before the new resource is set.
       imageView.setImageBitmap(null);
       
       imageView.setImageResource(Const.SMALL_IMAGES[mData.get(position)]);
       
       SharedPreferences sharedPref = context.getSharedPreferences("SAVED",Context.MODE_PRIVATE);
       // Keyed by position rather than by the stored index; the two match as long as items are
       // added in order from 0. INVISIBLE, not GONE, keeps the cell's layout the same either way.
       if(sharedPref.getBoolean("pic_"+position, false)){
    	   ok.setVisibility(View.VISIBLE);
       } else {
    	   ok.setVisibility(View.INVISIBLE);
       }
       imageView.setScaleType(ImageView.ScaleType.CENTER_CROP); 
       return vi;
	}

}
