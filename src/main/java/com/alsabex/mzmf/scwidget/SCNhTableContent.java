/*
 * Shows one page of rows as a list. SCItem objects added through addItem go into the inner
 * ListItemAdapter, which picks one of five row layouts from each item's type code and fills it
 * from the item's title, text, color and image. Rows are reused only among items of the same type,
 * and each row carries its own item's click listener. SCNhTableLayout shows these lists, one per
 * page, in its middle area.
 */
package com.alsabex.mzmf.scwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alsabex.mzmf.R;
import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.model.AbstractSCAdapter;
import com.alsabex.mzmf.model.Const;

import org.dom4j.Element;

public class SCNhTableContent extends ListView implements AbstractSCAdapter{
	Context mContext;
	Element mElement;
	ParserActivity mActivity;
	
	/**
	 * Holds the rows. It is made in the constructor, so addItem works at any time after
	 * construction.
	 */
	ListItemAdapter adapter;
	
		
	// item view types
	
	private static final int SC_TWO_TEXTVIEW1=0;
	/**
	 * These codes, with SC_TWO_TEXTVIEW1 as 0, are matched against SCItem.getType in getView and
	 * span the 0 to 4 range that getItemViewType passes through.
	 */
	private static final int SC_ONE_TEXTVIEW=1;
	private static final int SC_TWO_TEXTVIEW2=2;
	private static final int SC_TEXT_AND_IMAGE=3;
	private static final int SC_TEXT_AND_IMAGE2=4;
	

	
	
	
	@Override
	public void addItem(SCItem scItem) {
		// ArrayAdapter appends the item and, by default, notifies the list so the new row is
		// drawn.
		adapter.add(scItem);
		
	}

	
	public SCNhTableContent(ParserActivity scActivity,Context context, Element element) {
		super(context);
		mActivity =scActivity;
		mElement = element;
		mContext = context;

		
		// The list fills its parent's width and takes the fixed height Const.height. It uses
		// LinearLayout params because SCNhTableLayout puts it into a LinearLayout.
		adapter =new ListItemAdapter(context);
		
		// init view
		
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, Const.height));
		
	
		setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int pos, long id) {

			}
		});

		// define adapter
		
		setAdapter(adapter);
		
	}
	

	
	class ListItemAdapter extends ArrayAdapter<SCItem> {
		LayoutInflater inflator;
		public ListItemAdapter(Context context) {
			// Resource id 0 is passed because getView inflates its own layout for every type, so
			// ArrayAdapter's default row is never used.
			super(context, 0);
			inflator = LayoutInflater.from(context);
		}
		/**
		 * The flag changes inside the item, which the adapter cannot see, so the list is told to
		 * redraw.
		 */
		public void toggle(int position) {
			SCItem s= getItem(position);
			s.mExpanded = !s.mExpanded;
			notifyDataSetChanged();
		}
		/**
		 * Each type code 0 to 4 has a row layout of its own, so a row is recycled only for its type.
		 */
		@Override
		public int getViewTypeCount() {
			return 5;
		}
		@Override
		public int getItemViewType(int position) {
			// Any code outside 0 to 4 maps to IGNORE_ITEM_VIEW_TYPE, so that row is not kept for
			// reuse. Type 3, for example, reuses only rows built from text_and_image.
			int type = getItem(position).getType();
			return type >= 0 && type < 5 ? type : IGNORE_ITEM_VIEW_TYPE;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SCItem s = getItem(position);
			
			int type = s.getType();
			
			// getItemViewType returns this same code, so a non-null convertView was inflated for
			// this case and holds the ids looked up below.
			switch (type) {
			case SC_ONE_TEXTVIEW:
				
				// 第一种TextView
				
				if(convertView==null){
					convertView=inflator.inflate(android.R.layout.simple_list_item_1, parent, false);
				}
				
				TextView line=(TextView) convertView.findViewById(android.R.id.text1);
				
				line.setText(s.title);
				
				// The listener is set on every bind because a reused row would otherwise keep the
				// listener of the item it last showed.
				convertView.setOnClickListener(s.mOnClickListener);
				
				
				break;
			case SC_TWO_TEXTVIEW1:
				
				// 第二种TextView
				
				if(convertView==null){
					convertView=inflator.inflate(android.R.layout.simple_list_item_2, parent, false);
				}
				
				TextView titleLine=(TextView) convertView.findViewById(android.R.id.text1);
				TextView textLine=(TextView) convertView.findViewById(android.R.id.text2);
				
				titleLine.setText(s.title);
				
				textLine.setText(s.text);
				
				// Only this row type sets a color on its second line.
				textLine.setTextColor(s.getTextColor());
				
				convertView.setOnClickListener(s.mOnClickListener);
		
				break;
			case SC_TWO_TEXTVIEW2:
				
				// 第三种TextView
				
				if(convertView==null){
					convertView= inflator.inflate(android.R.layout.simple_expandable_list_item_2, parent, false);
				}
				
				titleLine=(TextView) convertView.findViewById(android.R.id.text1);
				textLine=(TextView) convertView.findViewById(android.R.id.text2);
				
				titleLine.setText(s.title);
				
				textLine.setText(s.text);

				convertView.setOnClickListener(s.mOnClickListener);
				
				
				break;
			case SC_TEXT_AND_IMAGE:
				if(convertView==null){
					convertView=inflator.inflate(R.layout.text_and_image,parent,false);
				}
				
				ImageView image=(ImageView) convertView.findViewById(R.id.imageView1);
				TextView imageTitle=(TextView) convertView.findViewById(R.id.textView1);
				TextView imageText=(TextView) convertView.findViewById(R.id.textView2);
				
				
				image.setImageDrawable(s.getScbitmap());
				imageTitle.setText(s.getTitle());
				imageText.setText(s.getText());
				
				convertView.setOnClickListener(s.mOnClickListener);
				
				break;
			case SC_TEXT_AND_IMAGE2:
				if(convertView==null){
					convertView=inflator.inflate(R.layout.text_and_image2,parent,false);
				}
				
				imageTitle=(TextView) convertView.findViewById(R.id.textView1);
				imageText=(TextView) convertView.findViewById(R.id.textView2);
				TextView imageThird=(TextView) convertView.findViewById(R.id.textView3);
				image=(ImageView) convertView.findViewById(R.id.imageView1);
				
				image.setImageDrawable(s.getScbitmap());
				imageTitle.setText(s.getTitle());
				imageText.setText(s.getTitle());
				imageThird.setText(s.getTitle());
				
				convertView.setOnClickListener(s.mOnClickListener);
				
				break;
			default:
				break;
			}
			return convertView;
		}
	}
	@Override
	public Object getValue() {
		return null;
	}

	@Override
	public void setSCId(int id) {
		
	}

	@Override
	public void setSCVisibility(boolean visibilty) {
		
	}
}
