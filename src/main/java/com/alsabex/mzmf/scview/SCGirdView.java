/*
 * A grid of SCItem cells; addItem puts each item both into the adapter and into itemlist, in the
 * same order, so an index in itemlist matches an adapter position and setQpCount can update one
 * cell's badge. ListItemAdapter chooses a cell per item type: an inflated image-and-text cell with
 * an optional count badge, a bare image, or centred text over the item's bitmap, with the pressed
 * image swapped in while touched. The column count, width and spacing setters store the value and
 * pass it straight to GridView. Background images are looked up through the application's
 * ResourceManager, so the context's application must be an SCApplication.
 */
package com.alsabex.mzmf.scview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsabex.mzmf.R;
import com.alsabex.mzmf.activity.SCApplication;
import com.alsabex.mzmf.model.AbstractSCAdapter;
import com.alsabex.mzmf.model.Const;
import com.alsabex.mzmf.parse.ResourceManager;
import com.alsabex.mzmf.scwidget.SCItem;
import com.alsabex.mzmf.util.DrawUtils;
import com.alsabex.mzmf.util.log.SCLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 网格视图	GridView	网格视图
 */
public class SCGirdView extends GridView implements
		AbstractSCAdapter {
	public String pbackground;
	Context mContext;
	/**
	 * Kept in step with the adapter's own list only through addItem; nothing removes entries.
	 */
	List<SCItem> itemlist = new ArrayList<SCItem>();
	/**
	 * Loaded by setPbackground and used when building image-and-text cells, so cells built before
	 * it is set have no such background until they are redrawn.
	 */
	public Drawable pBackground;
	private BitmapDrawable imgBack = null;
	ListItemAdapter adapter;
	ResourceManager res;
	int schorizontalspacing = 0;
	int scverticalspacing = 0;
	int sccolumnwidth = 0;
	int scnumcolumns = 0;
	public int num = 0;
	/**
	 * These three values are matched against SCItem.type in getView; any other type uses the
	 * default branch.
	 */
	final public int ONLY_IMAGE = 1;
	final public int TEXT_IMAGE = 0;
	final public int TEXT_TITLE = 2;

	public SCGirdView(Context context) {
		super(context);
		mContext=context;
		res = ((SCApplication) context.getApplicationContext())
				.getResourceManager();

		adapter = new ListItemAdapter(context);

		setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		// 添加并且显示
		setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Only logs the position; the cells carry their own click listeners.
				SCLog.d("onListItemClick", String.valueOf(position));
			}
		});
		this.setAdapter(adapter);
	}

	/**
	 * 设置背景图片
	 */
	public void setScbackground(String imgback) {
		try {
			// If loading fails, imgBack keeps its previous value and that older image is applied
			// again below.
			imgBack = new BitmapDrawable(res.findDrawable(imgback));
		} catch (IOException e) {
			e.printStackTrace();
		}
		setImgBack(imgBack);
	}

	/**
	 * 设置背景图片
	 * 
	 * @param imgBack
	 */
	public void setImgBack(BitmapDrawable imgBack) {
		this.imgBack = imgBack;
		super.setBackgroundDrawable(imgBack);
	}

	/**
	 * 设置某一项的角标数字，格式为"序号,数量"
	 * 
	 * @param str
	 */
	public void setQpCount(String str) {
		try {
			// The -1 limit keeps a trailing empty field: "2,5" sets item 2's badge to "5", while
			// "2," yields ["2", ""] and clears it, which hides the badge in getView.
			String[] info = str.split(",", -1);
			if (info.length == 2) {
				itemlist.get(Integer.parseInt(info[0])).setQp_count(info[1]);
				// A non-numeric or out-of-range index throws and is swallowed by the catch below,
				// leaving the grid unchanged.
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			
		}
		
	}

	/**
	 * 获得一行显示Item的个数
	 * 
	 * @return
	 */
	public int getNum() {
		return num;
	}

	/**
	 * 设置一行显示Item的个数
	 * 
	 * @param num
	 */
	public void setNum(int num) {
		SCLog.d("SCGirdView", "setNum = " + num);
		this.num = num;
		// setNum and setScnumcolumns both drive setNumColumns, so whichever runs last sets the
		// column count.
		setNumColumns(this.num);
	}

	/**
	 * 设置京东样式的屏数
	 */
	public void setScnumcolumns(int scnumcolumns) {
		SCLog.d("SCGirdView", "setScnumColumns = " + scnumcolumns);
		this.scnumcolumns = scnumcolumns;
		setNumColumns(this.scnumcolumns);
	}

	public int getScnumcolumns() {
		return scnumcolumns;
	}

	/**
	 * 设置京东样式的item列宽度
	 */
	public int getSccolumnWidth() {
		return sccolumnwidth;
	}

	public void setSccolumnwidth(int sccolumnWidth) {
		this.sccolumnwidth = sccolumnWidth;
		// GridView treats this width as pixels.
		setColumnWidth(this.sccolumnwidth);
	}

	/**
	 * 设置京东样式的行间隔
	 */
	public int getScverticalspacing() {
		return scverticalspacing;
	}

	public void setScverticalspacing(int scverticalSpacing) {
		this.scverticalspacing = scverticalSpacing;
		setVerticalSpacing(this.scverticalspacing);
	}

	/**
	 * 设置京东样式的列间隔
	 */
	public int getSchorizontalspacing() {
		return schorizontalspacing;
	}

	public void setSchorizontalspacing(int schorizontalSpacing) {
		this.schorizontalspacing = schorizontalSpacing;
		setHorizontalSpacing(this.schorizontalspacing);
	}

	/**
	 * 设置网格的背景
	 * 
	 * @return
	 */
	public String getPbackground() {
		return pbackground;
	}

	public void setPbackground(String pbackground) {
		this.pbackground = pbackground;
		try {
			// Only the drawable is loaded here; cells already on screen pick it up only when they
			// are rebuilt.
			pBackground = res.findBitmapDrawable(pbackground);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Built with resource id 0 because getView always supplies its own views and never uses the
	 * default layout.
	 */
	class ListItemAdapter extends ArrayAdapter<SCItem> {

		LayoutInflater inflator;
		/**
		 * Scratch reference reused by every getView call; it is not tied to one cell.
		 */
		ImageView imgView;

		public ListItemAdapter(Context context) {
			super(context, 0);
			inflator = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final SCItem s = getItem(position);
			View result = null;
			switch (s.type) {
			case TEXT_IMAGE:
				// A recycled plain image or title view has no cell inside; a cell is inflated then.
				if (convertView == null || convertView.findViewById(R.id.ItemImage) == null) {
					convertView = inflator.inflate(R.layout.night_item, parent,
							false);
				}

				TextView qptx = (TextView) convertView
						.findViewById(R.id.qp_count);
				// The badge shows whenever the count is anything other than the empty string.
				if (!"".equals(s.getQp_count())) {
					if (qptx != null) {
						qptx.setText(s.getQp_count());
						qptx.setVisibility(View.VISIBLE);
					}
				} else {
					if (qptx != null) {
						qptx.setText("");
						qptx.setVisibility(View.GONE);
					}

				}

				// 显示图片...
				imgView = (ImageView) convertView
						.findViewById(R.id.ItemImage);
				// Items without a bitmap show the built-in icon.
				imgView.setBackgroundDrawable(s.getScbitmap() != null ? s.getScbitmap()
						: mContext.getResources().getDrawable(R.drawable.icon));
				// 显示文字+
				TextView text1 = (TextView) convertView
						.findViewById(R.id.ItemText);
				text1.setText(s.getText());
				text1.setTextColor(s.getTextColor());
				text1.setTextSize(Const.getPxInt(s.getText_fontsize()));
				if (s.styname > 0)
					text1.setBackgroundResource(s.styname);
				if(s.textbold){
					text1.getPaint().setFakeBoldText(true);//设置是否为粗体文字
				}
				if(s.textshadow){
					text1.setShadowLayer(1, 1, 0,0xBDC2C5);  
				}
				convertView.setClickable(true);
				// The cell background is a selector made from pBackground by
				// DrawUtils.newSelector.
				convertView.setBackgroundDrawable(DrawUtils.newSelector(
						mContext, null, pBackground,null, null));
				convertView.setOnClickListener(s.mOnClickListener);
				result = convertView;
				break;	
			/*仅显示一个图片*/
			case ONLY_IMAGE:
				// This branch needs a non-null scbitmap: the cell height and maximum height are
				// both taken from its bitmap.
				imgView = new ImageView(mContext);
				imgView.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.FILL_PARENT, s.getScbitmap().getBitmap()
								.getHeight()));
				imgView.setPadding(5, 5, 5, 5);
				imgView.setAdjustViewBounds(true);
				imgView.setMaxHeight(s.getScbitmap().getBitmap().getHeight());
				imgView.setImageDrawable(s.getScbitmap());
				imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imgView.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {

						// A press shows the hover bitmap if there is one; any other event, such as
						// move, up or cancel, restores the normal bitmap.
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							if (s.getSchoverbitmap() != null)
								((ImageView) v).setImageDrawable(s.getSchoverbitmap());
						} else
							((ImageView) v).setImageDrawable(s.getScbitmap());
						// Returning false leaves the event unconsumed so the click listener still
						// fires.
						return false;
					}
				});
				imgView.setOnClickListener(s.mOnClickListener);
				result = imgView;
				break;
			case TEXT_TITLE:
				// The cell takes its height from the item's bitmap, which is also drawn as its
				// background, so this type also needs a scbitmap.
				final TextView text = new TextView(mContext);
				text.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.FILL_PARENT, s.getScbitmap().getBitmap()
								.getHeight()));
				text.setGravity(Gravity.CENTER);
				text.setPadding(5, 5, 5, 5);
				// Title cells use the fixed Const.MFont size rather than the item's own font size.
				text.setTextSize(Const.getPxInt(Const.MFont));
				text.setText(s.getText());
				text.setTextColor(s.getTextColor());
				text.setBackgroundDrawable(s.scbitmap);
				text.setOnTouchListener(new View.OnTouchListener() {

					public boolean onTouch(View v, MotionEvent event) {

						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							if (s.getSchoverbitmap() != null)
								text.setBackgroundDrawable(s.getSchoverbitmap());
						} else
							text.setBackgroundDrawable(s.getScbitmap());
						return false;
					}
				});
				text.setOnClickListener(s.mOnClickListener);

				result = text;
				break;
			default:
				// Unlike TEXT_IMAGE, this branch sets no badge, font size, bold or shadow.
				if (convertView == null || convertView.findViewById(R.id.ItemImage) == null) {
					convertView = inflator.inflate(R.layout.night_item, parent,
							false);
				}

				SCLog.d("getView", "");

				// 显示图片...
				imgView = (ImageView) convertView
						.findViewById(R.id.ItemImage);
				imgView.setBackgroundDrawable(s.getScbitmap() != null ? s.getScbitmap()
						: mContext.getResources().getDrawable(R.drawable.icon));
				// 显示文字+
				TextView text2 = (TextView) convertView
						.findViewById(R.id.ItemText);
				text2.setText(s.getText());
				text2.setTextColor(s.getTextColor());
				convertView.setOnClickListener(s.mOnClickListener);
				result = convertView;
				break;
			}
			// Applied again to whichever view the branch produced, so every cell type carries the
			// item's listener.
			result.setOnClickListener(s.mOnClickListener);
			return result;
		}
	}

	@Override
	public Object getValue() {
		return null;
	}

	@Override
	public void setSCId(int mId) {
		
	}

	@Override
	public void addItem(SCItem scitem) {
		// ArrayAdapter.add notifies the grid by default, so the new cell appears without an extra
		// call.
		adapter.add(scitem);
		itemlist.add(scitem);
	}
	
	
	@Override
	public void setSCVisibility(boolean isOnBottom) {
		
	}
}
