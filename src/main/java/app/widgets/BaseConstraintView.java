package app.widgets;

import android.content.Context;

import host.ConstraintHost;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class BaseConstraintView extends ConstraintLayout implements ConstraintHost {
	/**
	 * Blank final, assigned exactly once in the static block; always 0.
	 */
	public static final int DEFAULT_FLAGS;

	protected BaseConstraintView(Context context) {
		super(context, null);
	}

	static {
		DEFAULT_FLAGS = 0;
	}
}
