/*
 * Fetches the news JSON when the fragment is created. The body reaches getData, and ItemAdapter
 * turns it into NewsItem rows. The host context must implement the nested listener, because
 * onAttach casts to it and every tap passes the row's NewsItem on.
 */
package belmenia.com.zoetermeernu.News;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import belmenia.com.zoetermeernu.DownloadData;
import belmenia.com.zoetermeernu.ItemAdapter;
import belmenia.com.zoetermeernu.R;

/**
 * Lists the downloaded news; a tapped item is handed to the listener.
 */
public class NewsFragment extends ListFragment implements DownloadData.downloadComplete {

    private OnListFragmentInteractionListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that lacks the listener interface makes this cast throw a ClassCastException.
        mListener = (OnListFragmentInteractionListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A timeout of 0 means no limit, and the empty parameters string leaves the URL unchanged.
        new DownloadData(this).downloadDataFromLink(getString(R.string.url_news), 0, "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news_list, container, false);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        mListener.onNewsListFragmentInteraction((NewsItem) l.getItemAtPosition(position));
    }

    @Override
    public void getData(String data) {
        ItemAdapter.show(this, data, NewsItem[].class);
    }

    public interface OnListFragmentInteractionListener {
        void onNewsListFragmentInteraction(NewsItem item);
    }
}
