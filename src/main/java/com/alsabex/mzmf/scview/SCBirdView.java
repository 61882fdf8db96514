/*
 * Shows a grid of icon items read from an XML element and lets the user move a selection with the
 * D-pad or tap an icon. The constructor parses each scitem into a map in mPhotoList. init then
 * sizes a window of mNumColumns by mNumColumns slots, fills in their positions and sizes the
 * scroll bar. onDraw paints the items from mStartPosIndex into those slots, and arrowScroll shifts
 * the window a row at a time while keeping mSelectGrid, mSelectedPosition and scrollBarY in step.
 * Taps and the center key show the item's name for one second through a Timer that posts back to
 * the handler, and a tap also runs the item's onclick command.
 */
package com.alsabex.mzmf.scview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.alsabex.mzmf.R;
import com.alsabex.mzmf.activity.SCApplication;
import com.alsabex.mzmf.command.SwitchScreen;
import com.alsabex.mzmf.model.Const;
import com.alsabex.mzmf.model.SCParams;
import com.alsabex.mzmf.parse.ResourceManager;
import com.alsabex.mzmf.util.log.SCLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.dom4j.Element;

/**
 * @Description: 鸟瞰视图
 * 
 */
@SuppressWarnings("unchecked")
public class SCBirdView extends View {
    /**
     * One map per scitem, keyed imgIndex (its position in parse order), name, backGround (a
     * BitmapDrawable) and, when the item has an event child, event.
     */
    List<Map<String, Object>> mPhotoList;
    Drawable mSelector;
    Context mContext;
    // 背景图
    private BitmapDrawable imgBack = null;
    // 滚动条宽度
    private int mScrollBarWidth = 6;
    // 横向显示item的个数
    private int mNumColumns = 5;
    private int menuBitmapw, menuBitmaph;
    // 总item的个数
    private int mItemCount = 0;
    // 这个是初始化的索引
    private int mStartPosIndex;
    // 这个是划过的索引
    private int mEndPosIndex;
    // 选中图标的索引
    private int mSelectedPosition = -1;
    /**
     * On-screen slot of the selection, from 0 to mNumColumns * mNumColumns - 1; setSelectionInt
     * places the selector from this slot, not from mSelectedPosition.
     */
    private int mSelectGrid = 0;
    // 手机屏幕的宽和高
    private int screenWidth;
    private int screenHeight;
    /**
     * Top-left corner of the icon in each on-screen slot, filled by setGridView; slots past the
     * last item keep 0.
     */
    private float[] gridPositionX;
    private float[] gridPositionY;
    private String mToastStr;
    /**
     * Set by createToast and cleared by the handler one second later; onDraw paints the toast only
     * while this is true.
     */
    private boolean isDrawToast = false;
    // 判断是否超过一屏
    private boolean isOverScreen = false;
    // 记录scrollbar y轴坐标
    private float scrollBarY;
    // 选择器
    Rect mSelectorRect = new Rect();
    // scrollbar的单次距离
    private float mScrollbarStep;
    // scrollbar的高度
    private float mScrollbarHeight;
    /**
     * Icon size shared by all items for layout, labels, hit tests and the selector, taken from the
     * first item's bitmap during parsing; each item is still drawn at its own bitmap size.
     */
    int iconwidth = 0;
    int iconheight = 0;

    public int getIconheight() {
        return iconheight;
    }

    public void setIconheight(int iconheight) {
        this.iconheight = iconheight;
    }

    public int getIconwidth() {
        return iconwidth;
    }

    public void setIconwidth(int iconwidth) {
        this.iconwidth = iconwidth;
    }

    private boolean isFirstLoad = true;

