/*
 * Opens TreeActivity for a result. When it returns OK, the checked ids are paired with their
 * texts, passed to an optional callback, and the joined texts are written into the widget found
 * under targetid. The constructor registers onActivityResult with the BaseActivity under
 * SHOWTREE_WITH_DATA, the same request code call() uses to start the tree.
 */
package com.alsabex.mzmf.command;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alsabex.mzmf.activity.BaseActivity;
import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.activity.TreeActivity;
import com.alsabex.mzmf.scwidget.AbstractSCWidget;

import java.util.LinkedHashMap;
import java.util.Map;

public class ShowTree implements Commandable {
	public static final int SHOWTREE_WITH_DATA = 3055;
	/**
	 * Both extras are read as parallel arrays: index i of the id array belongs to index i of the
	 * text array.
	 */
	public static final String RESULT_CHECKEDIDS_EXTRA_NAME = "CHECKED_IDS";
	public static final String RESULT_CHECKEDTEXTS_EXTRA_NAME = "CHECKED_TEXTS";

    BaseActivity activity = null;
	boolean hasCheckBox = false;
	String targetid = "";
	Callback callback = null;
	
	public ShowTree(BaseActivity activity){
		this.activity = activity;
		activity.addActivityResultCaller(SHOWTREE_WITH_DATA, new BaseActivity.ActivityResultCaller(){
			@Override
			public void call(int requestCode, int resultCode, Intent data) {
				onActivityResult(requestCode, resultCode, data);
			}
		});
	}
	
	@Override
	public void call() {
		Intent intent = new Intent(activity,TreeActivity.class);
        activity.startActivityForResult(intent, SHOWTREE_WITH_DATA);
	}
	
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if( resultCode == Activity.RESULT_OK ){
				String [] valuelist = data.getStringArrayExtra(RESULT_CHECKEDIDS_EXTRA_NAME);
				String [] textlist  = data.getStringArrayExtra(RESULT_CHECKEDTEXTS_EXTRA_NAME);
				// Text to id of each picked node, handed to the callback when one is set.
				LinkedHashMap<String, String> map = new LinkedHashMap <String, String>();
				String txts="";
				// Example: ids ["4","8"] with texts ["North","South"] give the map {North=4,
				// South=8} and the text "North,South"; a repeated text keeps only its last id.
				for( int i=0;i<valuelist.length;i++ ){
					txts=txts+","+textlist[i].toString();
					map.put(textlist[i].toString(), valuelist[i].toString());
				}
				if (callback != null) {
					callback.call(map);
				}
				
				// The activity must be a ParserActivity, which finds views by the string targetid.
				// The widget is left unchanged when no items came back.
				View v = ((ParserActivity)activity).findViewById( targetid ) ;
				if( v != null && v instanceof AbstractSCWidget && txts.length() > 0  )
				{
					((AbstractSCWidget)v).setSCValue(txts.substring(1));
				}
        }
	}


	public Callback getCallback() {
		return callback;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public String getTargetid() {
		return targetid;
	}

	public void setTargetid(String targetid) {
		this.targetid = targetid;
	}

	public interface Callback{
		public void call( Map<String,String> values );
	}
}
