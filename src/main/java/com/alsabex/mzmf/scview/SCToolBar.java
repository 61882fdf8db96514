/*
 * A toolbar whose visible part is a separate container made by setSctype: a LinearLayout for
 * TYPE_LR and TYPE_LAYOUT, a RelativeLayout for TYPE_C, and none for TYPE_LRC. The SCToolBar
 * ViewGroup lays out nothing itself; addView, addItem and setScbackground all work on a container,
 * and callers display what getView returns. addItem builds buttons from an SCItem's bitmaps, text,
 * icon and listener, placed according to both the toolbar type and the item type. Each setSctype
 * call makes a new container, so it must come before items, children and background are added.
 */
package com.alsabex.mzmf.scview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.model.AbstractSCAdapter;
import com.alsabex.mzmf.parse.ResourceManager;
import com.alsabex.mzmf.scwidget.SCItem;

import java.io.IOException;

/**
 * sctoolbar控件方法及样式类
 *
 * @ClassName: SCToolBar
 */
public class SCToolBar extends ViewGroup implements AbstractSCAdapter {

    /* type 代表控件可以存放文字的位数 */
    private static final int TYPE_C = 0;
    /**
     * TYPE_LRC has no case in setSctype, getView or addItem, so with it getView returns null and
     * addItem adds nothing; TYPE_LAYOUT gets children only through addView.
     */
    private static final int TYPE_LR = 1;
    private static final int TYPE_LRC = 2;
    private static final int TYPE_LAYOUT = 3;

    /**
     * The default is TYPE_LR; the constructor makes its container, and a given sctype replaces it.
     */
    int type = TYPE_LR;
    /**
     * Applied only to buttons that have text, at the time addItem builds them.
     */
    int textcolor = Color.WHITE;

    Context mContext;
    RelativeLayout rl;

    /**
     * Shared by TYPE_LR and TYPE_LAYOUT; switching type does not clear it, so the linear container
     * made at construction stays referenced after a switch to TYPE_C.
     */
    LinearLayout ll;

    /**
     * Each holds the last button built for its position; a later addItem of the same kind replaces
     * the reference, but the earlier button stays in the container.
     */
    Button b_left, b_center, b_right;

    String maintitle;
    String secondtitle;
    String thirdtitle;
    String scbackground;
    int sctype;
    ParserActivity mActivity;

    public SCToolBar(ParserActivity activity, Context context) {
        super(context);
        mContext = context;
        mActivity = activity;
        // mContext is assigned first because setSctype builds the container with it, and this call
        // means ll exists before any addView.
        setSctype(type);
    }

    public int getTextcolor() {
        return textcolor;
    }

    public void setTextcolor(int textcolor) {
        this.textcolor = textcolor;
    }

    /**
     * @param path 要设置的背景
     * @Title: setScbackground
     * @Description: 设置整体背景
     */
    public void setScbackground(String path) {
        // The drawable is looked up by path through the activity's ResourceManager, so the
        // activity passed to the constructor must be non-null.
        ResourceManager res = mActivity.getResourceManager();
        try {
            // The container of the type gets the background, as getView gives it.
            getView().setBackgroundDrawable(res.findBitmapDrawable(path));
        } catch (IOException e) {
            // If findBitmapDrawable throws IOException, only the trace is printed and the
            // background stays unchanged.
            e.printStackTrace();
        }
    }

    public String getThirdtitle() {
        return thirdtitle;
    }

    public void setThirdtitle(String thirdtitle) {
        this.thirdtitle = thirdtitle;
    }

    public String getSecondtitle() {
        return secondtitle;
    }

    public void setSecondtitle(String secondtitle) {
        this.secondtitle = secondtitle;
    }

    public String getMaintitle() {
        return maintitle;
    }

    public void setMaintitle(String maintitle) {
        this.maintitle = maintitle;
    }

    /**
     * Only this single-argument addView is redirected into ll; other addView overloads still add
     * to the SCToolBar itself, whose empty onLayout never positions them. Under TYPE_C the child
     * goes into ll, not into the rl that getView returns.
     */
    @Override
    public void addView(View child) {
        ll.addView(child);
    }

