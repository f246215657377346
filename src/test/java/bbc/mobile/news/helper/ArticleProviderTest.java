/*
 * Builds one category holding two articles. It checks that ArticleProvider returns the very same
 * Article for a known id and null for an id that none of its categories holds.
 */
package bbc.mobile.news.helper;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import bbc.mobile.news.model.Article;
import bbc.mobile.news.model.Category;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class ArticleProviderTest {

    @Test
    public void findsAnArticleOfItsCategoriesById() {
        Category world = new Category();
        Article first = new Article();
        first.setId("urn:news-example:story:2001");
        Article second = new Article();
        second.setId("urn:news-example:story:2002");
        world.addArticles(first, second);

        ArticleProvider provider = new ArticleProvider(new ArrayList<Category>(Arrays.asList(world)));

        // assertSame checks identity, so a provider returning an equal copy would fail.
        assertSame(second, provider.getArticle("urn:news-example:story:2002"));
        assertNull(provider.getArticle("urn:news-example:story:9999"));
    }
}
