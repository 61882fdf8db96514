/*
 * Draws a grid of thumbnail bitmaps, eight columns wide, lets the user move a highlighted
 * selection with the D-pad, and looks up an item's name by touch. The (Context,int,int)
 * constructor sets the shared screen size and the titles, then calls init. init loads one bitmap
 * per entry of Const.DEFAULT_SMILEY_RES_IDS, computes slot positions, selects item 0 and sizes the
 * scroll bar. Key events pass through commonKey to arrowScroll. arrowScroll updates the visible
 * window (mStartPosIndex, mEndPosIndex), the on-screen slot mSelectGrid and scrollBarY, then calls
 * setSelectionInt, which rebuilds the selector rectangle and requests a redraw. onDraw then paints
 * the images, the selector, the optional scroll bar and the optional name bubble, in that order.
 */
package com.alsabex.mzmf.scwidget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.alsabex.mzmf.R;
import com.alsabex.mzmf.model.Const;
import com.alsabex.mzmf.util.log.SCLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片对话框视图
 * 
 */
public class SCImageDialogView extends View
{

	// 屏幕宽度与高度
	private static int SCREEN_WIDTH, SCREEN_HEIGHT;

	// 网格坐标
	private float[] gridPositionX;
	/**
	 * Together with gridPositionX, gives the top-left pixel of each on-screen slot; both hold
	 * mNumColumns * mNumColumns = 64 entries, indexed by slot, not by list position.
	 */
	private float[] gridPositionY;
	/**
	 * Each entry maps "imgIndex" to its position, "name" to its title string and "img" to its
	 * decoded Bitmap.
	 */
	List<Map<String, Object>> mPhotoList;
	private Drawable imgBack = null;
	private int mScrollBarWidth = 6;// 滚动条宽度
	private float mScrollbarHeight;
	/**
	 * Pixels the scroll thumb moves for one row of scrolling; stays 0 when every row fits.
	 */
	private float mScrollbarStep;
	/**
	 * List index of the item drawn in slot 0; it moves in steps of mNumColumns.
	 */
	private int mStartPosIndex;// 起始点索引
    private int mEndPosIndex;// 终结点索引
    private float scrollBarY;// 滚动条位置
    private int mItemCount = 15;// 项目总数
    private int mNumColumns = 8;// 每行列数
    /**
     * List index of the selected item, while mSelectGrid is the slot it is drawn in;
     * setSelectionInt reads the slot, so callers update mSelectGrid first.
     */
    private int mSelectedPosition = -1;// 选中点位置
	private int mSelectGrid = 0;
	/**
	 * Size of the first thumbnail, used as the touch hit box for every slot.
	 */
	int w, h;

	private boolean isDrawToast = false;
	/**
	 * True only with more than 64 items; then the scroll bar is drawn and its width is taken off
	 * SCREEN_WIDTH.
	 */
	private boolean isOverScreen = false;

	String[] strtitle;
	Drawable mSelector;

	Rect mSelectorRect = new Rect();

	private String mToastStr;

