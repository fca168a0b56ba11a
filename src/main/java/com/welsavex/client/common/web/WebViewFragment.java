package com.welsavex.client.common.web;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web page or a piece of HTML in a WebView. loadUrl and loadHtml may be called before the view
 * exists (right after the fragment is added): the last content asked for is shown once it does.
 */
public class WebViewFragment extends Fragment {

    private static final String ARG_JAVA_SCRIPT = "javaScriptEnabled";

    private WebView webView;
    private String content;
    private boolean html;

    public static WebViewFragment newInstance(boolean javaScriptEnabled) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_JAVA_SCRIPT, javaScriptEnabled);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(getArguments().getBoolean(ARG_JAVA_SCRIPT));
        // Links open in this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        showContent();
        return webView;
    }

    @Override
    public void onDestroyView() {
        webView.destroy();
        webView = null;
        super.onDestroyView();
    }

    public void loadUrl(String url) {
        content = url;
        html = false;
        showContent();
    }

    public void loadHtml(String html) {
        content = html;
        this.html = true;
        showContent();
    }

    private void showContent() {
        if (webView == null || content == null) {
            return;
        }
        if (html) {
            webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        } else {
            webView.loadUrl(content);
        }
    }
}
