/*
 * Widget provider that starts WidgetService on every update, with no headline index, so the
 * service restarts from the first pair.
 */
package bbc.mobile.news.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

public class AppWidget extends AppWidgetProvider
{
  @Override
  public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
  {
    context.startService(new Intent(context, WidgetService.class));
  }
}