	// 隐藏气泡提示并重绘
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Message 1 clears the name bubble and forces a redraw; other codes only go on to the
			// superclass.
			switch (msg.what)
			{
				case 1:
					isDrawToast = false;
					invalidate();
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Set only by the (Context,int,int) constructor; init reads it, so init needs that constructor
	 * to have run.
	 */
	Context mContext;

	private int menuBitmapw;
	private int menuBitmaph;
	

	public SCImageDialogView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SCImageDialogView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	public SCImageDialogView(Context context,int screenW,int screenH)
	{
		super(context);
		mContext = context;
		// Example: 15 items against 8 * 8 = 64 slots leaves isOverScreen false and the full width
		// in use.
		if (mItemCount > mNumColumns * mNumColumns)
		{
			isOverScreen = true;
		}
		else
		{
			isOverScreen = false;
		}
		if (isOverScreen)
		{
			SCREEN_WIDTH = screenW - mScrollBarWidth;
		}
		else
		{
			SCREEN_WIDTH = screenW;
		}
		// SCREEN_WIDTH and SCREEN_HEIGHT are static, so every instance draws with the sizes of the
		// last one constructed; the drawing code adds the 60 back wherever it needs the full
		// height.
		SCREEN_HEIGHT = screenH-60;//padding60
		setString(new String[] { "", "", "", "",
				"", "", "", "", "", "信息公开指南", "信息公开目录", "部门公开目录",
				"街镇公开目录", "办事公开", "工程建设专栏", "公开相关法规", "公开年度报告",
				"监督投诉", "公开工作进展", "依申请公开", "行政执法及依据" });
		// Must come after the sizes and titles are set: init reads SCREEN_HEIGHT for the scroll
		// bar, and loadPhoto reads strtitle.
		init();
		// Lets the view take focus so the key callbacks below receive D-pad events.
		setFocusable(true);
	}
	
	public void setString(String[] str)
	{
		strtitle = str;
	}

	public void init()
	{
		// Sized for a full 8 by 8 screen, although onDraw only fills the first mNumColumns * 4
		// slots.
		gridPositionX = new float[mNumColumns * mNumColumns];
		gridPositionY = new float[mNumColumns * mNumColumns];
		
		// Loads the built-in bitmaps only when no list was passed in through setMPhotoList
		// beforehand.
		if (mPhotoList == null)
		{
			loadPhoto();
		}
		
		setGridView();
		
		mSelectedPosition = 0;
		mSelectGrid = 0;
		// Must follow setGridView, since the selector rectangle is read from the slot positions.
		setSelectionInt(0);

		scrollBarY = 1;

		imgBack = mContext.getResources().getDrawable(R.drawable.bg);
		// 滚动条高度
		// A part row counts as a row: 15 items in 8 columns give 2 - 8 = -6, no hidden row.
		int scrollSteps = (int) Math.ceil((double) mItemCount / mNumColumns)
				- mNumColumns;
		// There is a scroll bar only with hidden rows; its thumb is the track times the share of
		// rows on screen.
		if (scrollSteps > 0)
		{
		// Integer arithmetic runs before the float assignment; with an 800 px screen and 80 items
		// (two hidden rows), 800 * 800 / (100 * 10) gives a 640 px thumb.
		mScrollbarHeight = (SCREEN_HEIGHT+60) * (SCREEN_HEIGHT+60)
				/ ((SCREEN_HEIGHT+60) / mNumColumns * (mNumColumns + scrollSteps));
		// Same example: 100 * (800 - 640) / (100 * 2) = 80 px per row, so two steps cover the 160
		// px the thumb can travel.
		mScrollbarStep = (SCREEN_HEIGHT+60) / mNumColumns
				* (SCREEN_HEIGHT + 60 - mScrollbarHeight)
				/ ((SCREEN_HEIGHT+60) / mNumColumns * scrollSteps);
		}

		SCLog.i(scrollSteps + "@@@@", mScrollbarHeight + "@@@@"
				+ mScrollbarStep);
	}

	public void setMPhotoList(List<Map<String, Object>> photoList)
	{
		this.mPhotoList = photoList;
	}

	public void setGridView()
	{
		float sGridWidth = 30;
		float sGridHeight = 30;
		float sOffsetX = 0;
		float sOffsetY = 0;
		boolean initFlag = true;
		
		
			// Stops at the item count or at 64 slots; mEndPosIndex ends on the last slot filled,
			// 14 for 15 items.
			for (int i = 0; i < mItemCount && i < mNumColumns * mNumColumns; i++)
			{
				if (initFlag)
				{
					// Only the first bitmap sets w, h and the offsets, so every slot assumes its
					// size.
					Bitmap bmp = (Bitmap) mPhotoList.get(i).get("img");			
					w = bmp.getWidth(); // 缩略图width
					h = bmp.getHeight(); // 缩略图height
					// w / 2 is integer division before the float add; a 40 px wide bitmap gives 20
					// + 15 = 35.
					sOffsetX = w / 2 + sGridWidth / 2;
					sOffsetY = h / 2 + sGridHeight / 2;
				}
				mStartPosIndex = 0;
				mEndPosIndex = i;
				initFlag = false;

				// The column is i % 8 and (i + 8) / 8 is row + 1; with 40 px bitmaps, item 9 gets
				// x = 2 * 30 - 35 = 25.
				gridPositionX[i] = ((i % mNumColumns) + 1) * sGridWidth - sOffsetX;
				gridPositionY[i] = ((i + mNumColumns) / mNumColumns) * sGridHeight
						- sOffsetY;
			}
		}

	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		// j counts on-screen slots from 0 while i walks list indices from mStartPosIndex, for at
		// most 32 items.
		int j = 0;
		for (int i = mStartPosIndex; (i < mItemCount)
				&& (i < mStartPosIndex + mNumColumns * 4); i++)
		{
			int imgIndex = ((Integer) mPhotoList.get(i).get("imgIndex"))
					.intValue();
			Bitmap bmp = (Bitmap) mPhotoList.get(i).get("img");
			canvas.drawBitmap(bmp, gridPositionX[j], gridPositionY[j], paint);
			canvas.drawBitmap(bmp, (int)gridPositionX[j], (int)gridPositionY[j], paint);
			paint.setColor(Color.WHITE);
			j++;
		}
		// The selection, the scroll bar and the name of a touched item go over the images.
		drawSelector(canvas);
		if (isOverScreen)
		{
			drawScrollBar(canvas, paint);
		}
		if (isDrawToast)
		{
			drawToast(canvas);
		}
	}
	
