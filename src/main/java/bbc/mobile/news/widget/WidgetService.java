/*
 * Builds and pushes the home-screen widget, which shows the top stories feed two headlines at a
 * time and moves on to the next pair every UPDATE_RATE milliseconds. Each intent fetches the feed,
 * draws the pagination bitmap, fills the headline views, wires the buttons, then schedules an
 * alarm that sends the next pair's index back to this service. When the reflected RemoteViews
 * methods exist, the previous pair is added in a fade-out layout ahead of the current pair. An
 * intent without an index starts from the first pair; a missing feed only schedules a retry.
 */
package bbc.mobile.news.widget;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import bbc.glue.data.DataTable;
import bbc.glue.io.ReadStrategy;
import bbc.glue.ioc.DI;
import bbc.glue.utils.StringUtils;
import bbc.mobile.news.ArticleActivity;
import bbc.mobile.news.HomeScreenActivity;
import bbc.mobile.news.R;
import bbc.mobile.news.VideoActivity;
import bbc.mobile.news.feed.FeedRequest;
import bbc.mobile.news.model.Article;
import bbc.mobile.news.model.Category;
import bbc.mobile.news.webclient.ArticleCarouselManager;
import bbc.mobile.news.webclient.BitmapManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WidgetService extends IntentService
{
  /**
   * Intent extra holding the index of the left article of the pair to show; absent or negative
   * means start again from the first pair.
   */
  public static final String HEADLINE_INDEX = "bbc.mobile.news.widget.Index";
  public static final String REFRESH = "refresh";
  private static final int UPDATE_RATE = 5000;
  private static final int PAGINATION_SIZE = 14;
  private static final int PAGINATION_SPACING = 5;
  
  /**
   * Found by reflection in the static block and left null when lookup fails; onHandleIntent then
   * fills the base layout's slots directly.
   */
  private static Method removeAllViews = null;
  private static Method addView = null;
  
  public WidgetService()
  {
    super("WidgetService");
  }

  static
  {
    initCompatibility();
  }
  
  
  private static void initCompatibility()
  {
    try
    {
      removeAllViews = RemoteViews.class.getMethod("removeAllViews", new Class[] { int.class });
      addView = RemoteViews.class.getMethod("addView", new Class[] { int.class, RemoteViews.class });
    }
    catch (NoSuchMethodException e)
    {
      // Methods unavailable; callers fall back to setting the views directly.
      e.printStackTrace();
    }
  }
  
  /**
   * Exceptions from the reflected call are caught, so a failed call does not stop the widget
   * update.
   */
  private static void removeAllViews(final RemoteViews views, int id)
  {
    try
    {
      removeAllViews.invoke(views, id);
    }
    catch (IllegalArgumentException e)
    {
      e.printStackTrace();
    }
    catch (InvocationTargetException e)
    {
      e.printStackTrace();
    } 
    catch (IllegalAccessException e)
    {
    }
  }
  
  private static void addView(final RemoteViews views, int id, RemoteViews nestedView)
  {
    try
    {
      addView.invoke(views, id, nestedView);
    }
    catch (IllegalArgumentException e)
    {
      e.printStackTrace();
    } 
    catch (InvocationTargetException e)
    {
      e.printStackTrace();
    } 
    catch (IllegalAccessException e)
    {
    }
  }
  
  /**
   * Inflates a layout holding both article slots and fills them with the articles at left and
   * right; addIntents is false for the fading-out pair, so only the current pair gets click
   * handlers.
   */
  private RemoteViews createRemoteArticleView(int viewId, Category category, int left, int right, boolean addIntents)
  {
    RemoteViews ret = new RemoteViews(getPackageName(), viewId);
    setArticleView(category, left, ret, R.id.item_left, R.id.headline_left, R.id.item_image_left, addIntents);
    setArticleView(category, right, ret, R.id.item_right, R.id.headline_right, R.id.item_image_right, addIntents);
    return ret;
  }
  
  /**
   * Returns null when the carousel manager gives no table for the feed URL.
   */
  private Category getFeed(String feedName, String feedURL)
  {
    Category feed = null;
    
    DataTable dataTable = ArticleCarouselManager.get(StringUtils.toURI(feedURL), ReadStrategy.FRESH);
    if(dataTable != null)
    {
      feed = FeedRequest.tableToCategory(dataTable, feedName);
    }
        
    return feed;
  }
  
  /**
   * Steps to the next pair, wrapping to 0: with 6 articles, 4 becomes 6 and wraps to 0. With 7
   * articles, 4 becomes 6, which onHandleIntent resets to 0 because index 6 has no right-hand
   * partner.
   */
  private int getNextIndex(int index, final int articleCount)
  {
    index += 2;
    if(index >= articleCount)
    {
      index = 0;
    }
    return index;
  }
  
  /**
   * Steps back one pair, wrapping to the last full pair: with 7 articles, index 0 gives -1, the
   * even length is 6, so the result is (5/2)*2 = 4, the pair 4 and 5. Index 4 gives (2-1)*2 = 2.
   */
  private int getPreviousIndex(int index, final int articleCount)
  {
    index = (index / 2) - 1;
    int length = articleCount - (articleCount & 1);
    
    if(index < 0)
    {
      index = ((length - 1) / 2);
    }
    return index * 2;
  }
  
  private void scheduleUpdate(int index, final int articleCount)
  {
    Intent serviceIntent = new Intent(this, WidgetService.class);
    serviceIntent.putExtra(HEADLINE_INDEX, getNextIndex(index, articleCount));
    serviceIntent.setAction(REFRESH);
    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its index
    // extra, so each new alarm replaces the pending one rather than stacking refreshes.
    PendingIntent pendingWidget = PendingIntent.getService(this, 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
    alarm.set(AlarmManager.RTC, System.currentTimeMillis() + UPDATE_RATE, pendingWidget);
  }
  
  private void setArticleView(final Category category, int index, RemoteViews views, int link, int headline, int image, boolean addIntents)
  {
    // The caller keeps index+1 below the article count, except for a feed of one article: its
    // right side has no article and is left as the layout draws it.
    if(index >= category.getArticleCount())
    {
      return;
    }
    final Article article = category.getArticle(index);
    views.setTextViewText(headline, article.getTitle());
    
    Bitmap bm = BitmapManager.get(StringUtils.toURI(article.getThumbnail()));
    if(bm != null)
    {
      views.setBitmap(image, "setImageBitmap", bm);
    }
    
    if(link != 0 && addIntents)
    {
      Intent intent = new Intent();
      intent.putExtra(ArticleActivity.CATEGORY_BDL_KEY, category);
      intent.putExtra(ArticleActivity.ARTICLE_ID_BDL_KEY, article.getId());
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setComponent(DI.getComponentName("ArticleActivity"));
      // A distinct action (time and article id, as both headlines can be built in one millisecond)
      // makes each PendingIntent differ. Otherwise, with request code 0, getActivity would hand back
      // an earlier one carrying old extras.
      intent.setAction(System.currentTimeMillis() + article.getId()); //Force uniqueness

      views.setOnClickPendingIntent(link, PendingIntent.getActivity(this, 0, intent, 0));
    }
  }
  
  @Override
  public void onHandleIntent(Intent intent)
  {
    ComponentName whichModule = new ComponentName(this, AppWidget.class);
    RemoteViews views = new RemoteViews(DI.getApplicationPackage(), R.layout.widget);
    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);

    // -1 marks an intent without the index extra, such as the one AppWidget sends.
    int headlineIndex = -1;
    headlineIndex = intent.getIntExtra(HEADLINE_INDEX, headlineIndex);
    boolean resetPagination = headlineIndex < 0;
    headlineIndex = resetPagination ? 0 : headlineIndex;

    String feedName = "TOP STORIES";
    String feedURL  = "http://news-feed.example/feed/ukagg/1";

    
    // Update items
    final Category feed = getFeed(feedName, feedURL);
    if(feed == null)
    {
      // If the top stories are unavailable,
      // try again at regular intervals
      scheduleUpdate(0, 0);
      return;
    }
    
    final int articleCount = feed.getArticleCount();
    
    if(feed == null)
    {
      views.setTextViewText(R.id.headline_left, "no data (*_*)");
      views.setTextViewText(R.id.headline_right, "no data (*_*)");
    }
    else
    {      
      if(resetPagination)
      {
        headlineIndex = 0;
      }
      // Both articles of a pair must exist: with 5 articles index 4 is reset to 0, and so is any
      // index for a feed of one article or none. The pagination below has articleCount/2 markers
      // with headlineIndex/2 selected, so 7 articles and index 4 select the third of three.
      if(headlineIndex + 1 >= articleCount)
      {
        headlineIndex = 0;
      }

      //Pagination
      views.setBitmap(R.id.widget_pagination, "setImageBitmap",
          PaginationBitmap.create(headlineIndex / 2, articleCount / 2, PAGINATION_SIZE, PAGINATION_SPACING,
              getResources().getColor(R.color.paging_selected),
              getResources().getColor(R.color.paging_nonselected)));
      
      //Article headlines
      if(removeAllViews != null && addView != null)
      {
        // The container is cleared so that only the views added below remain; without an index,
        // the fade-out pair is skipped and only the current pair is added.
        removeAllViews(views, R.id.widget_content);
        
        if(!resetPagination)
        {
          int fadeMinusOneIndex = getPreviousIndex(headlineIndex, articleCount);
          addView(views, R.id.widget_content, createRemoteArticleView(R.layout.widget_gallery_fade_out,  feed, fadeMinusOneIndex, fadeMinusOneIndex + 1, false));
        }
        addView(views, R.id.widget_content, createRemoteArticleView(R.layout.widget_gallery_fade_in, feed, headlineIndex, headlineIndex + 1, true));
      }
      else
      {
        // Without the reflected methods, headlines and images go straight into the base layout's
        // slots and no previous pair is shown.
        int left = headlineIndex;
        int right = headlineIndex + 1;

        setArticleView(feed, left, views, R.id.item_left, R.id.headline_left, R.id.item_image_left, true);
        setArticleView(feed, right, views, R.id.item_right, R.id.headline_right, R.id.item_image_right, true);
      }
    }
    

    //Set an intent for the live button
    Intent liveIntent = new Intent();
    liveIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    liveIntent.setClass(this, VideoActivity.class);
    // Both buttons use request code 0 but target different activity classes, so their
    // PendingIntents stay distinct.
    views.setOnClickPendingIntent(R.id.live_button, PendingIntent.getActivity(this, 0, liveIntent, 0));
    
    //Set an intent for the home button
    Intent homeIntent = new Intent();
    homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    homeIntent.setClass(this, HomeScreenActivity.class);
    views.setOnClickPendingIntent(R.id.home_button, PendingIntent.getActivity(this, 0, homeIntent, 0));
    
    // Schedule an update whilst we are running
    scheduleUpdate(headlineIndex, articleCount);

    // Push update for home screen
    appWidgetManager.updateAppWidget(whichModule, views);
  }
}
