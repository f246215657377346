package bbc.mobile.news.ww;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import bbc.mobile.news.ServedTest;
import bbc.mobile.news.TestHost;
import bbc.mobile.news.view.NewsImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the host launches the app as the launcher does, against the feed
 * server's replacement, prints what the home screen shows and writes target/screens/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHome extends ServedTest {

    @Test
    public void start() throws Exception {
        HomeWwActivity home = TestHost.launchHome();
        TestHost.waitFor("the home screen", () -> TestHost.homeLoaded(home));
        View screen = home.getWindow().getDecorView();
        // Rows can load before their images, so the screen is only drawn once no placeholder is
        // left.
        TestHost.waitFor("the thumbnails", () -> thumbnailsShown(screen));

        System.out.println("== Home screen ==");
        for (List<String> row : TestHost.categoryRows(home)) {
            System.out.println(row.get(0));
            // Entry 0 is the category title; the rest are headlines, printed indented under it.
            for (String headline : row.subList(1, row.size())) {
                System.out.println("  " + headline);
            }
        }
        ViewGroup ticker = (ViewGroup) home.findViewById(R.id.ticker);
        for (int i = 0; i < ticker.getChildCount(); i++) {
            System.out.println("Ticker: " + TestHost.text(ticker.getChildAt(i), R.id.ticker_text));
        }
        System.out.println("Copyright: " + TestHost.text(screen, R.id.copyright));

        // The bitmap matches the decor view's laid-out size, so it holds the whole window.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/home.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/screens/home.png");
    }

    /** True when no thumbnail on screen still shows the placeholder's grey. */
    private static boolean thumbnailsShown(View view) {
        if (view instanceof NewsImageView) {
            BitmapDrawable image = (BitmapDrawable) view.getBackground();
            // Only the top-left pixel is sampled, and an image view without a background counts as
            // not shown.
            return image != null && image.getBitmap().getPixel(0, 0) != 0xFF555555;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // A single thumbnail still grey makes the whole tree fail; views that are neither
                // images nor groups count as shown.
                if (!thumbnailsShown(((ViewGroup) view).getChildAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }
}
