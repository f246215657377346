/*
 * Draws a row of square page markers into a bitmap, filling the marker at the selected index with
 * one colour and all others with another.
 */
package bbc.mobile.news.widget;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class PaginationBitmap
{
  public static Bitmap create(int selectedIndex, int length, int size, int spacing, int selectColor, int nonSelectColor)
  {
    // No pages gives an empty bitmap one pixel wide, as a bitmap needs a positive width.
    Bitmap bitmap = Bitmap.createBitmap(Math.max((length * size) + ((length - 1) * spacing), 1), size, Config.ARGB_8888);
    
    Canvas canvas = new Canvas(bitmap);
    canvas.drawColor(Color.TRANSPARENT);

    if(length > 0)
    {
      // Markers start size+spacing apart: with size 14 and spacing 5, three markers start at 0, 19
      // and 38 in a bitmap 52 wide. A selectedIndex outside 0..length-1 leaves every marker
      // unselected.
      int xPos = 0;
      for(int i = 0; i < length; i++)
      {
        if(i == selectedIndex)
        { 
          drawBox(canvas, xPos, 0, size, selectColor);
        }
        else
        {
          drawBox(canvas, xPos, 0, size, nonSelectColor);
        }
        xPos = xPos + size + spacing;
      }
    }
    return bitmap;
  }
  
  private static void drawBox(Canvas canvas, int x, int y, int size, int color)
  {
    Paint paint = new Paint();
    paint.setColor(color);
    canvas.drawRect(x, y, x + size, y + size, paint);
  }
}
