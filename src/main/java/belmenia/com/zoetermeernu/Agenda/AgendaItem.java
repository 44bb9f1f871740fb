/*
 * Holds one agenda entry as public, mutable fields with no behaviour.
 */
package belmenia.com.zoetermeernu.Agenda;

public class AgendaItem {

    public String description, image, link, source;
    public String founddate;
    public String title;
    public Integer pubdate;

}
