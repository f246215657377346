/*
 * Changes a stock Gallery only in measuring and layout. The offset is reapplied after every layout
 * pass, so it follows wherever Gallery has placed the selection.
 */
package bbc.mobile.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Gallery;

/**
 * Gallery whose selected item starts at the left edge instead of the centre.
 * The gallery is measured twice as wide as it is given and shifted left by the distance
 * between its left edge and the selected item, so the items left of the selection lie
 * outside the screen and the ones right of it fill the row.
 */
public class LeftAlignedGallery extends Gallery {

	public LeftAlignedGallery(Context context) {
		super(context);
	}

	public LeftAlignedGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Doubles the width only; the measured height is kept.
		setMeasuredDimension(getMeasuredWidth() * 2, getMeasuredHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		View selected = getSelectedView();
		if (selected != null) {
			// With 10 px left padding and the selected item at left 200, the translation is -190,
			// which brings the item to the padding edge.
			setTranslationX(getPaddingLeft() - selected.getLeft());
		}
	}
}
