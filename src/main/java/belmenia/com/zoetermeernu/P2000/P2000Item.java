/*
 * Holds one P2000 entry as public fields; unlike the others, it has no image or link.
 */
package belmenia.com.zoetermeernu.P2000;

public class P2000Item {

    public String description, source;
    public String founddate;
    public String title;
    public Integer pubdate;

}