    public View getView() {
        // Maps the type to its container: rl for TYPE_C, ll for TYPE_LR and TYPE_LAYOUT, and null
        // for any other value.
        View container = null;
        switch (type){
            case TYPE_C:
                container = rl;
                break;
            case TYPE_LR:
                container = ll;
                break;
            case TYPE_LAYOUT:
                container = ll;
        }
        return container;
    }

    public int getType() {
        return type;
    }

    public void setSctype(int type) {
        this.type = type;
        // Every call builds a fresh container, even for the same type, so buttons, children and
        // background put on the old one are no longer shown. Each container fills the parent's
        // width and wraps its content's height.
        switch (type){
            case TYPE_LAYOUT:
                ll = new LinearLayout(mContext);
                // FILL_PARENT is the older name of MATCH_PARENT, with the same value.
                ll.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
            case TYPE_C:
                rl = new RelativeLayout(mContext);
                rl.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
            case TYPE_LR:
                ll = new LinearLayout(mContext);
                ll.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
        }
    }

    @Override
    public void addItem(final SCItem scitem) {
        // In TYPE_LR, item type 0 builds a weighted button, 1 another weighted one and 3 a centred
        // one, all appended to ll; in TYPE_C only item type 0 is used. Any other pair adds
        // nothing.
        switch (type) {
            case TYPE_LR:
                switch (scitem.type) {
                    case 0:
                        // Buttons are appended to ll in call order, not by item type: adding a
                        // type 1 item and then a type 0 item shows the type 1 button first.
                        b_left = new Button(mContext);
                        if (scitem.scbitmap != null) {
                            b_left.setBackgroundDrawable(scitem.scbitmap);
                        }
                        // FILL_PARENT width with weight 1.0 lets the weighted buttons share the
                        // row equally, e.g. two of them on a 480-pixel bar each get 240.
                        b_left.setLayoutParams(new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.FILL_PARENT, 1.0f));
                        if (scitem.scbitmap != null) {
                            b_left.setBackgroundDrawable(scitem.scbitmap);
                        }
                        if (scitem.getText() != null) {
                            b_left.setText(scitem.getText());
                            b_left.setTextColor(textcolor);
                        }
                        // iconbitmap is drawn to the left of the text; a null icon shows none.
                        b_left.setCompoundDrawablesWithIntrinsicBounds(
                                scitem.iconbitmap, null, null, null);
                        b_left.setOnTouchListener(new Button.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // Touch-down shows schoverbitmap when it is set; without it the
                                // button keeps its current background.
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    // 获得焦点
                                    if (scitem.schoverbitmap != null) {
                                        v.setBackgroundDrawable(scitem.schoverbitmap);
                                    }
                                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                    if (scitem.scbitmap != null) {
                                        v.setBackgroundDrawable(scitem.scbitmap);
                                    }
                                }
                                // Returning false lets the click listener still run. Touch-up
                                // restores the normal bitmap.
                                return false;
                            }
                        });

                        b_left.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The item's listener must be set; a null mOnClickListener throws
                                // NullPointerException on click.
                                scitem.mOnClickListener.onClick(v);
                            }

                        });
                        ll.addView(b_left);
                        break;
                    case 1:
                        // The type 1 button is built the same way as the type 0 one and takes an
                        // equal share of the row.
                        b_right = new Button(mContext);
                        if (scitem.scbitmap != null) {
                            b_right.setBackgroundDrawable(scitem.scbitmap);
                        }
                        b_right.setLayoutParams(new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.FILL_PARENT, 1.0f));
                        if (scitem.scbitmap != null) {
                            b_right.setBackgroundDrawable(scitem.scbitmap);
                        }
                        if (scitem.getText() != null) {
                            b_right.setText(scitem.getText());
                            b_right.setTextColor(textcolor);
                        }
                        b_right.setCompoundDrawablesWithIntrinsicBounds(
                                scitem.iconbitmap, null, null, null);
                        b_right.setOnTouchListener(new Button.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    // 获得焦点
                                    if (scitem.schoverbitmap != null) {
                                        v.setBackgroundDrawable(scitem.schoverbitmap);
                                    }
                                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                    if (scitem.scbitmap != null) {
                                        v.setBackgroundDrawable(scitem.scbitmap);
                                    }
                                }
                                return false;
                            }
                        });

                        b_right.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                scitem.mOnClickListener.onClick(v);
                            }

                        });
                        ll.addView(b_right);
                        break;
                    case 3:
                        // Item type 3 gives the centre button; type 2 has no case here and is
                        // ignored.
                        b_center = new Button(mContext);
                        if (scitem.scbitmap != null) {
                            b_center.setBackgroundDrawable(scitem.scbitmap);
                        }
                        // Unlike the left and right buttons, these params carry no weight.
                        b_center.setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.FILL_PARENT));
                        if (scitem.scbitmap != null) {
                            b_center.setBackgroundDrawable(scitem.scbitmap);
                        }
                        if (scitem.getText() != null) {
                            b_center.setText(scitem.getText());
                            b_center.setTextColor(textcolor);
                        }
                        b_center.setCompoundDrawablesWithIntrinsicBounds(
                                scitem.iconbitmap, null, null, null);
                        b_center.setOnTouchListener(new Button.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    // 获得焦点
                                    if (scitem.schoverbitmap != null) {
                                        v.setBackgroundDrawable(scitem.schoverbitmap);
                                    }
                                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                    if (scitem.scbitmap != null) {
                                        v.setBackgroundDrawable(scitem.scbitmap);
                                    }
                                }
                                return false;
                            }
                        });

                        b_center.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                scitem.mOnClickListener.onClick(v);
                            }

                        });
                        // Only the horizontal gravity is set, so the text is centred across the
                        // button.
                        b_center.setGravity(Gravity.CENTER_HORIZONTAL);
                        ll.addView(b_center);
                        break;
                }

                break;
            case TYPE_C:
                switch (scitem.type) {
                    case 0:
                        // Each type 0 item adds another button with the same rules, so several of
                        // them sit on top of one another at the top centre.
                        b_center = new Button(mContext);
                        if (scitem.scbitmap != null) {
                            b_center.setBackgroundDrawable(scitem.scbitmap);
                        }
                        b_center.setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        if (scitem.scbitmap != null) {
                            b_center.setBackgroundDrawable(scitem.scbitmap);
                        }
                        if (scitem.getText() != null) {
                            b_center.setText(scitem.getText());
                            b_center.setTextColor(textcolor);
                        }
                        b_center.setCompoundDrawablesWithIntrinsicBounds(
                                scitem.iconbitmap, null, null, null);
                        b_center.setOnTouchListener(new Button.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    // 获得焦点
                                    if (scitem.schoverbitmap != null) {
                                        v.setBackgroundDrawable(scitem.schoverbitmap);
                                    }
                                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                    if (scitem.scbitmap != null) {
                                        v.setBackgroundDrawable(scitem.scbitmap);
                                    }
                                }
                                return false;
                            }
                        });

                        b_center.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                scitem.mOnClickListener.onClick(v);
                            }

                        });
                        // Gravity.CENTER centres the text both ways within the button.
                        b_center.setGravity(Gravity.CENTER);
                        // lp1 is passed to rl.addView and replaces the params set on the button
                        // above, pinning it to the top of rl and centring it horizontally.
                        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        lp1.addRule(RelativeLayout.CENTER_HORIZONTAL,
                                RelativeLayout.TRUE);
                        rl.addView(b_center, lp1);
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * setSCId, getValue and setSCVisibility do nothing; getValue always returns null.
     */
    @Override
    public void setSCId(int id) {
    }

    @Override
    public Object getValue() {
        return null;
    }

    @Override
    public void setSCVisibility(boolean b) {
    }

    /**
     * Empty, so views added straight to this ViewGroup are never placed; what shows is the
     * container from getView.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
