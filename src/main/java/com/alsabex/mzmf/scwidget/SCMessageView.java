/*
 * A ListView whose rows come from a ListItemAdapter holding SCItem models or ready-made Views;
 * both addItem and the overridden addView append to the adapter instead of the view hierarchy. For
 * SCItem rows, getView picks a layout by the item's type code and fills text, font sizes, colours,
 * images and a click listener from the item. Check-box rows write their state back into the item's
 * ischeckd string. setAllcheckvalue, setAllbackcheckvalue and getValue read or change that string
 * across all rows, and the setters then ask the adapter to redraw.
 */
package com.alsabex.mzmf.scwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alsabex.mzmf.R;
import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.activity.SCApplication;
import com.alsabex.mzmf.model.AbstractSCAdapter;
import com.alsabex.mzmf.model.Const;
import com.alsabex.mzmf.parse.ResourceManager;
import com.alsabex.mzmf.util.log.SCLog;

import java.io.IOException;

public class SCMessageView  extends ListView implements AbstractSCAdapter{
	String allbackcheckvalue;
	String allcheckvalue;
	/**
	 * Created in the constructor before setAdapter, and the only store of rows; every row
	 * operation goes through it.
	 */
	ListItemAdapter adapter;
	ParserActivity mActivity;
	public String dividerpath=null;

	public String getDividerpath() {
		return dividerpath;
	}




