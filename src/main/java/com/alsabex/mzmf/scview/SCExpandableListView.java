/*
 * An expandable list whose groups are SCItem objects added through addItem, each group's rows
 * being that item's child list. The inner adapter reads the outer groupArray directly at display
 * time, so every addItem is followed by a notify that makes the list recount groups and children.
 * Group and child rows are plain TextViews built fresh from the item's title, optional font size
 * and click listener. setShowOne can install, once, an expand listener that collapses every other
 * open group whenever one opens.
 */
package com.alsabex.mzmf.scview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsabex.mzmf.R;
import com.alsabex.mzmf.model.AbstractSCAdapter;
import com.alsabex.mzmf.model.Const;
import com.alsabex.mzmf.scwidget.SCChildItem;
import com.alsabex.mzmf.scwidget.SCItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 可扩展列表	ExpandableListView	ExpandableListView
 */
public class SCExpandableListView extends ExpandableListView implements
		AbstractSCAdapter {	
	/**
	 * Created in the constructor after groupArray exists; it holds no copy of the data and reads
	 * groupArray on every callback.
	 */
	ExpandableAdapter eAdapter;
	/**
	 * Typed as Object, but the adapter casts each entry back to SCItem, so only SCItem instances
	 * may be stored here (addItem is the only writer).
	 */
	private List<Object> groupArray;

	public SCExpandableListView(Context context) {
		super(context);
		this.setCacheColorHint(0);
		groupArray = new ArrayList<Object>();  
		findViewById(R.id.expandableListView);
		// The list's height comes from Const.height, while its width fills the parent.
		setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT
				, Const.height));
		eAdapter=new ExpandableAdapter(context);  
		this.setAdapter(eAdapter);
		
	}
	
	/**
	 * 添加节点
	 * @param scitem
	 */
	public void addItem(SCItem scitem) {
		groupArray.add(scitem);  
		// Without this notify the list keeps its old group count and never shows the new item.
		eAdapter.notifyDataSetChanged();
	}
	@Override
	public Object getValue() {		
		return null;
	}
	
	@Override
	public void setSCId(int mId) {
		
	}
	
	@Override
	public void setSCVisibility(boolean isOnBottom) {
		
	}
	 public class ExpandableAdapter extends BaseExpandableListAdapter{
			private List<SCChildItem> childArray;
			Context mContext;
			public ExpandableAdapter(Context context) {
			mContext=context;
			}
			
			@Override
			public Object getChild(int groupPosition, int childPosition) {
				//子选项数据的位置
				SCItem s=(SCItem)groupArray.get(groupPosition);
				// Positions come from the list itself; an index outside the group's child list
				// would throw IndexOutOfBoundsException.
				return s.getChildList().get(childPosition);
			}

			@Override
			public long getChildId(int groupPosition, int childPosition) {
				//子选项ID
				return childPosition;
			}

			@Override
			public int getChildrenCount(int groupPosition) {
				//子选项数量
				SCItem s=(SCItem)groupArray.get(groupPosition);
				return s.getChildList().size();
			}

			@Override
			public View getChildView(int groupPosition, int childPosition,
					boolean isLastChild, View convertView, ViewGroup parent) {
				//子选项展示结构
				SCChildItem s=(SCChildItem)((SCItem)groupArray.get(groupPosition)).getChildList().get(childPosition);
		         //获取标题
		         String title = s.getTitle();

		         // convertView is ignored, so every call builds a new TextView rather than reusing
		         // a scrolled-off row.
		         TextView text = new TextView(mContext);
		         AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
		                 AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT);
		         text.setLayoutParams(layoutParams);
		         // Center the text vertically
		         text.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		         // Set the text starting position
		         text.setPadding(60, 15, 15, 15);
		         // A font size of zero or less keeps the TextView's default size.
		         if(s.getTitle_fontsize()>0)
		        	 text.setTextSize(Const.getPxInt(s.getTitle_fontsize()));
		         text.setText(title);
		         if(s.mOnClickListener!=null){
		        	 text.setOnClickListener(s.mOnClickListener);
		         }
		         return text;
			}

			@Override
			public Object getGroup(int groupPosition) {
				//列表选项数据在数组中的位置
				return groupArray.get(groupPosition);
			}

			@Override
			public int getGroupCount() {
				//列表选项数量
				return groupArray.size();
			}

			@Override
			public long getGroupId(int groupPosition) {
				//获取列表选项在数组中的位置
				return groupPosition;
			}

			@Override
			public View getGroupView(int groupPosition, boolean isExpanded,
					View convertView, ViewGroup parent) {
				//列表选项展示结构
		         SCItem s = (SCItem)groupArray.get(groupPosition);
		         String title =s.getTitle();
		         childArray = s.getChildList();

		         // Like child rows, group rows are rebuilt on every call.
		         TextView text = new TextView(mContext);
		         AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
		                 AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT);
		         text.setLayoutParams(layoutParams);
		         // Center the text vertically
		         text.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		         // Set the text starting position
		         text.setPadding(60, 15, 15, 15);
		         if(s.getTitle_fontsize()>0)
		        	 text.setTextSize(Const.getPxInt(s.getTitle_fontsize()));
		         text.setText(title);
		         // A group row with a listener handles the tap itself, so the list's own group
		         // click, which expands or collapses the group, does not receive that tap.
		         if(s.mOnClickListener!=null){
		        	 text.setOnClickListener(s.mOnClickListener);
		         }
		         return text;		         
			}

			@Override
			public boolean hasStableIds() {
				return false;
			}

			@Override
			public boolean isChildSelectable(int groupPosition, int childPosition) {
				// Returning true lets the list treat child rows as selectable and clickable.
				return true;
			}
	}
	
	 boolean showOne=false;
	 /**
	  * Guards the expand listener so it is installed at most once; later calls never remove it.
	  */
	 boolean hasshowone=false;
	 
	/**
	 * 是否同时只展示一组
	 * @return
	 */
	public boolean isShowOne() {
		return showOne;
	}
	/**
	 * 设置是否只能同时可以展示一组
	 * @param showOne
	 */
	public void setShowOne(boolean showOne) {
		// Only the first call with true installs the listener; a later setShowOne(false) changes
		// just what isShowOne reports, and open groups keep collapsing each other.
		if (showOne&&!hasshowone){
			hasshowone=true;
			setFocusable(false);   
			setFocusableInTouchMode(false);
			this.setOnGroupExpandListener(new OnGroupExpandListener() {

				@Override
				public void onGroupExpand(int groupPosition) {
					// Example: groups 0 and 2 are open and the user expands group 1; the loop
					// collapses 0 and 2 and skips 1.
					for (int i = 0; i < eAdapter.getGroupCount(); i++) {
						if (isGroupExpanded(i)
								&& groupPosition != i) {
							collapseGroup(i);
						}

					}
				}
			});
		}
		this.showOne = showOne;
	}
}
