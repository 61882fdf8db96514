/*
 * Supplies tab content for a TabHost: every tab, whatever its tag, gets a new EditText on the
 * stored Context that shows "text1".
 */
package com.alsabex.mzmf.model;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;

public class TabFactory implements TabHost.TabContentFactory{  
    private Context con;  
    public TabFactory(Context c){  
        con = c;  
    }  
    public View createTabContent(String tag)
    {
            EditText et = new EditText(con);
            et.setText("text1");
            return et;
    }
}
