package bbc.mobile.news.model;

import android.content.Context;

import bbc.mobile.news.cache.FeedCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * The Category object represents a feed category which contains a collection of Article objects
 *  
 */
public class Category implements Serializable {

	private static final long serialVersionUID = 7009097477927209333L;



	/**
	 * Flag to indicate that a Category instance is current
	 */
	public static final int UPDATE_FLAG_OK = 0;
	/**
	 * Flag to indicate that a Category instance is outdated
	 */
	public static final int UPDATE_FLAG_OLD = 1;
	
	/**
	 * Flag to indicate the last fetch attempt failed
	 */
	public static final int UPDATE_FLAG_FAILED = 2;
	
	/**
	 * Flag to indicate the instance is currently being fetched - 
	 * initial set value but can also indicate that the previous fetch attempt failed and is being tried
	 * again
	 */
	public static final int UPDATE_FLAG_FETCHING = 3;
	
	/**
	 * The Articles this Category contains
	 */
	private ArrayList<Article> mArticles = new ArrayList<Article>();	

	private String mAuthor;
	private int mId;
	private Date mLastUpdated;
	
	/**
	 * Name of the Category
	 */
	private String mName;

	/**
	 * Every new Category starts as FETCHING, including the ones built by Config.getCategorys().
	 */
	private int mUpdateFlag = UPDATE_FLAG_FETCHING;		// initially the class is in fetching mode as we have no data
	
	/**
	 * Default constructor
	 */
	public Category()
	{
	}
	
	/**
	 * Adds one or more Article object(s) to the current Category
	 * @param articles - a variable argument list of 1 or more articles
	 */
	public void addArticles(Article ...articles)
	{
		for (int i = 0; i < articles.length; i++) {
			mArticles.add(articles[i]);		
			
			// Only ownerless articles are claimed. An article already in another Category keeps
			// that owner even though it is added here too.
			if (articles[i].getCategory() == null)
			{
				articles[i].setCategory(this);
			}
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		
		super.finalize();
	}
	
	/**
	 * Returns a single Article object contained in the current Category
	 * @param index - the Article's index
	 * @return an Article object
	 */
	public Article getArticle(int index)
	{
		return mArticles.get(index);
	}

	/**
	 * Returns a single Article object contained in the current Category
	 * @param id an id representing the Article. 
	 * @return null - not supported at the moment
	 */
	public Article getArticle(String id)
	{
		// not implemented
		return null;
	}
	
	/**
	 * Returns the number of Articles contained in the current Category
	 * @return the number of Articles
	 */
	public int getArticleCount()
	{
		return mArticles.size();
	}	
	
	/**
	 * Returns the index of an Article with the specified id. Convenience method
	 * @param id
	 * @return the index, or -1 if no Article has that id
	 */
	public int getArticleIndex(String id)
	{
		for (int i = 0; i < mArticles.size(); i++)
		{
			// Every article must have a non-null id, or this throws NullPointerException. The
			// first match wins when ids repeat.
			if (mArticles.get(i).getId().equals(id))
			{
				return i;
			}
		}
		
		return -1;
	}
	
	
	/**
	 * Returns the Article objects as an ArrayList object
	 * @return array list object with Articles
	 */
	public ArrayList<Article> getArticles()
	{
		// Returns the live list; changes made through it affect this Category.
		return mArticles;
	}
	
	/**
	 * Returns the Category's author
	 * @return the Category's author
	 */	
	public String getAuthor() {
		return mAuthor;
	}	


	/**
	 * Returns the Category's feed
	 * @return the Category's feed
	 */	
	public Feed getFeed(Context context)
	{
		FeedCache cache = FeedCache.getInstance(context);
		// The cache is keyed by category name, so renaming the Category changes which Feed is
		// found.
		Feed feed = cache.get(mName);
		
		return feed;
	}
	
	
	/**
	 * Returns the Category's id
	 * @return
	 */
	public int getId() {
		return mId;
	}

	/**
	 * Returns the Category's last updated date
	 * @return
	 */
	public Date getLastUpdatedDate() {
		return mLastUpdated;
	}

	/**
	 * Returns the Category name
	 * @return the Category name
	 */
	public String getName()
	{
		return mName;
	}
	
	/**
	 * Returns the Category instance's update flag - whether it is current or not
	 * 
	 * @return one of [0 = OK, 1 = Old, 2 = Failed, 3 = Fetching]
	 */
	public int getUpdateFlag()
	{
		return mUpdateFlag;
	}

	
	/**
	 * Checks whether the current Category instance is empty : no Objects are added to the Category
	 * 
	 * @return true if the internal ArrayList contains Article objects, false otherwise
	 */
	public boolean hasArticles()
	{
		boolean hasArticles = false;
		
		if (mArticles.size() > 0)
		{
			hasArticles = true;	
		}
		
		return hasArticles;
	}	
	
	/**
	 * Checks whether there is a Feed object associated with the current Category
	 * @return true if there is a Feed object, false otherwise
	 */
	public boolean hasFeed(Context context)
	{
		FeedCache cache = FeedCache.getInstance(context);
		return cache.hasFeed(mName);
	}	
	
	/**
	 * Replaces the internal array list with a new ArrayList object
	 * @param articles - the ArrayList object
	 */
	public void setArticles(ArrayList<Article> articles)
	{
		// The list is adopted, not copied, so later changes by the caller show up here.
		mArticles = articles;

		for (Article article : mArticles)
		{
			if (article.getCategory() == null)
			{
				article.setCategory(this);
			}			
		}
	}
		

	/**
	 * Sets the Category's author
	 */	
	public void setAuthor(String authorName) {
		mAuthor = authorName;
	}	

	/**
	 * Sets the (unique) Category's id
	 */	
	public void setId(int id) {
		mId = id;
	}
	

	/**
	 * Sets the last updated date
	 * @param date the last updated date
	 */
	public void setLastUpdatedDate(Date date) {
		mLastUpdated = date;
	}		
	
	/**
	 * Sets the Category name
	 * @param name - the Category name
	 */
	public String setName(String name)
	{
		// Returns the name just set.
		return mName = name;
	}

	/**
	 * Sets the Category's update flag
	 * @param flag - one of [0 = OK, 1 = Old, 2 = Failed, 3. = Fetching]
	 */
	public void setUpdateFlag(int flag)
	{
		mUpdateFlag = flag;
	}

	

	/**
	 * Synchronises the current Category with another category; the update flag is left unchanged
	 * 
	 * @param category - the category to sync this category with
	 */
	public void update(Category category)
	{
		mAuthor = category.getAuthor();
		mName = category.getName();
		mId = category.getId();
		mLastUpdated = category.getLastUpdatedDate();	
		
		// This shares the other Category's list without reassigning ownership. Articles that
		// already point at the other Category keep doing so, unlike setArticles().
		mArticles = category.getArticles();
	}

	
}
