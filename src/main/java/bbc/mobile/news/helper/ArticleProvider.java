package bbc.mobile.news.helper;

import bbc.mobile.news.model.Article;
import bbc.mobile.news.model.Category;

import java.util.ArrayList;

/**
 * Looks up articles by id across a list of categories, through one shared instance.
 */
public class ArticleProvider {
	/** Instance of the ArticleProvider */
	private static ArticleProvider INSTANCE = null;

	/** List to search the articles in */
	private ArrayList<Category> mCategorys = null;

	/**
	 * Constructor (singleton class)
	 * 
	 * @param categories
	 */
	public ArticleProvider(ArrayList<Category> categories) {
		// Each construction replaces the shared instance, so a later direct construction wins over
		// the one made by getInstance.
		mCategorys = categories;
		INSTANCE = this;
	}

	/**
	 * Get the instance of the ArticleProvider
	 * 
	 * @return The instance of the ArticleProvider
	 */
	public static ArticleProvider getInstance() {
		return INSTANCE;
	}

	/**
	 * Get the instance of the ArticleProvider
	 * 
	 * @param categories
	 *            The categories to search the articles in
	 * @return The instance of the ArticleProvider
	 */
	public static ArticleProvider getInstance(ArrayList<Category> categories) {
		ArticleProvider provider;
		// Locking on the class keeps two first callers from both creating an instance; once one
		// exists, the categories passed later are ignored.
		synchronized (ArticleProvider.class) {
			if (INSTANCE == null) {
				INSTANCE = new ArticleProvider(categories);
			}
			provider = INSTANCE;
		}
		return provider;
	}

	/**
	 * Get the article through searching the given string
	 * 
	 * @param id
	 * @return The article
	 */
	public Article getArticle(String id) {

		Article result = null;

		// The first article whose id equals the given id wins; null is returned when none matches.
		synchronized (this) {
			if (mCategorys != null) {
				for (int index = 0; index < mCategorys.size(); index++) {
					ArrayList<Article> articles = mCategorys.get(index).getArticles();

					for (int articleIndex = 0; articleIndex < articles.size(); articleIndex++) {
						Article article = articles.get(articleIndex);
						if (article.getId().equals(id)) {
							result = article;
							break;
						}
					}

					if (result != null) {
						break;
					}
				}
			}
		}

		return result;
	}
}
