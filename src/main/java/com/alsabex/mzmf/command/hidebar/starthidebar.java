/*
 * Handles swipe gestures that stop or start the hidebar service. onFling compares the start and
 * end X positions: a move of more than 100 pixels to the left with horizontal speed above 100
 * stops the service. The same move to the right starts it, carrying the row list.
 */
package com.alsabex.mzmf.command.hidebar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.alsabex.mzmf.receiver.hidebar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class starthidebar extends GestureDetector.SimpleOnGestureListener{
	Context context;
	List<HashMap<String, Object>> mlist;
	
	public starthidebar(Context context, List<HashMap<String, Object>> list) {
		this.context = context;
		this.mlist = list;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {		
		Log.i("sunhefu", "onFling");  
        // For example, e1 at x=300 and e2 at x=150 gives 150, which is over 100, so the service
        // stops.
        if((e1.getX() - e2.getX())>100 && Math.abs(velocityX)>100)  
        {  
        	Intent serviceStop = new Intent();
       	 	serviceStop.setClass(context, hidebar.class);
       	 	context.stopService(serviceStop);
   
  
            Log.i("sunhefu", "Fling left"); 
        }
        
        else if ((e2.getX()-e1.getX())>100 && Math.abs(velocityX)>100)  
        {  
        	Intent serviceStart = new Intent();
        	Bundle mBundle = new Bundle();
   		 	// The cast needs mlist to be an ArrayList; the list goes in a Bundle under "list",
   		 	// stored as the "getlist" extra.
   		 	mBundle.putSerializable("list",(ArrayList<HashMap<String,Object>>)mlist);
   		 	serviceStart.putExtra("getlist", mBundle);
       	 	serviceStart.setClass(context, hidebar.class);
       	 	context.startService(serviceStart);
      
            Log.i("sunhefu", "Fling right");   
        }  

	
		return true;
	}
	@Override
	public boolean onDoubleTap(MotionEvent e) { 
	
	return true;

	}

	public boolean onTouch(View v, MotionEvent event) {
		
		return false;
	}
}