    /**
     * Loads the new background from the application's ResourceManager; on IOException the previous
     * background stays, and no redraw is requested here.
     */
    public void setScbackground(String fileName) {
        ResourceManager res = ((SCApplication) mContext.getApplicationContext()).getResourceManager();
        try {
            imgBack = new BitmapDrawable(res.findDrawable(fileName));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reruns init, which rebuilds the slots and the scroll bar and resets the selection to item 0.
     * A non-number throws NumberFormatException, and zero columns make the integer division in
     * setGridView throw ArithmeticException.
     */
    public void setColumns(String columns) {
        this.mNumColumns = Integer.parseInt(columns);
        init();
        refreshDrawableState();
    }

    @SuppressWarnings("deprecation")
    public SCBirdView(Context context, Element element) {
        super(context);
        this.mContext = context;
        // parseXml must run before init, because init reads mItemCount and the icon size that
        // parsing sets.
        parseXml(element);
        init();
        setFocusable(true);
    }

    /**
     * @Description: 解析xml文件
     * 
     */
    private void parseXml(Element scBirdView) {
        try {
            // Any exception below is caught and logged; mItemCount is assigned only at the end, so
            // a failure leaves it at 0 even if some items were already added.
            mPhotoList = new ArrayList<Map<String, Object>>(5);
            // 处理各个节点
            ResourceManager res = ((SCApplication) mContext.getApplicationContext()).getResourceManager();
            int i = 0;
            for (Iterator iterator = scBirdView.elementIterator(); iterator.hasNext();) {
                Element child = (Element) iterator.next();
                // Only scitem children count; other elements are skipped and do not advance i.
                if (child.getName().equals("scitem")) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("imgIndex", i);
                    map.put("name", child.attributeValue("text"));
                    map.put("backGround", new BitmapDrawable(res.findDrawable(child.attributeValue("background"))));
                    for (Iterator nodeIterator = child.elementIterator(); nodeIterator.hasNext();) {
                        Element node = (Element) nodeIterator.next();
                        String nodeName = node.getName();
                        SCLog.d("SCBirdView", "node name " + nodeName);
                        // Only event children are kept; their parsed map is stored under event,
                        // and onTouchEvent later reads an onclick entry from it.
                        if (nodeName.equals("event")) {
                            map.put("event", SCParams.getEvent(mContext, node));
                        }
                    }
                    mPhotoList.add(map);
                    i++;
                }
            }

            // getIconwidth is still 0 during construction, so the first item's bitmap fixes the
            // icon size for every item.
            if (i > 0 && getIconwidth() == 0) {
                BitmapDrawable bmp = (BitmapDrawable) mPhotoList.get(0).get("backGround");
                setIconwidth(bmp.getBitmap().getWidth());
                setIconheight(bmp.getBitmap().getHeight());
            }
            mItemCount = i;
        } catch (Exception e) {
            SCLog.d("加载scbirditem", "error");
            e.printStackTrace();
        }
    }

    private void init() {
        // More than one window of items narrows the grid by mScrollBarWidth to make room for the
        // bar.
        if (mItemCount > mNumColumns * mNumColumns)
            isOverScreen = true;
        else
            isOverScreen = false;
        if (isOverScreen) {
            screenWidth = Const.width - mScrollBarWidth;
        } else {
            screenWidth = Const.width;
        }
        // The bottom 60 pixels are kept out of the grid; the scroll bar and its maths use the full
        // height, screenHeight + 60.
        screenHeight = Const.height - 60;
        // 以mNumColumns＊mNumColumns个为一屏
        gridPositionX = new float[mNumColumns * mNumColumns];
        gridPositionY = new float[mNumColumns * mNumColumns];
        // setGridView must run before setSelectionInt, which reads slot 0 of these arrays.
        setGridView();
        mSelectedPosition = 0;
        mSelectGrid = 0;
        setSelectionInt(0);
        // The thumb starts 1 pixel below the top.
        scrollBarY = 1;
        if (imgBack == null) {
            imgBack = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.bg);
        }

        // A part row counts as a row: 26 to 30 items in 5 columns give 6 - 5 = 1 hidden row.
        int scrollSteps = (int) (Math.ceil((double) mItemCount / mNumColumns)) - mNumColumns;
        // The thumb is the track times the share of rows on screen: with Const.height 800, 5
        // columns and 1 hidden row, 800 * 800 / (160 * 6) = 666. There is a scroll bar only with
        // hidden rows.
        if (scrollSteps > 0) {
        mScrollbarHeight = ((screenHeight + 60) * (screenHeight + 60) / ((screenHeight + 60) / mNumColumns * (mNumColumns + scrollSteps)));
        // The step is the free track divided by the hidden rows, (800 - 666) / 1 = 134 in the
        // example above, so the thumb moves 134 pixels per row. Without hidden rows, both values
        // keep whatever they held before.
        mScrollbarStep = ((screenHeight + 60) / mNumColumns) * (screenHeight + 60 - mScrollbarHeight) / ((screenHeight + 60) / mNumColumns * scrollSteps);
        }
        SCLog.i(scrollSteps + "@@@@", mScrollbarHeight + "@@@@" + mScrollbarStep);
    }

