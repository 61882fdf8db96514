package com.alsabex.mzmf.parse.screen.impl.event;

/**
 * &lt;onblur&gt;: the commands run when the owner loses the focus. A focus listener the owner already
 * has (an &lt;onfocus&gt; or &lt;onblur&gt; of the same owner) is still called.
 */
public class EventBlurParser extends EventFocusParser {

	@Override
	protected boolean runsOn(boolean hasFocus) {
		// Inverts the focus test, so the commands run when the focus is lost.
		return !hasFocus;
	}
}
