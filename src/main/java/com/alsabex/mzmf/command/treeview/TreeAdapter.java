/*
 * Flattens a forest of Node objects into list rows and keeps those rows in step with expand,
 * collapse and check changes. shown holds the nodes in pre-order and includes a node's children
 * only while that node is expanded. Every change of expansion rebuilds shown through refreshShown
 * and then notifies the list. Positions passed to the item accessors index shown, so they hold
 * only for the rows as last rebuilt. Checkbox changes write through Node.setChecked to the shared
 * NodeResource objects, then redraw and run the optional command.
 */
package com.alsabex.mzmf.command.treeview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsabex.mzmf.R;
import com.alsabex.mzmf.command.Commandable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of the checkbox tree: the nodes whose ancestors are all expanded, indented by level. A
 * row's icon shows whether it is expanded; checking a row checks its subtree and runs the
 * command, if any.
 */
public class TreeAdapter extends BaseAdapter {
	private Context context;
	private List<Node> roots;
	private String currentRootId;
	private Commandable command;
	/**
	 * Visible rows in display order; always rebuilt whole, never patched.
	 */
	private List<Node> shown = new ArrayList<Node>();
	private boolean hasCheckBox = true;
	/**
	 * Stays -1 until setCollapseAndExpandIcon is called, and is passed to setImageResource as is.
	 */
	private int expandedIcon = -1;
	private int collapsedIcon = -1;

	public TreeAdapter(Context context, List<Node> roots, String currentRootId, Commandable command) {
		this.context = context;
		this.roots = roots;
		this.currentRootId = currentRootId;
		this.command = command;
		// Builds rows from the expanded flags the nodes already carry; a new Node starts
		// collapsed, so only roots show until something expands.
		refreshShown();
	}

	public void setCheckBox(boolean hasCheckBox) {
		this.hasCheckBox = hasCheckBox;
	}

	public void setCollapseAndExpandIcon(int expandedIcon, int collapsedIcon) {
		this.expandedIcon = expandedIcon;
		this.collapsedIcon = collapsedIcon;
	}

	/**
	 * Expands the nodes above the given level, and the current root whatever its level.
	 */
	public void setExpandLevel(int level) {
		// Only roots are compared with currentRootId, so a deeper node with that id is not forced
		// open. The rows are rebuilt here without notifying the list.
		for (Node root : roots) {
			expandTo(root, level);
			if (root.getCurId().equals(currentRootId)) {
				root.setExpanded(true);
			}
		}
		refreshShown();
	}

	private void expandTo(Node node, int level) {
		// Level counts parents up to a root: with level 2, roots (0) and their children (1) open
		// and grandchildren close.
		node.setExpanded(node.getLevel() < level);
		for (Node child : node.getChildren()) {
			expandTo(child, level);
		}
	}

	private void refreshShown() {
		shown.clear();
		for (Node root : roots) {
			addShown(root);
		}
	}

	/**
	 * Pre-order: a node, then its children's rows only while it is expanded; an expanded root A
	 * with children B and C gives A, B, C.
	 */
	private void addShown(Node node) {
		shown.add(node);
		if (node.isExpanded()) {
			for (Node child : node.getChildren()) {
				addShown(child);
			}
		}
	}

	/** True for a leaf row, whose click publishes its data; false for a row that expands. */
	public boolean isLeaf(int position) {
		return shown.get(position).isLeaf();
	}

	public String itemCurId(int position) {
		return shown.get(position).getCurId();
	}

	public String itemTitle(int position) {
		return shown.get(position).getTitle();
	}

	public String itemParentId(int position) {
		return shown.get(position).getParentId();
	}

	/** A copy of the row's extra fields. */
	public Map<String, String> otherMessage(int position) {
		Map<String, String> data = shown.get(position).getResource().getDataMap();
		// A null map yields an empty one; either way the caller gets its own map to change.
		return data == null ? new HashMap<String, String>() : new HashMap<String, String>(data);
	}

	public void expandOrCollapse(int position) {
		Node node = shown.get(position);
		// A leaf flips its flag too, but with no children its rows stay the same.
		node.setExpanded(!node.isExpanded());
		refreshShown();
		notifyDataSetChanged();
	}

	/** Shows the checked states again after they were changed on the resources. */
	public void refreshAdapter() {
		refreshShown();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return shown.size();
	}

	@Override
	public Object getItem(int position) {
		return shown.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift whenever rows expand or collapse.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
		}
		final Node node = shown.get(position);
		ImageView ivec = (ImageView) convertView.findViewById(R.id.ivec);
		CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb);
		TextView itemvalue = (TextView) convertView.findViewById(R.id.itemvalue);
		// 30 pixels per level, so a grandchild is indented 60.
		convertView.setPadding(30 * node.getLevel(), 0, 0, 0);
		if (node.isLeaf()) {
			ivec.setVisibility(View.INVISIBLE);
		} else {
			ivec.setVisibility(View.VISIBLE);
			ivec.setImageResource(node.isExpanded() ? expandedIcon : collapsedIcon);
		}
		cb.setVisibility(hasCheckBox ? View.VISIBLE : View.GONE);
		// The recycled row's old listener is removed first; otherwise setting the box for this
		// node would fire it and check or uncheck the node the row showed before.
		cb.setOnCheckedChangeListener(null);
		cb.setChecked(node.isChecked());
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checks the whole subtree, then redraws so visible children show their new boxes;
				// the command runs on every change, check or uncheck.
				node.setChecked(isChecked);
				notifyDataSetChanged();
				if (command != null) {
					command.call();
				}
			}
		});
		itemvalue.setText(node.getTitle());
		return convertView;
	}
}
