package bbc.mobile.news.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import bbc.mobile.news.R;

/**
 * Row of square page indicators, right-aligned, with the selected page in its own colour.
 */
public class PagingControlView extends View {
	private int mPages;
	private int mSelectedPage;

	private int mBackgroundColour;
	private int mSelectedColour;
	private int mNonSelectedColour;
	private float mPadding;
	private int mTileDimension;
	
	public PagingControlView(Context context) {
		super(context);
		
		init();
	}

	public PagingControlView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Only the attribute constructors call readAttributes, so views built in code keep the init
	 * defaults of three pages on black.
	 */
	public PagingControlView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init();
		readAttributes(context, attrs, defStyle);
	}

	/**
	 * Set default values for the fields.
	 * These values may get overwritten.
	 */
	private void init() {
			mPages = 3; // Default at three pages.
			mSelectedPage = 0; // The first page.
			mPadding = 0.25f; // Space around each tile.
			mTileDimension = 5; // 5 pixels
			mBackgroundColour = Color.BLACK;;
			mSelectedColour = Color.WHITE;
			mNonSelectedColour = Color.DKGRAY;;
	}
	
	/**
	 * Set the attribute fields from the resources.
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
		// attrs and defStyle are not read; colours come from resources and the other fields are
		// fixed here, replacing the init values.
		Resources resources = context.getResources();
		
		// Obtain values.
		
		// Get the colours.
		int nonSelectedColour = resources.getColor(R.color.paging_nonselected);
		int selectedColour = resources.getColor(R.color.paging_selected);
		
		
		
			mPages = 9; // Default at nine pages.
			mSelectedPage = 0; // The first page.
			mPadding = 0.33f; // Space around each tile.
			mBackgroundColour = Color.TRANSPARENT;;
			mSelectedColour = selectedColour;
			mNonSelectedColour = nonSelectedColour;
	}

	/**
	 * Set the current page index.
	 * 
	 * @param current
	 * the index of the current page.
	 */
	public void setCurrentPage(int current) {
		mSelectedPage = current;
		
		invalidate();
	}
	
	public void setPages(int pages) {
		mPages = pages;

		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Draw the background.
		canvas.drawColor(mBackgroundColour);
		
		// Tiles are drawn right to left from the right edge, each step moving left by tile plus
		// padding; a tile of 20 at 0.33 steps 26 pixels. A page index out of range highlights no
		// tile.
		if (mPages > 0) {
			int tileWidth = mTileDimension;

			int padding = getPadding();
			int x = 0;
			// Centres the tile vertically in the area inside the padding.
			int y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - tileWidth) / 2;
			x = getWidth() - tileWidth;
			
			// draw them backwards
			for(int i = mPages - 1 ; i >=0 ; i--) {
				
				if (i == mSelectedPage) {
					drawBox(canvas, x, y, tileWidth, mSelectedColour);
				} else {
					drawBox(canvas, x, y, tileWidth, mNonSelectedColour);
				}
				
				x=x-tileWidth - padding;
			}
		}
	}

	private int getPadding() {
		int padding = getPadding(mTileDimension);
		return padding;
	}
	
	private int getPadding(int indicatorWidth) {
		// Truncated to whole pixels: the default tile of 5 at 0.33 gives 1.
		int padding = (int) (indicatorWidth * mPadding);
		return padding;
	}
	
	/**
	 * Draw a box in the specified coordinates.
	 * 
	 * @param canvas
	 * the canvas to draw to.
	 * @param x
	 * the x coordinate of the left of the box
	 * @param y
	 * the y coordinate of the top of the box
	 * @param width
	 * the width of the box
	 * @param colour
	 * the colour of the box
	 */
	private void drawBox(Canvas canvas, int x, int y, int width, int colour) {
		Paint boxPaint = new Paint();
		
		boxPaint.setColor(colour);
		
		canvas.drawRect(x, y, x + width, y + width, boxPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = calculateWidth(widthMeasureSpec);
		int height = calculateHeight(heightMeasureSpec);
		
		setMeasuredDimension(width, height);//sets width then height.
		
		// The tile size is recomputed on every measure pass, so the init value only holds before
		// the first one.
		mTileDimension = getIndicator(width, height);
	}
	
	/**
	 * Returns the spec size unchanged in every mode.
	 */
	private int calculateHeight(int measureSpec) {
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);
		
		if (mode == MeasureSpec.EXACTLY) {
			// Parent specifies the size.
		} else if (mode == MeasureSpec.AT_MOST) {
			// Parent (the container) specifies maximum.
			size = Math.min(size, size);
		}
		
		return size;
	}

	private int calculateWidth(int measureSpec) {
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);
		
		if (mode == MeasureSpec.EXACTLY) {		
			// Parent specifies the size.
		} else if (mode == MeasureSpec.AT_MOST) {
			// Parent (the container) specifies maximum.
			size = Math.min(size, size);
		}
		
		return size;
	}

	/**
	 * Prefers a tile as tall as the content height, falling back to a width-based size when max(9,
	 * mPages) such tiles would overflow. Example: 300 by 40 with no padding needs 9*(40+13)=477,
	 * so the width gives 300/9=33 less 10, i.e. 23.
	 */
	private int getIndicator(int width, int height) {
		int fromHeight = getTileDimensionFromHeight(height);
		int fromWidth = getTileDimensionFromWidth(width);
		
		int indicator = fromHeight;
		
		int componentWidth = getComponentWidth(fromHeight);
		if (componentWidth > width) {
			indicator = fromWidth;
		}
		
		return indicator;
	}

	private int getComponentWidth(int indicatorWidth) {
		// At least nine slots are reserved, so fewer pages still measure as nine.
		int maxPages = 9;
		if (mPages > maxPages) {
			maxPages = mPages;
		}
		
		int componentWidth = maxPages * (indicatorWidth + getPadding(indicatorWidth));
		
		int paddingLeft = getPaddingLeft();
		int paddingRight = getPaddingRight();
		
		componentWidth = componentWidth + paddingLeft + paddingRight;
		
		return componentWidth;
	}

	private int getTileDimensionFromHeight(int height) {
		int paddingTop = getPaddingTop();
		int paddingBottom = getPaddingBottom();
		
		height = height - paddingTop - paddingBottom;
		
		return height;
	}
		
	private int getTileDimensionFromWidth(int width) {
		int maxPages = 9;
		if (mPages > maxPages) {
			maxPages = mPages;
		}
		
		int paddingLeft = getPaddingLeft();
		int paddingRight = getPaddingRight();
		
		width = width - paddingLeft - paddingRight;
		
		int tileWidth = width / maxPages;
		
		tileWidth = tileWidth - getPadding(tileWidth);
		
		return tileWidth;
	}
}
