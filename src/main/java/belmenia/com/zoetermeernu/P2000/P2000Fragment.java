/*
 * Downloads the P2000 JSON when created and passes the body to ItemAdapter, which shows it as
 * P2000Item rows. Unlike the news and agenda lists, it installs no tap handler.
 */
package belmenia.com.zoetermeernu.P2000;

import android.os.Bundle;
import android.support.v4.app.ListFragment;

import belmenia.com.zoetermeernu.DownloadData;
import belmenia.com.zoetermeernu.ItemAdapter;
import belmenia.com.zoetermeernu.R;

/**
 * Lists the downloaded P2000 messages.
 */
public class P2000Fragment extends ListFragment implements DownloadData.downloadComplete {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new DownloadData(this).downloadDataFromLink(getString(R.string.url_p2000), 0, "");
    }

    @Override
    public void getData(String data) {
        ItemAdapter.show(this, data, P2000Item[].class);
    }
}
