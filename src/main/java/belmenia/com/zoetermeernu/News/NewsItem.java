/*
 * Holds one news entry as public, mutable fields with no behaviour.
 */
package belmenia.com.zoetermeernu.News;

public class NewsItem {

    public String description, image, link, source;
    public String founddate;
    public String title;
    public Integer pubdate;

}