    /**
     * Only the list is swapped; mItemCount and the slot positions stay as parseXml and init left
     * them.
     */
    public void setMPhotoList(List<Map<String, Object>> photoList) {
        this.mPhotoList = photoList;
    }

    /**
     * 设置显示界面
     */
    private void setGridView() {
        // 根据屏幕大小初始化每格的宽度、高度
        float sGridWidth = screenWidth / mNumColumns;
        // Both cell sizes use integer division before becoming float, so remainder pixels stay
        // unused: 480 / 5 gives 96.
        float sGridHeight = screenHeight / mNumColumns;
        float sOffsetX = 0;
        float sOffsetY = 0;
        boolean initFlag = true;
        for (int i = 0; i < mItemCount; i++) {
            if (i >= mNumColumns * mNumColumns) {
                break;
            }
            // The offset centers the icon in its cell: with a 96 pixel cell and a 64 pixel icon,
            // offsetX = 32 + 48 = 80.
            if (initFlag) {
                sOffsetX = (iconwidth / 2) + (sGridWidth / 2);
                sOffsetY = (iconheight / 2) + (sGridHeight / 2);
            }
            // The window begins at item 0 and ends at the last slot filled, which is
            // min(mItemCount, mNumColumns * mNumColumns) - 1.
            mStartPosIndex = 0;
            mEndPosIndex = i;
            initFlag = false;

            // The column plus one, times the cell width, minus the offset: for i = 2 this is 3 *
            // 96 - 80 = 208, the same as 2 * 96 + 48 - 32.
            gridPositionX[i] = ((i % mNumColumns + 1) * sGridWidth - sOffsetX);
            // (mNumColumns + i) / mNumColumns is the row plus one in integer division, so Y is
            // centered row by row the same way.
            gridPositionY[i] = ((mNumColumns + i) / mNumColumns * sGridHeight - sOffsetY);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A new Paint is made each frame and shared with drawScrollBar, which changes its color.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // The background is only screenHeight tall, which leaves the bottom 60 pixels unpainted
        // by it.
        imgBack.setBounds(0, 0, screenWidth, screenHeight);
        imgBack.draw(canvas);

        /**
         * 绘制图片、文字
         */
        for (int i = mStartPosIndex, j = 0; i < mItemCount && i < (mStartPosIndex + mNumColumns * mNumColumns); i++, j++) {
            // i is the item and j its slot; the loop stops at the last item or after a full
            // window, so the slot positions are reused as the window scrolls.
            int sPosIndex = (Integer) mPhotoList.get(i).get("imgIndex");
            String sName = (String) mPhotoList.get(i).get("name");
            BitmapDrawable bmp = (BitmapDrawable) mPhotoList.get(i).get("backGround");
            bmp.setBounds((int) gridPositionX[j], (int) gridPositionY[j], (int) gridPositionX[j] + bmp.getBitmap().getWidth(), (int) gridPositionY[j] + bmp.getBitmap().getHeight());
            bmp.draw(canvas);
            paint.setColor(Color.WHITE);
            // 获得文字的长度
            float sStrWidth = paint.measureText(sName);
            // The label is centered on the shared icon width, and its baseline sits 20 pixels
            // below the icon.
            canvas.drawText(sName, gridPositionX[j] + (iconwidth / 2) - sStrWidth / 2, gridPositionY[j] + 20 + iconheight, paint);
        }

        // The bar is drawn before the toast so that the toast lands on top.
        if (isOverScreen) {
            drawScrollBar(canvas, paint);
        }

        isFirstLoad = false;

        if (isDrawToast) {
            drawToast(canvas);
        }
    }

    // Scroll bar
    private void drawScrollBar(Canvas aCanvas, Paint aPaint) {
        int x = screenWidth - mScrollBarWidth;
        // Drawing happens in the strip's own coordinates; the translate back at the end restores
        // the canvas for the toast drawn afterwards.
        aCanvas.translate(x, 0);
        aPaint.setColor(Color.BLACK);
        // The black track covers the full height, screenHeight + 60.
        aCanvas.drawRect(0, 0, mScrollBarWidth - 1, (float) screenHeight + 60, aPaint);
        RectF sRect = new RectF();
        // The thumb's top is clamped 25 pixels short of where its bottom would meet the end of the
        // track, so accumulated steps cannot push it further.
        if (scrollBarY > ((float) screenHeight + 60 - mScrollbarHeight) - 25) {
            scrollBarY = ((float) screenHeight + 60 - mScrollbarHeight) - 25;
        }
        sRect.top = scrollBarY;
        sRect.bottom = scrollBarY + mScrollbarHeight - 2;
        // The thumb is inset from the track by 1 pixel on the left and 2 pixels on the right and
        // at the bottom.
        sRect.left = 1;
        sRect.right = mScrollBarWidth - 2;
        aPaint.setColor(Color.LTGRAY);
        aCanvas.drawRoundRect(sRect, 5, 5, aPaint);
        aCanvas.translate(-x, 0);
    }

    /**
     * @Description: 绘制选择区
     * 
     * @param canvas
     */
    private void drawSelector(Canvas canvas) {
        Paint pressPaint = new Paint();
        pressPaint.setColor(0xFFEEEE00);
        canvas.drawRect(mSelectorRect, pressPaint);
        Drawable selector = mSelector;
        selector.setBounds(mSelectorRect);
        selector.draw(canvas);
    }

    /**
     * @Description: 绘制弹出文字
     * 
     * @param canvas
     */
    private void drawToast(Canvas canvas) {
        Paint sPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sPaint.setAntiAlias(true);
        sPaint.setStyle(Paint.Style.FILL);
        sPaint.setColor(Color.DKGRAY);
        float sStrWidth = sPaint.measureText(mToastStr);
        // The box is 30 pixels wider than the text, centered on screenWidth, and runs from
        // screenHeight - 70 to screenHeight - 35, with the text baseline at screenHeight - 50.
        RectF sRect = new RectF(((screenWidth >> 1) - sStrWidth / 2 - 15), screenHeight - 70, ((screenWidth >> 1) + sStrWidth / 2 + 15), (screenHeight - 35));
        canvas.drawRoundRect(sRect, 10, 10, sPaint);
        sPaint.setColor(Color.WHITE);
        canvas.drawText(mToastStr, (screenWidth >> 1) - sStrWidth / 2, screenHeight - 50, sPaint);
    }

    /**
     * @Description:文字提示定时器
     * 
     * @param index
     */
    private void createToast(int index) {
        isDrawToast = true;
        // Each call starts a new Timer whose task fires once after 1000 ms on the timer thread;
        // the task only posts a message, so the flag change and invalidate run on the handler's
        // thread.
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        timer.schedule(task, 1000);
        invalidate();
    }

    /**
     * Created without a Looper argument, this handler runs on the thread that constructed the
     * view; a message with what = 1 hides the toast and redraws.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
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

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // i is an on-screen slot; the hit box extends 30 pixels below the icon so the label
        // underneath counts too. Only the first matching cell is acted on, once a tap.
        for (int i = 0; event.getAction() == MotionEvent.ACTION_DOWN && mStartPosIndex + i < mItemCount && i < gridPositionX.length; i++) {
            if (event.getX() > gridPositionX[i] && event.getX() < gridPositionX[i] + iconwidth && event.getY() > gridPositionY[i] && event.getY() < gridPositionY[i] + iconheight + 30) {
                mToastStr = (String) mPhotoList.get(mStartPosIndex + i).get("name");
                createToast(i);
                // The name toast shows for every hit; the onclick command runs only if the item
                // has an event map holding that entry.
                if (mPhotoList.get(mStartPosIndex + i).get("event") != null) {
                    Map<String, Object> eventMap = (Map<String, Object>) mPhotoList.get(mStartPosIndex + i).get("event");
                    if (eventMap.get("onclick") != null) {
                        SCLog.d("SCBirdView", "call");
                        ((SwitchScreen) eventMap.get("onclick")).call();
                    }
                }
                break;
            }
        }
        // The superclass still receives every event and supplies the return value.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Down, up and repeat events all go through commonKey; repeats pass their count on for the
        // superclass fallback.
        return commonKey(keyCode, 1, event);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return commonKey(keyCode, repeatCount, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return commonKey(keyCode, 1, event);
    }

    /**
     * @Description: 可用的keyCode
     * 
     * @param keyCode
     * @param repeatCount
     * @param event
     * @return
     */
    private boolean commonKey(int keyCode, int repeatCount, KeyEvent event) {
        boolean handled = false;
        int action = event.getAction();
        // Key-up events skip straight to the superclass fallback below.
        if (action != KeyEvent.ACTION_UP) {
            // With no selection, the navigation keys are consumed without moving anything.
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
                handled = arrowScroll(FOCUS_DOWN);
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                handled = arrowScroll(FOCUS_LEFT);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                handled = arrowScroll(FOCUS_RIGHT);
                break;
            // Center and Enter only show the selected item's name and are always consumed; unlike
            // a tap, they do not run the item's onclick command.
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (mSelectedPosition >= 0) {
                    mToastStr = (String) mPhotoList.get(mSelectedPosition).get("name");
                    createToast(mSelectedPosition);
                }
                return true;
            }
        }
        // Arrow keys that could not move, and all other keys, fall through to the superclass
        // handler for the event's action.
        if (handled) {
            return true;
        }
        switch (action) {
        case KeyEvent.ACTION_UP:
            return super.onKeyUp(keyCode, event);
        case KeyEvent.ACTION_MULTIPLE:
            return super.onKeyMultiple(keyCode, repeatCount, event);
        case KeyEvent.ACTION_DOWN:
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    /**
     * @Description: 通知选中索引改变
     * 
     * @param position
     */
    public void setSelectionInt(int position) {
        // Callers must set mSelectGrid first, because the selector rectangle is built from that
        // slot, padded by 7 pixels on each side.
        mSelectedPosition = position;
        mSelectorRect = new Rect();
        mSelectorRect.left = (int) (gridPositionX[mSelectGrid] - 7 );
        mSelectorRect.top = (int) (gridPositionY[mSelectGrid] - 7);
        mSelectorRect.right = (int) (gridPositionX[mSelectGrid] + iconwidth + 7 );
        mSelectorRect.bottom = (int) (gridPositionY[mSelectGrid] + iconheight + 7);
        invalidate();
    }

    /**
     * mSelectGrid is the on-screen slot of the selection and mSelectedPosition is its item index.
     * Scrolling moves mStartPosIndex and mEndPosIndex a whole row at a time. The window holds
     * mNumColumns by mNumColumns slots.
     */
    boolean arrowScroll(int direction) {
        int selectedPosition = mSelectedPosition;
        int numColumns = mNumColumns;
        boolean moved = false;
        SCLog.i(mStartPosIndex + " || " + mEndPosIndex, mSelectGrid + " || " + selectedPosition);
        // Bounds of the selected item's row: with 5 columns and item 12 selected, startOfRowPos is
        // 10 and endOfRowPos is 14, or 12 when there are only 13 items.
        int startOfRowPos = (selectedPosition / numColumns) * numColumns;
        int endOfRowPos = Math.min(startOfRowPos + numColumns - 1, mItemCount - 1);
        switch (direction) {
        case FOCUS_LEFT:
            // Left moves to the previous item and does nothing at item 0.
            if (selectedPosition > 0) {
                int tempPos = Math.max(0, selectedPosition - 1);
                // Moving left from the first slot wraps to the end of the row; the window scrolls
                // up a row only when the item is not in the first row.
                if (mSelectGrid == 0) {
                    if (selectedPosition > 0)// 向左移动到边界，索引换行
                        mSelectGrid = mNumColumns - 1;
                    else
                        mSelectGrid = 0;

                    if (selectedPosition > mNumColumns - 1) {// 不在第一排的时候
                        mStartPosIndex = mStartPosIndex - mNumColumns;
                        mEndPosIndex = mEndPosIndex - mNumColumns;
                        scrollBarY = scrollBarY - mScrollbarStep;
                    }
                } else
                    mSelectGrid--;
                setSelectionInt(tempPos);
                moved = true;
            }
            break;
        case FOCUS_RIGHT:
            // Right moves to the next item and does nothing at the last one.
            if (selectedPosition < mItemCount - 1) {
                int tempPos = Math.min(selectedPosition + 1, mItemCount - 1);
                // Moving right past the last slot wraps to the start of the last row and scrolls
                // down one row.
                if (mSelectGrid < mNumColumns * mNumColumns - 1)
                    mSelectGrid++;
                else {// 向右移动到边界，索引换行
                    mSelectGrid = mNumColumns * (mNumColumns - 1);
                    mStartPosIndex = mStartPosIndex + mNumColumns;
                    scrollBarY = scrollBarY + mScrollbarStep;
                    // The window end advances a full row when at least mNumColumns items lie past
                    // it; otherwise it stops at the last item.
                    if (mItemCount - 1 - mEndPosIndex >= mNumColumns) {
                        // 不在末尾，下移一行
                        mEndPosIndex = mEndPosIndex + mNumColumns;
                    } else {
                        // 到末尾了
                        mEndPosIndex = mItemCount - 1;
                    }
                }
                setSelectionInt(tempPos);
                moved = true;
            }
            break;
        case FOCUS_UP:
            // Up works from any row but the first, and it always targets the item mNumColumns
            // earlier.
            if (startOfRowPos > 0) {
                // A selection in the top row of slots scrolls the window up a row instead of
                // moving the slot; the bar moves up one step but not above 1.
                if (mSelectGrid < mNumColumns) {
                    if (scrollBarY - mScrollbarStep > 1)
                        scrollBarY = scrollBarY - mScrollbarStep;
                    else
                        scrollBarY = 1;

                    // A full window spans mNumColumns * mNumColumns - 1; a shorter last window is
                    // first topped up to full before it moves up one row.
                    if (mEndPosIndex - mStartPosIndex == mNumColumns * mNumColumns - 1) {
                        mEndPosIndex = mEndPosIndex - mNumColumns;
                    } else {
                        // With 5 columns, a window of 5..27 spans 22, so the end becomes 27 - (5 -
                        // (24 - 22)) = 24 and the start becomes 0, giving the full span of 24.
                        mEndPosIndex = mEndPosIndex - (mNumColumns - (mNumColumns * mNumColumns - 1 - (mEndPosIndex - mStartPosIndex)));
                    }
                    mStartPosIndex = mStartPosIndex - mNumColumns;
                    SCLog.i("+-+-+-+-" + (mEndPosIndex - mStartPosIndex), mEndPosIndex + "++++");
                }
                if (mSelectGrid >= mNumColumns) {
                    mSelectGrid = mSelectGrid - mNumColumns;
                }
                // Back at the first row, the thumb returns exactly to its starting point.
                if (mStartPosIndex == 0)
                    scrollBarY = 1;
                int tempPos = Math.max(0, selectedPosition - numColumns);
                setSelectionInt(tempPos);
                moved = true;
            }
            break;
        case FOCUS_DOWN:
            // Down works from any row but the last; the target is mNumColumns items on, or the
            // last item when the next row is shorter.
            if (endOfRowPos < mItemCount - 1) {
                int tempPos = Math.min(selectedPosition + numColumns, mItemCount - 1);
                // A target past the window end scrolls the window down one row.
                if (tempPos > mEndPosIndex) {
                    mStartPosIndex = mStartPosIndex + mNumColumns;
                    if (mItemCount - 1 - selectedPosition >= mNumColumns) {
                        mEndPosIndex = mEndPosIndex + mNumColumns;
                        if (mSelectGrid < mNumColumns * (mNumColumns - 1)) {
                            if ((selectedPosition + mNumColumns) > (mItemCount - 1)) {
                                mSelectGrid = mSelectGrid + mItemCount - 1 - selectedPosition;
                            } else {
                                mSelectGrid = mSelectGrid + mNumColumns;
                            }
                        }
                    } else {
                        mEndPosIndex = mItemCount - 1;
                        // Short last row: with 5 columns, 27 items, window 0..24 and item 22 in
                        // slot 22, the target is 26, the window becomes 5..26 and the slot becomes
                        // 22 - (5 - 4) = 21, which equals 26 - 5.
                        mSelectGrid = mSelectGrid - (mNumColumns - (mItemCount - 1 - selectedPosition));
                    }

                    // The bar steps down only when the selection ends up in the window's bottom
                    // row of slots.
                    if (mSelectGrid >= mNumColumns * (mNumColumns - 1)) {
                        scrollBarY = scrollBarY + mScrollbarStep;
                        SCLog.i(mSelectGrid + "$$$$$" + mScrollbarStep, selectedPosition + "$$$$" + tempPos);
                    }
                } else {
                    // Inside the window the slot moves down one row, or only by the number of
                    // items left when fewer than a row remain: with 13 items and item 9 in slot 9,
                    // it moves by 3 to slot 12, the last item.
                    if (mSelectGrid < mNumColumns * (mNumColumns - 1)) {
                        if (mItemCount - 1 - selectedPosition >= mNumColumns) {
                            mSelectGrid = mSelectGrid + mNumColumns;
                        } else {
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
