/*
 * A LinearLayout that carries its own placement inside a relative parent, as string pairs: target
 * with align for one rule and vertarget with veralign for another. getParams turns these pairs
 * into RelativeLayout rules, each anchored to an id that the activity resolves from the target
 * string. SCParams.getRules maps the rule strings to numbers. The activity passed at construction
 * is called whenever a target string is set.
 */
package com.alsabex.mzmf.scview;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.model.SCParams;
import com.alsabex.mzmf.scwidget.SCRelativeLayout;

public class SCRelativeChild extends LinearLayout {

	int chileId = 0;
	public int rule = 0;
	String target;
	String align;
	String vertarget;
	String veralign;
	/**
	 * Both ids start at -1 and keep the last resolved value; getParams refreshes one only when its
	 * target string is set, so an align without a target anchors to -1 or to an id from an earlier
	 * call.
	 */
	int targetid = -1;
	int vertargetid = -1;
	public String scrule;
	RelativeLayout.LayoutParams sclayoutparms;
	SCRelativeLayout screl ;
	ParserActivity mActivity;
	public SCRelativeChild(Context context,ParserActivity act) {
		super(context);
		mActivity = act ;
	}
	
	public String getTarget() {
		return target;
	}
	public void setTarget(String target) {
		this.target = target;
	}
	public String getVertarget() {
		return vertarget;
	}
	public void setVertarget(String vertarget) {
		this.vertarget = vertarget;
	}
	public String getAlign() {
		return align;
	}
	public void setAlign(String align) {
		this.align = align;
	}
	public String getVeralign() {
		return veralign;
	}
	public void setVeralign(String veralign) {
		this.veralign = veralign;
	}
	public int getChileId() {
		return chileId;
	}
	public void setChileId(int chileId) {
		this.chileId = chileId;
	}
	public int getRule() {
		return rule;
	}
	public void setRule(int rule) {
		this.rule = rule;
	}
	public String getScrule() {
		return scrule;
	}
	public void setScrule(String scrule) {
		this.scrule = scrule;
		// Keeps rule in step with scrule; calling setRule alone leaves scrule unchanged.
		setRule(SCParams.getRules(scrule));
	}
	
	public RelativeLayout.LayoutParams getSclayoutparms() {
		return sclayoutparms;
	}
	public void setSclayoutparms(RelativeLayout.LayoutParams sclayoutparms) {
		this.sclayoutparms = sclayoutparms;
	}
	
	public LinearLayout getView() {
		return this ;
	}
	
	public RelativeLayout.LayoutParams getParams() {
		// Each call builds fresh WRAP_CONTENT params, so rules added to params returned earlier
		// are not carried into this one.
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		if (target != null) {
		    targetid =mActivity.getIntIdByStringId(target);
		}

		if (align != null) {
			lp1.addRule(SCParams.getRules(align), targetid);
		}

		if (vertarget != null) {
			vertargetid =mActivity.getIntIdByStringId(vertarget);
		}

		if (veralign != null) {
			lp1.addRule(SCParams.getRules(veralign), vertargetid);
		}
		return lp1;
	}
	
	
}
