/*
 * Builds a checkbox tree from the jsonData extra and returns the checked entries when OK is
 * pressed. Each query entry becomes a NodeResource in resources and a Node indexed by id. Each
 * Node is then linked to the Node whose id is its superior. The adapter's checkboxes and the OK
 * handler share those NodeResource objects, so the checks made in the list are what OK reads.
 */
package com.alsabex.mzmf.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alsabex.mzmf.R;
import com.alsabex.mzmf.command.treeview.Node;
import com.alsabex.mzmf.command.treeview.NodeResource;
import com.alsabex.mzmf.command.treeview.TreeAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Checkbox tree picker over the nodes of extra "jsonData" ({"query":[{"id","superior","name"}]},
 * roots with superior "-1", as for TreeExpandActivity). Its OK button returns the checked nodes as
 * the String[] extras CHECKED_IDS and CHECKED_TEXTS.
 */
public class TreeActivity extends Activity {

	/**
	 * Every parsed entry in query order, duplicates included; OK scans this list rather than the
	 * tree.
	 */
	private List<NodeResource> resources = new ArrayList<NodeResource>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<Node> roots = new ArrayList<Node>();
		Map<String, Node> nodes = new HashMap<String, Node>();
		// A parse failure keeps the entries read before it, so a bad entry at index 3 still leaves
		// entries 0 to 2 in the tree.
		try {
			JSONArray query = new JSONObject(getIntent().getStringExtra("jsonData")).getJSONArray("query");
			for (int i = 0; i < query.length(); i++) {
				JSONObject o = query.getJSONObject(i);
				NodeResource nr = new NodeResource(o.getString("superior"), o.getString("id"), o.getString("name"), "");
				resources.add(nr);
				// A repeated id replaces the earlier Node here, so that earlier entry stays in
				// resources but never appears in the tree.
				nodes.put(nr.getCurId(), new Node(nr));
			}
		} catch (Exception e) {
			// no or bad data: an empty tree
		}
		// Any node whose superior matches no parsed id becomes a root; HashMap order, not query
		// order, decides the order of roots and children.
		for (Node n : nodes.values()) {
			Node parent = nodes.get(n.getParentId());
			if (parent == null) {
				roots.add(n);
			} else {
				parent.addNode(n);
				n.setParent(parent);
			}
		}
		final TreeAdapter adapter = new TreeAdapter(this, roots, "-1", null);
		adapter.setCollapseAndExpandIcon(R.drawable.tree_ex, R.drawable.tree_ec);
		// Level 1 expands only the roots, so the first two levels show at start.
		adapter.setExpandLevel(1);
		ListView list = new ListView(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
				adapter.expandOrCollapse(position);
			}
		});
		Button ok = new Button(this);
		ok.setText(R.string.str_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				List<String> ids = new ArrayList<String>();
				List<String> texts = new ArrayList<String>();
				for (NodeResource nr : resources) {
					if (nr.isChecked()) {
						ids.add(nr.getCurId());
						texts.add(nr.getTitle());
					}
				}
				// Each extra is an array, in query order, of the checked entries; with nothing
				// checked both arrays are empty.
				setResult(RESULT_OK, new Intent().putExtra("CHECKED_IDS", ids.toArray(new String[0]))
						.putExtra("CHECKED_TEXTS", texts.toArray(new String[0])));
				finish();
			}
		});
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(ok);
		layout.addView(list);
		setContentView(layout);
	}
}