	/**
	 * Uses mContext, which the constructor sets, to reach the SCApplication resource manager. A
	 * null path keeps the current divider. An IOException is printed and swallowed, and the path
	 * stays stored.
	 */
	public void setDividerpath(String dividerpath) {
		this.dividerpath = dividerpath;
		ResourceManager res = ((SCApplication)mContext.getApplicationContext()).getResourceManager();
		try {
			if (this.dividerpath!=null)
				this.setDivider( res.findBitmapDrawable(this.dividerpath));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}




	/**
	 * Selection moves to row 0 after each add, so the list shows its top.
	 */
	public void addItem(SCItem item){
		adapter.add(item);
		setSelection(0);
	}
	
	public int sctype=0;
	Context mContext;

	public int getSctype() {
		return sctype;
	}


	public void setSctype(int sctype) {
		this.sctype = sctype;
	}


	/**
	 * The list-level click listener does nothing. Each row gets its item's own mOnClickListener in
	 * getView, and that listener handles the tap.
	 */
	public SCMessageView(ParserActivity activity,Context context) {
		super(context);
		this.mActivity=activity;
		mContext = context;
		adapter = new ListItemAdapter(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		this.setLayoutParams(params);
		this.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
			}

		});
		this.setAdapter(adapter);

	}
	
	/**
	 * A View passed here becomes a row of the adapter, and getView returns it as is.
	 */
	@Override
	public void addView(View mView) {
		adapter.add(mView);
	}
	
	

	@Override
	public void setSCId(int id) {
	}

	public String getAllbackcheckvalue() {
		return allbackcheckvalue;
	}

	/**
	 * Flips every item's ischeckd between "true" and "false"; null or other strings are left
	 * alone. Example: "true", "false", null becomes "false", "true", null. The argument is stored
	 * but does not steer the flip.
	 */
	public void setAllbackcheckvalue(String allbackcheckvalue) {
		this.allbackcheckvalue = allbackcheckvalue;
		for (int i = 0; i < adapter.getCount(); i++) {
			if (((SCItem) adapter.getItem(i)).getIscheckd() != null) {
				if (((SCItem) adapter.getItem(i)).getIscheckd().equals("true")) {
					((SCItem) adapter.getItem(i)).setIscheckd("false");
				} else if (((SCItem) adapter.getItem(i)).getIscheckd().equals(
						"false")) {
					((SCItem) adapter.getItem(i)).setIscheckd("true");
				}
			}
		}
		adapter.notifyDataSetChanged();
	}
	/**
	 * Gives every row the same ischeckd string, null included, then redraws so visible check boxes
	 * rebind.
	 */
	public void setAllcheckvalue(String allcheckvalue) {
		for (int i = 0; i < adapter.getCount(); i++) {
			((SCItem) adapter.getItem(i)).setIscheckd(allcheckvalue);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public Object getValue() {
		SCLog.e("MainActivity", "sss");
		String values = "";
		for (int i = 0; i < adapter.getCount(); i++) {
			SCItem item = (SCItem) adapter.getItem(i);
			if (item.ischeckd
					.equals("true")) {
				values += item.getValue()+",";
			}
		}
		return values;
	}



	@Override
	public void setSCVisibility(boolean b) {
		
	}

/**
 * An inner class, so it reaches mContext and the type constants of the outer view.
 */
class ListItemAdapter extends ArrayAdapter<Object> {
	LayoutInflater inflator;

	public ListItemAdapter(Context context) {
		super(context, 0);
		inflator = LayoutInflater.from(context);
	}

	/**
	 * id is the adapter position. No redraw follows, because the check box already shows the new
	 * state.
	 */
	public void changeCheck(int id, boolean b) {
		if (b)
			((SCItem) getItem(id)).ischeckd = "true";
		else
			((SCItem) getItem(id)).ischeckd = "false";
	}

	public void toggle(int position) {
		SCItem s = ((SCItem) getItem(position));
		s.mExpanded = !s.mExpanded;
	
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View item;
		// Raw View rows are returned unchanged and the offered convertView is ignored.
		if (!(getItem(position) instanceof SCItem)) {
			item = (View) getItem(position);
		} else {
			final SCItem s = ((SCItem) getItem(position));
			int type = s.getType();
			switch (type) {
			case SC_ONE_TEXTVIEW:
				// Inflate only when no recycled row is offered; otherwise the recycled row is
				// rebound in place.
				if (convertView == null) {
					convertView = inflator.inflate(
							android.R.layout.simple_list_item_1, parent, false);
				}
				TextView line = ((TextView) convertView
						.findViewById(android.R.id.text1));
				// A font size of zero or less keeps the layout's default size; positive sizes pass
				// through Const.getPxInt first.
				if (s.title_fontsize > 0)
					line.setTextSize(Const.getPxInt(s.title_fontsize));
				line.setText(s.title);
				// The listener is set on every bind, so a reused row does not keep the previous
				// item's listener.
				convertView.setOnClickListener(s.mOnClickListener);
				break;
			case SC_TWO_TEXTVIEW1:

				if (convertView == null) {
					convertView = inflator.inflate(
							android.R.layout.simple_list_item_2, parent, false);
				}
				TextView titleLine = ((TextView) convertView
						.findViewById(android.R.id.text1));
				TextView textLine = ((TextView) convertView
						.findViewById(android.R.id.text2));
				if (s.title_fontsize > 0)
					titleLine.setTextSize(Const.getPxInt(s.title_fontsize));
				titleLine.setText(s.title);
				if (s.text_fontsize > 0)
					textLine.setTextSize(Const.getPxInt(s.text_fontsize));
				textLine.setText(s.text);
				textLine.setTextColor(s.getTextColor());
				convertView.setOnClickListener(s.mOnClickListener);
				break;

			// Uses the platform's two-line expandable item layout and fills it like a plain
			// two-line row.
			case SC_TWO_TEXTVIEW2:

				if (convertView == null) {
					convertView = inflator.inflate(
							android.R.layout.simple_expandable_list_item_2,
							parent, false);
				}
				TextView expTitle = ((TextView) convertView
						.findViewById(android.R.id.text1));
				TextView expText = ((TextView) convertView
						.findViewById(android.R.id.text2));
				if (s.title_fontsize > 0)
					expTitle.setTextSize(Const.getPxInt(s.title_fontsize));
				expTitle.setText(s.title);
				if (s.text_fontsize > 0)
					expText.setTextSize(Const.getPxInt(s.text_fontsize));
				expText.setText(s.text);
				expText.setTextColor(s.getTextColor());
				convertView.setOnClickListener(s.mOnClickListener);
				break;

			case SC_TEXT_AND_IMAGE:
				if (convertView == null) {
					convertView = inflator.inflate(R.layout.text_and_image,
							parent, false);
				}
				ImageView image = (ImageView) convertView
						.findViewById(R.id.imageView1);
				TextView imageTitle = (TextView) convertView
						.findViewById(R.id.textView1);
				TextView imageText = (TextView) convertView
						.findViewById(R.id.textView2);
				// The image comes from the item's getScbitmap on each bind.
				image.setImageDrawable(s.getScbitmap());
				imageTitle.setText(s.getTitle());
				if (s.title_fontsize > 0)
					imageTitle.setTextSize(Const.getPxInt(s.title_fontsize));
				imageText.setText(s.getText());
				if (s.text_fontsize > 0)
					imageText.setTextSize(Const.getPxInt(s.text_fontsize));
				convertView.setOnClickListener(s.mOnClickListener);
				break;
			case SC_FOUR_TEXTVIEW:
				if (convertView == null) {
					convertView = inflator.inflate(R.layout.item_four_textview,
							parent, false);
				}
				TextView first = (TextView) convertView
						.findViewById(R.id.textView1);
				TextView second = (TextView) convertView
						.findViewById(R.id.textView2);
				TextView third = (TextView) convertView
						.findViewById(R.id.textView3);
				TextView fourth = (TextView) convertView
						.findViewById(R.id.textView4);
				if (s.title_fontsize > 0)
					first.setTextSize(Const.getPxInt(s.title_fontsize));
				first.setText(s.title);
				if (s.text_fontsize > 0)
					second.setTextSize(Const.getPxInt(s.text_fontsize));
				second.setText(s.text);
				second.setTextColor(s.getTextColor());
				if (s.threetext_fontsize > 0)
					third.setTextSize(Const.getPxInt(s.threetext_fontsize));
				third.setText(s.threetext);
				if (s.fourtext_fontsize > 0)
					fourth.setTextSize(Const.getPxInt(s.fourtext_fontsize));
				fourth.setText(s.fourtext);
				convertView.setOnClickListener(s.mOnClickListener);
				break;
			case SC_TEXT_AND_IMAGE2:
				if (convertView == null) {
					convertView = inflator.inflate(R.layout.text_and_image2,
							parent, false);
				}
				ImageView image2 = (ImageView) convertView
						.findViewById(R.id.imageView1);
				TextView image2Title = (TextView) convertView
						.findViewById(R.id.textView1);
				TextView image2Text = (TextView) convertView
						.findViewById(R.id.textView2);
				image2.setImageDrawable(s.getScbitmap());
				image2Title.setText(s.getTitle());
				if (s.title_fontsize > 0)
					image2Title.setTextSize(Const.getPxInt(s.title_fontsize));
				image2Text.setText(s.getText());
				if (s.text_fontsize > 0)
					image2Text.setTextSize(Const.getPxInt(s.text_fontsize));
				convertView.setOnClickListener(s.mOnClickListener);
				break;
			case SC_ONE_TEXTVIEW_SMALL:
				// A new TextView is built on every call and convertView is ignored. Const.MFont
				// sets the base size, and a positive title_fontsize replaces it.
				TextView smallLine = new TextView(mContext);
				smallLine.setTextSize(Const.getPxInt(Const.MFont));
				if (s.title_fontsize > 0)
					smallLine.setTextSize(Const.getPxInt(s.title_fontsize));
				smallLine.setText(s.title);
				smallLine.setOnClickListener(s.mOnClickListener);
				return smallLine;
			case SC_THREETEXTVIEW: {
				// Always inflates a fresh row; any recycled convertView is discarded.
				convertView = inflator.inflate(
						R.layout.list_item_threetextview, parent, false);
				TextView leftText = (TextView) convertView
						.findViewById(R.id.left_text);
				TextView centerText = (TextView) convertView
						.findViewById(R.id.center_text);
				TextView rightText = (TextView) convertView
						.findViewById(R.id.right_text);
				if (s.title_fontsize > 0)
					leftText.setTextSize(Const.getPxInt(s.title_fontsize));
				leftText.setText(s.title);
				if (s.text_fontsize > 0)
					centerText.setTextSize(Const.getPxInt(s.text_fontsize));
				centerText.setText(s.text);
				centerText.setTextColor(s.getTextColor());
				if (s.threetext_fontsize > 0)
					rightText.setTextSize(Const.getPxInt(s.threetext_fontsize));
				rightText.setText(s.threetext);
				convertView.setOnClickListener(s.mOnClickListener);
				break;
			}
			case SC_THREETEXTVIEW2: {

				if (convertView == null) {
					convertView = inflator.inflate(R.layout.list_item_three2,
							parent, false);
				}
				TextView boldTitle = ((TextView) convertView
						.findViewById(R.id.textView1));
				TextView plainText = ((TextView) convertView
						.findViewById(R.id.textView2));
				TextView thirdText = ((TextView) convertView
						.findViewById(R.id.textView3));

				if (s.title_fontsize > 0)
					boldTitle.setTextSize(Const.getPxInt(s.title_fontsize));
				// The bold is applied through the paint on every bind, so a reused row stays bold.
				boldTitle.getPaint().setFakeBoldText(true);
				boldTitle.setText(s.getTitle());
				if (s.text_fontsize > 0)
					plainText.setTextSize(Const.getPxInt(s.text_fontsize));
				plainText.setText(s.getText());
				if (s.threetext_fontsize > 0)
					thirdText.setTextSize(Const.getPxInt(s.threetext_fontsize));
				thirdText.setText(s.getThreetext());
				convertView.setOnClickListener(s.mOnClickListener);
				break;
			}
			case SC_FOUR_TEXTVIEW_CHECK: {
				if (convertView == null) {
					convertView = inflator.inflate(R.layout.list_item_6,
							parent, false);
				}

				TextView checkTitle = (TextView) convertView
						.findViewById(R.id.textView1);
				TextView checkText = (TextView) convertView
						.findViewById(R.id.textView2);
				TextView checkThird = (TextView) convertView
						.findViewById(R.id.textView3);
				TextView checkFourth = (TextView) convertView
						.findViewById(R.id.textView4);
				final CheckBox check = (CheckBox) convertView
						.findViewById(R.id.checkBox1);
				// A recycled row still holds the listener of the row it showed before.
				check.setOnCheckedChangeListener(null);
				if (s.checklable != null)
					check.setText(s.checklable);
				// A null ischeckd, or a value other than "true" or "false", leaves the check box
				// as the recycled row had it.
				if (s.ischeckd != null) {
					if (s.ischeckd.equals("true")) {
						check.setChecked(true);
					} else if (s.ischeckd.equals("false")) {
						check.setChecked(false);
					}
				}
				if (s.title_fontsize > 0)
					checkTitle.setTextSize(Const.getPxInt(s.title_fontsize));
				checkTitle.setText(s.title);
				if (s.text_fontsize > 0)
					checkText.setTextSize(Const.getPxInt(s.text_fontsize));
				checkText.setText(s.text);
				checkText.setTextColor(s.getTextColor());
				if (s.threetext_fontsize > 0)
					checkThird.setTextSize(Const.getPxInt(s.threetext_fontsize));
				checkThird.setText(s.threetext);
				if (s.fourtext_fontsize > 0)
					checkFourth.setTextSize(Const.getPxInt(s.fourtext_fontsize));
				checkFourth.setText(s.fourtext);
				// The listener is set after setChecked, so restoring the state above writes back
				// into no item. A new listener is attached each time, holding this row's position.
				check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// position is final and captured here, so the write goes to the item
							// this row was bound to.
							changeCheck(position, true);
						} else {
							changeCheck(position, false);
						}
					}
				});
				convertView.setOnClickListener(s.mOnClickListener);
			}
		}
			// A type code matched by no case also reaches this line and returns convertView as it
			// was passed.
			return convertView;
	}
		return item;
}	
		

	/**
	 * Type codes 0 to 9, compared with SCItem.getType() in getView.
	 */
	private static final int SC_TWO_TEXTVIEW1 = 0;
	private static final int SC_ONE_TEXTVIEW = 1;
	private static final int SC_TWO_TEXTVIEW2 = 2;
	private static final int SC_TEXT_AND_IMAGE = 3;
	private static final int SC_FOUR_TEXTVIEW = 4;
	private static final int SC_TEXT_AND_IMAGE2 = 5;
	private static final int SC_ONE_TEXTVIEW_SMALL = 6;
	private static final int SC_THREETEXTVIEW = 7;
	private static final int SC_THREETEXTVIEW2 = 8;
	private static final int SC_FOUR_TEXTVIEW_CHECK = 9;
	}
}
