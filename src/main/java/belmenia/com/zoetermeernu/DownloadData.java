package belmenia.com.zoetermeernu;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Downloads the text at a link on a background thread and hands it to the listener on the main
 * thread; a failed download hands on an empty string.
 */
public class DownloadData {

    public interface downloadComplete {
        void getData(String data);
    }

    private final downloadComplete listener;

    public DownloadData(downloadComplete listener) {
        this.listener = listener;
    }

    /**
     * GET link + parameters, with timeout in milliseconds for connecting and reading (0 = none).
     */
    public void downloadDataFromLink(String link, final int timeout, String parameters) {
        // execute queues the task on AsyncTask's serial executor, so downloads run one after
        // another; the test waits on that queue.
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... urls) {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
                    connection.setConnectTimeout(timeout);
                    connection.setReadTimeout(timeout);
                    // For a 4xx or 5xx status getInputStream throws, so a 404 ends in the catch
                    // and hands on "".
                    try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
                        // "\\A" reads the whole body as one token.
                        return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
                    } finally {
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    // A malformed link throws MalformedURLException, which is an IOException, so
                    // it also gives "".
                    e.printStackTrace();
                    return "";
                }
            }

            @Override
            protected void onPostExecute(String data) {
                // Runs on the main thread; the listener cannot tell a failure from an empty body,
                // as both arrive as "".
                listener.getData(data);
            }
        }.execute(link + parameters);
    }
}
