package com.w3i.offerwall.dialogs.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of dots under the CTA pages, one per offer; the dot of the page in view is lit. Indexes
 * out of range are ignored, since the flinger's indexes also count the progress page.
 */
public class ViewFlingerScroller extends LinearLayout {

	private static final int DOT_SIZE = 12;
	private static final int DOT_MARGIN = 4;

	private int selected = 0;

	public ViewFlingerScroller(Context context) {
		super(context);
	}

	public void addItem() {
		Dot dot = new Dot(getContext());
		LayoutParams params = new LayoutParams(DOT_SIZE, DOT_SIZE);
		params.setMargins(DOT_MARGIN, 0, DOT_MARGIN, 0);
		addView(dot, params);
		// A new dot is lit only if its index is the selected one, so with the default of 0 the
		// first dot starts lit.
		dot.setSelected(getChildCount() - 1 == selected);
	}

	/**
	 * The lit dot keeps its index, or moves to the last dot when it was past the end.
	 */
	public void removeItem(int index) {
		if (index < 0 || index >= getChildCount()) {
			return;
		}
		removeViewAt(index);
		// With five dots and index 4 lit, removing index 4 leaves four dots with index 3 lit.
		// Removing the only dot stores -1, so dots added later stay unlit until setSelected is
		// called.
		setSelected(Math.min(selected, getChildCount() - 1));
	}

	public void setSelected(int index) {
		selected = index;
		for (int i = 0; i < getChildCount(); i++) {
			// An index out of range is still stored, but leaves every dot unlit.
			getChildAt(i).setSelected(i == index);
		}
	}

	private static class Dot extends View {

		private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		Dot(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			paint.setColor(isSelected() ? Color.WHITE : Color.GRAY);
			// The radius comes from the shorter side, so the circle fits a dot that isn't square.
			// A 12 by 12 dot gets radius 6.
			float radius = Math.min(getWidth(), getHeight()) / 2f;
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
		}
	}
}
