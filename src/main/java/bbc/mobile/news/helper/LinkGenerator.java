package bbc.mobile.news.helper;

import android.content.Context;
import android.text.TextUtils;

import bbc.glue.ioc.DI;
import bbc.mobile.news.R;
import bbc.mobile.news.model.Article;
import bbc.mobile.news.util.GlobalSettings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkGenerator {

	/** The base markup for the article pages */
	private static String mHtmlTemplate = null;

	/**
	 * Replaces spaces with underscores and slashes with dashes in the string.
	 * 
	 * @param s
	 * @return
	 */
	private static String fixCharacters(String s) {
		// For example "UK Politics/Local" becomes "UK_Politics-Local".
		return s.replace(' ', '_').replace('/', '-');
	}

	/**
	 * Replaces the bbcimage:// links of the given type with http links on the image base url.
	 * 
	 * @param text
	 * @param type
	 *            The image type used in the bbcimage:// links
	 * @return
	 */
	public static String fixContentImageLinks(String text, String type) {
		if (text == null) {
			return "";
		}

		// "%7bdevice%7d" is the URL-encoded "{device}"; it is filled from device_type before the
		// image links are rewritten.
		String result = text.replaceAll("%7bdevice%7d", DI.getAsApplicationContext().getResources()
				.getString(R.string.device_type));
		// type is quoted in the regex, so it matches as plain text.
		String pattern = "bbcimage://" + Pattern.quote(type) + "/(.*?\\.[jpg|gif|png|jpeg])";

		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(result);
		String base = GlobalSettings.getImageBaseUrl(DI.getAsApplicationContext());

		while (m.find()) {
			String url = m.group(1);
			String url2 = null;
			if (!url.startsWith("http")) {
				url2 = "http://" + url;
			} else {
				url2 = url;
			}
			result = result.replace(m.group(0), url2.replace("http://www.bbc.co.uk/moirastatic", base));
		}
		return result;
	}

	/**
	 * Returns the counter string for the analytics for the articles
	 * 
	 * @param article
	 * @param type
	 *            The type of the article counters
	 * @return the generated String for the article counter
	 */
	public static String getArticleCounterString(Article article, String type) {

		String prefix = "news";

		// Only category names starting with upper-case "SPORT" switch the prefix.
		if (article.getCategory().getName().startsWith("SPORT")) {
			prefix = "sport";
		}

		String id = article.getId();

		// The greedy ".*" makes this the text after the last colon: "a:b:123" gives "123"; an id
		// without a colon keeps "unknown".
		Matcher m = Pattern.compile(".*:(.*?)$").matcher(id);
		String specificArticleId = "unknown";

		if (m.find()) {
			specificArticleId = m.group(1);
		}

		// Uses getCategoryName, while the Omniture variant uses getOriginalCategoryName; for
		// example "news.world.story.123.page".
		return fixCharacters(prefix + "." + article.getCategoryName().toLowerCase() + "." + type + "." + specificArticleId
				+ ".page");
	}

	/**
	 * Returns the counter string for the analytics provided by prisadex for the articles
	 * 
	 * @param article
	 *            The article to differ in website section
	 * @return The generated String for the article counter
	 */
	public static String getPrisadexArticleCounterString(Article article) {
		/* categoriecounters: sectionname without whitespaces and slashes */
		return removeCharacters(article.getOriginalCategoryName().toLowerCase());
	}

	/**
	 * Returns the counter string for the analytics provided by Omniture for the articles
	 * 
	 * @param article
	 * @param type
	 *            The type of the article counters
	 * @return the generated String for the article counter
	 */
	public static String getOmnitureArticleCounterString(Article article, String type) {

		String prefix = "news";

		if (article.getCategory().getName().startsWith("SPORT")) {
			prefix = "sport";
		}

		String id = article.getId();

		Matcher m = Pattern.compile(".*:(.*?)$").matcher(id);
		String specificArticleId = "unknown";

		if (m.find()) {
			specificArticleId = m.group(1);
		}

		return fixCharacters(prefix + "." + article.getOriginalCategoryName().toLowerCase() + "." + type + "."
				+ specificArticleId + ".page");
	}

	/**
	 * Populate the article template with the simple information from the article itself
	 * 
	 * @param context
	 *            The application context
	 * @param article
	 *            The article to display
	 * @return The html output the webview can understand
	 */
	public static String populateArticleTemplate(Context context, Article article) {
		// The template is read once and kept for the process, so DpiHelper.getInstance(Activity)
		// must have run before the first call.
		if (mHtmlTemplate == null) {
			mHtmlTemplate = readFileAsString(DpiHelper.getInstance().getTemplateFilename());
		}
		// Placeholders are HTML comments, so any left unfilled stay invisible; each inserted value
		// must be non-null. The title is plain text, so it is escaped.
		return mHtmlTemplate.replace("<!-- {{title}} -->", TextUtils.htmlEncode(article.getTitle()))
				.replace("<!-- {{date}} -->", article.getDate(context, false))
				.replace("<!-- {{content}} -->", article.getContent())
				.replace("<!-- {{year}} -->", String.valueOf(article.getDate().get(Calendar.YEAR)));
	}

	/**
	 * Read the contents of the given asset file into a string
	 * 
	 * @param filePath
	 *            The path of the file to read
	 * @return The string of the file
	 */
	private static String readFileAsString(String filePath) {
		StringBuilder outputBuffer = new StringBuilder();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(DI.getAsApplicationContext().getResources()
					.getAssets().open(filePath), "utf-8"))) {
			String temp;
			// readLine drops line endings and each line gets "\n", so CRLF files come out with LF.
			while ((temp = in.readLine()) != null) {
				outputBuffer.append(temp).append("\n");
			}
		} catch (IOException e) {
			// This message text becomes the template and is cached like a real one.
			return "Can't load article template";
		}

		return new String(outputBuffer);
	}

	/**
	 * Removes the whitespaces and slashes from a string
	 * 
	 * @param stringToClean
	 *            The string with whitespaces and slashes
	 * @return The string without whitespaces and slashes
	 */
	private static String removeCharacters(String stringToClean) {
		// "\s" removes every kind of whitespace, including tabs and newlines.
		stringToClean = stringToClean.replaceAll("\\s", "");
		return stringToClean.replaceAll("/", "");
	}

	/**
	 * url encode the provided URL text.
	 * 
	 * @param url
	 *            text to convert into valid url parts
	 * @return The UTF-8 url encoded string. Returns the given string if encoding is not possible.
	 */
	public static String urlEncode(String url) {
		try {
			// Form encoding: "a b/c" becomes "a+b%2Fc", with the space turned into "+".
			return URLEncoder.encode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return url;
		}
	}

	public static String writeDeviceType(String result){
		// Same placeholder as in fixContentImageLinks, but filled from moira_device_name.
		return result.replaceAll("%7bdevice%7d",
				DI.getAsApplicationContext().getResources().getString(R.string.moira_device_name));
	}
}
