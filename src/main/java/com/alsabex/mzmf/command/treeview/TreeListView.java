/*
 * Shows a tree of NodeResource entries as a ListView with check boxes. initNodeRoots turns the
 * flat list into linked Node objects and returns the top-level ones. initNode then wraps those
 * roots in a new TreeAdapter. Tapping a leaf records its id, stores a compact JSON map of its
 * fields in the hosting ParserActivity's data manager under the name "this", and runs the click
 * command. Tapping any other row expands or collapses it.
 */
package com.alsabex.mzmf.command.treeview;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alsabex.mzmf.R;
import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.command.Commandable;
import com.alsabex.mzmf.model.core.JsonDataObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.nutz.json.Json;
import org.nutz.json.JsonFormat;

public class TreeListView extends ListView {
	
	//树形列表适配器
	TreeAdapter treeAdapter = null;
	public String itemid;
	public String DLOG = "test";
	public String clickitemid= null;
	String dataName = "this"; 
	public Context mContext;
	Commandable checkCommand;
	
	public TreeListView(Context context,List<NodeResource> res,String defaultId,final String name,final String parentname,final String currentname,final Commandable clickCommand,final Commandable checkCommand) {
		super(context);
		mContext = context;
		this.checkCommand = checkCommand;
		Log.d("treeview","TreeListView");
		
		setFocusable(false);
		// 16777215 is 0x00FFFFFF, which is white with zero alpha, so the background is
		// transparent.
		setBackgroundColor(16777215);
		setFadingEdgeLength(0);
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		setDrawSelectorOnTop(false);
		setCacheColorHint(android.graphics.Color.TRANSPARENT);
		setDivider(getResources().getDrawable(R.drawable.divider_list));
		setDividerHeight(2);
		setFastScrollEnabled(true);
		setScrollBarStyle(-1);
		setOnItemClickListener(new OnItemClickListener(){
			
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// clickitemid is updated only for leaves, so it keeps the last leaf tapped.
				if(((TreeAdapter)parent.getAdapter()).isLeaf(position)){
					clickitemid = ((TreeAdapter)parent.getAdapter()).itemCurId(position);//某点被点击时得到的节点信息
					
					//某点被点击时得到的节点信息
					String clickitemname = ((TreeAdapter)parent.getAdapter()).itemTitle(position);
					String clickParentname = ((TreeAdapter)parent.getAdapter()).itemParentId(position);
					String clickcurrentname = ((TreeAdapter)parent.getAdapter()).itemCurId(position);
					Map<String, String>clickmessage = ((TreeAdapter)parent.getAdapter()).otherMessage(position);
					
					// The name, parent-id and current-id keys come from the constructor and are
					// added on top of the adapter's other fields for that row.
					clickmessage.put(name,clickitemname);//点击的名字
					clickmessage.put(parentname,clickParentname);//点击的父id
					clickmessage.put(currentname,clickcurrentname);//点击的当前id
					
					
					Log.d(DLOG,"clickmessage.size= "+clickmessage.size()+" name= "
							+name+"clickitemname= "+clickitemname);
					((ParserActivity)context).getDataManager().setData(dataName,
							new JsonDataObject(Json.toJson(clickmessage, JsonFormat.compact())));
					clickCommand.call();//调用命令
				}else{
					Log.d(DLOG,"原界面展开");
					((TreeAdapter)parent.getAdapter()).expandOrCollapse(position);
				}
			}

	});
		
		initNode(context,initNodeRoots(res), true, -1, -1, 1,defaultId);
	}
	public List<Node> initNodeRoots(List<NodeResource> res){
		// 初始化数据
		List<Node> list = new ArrayList<Node>();
		List<Node> roots = new ArrayList<Node>();
		// 创建树控件--大类
		Map<String,Node> nodemap = new HashMap<String,Node>();
			
		
			
		// Nodes are keyed by current id, so a later entry with a repeated id replaces the earlier
		// one.
		for (int i = 0; i < res.size(); i++) {
			NodeResource nr = res.get(i);
			Node n = new Node(nr);
			nodemap.put(n.getCurId(),n);
		}
		// 加到总list
		Set<String> set = nodemap.keySet();
		
		Collection<Node> collections = nodemap.values();
		Iterator<Node> iterator = collections.iterator();
		
		Node n;
		while(iterator.hasNext()){
			n = iterator.next();
			// A root is any node whose parent id matches no node's current id. For example, with
			// nodes 1 (parent 0) and 2 (parent 1), only node 1 is a root.
			if(!set.contains(n.getParentId())){
				roots.add(n);
			}
			list.add(n);
		}
		
		// 整理关系
		Node m;
		// Each pair is checked once in both directions, so a child is linked to its parent
		// whatever order the map returns them in. The parent and current ids are expected to be
		// non-null, since equals is called on them.
		for (int i = 0; i < list.size(); i++) {
			n = list.get(i);
			for(int j = i+1; j < list.size(); j++){
				m = list.get(j);
				if (m.getParentId().equals(n.getCurId())) {
					n.addNode(m);
					m.setParent(n);
				} else if (m.getCurId().equals(n.getParentId())) {
					m.addNode(n);
					n.setParent(m);
				}
			}
		}
		Log.d(DLOG,"roots= "+roots.size());
		return roots;
	}

	public void initNode(Context context, List<Node> root, boolean hasCheckBox, int tree_ex_id,
			int tree_ec_id, int expandLevel,String currentRootId) {
		Log.d(DLOG,"initNode");
		
		treeAdapter = new TreeAdapter(context,root,currentRootId,checkCommand);
		treeAdapter.setCheckBox(true);
		// -1 means use the default expand and collapse icons.
		if (tree_ex_id == -1)
			tree_ex_id = R.drawable.tree_ex;
		if (tree_ec_id == -1)
			tree_ec_id = R.drawable.tree_ec;
		treeAdapter.setCollapseAndExpandIcon(tree_ex_id, tree_ec_id);
		treeAdapter.setExpandLevel(expandLevel);
		setAdapter(treeAdapter);
		treeAdapter.notifyDataSetChanged();
	}

	public List<Node> getCheck() {
		return null;
	}
	public String getItemid() {
		return itemid;
	}
	public void setItemid(String itemid) {
		this.itemid = itemid;
	}
	public void refreshAdapter(){
			treeAdapter.refreshAdapter();
		
	}
	public String getClickitemid() {
		return clickitemid;
	}
	public void setClickitemid(String clickitemid) {
		this.clickitemid = clickitemid;
	}

}
