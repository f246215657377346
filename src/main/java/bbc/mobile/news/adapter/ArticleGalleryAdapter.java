/*
 * Feeds a gallery from one Category: count and items delegate to it, and each row reuses or
 * inflates an ArticleGalleryView and binds the article at that position.
 */
package bbc.mobile.news.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import bbc.mobile.news.R;
import bbc.mobile.news.model.Article;
import bbc.mobile.news.model.Category;
import bbc.mobile.news.view.ArticleGalleryView;

public class ArticleGalleryAdapter extends BaseAdapter {
    
    public static final String TAG = "ArticleGalleryAdapter";
    
    private Category mCategory;
    
    
    /**
     * setCategory must come first; with no category, mCategory is null and this call fails.
     */
    public void addArticle(Article article) {
        mCategory.addArticles(article);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if(mCategory != null) {
            return mCategory.getArticleCount();
        }
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        if(mCategory != null) {
            return mCategory.getArticle(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        ArticleGalleryView view = (ArticleGalleryView) convertView;
        
        if(view == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = (ArticleGalleryView) inflater.inflate(R.layout.gallery_item_layout, null);
        }
        
        // Like addArticle, this needs a category to be set. Without one, getCount returns 0, so
        // the list requests no views.
        view.setArticle(mCategory.getArticle(position));
        
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
    
    public void setCategory(Category c) {
        mCategory = c;
        notifyDataSetChanged();
    }

}
