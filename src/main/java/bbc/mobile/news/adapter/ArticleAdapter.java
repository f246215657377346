/*
 * Backs a pager of articles, each shown in an ArticleWebView. setItems replaces the list and
 * notifies observers. getView inflates a page or reuses the recycled one, and it loads HTML only
 * when the view's content index or tagged article differs from the requested position.
 */
package bbc.mobile.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bbc.mobile.news.R;
import bbc.mobile.news.helper.LinkGenerator;
import bbc.mobile.news.model.Article;
import bbc.mobile.news.view.ArticleWebView;

import java.util.ArrayList;

public class ArticleAdapter<T> extends BaseAdapter {

	private ArrayList<T> mArticleArray;
	/**
	 * Static, so setDebug on any instance changes every adapter. It is read only when a page is
	 * first inflated, so recycled pages keep their old title visibility.
	 */
	private static boolean DEBUG = false;
	
	public ArticleAdapter()
	{
	}

	@Override
    public int getCount() {
        if (mArticleArray != null)
            return mArticleArray.size();
        else
            return 0;
  }

	@Override
    public T getItem(int position) {
        if (mArticleArray != null)
            return mArticleArray.get(position);
        else
            return null;
  }

  @Override
  public long getItemId(int position) {
      // Every id is 0, which matches hasStableIds returning false.
      return 0;
  }
  
  @Override
  public boolean hasStableIds() {
      return false;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
      
      View pageView = convertView;
      TextView title = null;
      ArticleWebView articleWebView = null;
      
      if (pageView == null) {
          LayoutInflater inflater = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  		pageView = inflater.inflate(R.layout.article_webview_layout, null);
  		
  		title = (TextView) pageView.findViewById(R.id.webview_test_text);
        articleWebView = (ArticleWebView) pageView.findViewById(R.id.articleWebView);
  		articleWebView.getSettings().setJavaScriptEnabled(true);
  		
  		if(DEBUG)
  		{
  			title.setVisibility(View.VISIBLE);
  		}
  		else
  		{
  			title.setVisibility(View.GONE);
  		}
      } 
      
      // Look up the child views of a recycled view
      if(articleWebView == null)
      {
    	  title = (TextView) pageView.findViewById(R.id.webview_test_text);
          articleWebView = (ArticleWebView) pageView.findViewById(R.id.articleWebView);
      }
      
      title.setText("Item position: "+(position+1));
      

      // If the ArticleWebView has the same ArticleIndex and article then
      // no need to reload as its already loaded.
      if( articleWebView.getContentIndex() == position && pageView.getTag() == getItem(position))
    	  return pageView;
      
      
      // Reached only when the view holds another position or article (after setItems), so each
      // page loads its HTML once.
      Article article = (Article) getItem(position);
      
      String counterName = LinkGenerator.getArticleCounterString(article, "media_asset");
      articleWebView.setVideoStatsCounterName(counterName);
      
      articleWebView.loadContent(article.getContentHTML(parent.getContext()), position);
      pageView.setTag(article);
      return pageView;
  }

  public void setItems(ArrayList<T> articleArray) 
  {
	  mArticleArray = articleArray;
	  notifyDataSetChanged();
  }
  
  public void setDebug(boolean debugMessages)
  {
	  ArticleAdapter.DEBUG = debugMessages;
  }
  
}
