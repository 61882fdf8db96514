/*
 * Shows a full-screen picker with a title bar, a bottom bar holding a back control, and an
 * expandable tree list between them, all built in code. onCreate reads a JSON string and a
 * selected id from the launching intent. load then parses the JSON on a worker thread into
 * ExpandElement nodes, adds the root nodes to the list and works out the positions to expand
 * toward the selected id. The worker reports through the handler, which loads the list on the UI
 * thread. Picking a node calls setExpandElement, which returns that node to the caller as the
 * activity result.
 */
package com.alsabex.mzmf.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alsabex.mzmf.R;
import com.alsabex.mzmf.parse.ResourceManager;
import com.alsabex.mzmf.scview.ExpandElement;
import com.alsabex.mzmf.scview.TreeExpandListView;
import com.alsabex.mzmf.scview.TreeExpandUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多级列表显示，树状联动
 *
 */
public class TreeExpandActivity extends Activity implements TreeExpandListView.TreeListListener{

    private TreeExpandListView treeExpandListView;
    private String jsonData;
    /**
     * Id of the node to reveal; load copies the matching entry's id and superior into child_id and
     * parent_superid.
     */
    private String orgdepid; 
    private static final int FINISH = 1001;
    private static final int ERROR = 1002;
    private String child_id;
    private String parent_superid;
    /**
     * Positions passed to setExpand; the worker thread fills them before it posts FINISH, so the
     * handler reads a finished list.
     */
    List<Integer> indexList = new ArrayList<Integer>();
    /**
     * Created with the activity on the UI thread, so messages posted by the load thread are
     * handled on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // The expand positions computed by load are applied only after the list has loaded its
            // data.
            if (msg.what == FINISH) {
                treeExpandListView.loadData();
                treeExpandListView.setExpand(indexList);
            } else if (msg.what == ERROR) {
                // Duration 1 is Toast.LENGTH_LONG; load sends ERROR when no JSON was passed, and
                // the picker closes without a result.
                Toast.makeText(TreeExpandActivity.this, "载入失败", 1).show();
                finish();
            }
        };
    };
    @SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        final float density = dm.density;
        final ResourceManager res = new ResourceManager(this);
    	Intent intent = getIntent();
        // Missing extras leave jsonData null, which load turns into ERROR.
        if(intent != null){
    		Bundle bundle = intent.getExtras();
    		if(bundle != null){
    			jsonData = bundle.getString("jsonData");
		    	orgdepid = bundle.getString("orgdepid");
    		}
    	}
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏显示
    	RelativeLayout rootRe=new RelativeLayout(this);
		rootRe.setBackgroundColor(Color.WHITE);
		setContentView(rootRe);
		//标题栏
		final TextView title = new TextView(this);
		// The ids 1 and 2 on the title and the bottom bar are the anchors for the list's BELOW and
		// ABOVE rules, so changing one means changing the rule too.
		title.setId(1);
		title.setTextSize(22);
		title.setText("传阅");
		title.setTextColor(Color.WHITE);
		title.setBackgroundResource(R.drawable.titlebg);
		title.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams title_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rootRe.addView(title, title_params);
		//底部栏
		RelativeLayout bottomLayout = new RelativeLayout(this);
		bottomLayout.setId(2);
		try {
			// If the image cannot be read, the IOException is only printed and the bar has no
			// background.
			bottomLayout.setBackgroundDrawable(res.findBitmapDrawable("bottom_toolbar.png"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		RelativeLayout.LayoutParams bottom_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    bottom_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	    rootRe.addView(bottomLayout, bottom_params);
	    //返回按钮
	    LinearLayout chiLayout = new LinearLayout(this);
	    chiLayout.setOrientation(LinearLayout.VERTICAL);
	    chiLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					finish();
			}
		});
	    RelativeLayout.LayoutParams chi_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    chi_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	    chi_params.addRule(RelativeLayout.CENTER_IN_PARENT);
	    // Sizes here are multiplied by density, so 15 becomes 30 pixels at density 2.0.
	    chi_params.setMargins(0, 0, (int)(15*density), 0);
	    bottomLayout.addView(chiLayout,chi_params);
	    
	    Button chiButton = new Button(this);
	    try {
			chiButton.setBackgroundDrawable(res.findBitmapDrawable("backmenu.png"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	    LinearLayout.LayoutParams chiB_params = new LinearLayout.LayoutParams((int)(30*density), (int)(30*density));
	    // This 10 is in raw pixels, not scaled by density like the other margins.
	    chiB_params.setMargins(0, 0, 10, 0);
	    chiLayout.addView(chiButton,chiB_params);
	    
	    TextView text = new TextView(this);
	    text.setTextSize(12);
	    text.setText("返回");
	    text.setTextColor(Color.WHITE);
	    LinearLayout.LayoutParams text_params = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    text_params.setMargins((int)(7*density), 0, 0, 0);
	    chiLayout.addView(text,text_params);
	    
        // 多级展开列表
        treeExpandListView = new TreeExpandListView(this);
        // 注册选中事件监听
        treeExpandListView.setTreeListListener(this);
        RelativeLayout.LayoutParams treeExpandListView_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        treeExpandListView_params.addRule(RelativeLayout.BELOW, 1);
        treeExpandListView_params.addRule(RelativeLayout.ABOVE, 2);
        // The wrapped mListView, not the TreeExpandListView object, is what goes into the layout.
        rootRe.addView(treeExpandListView.mListView, treeExpandListView_params);
        // 开始载入数据
        load();
    }

    private void load() {
        // Parsing runs off the UI thread, and the final list load is handed back through the
        // handler.
        new Thread() {
            @Override
            public void run() {
            	// Null or empty data ends the load with ERROR before any parsing.
            	if(jsonData == null || "".equals(jsonData)){
            		handler.sendEmptyMessage(ERROR);
            		return;
            	}
                // 自定义的数据结构，需要转换为多级树形数据
                TreeExpandUtil tt = new TreeExpandUtil();
                try {
					// Expects an object with a query array whose entries each have id, superior,
					// name and type strings; a JSONException stops the loop at that entry, keeps
					// the nodes already added and continues with the rest of load.
					JSONArray j = new JSONObject(jsonData).getJSONArray("query");
					for(int i = 0; i < j.length(); i++){
						JSONObject json = j.getJSONObject(i);
						String id = json.getString("id");
						String superid= json.getString("superior");
						String name = json.getString("name");
						String type = json.getString("type");
						// If several entries carry the id, the last one wins; if none match,
						// child_id and parent_superid stay null.
						if(id.equals(orgdepid)){
							child_id = id;
							parent_superid = superid;
						}
						ExpandElement expandElement = new ExpandElement(id, superid, name, type);
                		tt.add(expandElement);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
                // 获取到根的上级编码，默认是-1
                List<ExpandElement> root = tt.getDataItemBySuperior("-1");
                // With no node under "-1", the thread returns without sending FINISH or ERROR, so
                // the handler never loads the list.
                if(root == null || root.size() == 0){
            		return;
                }
                for (ExpandElement ee : root) {
                    if (ee != null) {
                        // 只需要添加根节点
                        treeExpandListView.addChild(ee);
                    }
                }
                // all_id_list is filled from the chain that getChildElement returns for child_id,
                // and the loop below walks it from the last entry to the first.
                List<ExpandElement> all_id_list = new ArrayList<ExpandElement>();
                tt.getDataItemByList(all_id_list, tt.getChildElement(child_id));
                for(int k = all_id_list.size()-1; k >= 0 ; k--){
                	if(k > 0){
                		// For each entry except the first, this searches the siblings stored under
                		// that entry's superid for the one whose id equals the previous entry's
                		// superid, and records its position counted from the end: with 5 siblings
                		// and a match at m = 1, it adds 4.
                		for(int m = 0; m < tt.mSuperiorMapData.get(all_id_list.get(k).superid).size(); m++){
                    		if(tt.mSuperiorMapData.get(all_id_list.get(k).superid).get(m).id.equals(all_id_list.get(k - 1).superid)){
                    			indexList.add(tt.mSuperiorMapData.get(all_id_list.get(k).superid).size() - m);
                    		}
                    	}
                	}else if(k == 0){
                		// The first entry is matched against parent_superid instead, using the
                		// same count from the end.
                		for(int n = 0; n < tt.mSuperiorMapData.get(all_id_list.get(k).superid).size(); n++){
                    		if(tt.mSuperiorMapData.get(all_id_list.get(k).superid).get(n).id.equals(parent_superid)){
                    			indexList.add(tt.mSuperiorMapData.get(all_id_list.get(k).superid).size() - n);
                    		}
                    	}
                	}
                }
                // FINISH is sent only after init, so the handler never loads a half-built tree.
                tt.init(root, tt);
                //需要所有数据全部构造完成，再通知界面更新，否则界面显示的数据可能不完全
                handler.sendEmptyMessage(FINISH);
            }
        }.start();
    }

	/**
	 * Called when a node is chosen: returns its id, title and superid as single-element String
	 * arrays under expand_id, expand_name and expand_superid with RESULT_OK, then closes.
	 */
	@Override
	public void setExpandElement(final ExpandElement element) {
		Intent intent = new Intent();
		List<CharSequence> idList = new ArrayList<CharSequence>();
		List<CharSequence> nameList = new ArrayList<CharSequence>();
		List<CharSequence> superIdList = new ArrayList<CharSequence>();
		idList.add(element.id);
		nameList.add(element.getTitle());
		superIdList.add(element.superid);
		System.out.println(element.id + "==" + element.getTitle() + "==" + element.superid);
		intent.putExtra("expand_id", idList.toArray(new String[0]));
		intent.putExtra("expand_name", nameList.toArray(new String[0]));
		intent.putExtra("expand_superid", superIdList.toArray(new String[0]));
		setResult(RESULT_OK, intent);
		finish();
	}

}
