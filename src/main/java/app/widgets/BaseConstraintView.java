/*
 * Abstract ConstraintLayout base that also implements ConstraintHost; subclasses pass only a
 * Context, and no attribute set reaches the layout.
 */
package app.widgets;

import android.content.Context;

import host.ConstraintHost;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class BaseConstraintView extends ConstraintLayout implements ConstraintHost {
	public static final int DEFAULT_FLAGS = 0;

	protected BaseConstraintView(Context context) {
		super(context, null);
	}
}
