/*
 * Text label configured by setters named after its element attributes. Every text-related setter
 * stores the raw string and calls refreshText, which rebuilds the shown text from sctext each
 * time, so those setters may come in any order. Colours go through SCParams.getColor and sizes
 * through Const.getPxInt. Text colour and background each become a state list with a pressed
 * variant when eventscolor or estylename is set. getSCValue returns the displayed text, which
 * after formatting or HTML may differ from sctext.
 */
package com.alsabex.mzmf.scwidget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsabex.mzmf.activity.SCApplication;
import com.alsabex.mzmf.model.Const;
import com.alsabex.mzmf.model.SCParams;
import com.alsabex.mzmf.util.ParserUtils;
import com.alsabex.mzmf.util.log.SCLog;

import java.io.IOException;
import java.text.SimpleDateFormat;

/**
 * Text label of the "lable" element. Its text can be reformatted from informat to format (dates),
 * shown as HTML, and styled in part: colour, bold, italic, size and underline each over
 * [start, end) of the text.
 */
public class SCTextView extends TextView implements AbstractSCWidget {
	public static final String TAG_NAME = "SCTextView";

	/**
	 * Raw text before formatting; setSctext stores null as an empty string.
	 */
	public String sctext = "";
	public String textcolor = "black";
	public String eventscolor;
	public String stylename;
	public String estylename;
	public String bitmap;
	public String isflag;
	public String isvisible;
	public String ishtml;
	/**
	 * informat and format are SimpleDateFormat patterns. The text is reformatted only when both
	 * are non-empty, and format starts as null.
	 */
	public String informat = "";
	public String format;
	/**
	 * Positions are decimal strings giving character offsets; a null start means 0 and a null end
	 * means the text length.
	 */
	public String parttextcolorstartposition, parttextcolorendposition, parttextcolor;
	public String parttextboldstartposition, parttextboldendposition, parttextbold;
	public String parttextitalicstartposition, parttextitalicendposition, parttextitalic;
	public String parttextsizestartposition, parttextsizeendposition, parttextsize;
	public String parttextunderlinestartposition, parttextunderlinesendposition;

	public SCTextView(Context context) {
		super(context);
		super.setTextColor(SCParams.getColor(textcolor));
	}

	public void setSctext(String sctext) {
		this.sctext = sctext == null ? "" : sctext;
		refreshText();
	}

	public void setTextcolor(String textcolor) {
		this.textcolor = textcolor;
		refreshTextColor();
	}

	public void setEventscolor(String eventscolor) {
		this.eventscolor = eventscolor;
		refreshTextColor();
	}

	private void refreshTextColor() {
		int normal = SCParams.getColor(textcolor);
		if (eventscolor == null) {
			super.setTextColor(normal);
		} else {
			// ColorStateList picks the first matching row. Pressed-and-enabled gets eventscolor,
			// and the empty set matches every other state and gets textcolor, so the row order
			// matters.
			super.setTextColor(new ColorStateList(new int[][] { View.PRESSED_ENABLED_STATE_SET, {} },
					new int[] { SCParams.getColor(eventscolor), normal }));
		}
	}

	public void setScsize(int size) {
		// The value from Const.getPxInt goes to setTextSize(float), which reads it in sp units.
		super.setTextSize(Const.getPxInt(size));
	}

