/*
 * Describes one audio or video entry, built either from one row of a DataTable or from explicit
 * values. The row constructor reads the text fields with empty-string fallbacks, picks the medium
 * from the type column, then runs the content URI through the audio or video transformer to
 * produce the stored content.
 */
package bbc.mobile.news.model;

import bbc.glue.data.DataTable;
import bbc.mobile.news.struct.AvFeedFields;
import bbc.mobile.news.webclient.impl.ArticleAttributeTransformer;

import java.io.Serializable;

public class AvItem implements Serializable {

	
	private static final long serialVersionUID = 8086177617938568322L;
	
	public static final String TAG = "AvItem";
	
	public static final int AUDIO = 0;
	public static final int VIDEO = 1;
	
	private String mTitle;
	private String mSummary;
	private String mThumbnail;
	private String mContent;
	private int mMedium;
	
	public AvItem(DataTable data, int row)
	{
		setTitle(data.getAsString(row, AvFeedFields.TITLE, ""));
		setSummary(data.getAsString(row, AvFeedFields.SUMMARY, ""));
		setThumbnail(data.getAsString(row, AvFeedFields.THUMB_URI, ""));
		// The fallback given here is "default", which is not "audio" and so leads to VIDEO below.
		String tempMedium = data.getAsString(row, AvFeedFields.DC_TYPE, "default");
		
		// A null type still yields AUDIO.
		if (tempMedium == null)
		{
			setMedium(AUDIO);
		}
		else
		{
			// The comparison is exact and case-sensitive: "audio" gives AUDIO, while "Audio",
			// "video" or any other text gives VIDEO.
			setMedium( (tempMedium.compareTo("audio") == 0) ? AUDIO : VIDEO);
		}
		
		String content = "";
		
		// This branch reads mMedium, so it relies on setMedium having run just above.
		if (mMedium == VIDEO)
		{
			content = ArticleAttributeTransformer.transform_bbcvideo(data.getAsString(row, AvFeedFields.CONTENT_URI, ""));
		}
		else
		{
			content = ArticleAttributeTransformer.transform_bbcaudio(data.getAsString(row, AvFeedFields.CONTENT_URI, ""));
		}
		
		setContent(content);
	}
	
	public AvItem(String title, String summary, String thumbnail, String content, int medium)
	{
		setTitle(title);
		setSummary(summary);
		setThumbnail(thumbnail);
		setContent(content);
		setMedium(medium);
	}	
	
	@Override
	protected void finalize() throws Throwable {
		
		super.finalize();
	}

	public String getContent() {
		return mContent;
	}

	public int getMedium() {
		return mMedium;
	}

	public String getSummary() {
		return mSummary;
	}

	public String getThumbnail() {
		return mThumbnail;
	}

	public String getmTitle() {
		return mTitle;
	}

	public void setContent(String content) {
		this.mContent = content;
	}

	public void setMedium(int medium) {
		this.mMedium = medium;
	}

	public void setSummary(String summary) {
		this.mSummary = summary;
	}

	public void setThumbnail(String thumbnail) {
		this.mThumbnail = thumbnail;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}
}
