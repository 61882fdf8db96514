/*
 * Editable text field whose value is its current text. setScpassword switches the input type
 * between masked and plain while keeping the input class.
 */
package com.alsabex.mzmf.scwidget;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

/**
 * Text input of the "scedittext" element; scpassword masks what is typed. Its value is its text.
 */
public class SCEditText extends EditText implements AbstractSCWidget {
	private boolean scpassword = false;

	public SCEditText(Context context) {
		super(context);
	}

	public boolean isScpassword() {
		return scpassword;
	}

	public void setScpassword(boolean scpassword) {
		this.scpassword = scpassword;
		// Both password variations are cleared first, so turning the flag off restores plain
		// input. When it is on, a number-class field gets the number variation and any other class
		// the text one, e.g. TYPE_CLASS_NUMBER becomes TYPE_CLASS_NUMBER |
		// TYPE_NUMBER_VARIATION_PASSWORD.
		int type = getInputType() & ~(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		if (scpassword) {
			type |= (type & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_NUMBER
					? InputType.TYPE_NUMBER_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD;
		}
		setInputType(type);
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
		setText(value);
	}

	@Override
	public void setSCVisibility(boolean oper) {
		setVisibility(oper ? View.VISIBLE : View.GONE);
	}
}
