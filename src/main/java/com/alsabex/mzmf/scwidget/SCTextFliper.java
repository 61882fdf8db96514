/*
 * Shows a row of titles stepped through in a ring, using a ViewFlipper with three placeholder
 * pages that each carry a left, centre and right title. currentPageNum is the index in titleString
 * of the centred title; clicking a left title moves it back and clicking a right title moves it
 * forward, wrapping at either end. Before each flip, the page about to appear is filled with the
 * new left, centre and right titles, and then the flipper animates to it. The constructor builds
 * the views before attaching the listeners.
 */
package com.alsabex.mzmf.scwidget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alsabex.mzmf.R;
import com.alsabex.mzmf.model.AbstractSCAdapter;
import com.alsabex.mzmf.util.log.SCLog;

public class SCTextFliper extends LinearLayout implements AbstractSCAdapter, Runnable{

	private static String[] titleString = new String[]{"最新","政务","教育","招标","公示","经济","民生"};
    // 每个占位页面都有左中右一个标题栏
    private TextView[][] titleTextView = new TextView[3][3];
    public String title = "";
    private ViewFlipper flipper;

    private View[] view = new View[3];
    
    /**
     * Index into titleString of the title now in the centre; every click listener reads and
     * changes it.
     */
    private int currentPageNum = 0;
    
    public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		addTitle(title);
	}

	Context context;
    public SCTextFliper(Context context){
    	super(context);
    	this.context = context;
    	// initComponents must run first, because the listeners are set on the text views it looks
    	// up.
    	this.initComponents();
        this.initDataAndListener();
        this.addView(flipper);
    }
	@Override
	public void addItem(SCItem scitem) {
		
	}

	public void addTitle(String str){
		
	}
	@Override
	public Object getValue() {
		return null;
	}

	@Override
	public void run() {
		
	}

	public void getTitleString(){
		return;
	}
	@Override
	public void setSCId(int id) {
		
	}

	@Override
	public void setSCVisibility(boolean b) {
		
	}

	private void initComponents() {
        flipper = (ViewFlipper) inflate(context, R.layout.viewflipper, null);
        for (int i = 0; i <3; i++) {
        	// Views are found by resource name, so the flipper layout must define page_0 to page_2
        	// and, inside each, title_id_0 to title_id_2.
        	view[i] = flipper.findViewById(getResources().getIdentifier("page_"+i, "id", this.context.getPackageName()));
			for (int j = 0; j < 3; j++) {
				titleTextView[i][j] = (TextView) view[i].findViewById(getResources().getIdentifier("title_id_"+j, "id", this.context.getPackageName()));
			}
        }
        // Only page 0 gets titles here: the last title on the left, then the first and second;
        // pages 1 and 2 are filled when flipped to.
        titleTextView[0][0].setText(titleString[titleString.length-1]);
        titleTextView[0][1].setText(titleString[0]);
        titleTextView[0][2].setText(titleString[1]);
    }
    
    private void initDataAndListener() {
    	for (int i = 0; i <3; i++) {
			// num is the page this listener sits on, copied to a final local so the listener can
			// read it.
			final int num = i;
            titleTextView[i][0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SCLog.i("info", num+"");
                    currentPageNum--;
                    // Steps back with wraparound: from 0 it goes to the last index, 6.
                    currentPageNum = currentPageNum>=0?currentPageNum:titleString.length-1;
                    int leftTitleNum = currentPageNum - 1;
        			if (currentPageNum == 0) {
        				leftTitleNum = titleString.length - 1;
        			}
        			int rightTitleNum = currentPageNum + 1;
        			// The right neighbour wraps as well, so at index 6 it becomes 0.
        			if (rightTitleNum >= titleString.length) {
        				rightTitleNum = 0;
        			}
                    // 更新标题
                    int selectj = num-1;
                    // selectj is the page before this one in the ring, page 0 going to page 2;
                    // from the start, clicking page 0's left title sets currentPageNum to 6 and
                    // writes indices 5, 6 and 0 to page 2.
                    if(selectj<0){
                    	selectj=2;
                    }
                    titleTextView[selectj][0].setText(titleString[leftTitleNum]); 
                    titleTextView[selectj][1].setText(titleString[currentPageNum]); 
                    titleTextView[selectj][2].setText(titleString[rightTitleNum]);
                    
                    // 向右滑动
                    flipper.setInAnimation(context, R.anim.push_right_in);
                    flipper.setOutAnimation(context, R.anim.push_right_out);
                    // showPrevious brings in the page just filled, as it is the one before the
                    // current child.
                    flipper.showPrevious();
                }
            });
            titleTextView[i][2].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SCLog.i("info", num+"");
                    currentPageNum++;
                    // Steps forward, wrapping from the last index back to 0.
                    currentPageNum = (currentPageNum<titleString.length)?currentPageNum:0;
                    int leftTitleNum = currentPageNum - 1;
                    if (currentPageNum == 0) {
                    	leftTitleNum = titleString.length - 1;
                    }
                    int rightTitleNum = currentPageNum + 1;
                    if (rightTitleNum >= titleString.length) {
                    	rightTitleNum = 0;
                    }
                    // 更新标题
                    titleTextView[(num + 1) % 3][0].setText(titleString[leftTitleNum]); 
                    // (num + 1) % 3 is the next page in the ring; from the start, clicking page
                    // 0's right title writes indices 0, 1 and 2 to page 1, which showNext then
                    // brings in.
                    titleTextView[(num + 1) % 3][1].setText(titleString[currentPageNum]); 
                    titleTextView[(num + 1) % 3][2].setText(titleString[rightTitleNum]);
                    
                    // 向左滑动
                    flipper.setInAnimation(context, R.anim.push_left_in);
                    flipper.setOutAnimation(context, R.anim.push_left_out);
                    flipper.showNext();
                }
            });
        }
    }
}