	// 绘制滚动条
	private void drawScrollBar(Canvas aCanvas, Paint aPaint)
	{
		// 平移到右边
		int x = SCREEN_WIDTH - mScrollBarWidth;
		// Shifts the origin so the track and thumb below use coordinates local to the bar.
		aCanvas.translate(x, 0);
		aPaint.setColor(Color.BLACK);
		aCanvas.drawRect(0, 0, mScrollBarWidth - 1, (SCREEN_HEIGHT+60), aPaint);
		RectF sRect = new RectF();
		//滚动条Y坐标一定，否则滚动条就跑出屏幕外了
		if (scrollBarY > (SCREEN_HEIGHT+60) - mScrollbarHeight-25)
		{
			// Keeps the thumb's bottom 25 px above the screen's end; with an 800 px screen and a
			// 640 px thumb, Y stops at 135.
			scrollBarY =(SCREEN_HEIGHT+60) - mScrollbarHeight-25;
		}
		sRect.top = scrollBarY;
		sRect.bottom = scrollBarY + mScrollbarHeight - 2;

		sRect.left = 1;
		sRect.right = mScrollBarWidth - 2;
		aPaint.setColor(Color.LTGRAY);
		//圆角
		aCanvas.drawRoundRect(sRect, 5, 5, aPaint);

		// 将画布移动到执来的位置，才能保证滚动条在上面
		aCanvas.translate(-x, 0);
	}

	/** 绘制图片的时候，画个选中框 */
	private void drawSelector(Canvas canvas)
	{

		// Fills the selection rectangle with a solid colour, then draws the selected bitmap
		// stretched over the same rectangle, which is 7 px larger on each side than its slot.
		Paint paint = new Paint();
		paint.setColor(0xFFEEEE00);
		canvas.drawRect(mSelectorRect, paint);

		// 最后，将图片重新绘制上去，什么是最后？常用逻辑，总结起来就是越是焦点，越要覆盖其他的东西
		Drawable selector = mSelector;
		selector.setBounds(mSelectorRect);
		selector.draw(canvas);
	}

	/** 绘制气泡提示 */
	private void drawToast(Canvas canvas)
	{
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.DKGRAY);

		// mToastStr must already be set whenever isDrawToast is true, because its width sizes the
		// bubble.
		float StrWidth = paint.measureText(mToastStr);