	public void setScweight(int weight) {
		// Replaces any layout params with wrap-content ones carrying the weight, so it only takes
		// effect inside a LinearLayout and drops earlier margins.
		super.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, weight));
	}

	public void setScgravity(String scgravity) {
		super.setGravity(SCParams.getGravity(scgravity));
	}

	public void setFakebold(int fakebold) {
		getPaint().setFakeBoldText(fakebold != 0);
	}

	public void setMaxlines(int maxlines) {
		super.setMaxLines(maxlines);
	}

	public void setStylename(String stylename) {
		this.stylename = stylename;
		refreshBackground();
	}

	public void setEstylename(String estylename) {
		this.estylename = estylename;
		refreshBackground();
	}

	/**
	 * The background is the stylename drawable, or while pressed the estylename one.
	 */
	private void refreshBackground() {
		// The first matching state wins, so the pressed entry is added before the empty-set
		// default. With neither name set, the drawable has no states and shows nothing.
		StateListDrawable bg = new StateListDrawable();
		if (estylename != null) {
			bg.addState(View.PRESSED_ENABLED_STATE_SET, drawable(estylename));
		}
		if (stylename != null) {
			bg.addState(View.EMPTY_STATE_SET, drawable(stylename));
		}
		setBackgroundDrawable(bg);
	}

	private Drawable drawable(String name) {
		return getResources().getDrawable(ParserUtils.transformRId("drawable", name));
	}

	/**
	 * Background image from the app's drawable folder.
	 */
	public void setBitmap(String bitmap) {
		this.bitmap = bitmap;
		try {
			setBackgroundDrawable(((SCApplication) getContext().getApplicationContext())
					.getResourceManager().findBitmapDrawable(bitmap));
		} catch (IOException e) {
			SCLog.e(TAG_NAME, "bitmap " + bitmap, e);
		}
	}

	public void setIsflag(String isflag) {
		this.isflag = isflag;
	}

	/**
	 * "GONE", "INVISIBLE" or "VISIBLE" set the visibility; any other value is only kept.
	 */
	public void setIsvisible(String isvisible) {
		this.isvisible = isvisible;
		if ("GONE".equals(isvisible))
			super.setVisibility(View.GONE);
		else if ("INVISIBLE".equals(isvisible))
			super.setVisibility(View.INVISIBLE);
		else if ("VISIBLE".equals(isvisible))
			super.setVisibility(View.VISIBLE);
	}

	public void setIshtml(String ishtml) {
		this.ishtml = ishtml;
		refreshText();
	}

	public void setInformat(String informat) {
		this.informat = informat;
		refreshText();
	}

	public void setFormat(String format) {
		this.format = format;
		refreshText();
	}

	public void setParttextcolorstartposition(String s) { parttextcolorstartposition = s; refreshText(); }
	public void setParttextcolorendposition(String s) { parttextcolorendposition = s; refreshText(); }
	public void setParttextcolor(String s) { parttextcolor = s; refreshText(); }
	public void setParttextboldstartposition(String s) { parttextboldstartposition = s; refreshText(); }
	public void setParttextboldendposition(String s) { parttextboldendposition = s; refreshText(); }
	public void setParttextbold(String s) { parttextbold = s; refreshText(); }
	public void setParttextitalicstartposition(String s) { parttextitalicstartposition = s; refreshText(); }
	public void setParttextitalicendposition(String s) { parttextitalicendposition = s; refreshText(); }
	public void setParttextitalic(String s) { parttextitalic = s; refreshText(); }
	public void setParttextsizestartposition(String s) { parttextsizestartposition = s; refreshText(); }
	public void setParttextsizeendposition(String s) { parttextsizeendposition = s; refreshText(); }
	public void setParttextsize(String s) { parttextsize = s; refreshText(); }
	public void setParttextunderlinestartposition(String s) { parttextunderlinestartposition = s; refreshText(); }
	public void setParttextunderlinesendposition(String s) { parttextunderlinesendposition = s; refreshText(); }

	/**
	 * Shows sctext: reformatted when both formats are given, as HTML when ishtml is "true", then
	 * with the part styles over their ranges.
	 */
	private void refreshText() {
		String text = sctext;
		if (informat != null && !"".equals(informat) && format != null && !"".equals(format)) {
			try {
				// For example, informat yyyyMMdd and format dd/MM/yyyy reorder the same digits. If
				// parsing fails, the text stays as it was and the error is logged.
				text = new SimpleDateFormat(format).format(new SimpleDateFormat(informat).parse(text));
			} catch (Exception e) {
				SCLog.e(TAG_NAME, "format " + text, e);
			}
		}
		// Html.fromHtml returns a Spanned, so HTML styles stay as spans and the part styles are
		// added on top. Positions then count characters of the rendered text, not of the markup.
		SpannableStringBuilder sb = new SpannableStringBuilder("true".equalsIgnoreCase(ishtml) ? Html.fromHtml(text) : text);
		if (parttextcolor != null) {
			span(sb, new ForegroundColorSpan(SCParams.getColor(parttextcolor)), parttextcolorstartposition, parttextcolorendposition);
		}
		// Bold and italic need the literal "true" in any case. Colour and size apply whenever
		// their value is set, and underline applies as soon as either position is set.
		if ("true".equalsIgnoreCase(parttextbold)) {
			span(sb, new StyleSpan(Typeface.BOLD), parttextboldstartposition, parttextboldendposition);
		}
		if ("true".equalsIgnoreCase(parttextitalic)) {
			span(sb, new StyleSpan(Typeface.ITALIC), parttextitalicstartposition, parttextitalicendposition);
		}
		if (parttextsize != null) {
			// The true flag makes AbsoluteSizeSpan read the converted size in dip. A non-numeric
			// parttextsize throws NumberFormatException out of whichever setter triggered the
			// refresh.
			span(sb, new AbsoluteSizeSpan(Const.getPxInt(Integer.parseInt(parttextsize)), true), parttextsizestartposition, parttextsizeendposition);
		}
		if (parttextunderlinestartposition != null || parttextunderlinesendposition != null) {
			span(sb, new UnderlineSpan(), parttextunderlinestartposition, parttextunderlinesendposition);
		}
		super.setText(sb);
	}

	private void span(SpannableStringBuilder sb, Object what, String start, String end) {
		// Clamps the range to the text: a start below 0 becomes 0, and an end beyond the length
		// becomes the length. An empty or inverted range adds no span. Example: start 2 and end 99
		// on a 5-character text style characters 2 to 4.
		int s = Math.max(0, start == null ? 0 : Integer.parseInt(start));
		int e = Math.min(sb.length(), end == null ? sb.length() : Integer.parseInt(end));
		if (s < e) {
			sb.setSpan(what, s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	@Override
	public void setSCId(int id) {
		super.setId(id);
	}

	@Override
	public Object getSCValue() {
		return getText().toString();
	}

	@Override
	public void setSCValue(String value) {
		// Goes through setSctext, so formats and part styles are applied to the new value too.
		setSctext(value);
	}

	@Override
	public void setSCVisibility(boolean oper) {
		setVisibility(oper ? View.VISIBLE : View.GONE);
	}
}
