/*
 * Shows one article as a thumbnail image and title inside a gallery item. onFinishInflate finds
 * the two child views, and setArticle fills them.
 */
package bbc.mobile.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bbc.mobile.news.R;
import bbc.mobile.news.model.Article;

public class ArticleGalleryView extends RelativeLayout {

	public static final String TAG = "CategoryView";

	private NewsImageView mImageView;
	private TextView mTitleText;

	private Article mArticle;
	
	public ArticleGalleryView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ArticleGalleryView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs);
	}
	
	@Override
    public void onFinishInflate() {
        // setArticle relies on these lookups, so it must only be called after inflation has
        // finished.
        mImageView = (NewsImageView) findViewById(R.id.galleryItemView);
        mTitleText = (TextView) findViewById(R.id.articleTitleId);
    }
	
	@Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
       super.onLayout(changed, l, t, r, b);
    }

	
	/**
	 * The article is kept in mArticle, but only its thumbnail URL and title are displayed.
	 */
	public void setArticle(Article article){
		mArticle = article;
		mImageView.setImageURL(mArticle.getThumbnailAsUrl());
		mTitleText.setText(mArticle.getTitle());
	}

}
