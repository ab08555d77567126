package com.cyravan.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * Button that stays unpressed when its pressed parent, such as a clickable row, passes the press
 * down. A press on the button itself still shows.
 */
public class Press extends Button {
	public Press(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public Press(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Press(Context context) {
		super(context);
	}

	@Override
	public void setPressed(boolean pressed) {
		// If the parent is a View and it is pressed, do not set the button to
		// pressed
		if (pressed && (getParent() instanceof View)
				&& ((View) getParent()).isPressed()) {
			return;
		}
		// Releases are never blocked, so the button always returns to unpressed.
		super.setPressed(pressed);
	}
}
