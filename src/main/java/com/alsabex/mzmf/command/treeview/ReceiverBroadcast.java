/*
 * Receives the broadcast that SelfAdapter sends when a root button is tapped. It reads the tapped
 * node's id and title from the extras. When the action matches, it looks up that root's descendant
 * list in the current SetMainListView's saved data and hands the list, id and title to
 * getListData.
 */
package com.alsabex.mzmf.command.treeview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

public class ReceiverBroadcast extends BroadcastReceiver {
	SaveDataFromServer sdfs;
	SetMainListView slv;
	public String DLOG ="test";
	public int getcon;
	public String currentId;
	public String currName;
	
	@SuppressWarnings("unchecked")
	@Override
	public void onReceive(Context context, Intent intent) {
		  Log.d(DLOG,"ReceiverBroadcast  onReceive" ); 
		  String hidebarAction = "com.alsabex.myphone.command.hidebar";
		  
			  final String action = intent.getAction();
			  final Bundle extras = intent.getExtras();
			  currentId = extras.getString("mCurId");
			  currName = extras.getString("mTitle");	
			  if (hidebarAction.equals(action)) {
				  	  HashMap<String, Object> rootmap = SetMainListView.getcurrInst().msavedata.getDescendantsMap();
				  	  	
				  	  Log.d(DLOG, "rootmap.size= "+rootmap.size());
				      for (int i = 0 ; i<rootmap.size(); i++) {
				    	  // Only ids that were roots in a load have an entry in the descendants
				    	  // map; other ids do nothing here.
				    	  if (rootmap.containsKey(currentId)) {
				    		  Log.d(DLOG, "currentId= "+currentId);
				    		  List<NodeResource> listChildren = (List<NodeResource>) rootmap.get(currentId);
				    		  SetMainListView.getcurrInst().getListData(listChildren,currentId,currName);
				    	  }
				      }	     
			  }
	}	

}
