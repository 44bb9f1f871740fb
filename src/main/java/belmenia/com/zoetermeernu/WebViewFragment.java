/*
 * Each time the view is made, a WebView is built that loads the url argument. newInstance stores
 * that argument in the fragment's arguments Bundle, which the fragment framework keeps across
 * recreation.
 */
package belmenia.com.zoetermeernu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page at its url in a WebView; links open inside it.
 */
public class WebViewFragment extends Fragment {

    private static final String ARG_URL = "url";
    private static final String ARG_TITLE = "title";

    public static WebViewFragment newInstance(String url, String title) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getContext());
        // Without a WebViewClient, a tapped link would be handed to another app rather than loaded
        // in this view.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString(ARG_URL));
        return webView;
    }
}
