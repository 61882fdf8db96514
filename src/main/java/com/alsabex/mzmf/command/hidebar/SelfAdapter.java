package com.alsabex.mzmf.command.hidebar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SimpleAdapter;

import com.alsabex.mzmf.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter that greys out the button whose text matches choosetitle and broadcasts the CurId and
 * title of a clicked row.
 */
public class SelfAdapter extends SimpleAdapter {
	Context context;
	private String choosetitle = null;
	private ArrayList<Map<String, Object>> fromList = new ArrayList<Map<String, Object>>();
	private HashMap<String, Object> titleToCurId = new HashMap<String, Object>();
	@SuppressWarnings("unchecked")
	public SelfAdapter(Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		this.context = context;
		// The cast only works when the caller passes an ArrayList; any other List type throws
		// here.
		fromList = (ArrayList<Map<String, Object>>) data;
		mapTitlesToCurIds();
		Log.d("sunhefu", "SelfAdapter"+" SelfAdapter");
	}
	
	public void mapTitlesToCurIds (){
		if (fromList.size()>=0) {
			for (int i = 0; i < fromList.size(); i++) {
				String curid = (String) fromList.get(i).get("CurId");
				String title = (String) fromList.get(i).get("title");
				// Keyed by title, so rows with the same title keep only the last CurId, and
				// titleToCurId can end up smaller than fromList.
				titleToCurId.put(title, curid);
				Log.d("sunhefu", "curid"+"= "+curid);
			}
		}
		
	}
	
	/**
	 * A null id leaves the earlier choice in place; use clearChoosetitle() to clear it.
	 */
	public void chooseItems (String id){
		Log.d("sunhefu", "++++++"+"itemid"+"= "+id);
		if (id!=null) {
			choosetitle = id;
		}
		
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	
	    View v = super.getView(position, convertView, parent);	    
		Log.d("sunhefu", "selfadapter getview");
		Button btn = (Button) v.findViewById(R.id.mainbutton);
		final String buttonName = (String) btn.getText();
		// The row position rides on the tag so the click handler can read it back, since views get
		// recycled.
		btn.setTag(position);
		
		if (buttonName.equals(choosetitle)) {
			btn.setBackgroundColor(0xff888888);
			Log.d("sunhefu", " choosetitle"+"= "+choosetitle);
		}else {
			btn.setBackgroundColor(0xffffffff);
		}
			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (titleToCurId.size()>=0) {
						int row = (Integer) v.getTag();
						Log.d("sunhefu", "button 被点击"+" gettag"+"= "+row+" button_name"+"= "+buttonName);
							//广播
							Intent intent = new Intent("com.alsabex.myphone.command.hidebar");
							// Since Android 8 the manifest's receiver gets this only when addressed to the app.
							intent.setPackage(context.getPackageName());
							Bundle bundle = new Bundle();
							// Every row of fromList is walked; when titles repeat, the last match wins.
							for (int i = 0; i < fromList.size(); i++) {
								if (fromList.get(i).get("title").equals(buttonName)) {
									bundle.putString("mCurId", (String)fromList.get(i).get("CurId"));
									bundle.putString("mTitle", (String)fromList.get(i).get("title"));
								}
							}
							intent.putExtras(bundle);
							// The row position is passed as an extra.
							intent.putExtra("con", row);
							context.sendBroadcast(intent);
					}
					
				}	
			});
		return v;
		
	}
	
	public void clearChoosetitle () {
		choosetitle = null;
		notifyDataSetChanged();
	}
}