		// Centres the bubble: with SCREEN_WIDTH 480 and 100 px of text it spans x 175 to 305, and
		// y from 70 to 35 px above SCREEN_HEIGHT, with the text baseline 50 px above.
		RectF rect = new RectF((SCREEN_WIDTH >> 1) - StrWidth / 2 - 15,
				 (SCREEN_HEIGHT) - 70,
						(SCREEN_WIDTH >> 1) + StrWidth / 2 + 15,
						 (SCREEN_HEIGHT) - 35);
		canvas.drawRoundRect(rect, 10, 10, paint);
		paint.setColor(Color.WHITE);
		canvas.drawText(mToastStr, (SCREEN_WIDTH >> 1) - StrWidth / 2,
						 (SCREEN_HEIGHT) - 50, paint);
	}

	public void loadPhoto()
	{
		mPhotoList = new ArrayList<Map<String, Object>>(3);
		Resources res = getResources();
		// One map per resource id; strtitle must have at least as many entries, and the
		// constructor's 21-title array covers up to 21 ids.
		for (int i = 0; i < Const.DEFAULT_SMILEY_RES_IDS.length; i++)
		{
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("imgIndex", i);
			map.put("name", strtitle[i]);
			map.put("img", BitmapFactory.decodeResource(res,
					Const.DEFAULT_SMILEY_RES_IDS[i]));

			mPhotoList.add(map);
		}
	}

	public void createToast(int index)
	{
		
	}

	public boolean onTouchEvent(MotionEvent event)
	{
		// Checks item i's grid slot and reads the name at mStartPosIndex + i, while there is one;
		// the cell's hit area is 30 px taller than the thumbnail.
		for (int i = 0; mStartPosIndex + i < mItemCount; i++)
		{
			if ((event.getX() > gridPositionX[i])
					&& (event.getX() < gridPositionX[i] + w)
					&& (event.getY() > gridPositionY[i])
					&& (event.getY() < gridPositionY[i] + h + 30))
			{
				mToastStr = (String) mPhotoList.get(mStartPosIndex + i).get(
						"name");
				createToast(i);
				break;
			}
		}

		return super.onTouchEvent(event);
	}
	
	/**
	 * Same hit test as onTouchEvent, but returns the slot index i (the list index is
	 * mStartPosIndex + i), or -1 when no slot is hit; it also sets mToastStr.
	 */
	public int touchedIndex(MotionEvent event)
	{
		for (int i = 0; mStartPosIndex + i < mItemCount; i++)
		{
			if ((event.getX() > gridPositionX[i])
					&& (event.getX() < gridPositionX[i] + w)
					&& (event.getY() > gridPositionY[i])
					&& (event.getY() < gridPositionY[i] + h + 30))
			{
				mToastStr = (String) mPhotoList.get(mStartPosIndex + i).get(
						"name");
				createToast(i);
				return i;
			}
		}
		return -1;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Down, up and multiple events all funnel into commonKey, which reads the action from the
		// event itself.
		return commonKey(keyCode, 1, event);
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event)
	{
		return commonKey(keyCode, repeatCount, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return commonKey(keyCode, 1, event);
	}

	private boolean commonKey(int keyCode, int repeatCount, KeyEvent event)
	{
		boolean handled = false;
		int action = event.getAction();

		// Navigation runs only for down and multiple actions; up actions fall through to the
		// superclass handler below.
		if (action != KeyEvent.ACTION_UP)
		{
			// With no selection, navigation keys are consumed without moving anything.
			if (mSelectedPosition < 0) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_UP:
				case KeyEvent.KEYCODE_DPAD_DOWN:
				case KeyEvent.KEYCODE_DPAD_LEFT:
				case KeyEvent.KEYCODE_DPAD_RIGHT:
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_SPACE:
				case KeyEvent.KEYCODE_ENTER:
					return true;
				}
			}
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				handled = arrowScroll(FOCUS_UP);
				break;

			case KeyEvent.KEYCODE_DPAD_DOWN:
				{
					handled = arrowScroll(FOCUS_DOWN);

				}
				break;

			case KeyEvent.KEYCODE_DPAD_LEFT:
				handled = arrowScroll(FOCUS_LEFT);
				break;

			case KeyEvent.KEYCODE_DPAD_RIGHT:
				handled = arrowScroll(FOCUS_RIGHT);
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				if (mSelectedPosition >= 0) {
					// Stores the selected item's name for the bubble; the key is consumed whether
					// or not an item is selected.
					mToastStr = (String) mPhotoList.get(mSelectedPosition).get(
							"name");
					createToast(mSelectedPosition);
				}
				return true;
			}
		}

		if (handled) {
			return true;
		} else {
			// Unhandled keys go to the View handler that matches the action, so other keys keep
			// their default behaviour.
			switch (action) {
			case KeyEvent.ACTION_DOWN:
				return super.onKeyDown(keyCode, event);

			case KeyEvent.ACTION_UP:
				return super.onKeyUp(keyCode, event);

			case KeyEvent.ACTION_MULTIPLE:
				return super.onKeyMultiple(keyCode, repeatCount, event);

			default: // shouldn't happen
				return false;
			}
		}
	}
	
	/**
	 * Call only after setGridView and with a valid list index; the rectangle is placed on slot
	 * mSelectGrid, not on selectedPosition.
	 */
	public void setSelectionInt(int selectedPosition)
	{
		mSelectedPosition = selectedPosition;
		Bitmap bmp = (Bitmap) mPhotoList.get(selectedPosition).get("img");

		mSelector = new BitmapDrawable(bmp);

		mSelectorRect = new Rect();
		// 初始化时，创建绘制边框的Rect

		mSelectorRect.left = (int) (gridPositionX[mSelectGrid] - 7);
		mSelectorRect.top = (int) (gridPositionY[mSelectGrid] - 7);
		mSelectorRect.right = (int) (gridPositionX[mSelectGrid]
				+ bmp.getWidth() + 7);
		mSelectorRect.bottom = (int) (gridPositionY[mSelectGrid]
				+ bmp.getHeight() + 7);
		invalidate();

	}
	
	boolean arrowScroll(int direction)
	{

		int selectedPosition = mSelectedPosition;
		int numColumns = mNumColumns;

		boolean moved = false;

		SCLog.i(mStartPosIndex + " || " + mEndPosIndex, mSelectGrid + " || "
				+ selectedPosition);
		// Row bounds of the selection: with 15 items, position 10 and 8 columns give a row start
		// of 8 and a row end of min(15, 14) = 14.
		int startOfRowPos = (selectedPosition / numColumns) * numColumns;
		int endOfRowPos = Math.min(startOfRowPos + numColumns - 1,
				mItemCount - 1);

		int tempPos;
		switch (direction)
		{
			case FOCUS_LEFT:
				if (selectedPosition > 0)
				{
					// Leaving slot 0 puts the selection in slot 2, and past position 2 the window
					// and the thumb also move back one row.
					if (mSelectGrid == 0)
					{
						if (selectedPosition > 0)
						{
							mSelectGrid = 2;
						}
						else
						{
							mSelectGrid = 0;
						}
						if (selectedPosition > 2)
						{
							mStartPosIndex -= mNumColumns;
							mEndPosIndex -= mNumColumns;
							scrollBarY -= mScrollbarStep;
						}
					}
					else
					{
						mSelectGrid--;
					}

					setSelectionInt(selectedPosition - 1);
					moved = true;
				}
				break;
			case FOCUS_RIGHT:
				if (selectedPosition < mItemCount - 1)
				{
					// Inside the screen the slot just advances; past the column count it jumps to
					// slot 6 and the window scrolls one row, with the end index clamped to the
					// last item.
					if (mSelectGrid < mNumColumns)
					{
						mSelectGrid++;
					}
					else
					{
						mSelectGrid = mNumColumns - 2;
						mStartPosIndex += numColumns;
						scrollBarY += mScrollbarStep;
						if (mItemCount - 1 - mEndPosIndex >= numColumns)
						{
							mEndPosIndex += numColumns;
						}
						else
						{
							mEndPosIndex = mItemCount - 1;
						}
					}
					setSelectionInt(selectedPosition + 1);
					moved = true;
				}
				break;
		    case FOCUS_UP:

			// Runs only when the selection is below the first row; the target is one row up,
			// clamped at 0.
			if (startOfRowPos > 0) {
				// A selection in the top screen row scrolls the window up one row, keeping the
				// thumb at or below Y 1; otherwise the slot just moves up a row.
				if (mSelectGrid < numColumns) {
					if (scrollBarY - mScrollbarStep > 1) {
						scrollBarY -= mScrollbarStep;
					} else {
						scrollBarY = 1;
					}
					if (mEndPosIndex - mStartPosIndex == 8) {
						mEndPosIndex -= numColumns;
					} else {
						// numColumns - (8 - d) equals d = end - start, so the end index drops to
						// the old start; with start 8 and end 14, end becomes 8 and start becomes
						// 0.
						mEndPosIndex -= numColumns - (8 - (mEndPosIndex - mStartPosIndex));
					}
					mStartPosIndex -= numColumns;
					SCLog.i(
							"+-+-+-+-" + (mEndPosIndex - mStartPosIndex),
							mEndPosIndex + "++++");
				}
				if (mSelectGrid >= numColumns) {
					mSelectGrid -= numColumns;
				}
				// Back at the top, the thumb is reset to its first position.
				if (mStartPosIndex == 0) {
					scrollBarY = 1;
				}
				setSelectionInt(Math.max(0, selectedPosition - numColumns));
				moved = true;
			}
			break;

		case FOCUS_DOWN:
			// Runs only when a later row exists; the target is the same column one row down, or
			// the last item if that row is shorter.
			if (endOfRowPos < mItemCount - 1)
			{
				// Example: with 15 items and position 3, the target is min(11, 14) = 11;
				// mEndPosIndex 14 already covers it, so only the slot moves, 3 + 8 = 11.
				tempPos = Math.min(selectedPosition + numColumns, mItemCount - 1);
				// When the target lies beyond the visible window, the window scrolls down a row
				// and the slot is adjusted by how many items remain after the selection.
				if(tempPos > mEndPosIndex) {
					mStartPosIndex += numColumns;
					if (mItemCount - 1 - selectedPosition >= numColumns) {
						mEndPosIndex += numColumns;
						if (mSelectGrid < numColumns * 2) {
							if (numColumns + selectedPosition > mItemCount - 1) {
								mSelectGrid = mSelectGrid + mItemCount - 1 - selectedPosition;
							} else {
								mSelectGrid = mSelectGrid + numColumns;
							}
						}
					} else {
						mEndPosIndex = mItemCount - 1;
						mSelectGrid -= (numColumns - (mItemCount - 1 - selectedPosition));
					}
					// The thumb moves only when the new slot is past the column count minus 3,
					// which is slot 5 with 8 columns.
					if(mSelectGrid > numColumns - 3) {
						scrollBarY += mScrollbarStep;
						SCLog.i(mSelectGrid + "$$$$$" + mScrollbarStep, selectedPosition + "$$$$" + tempPos);
					}
				
				} else {
					if (mSelectGrid < numColumns * 2) {
						if (mItemCount - 1 - selectedPosition >= numColumns) {
							mSelectGrid = mSelectGrid + numColumns;
						} else {
							// With fewer than a full row after the selection, the slot advances by
							// the remaining count so it lands on the last item.
							mSelectGrid = mSelectGrid + mItemCount - 1 - selectedPosition;
						}
					}
				}

				setSelectionInt(tempPos);
				moved = true;
			}
			break;
		}
		return moved;
	}
}
