/*
 * Market tab: a WebView shows the mall page from ZConfig.MARKET_INDEX_URL, adding the user id and
 * token as query parameters when the user is logged in. Each page start is reported to the hosting
 * activity, if it implements OnLoadIndexListener: loadIndex for the index, loadNext for any other
 * page. Links that are not web pages go to the system, a thin bar shows load progress, and
 * userChange reloads the index with the current user's parameters.
 */
package com.calrenor.palm.kitchen.ui.market;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.calrenor.palm.kitchen.base.ZBaseFragment;
import com.calrenor.palm.kitchen.constant.ZConfig;
import com.calrenor.palm.kitchen.utils.ZLogUtil;

/**
 * 市场：H5 商城页面（ZConfig.MARKET_INDEX_URL），带上用户 id 和 token。
 * 回到首页时通知宿主 loadIndex，进入下级页面时通知 loadNext；用户登录、退出后 userChange 重新加载首页。
 */
public class ZMarketFragment extends ZBaseFragment {

    private static final String TAG = "ZMarketFragment";

    public WebView webView;

    private ProgressBar mProgressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        webView = new WebView(getActivity());
        root.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mProgressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
        // The bar lies over the top of the page and is 3 dp high; at a density of 2 that is 6
        // pixels.
        root.addView(mProgressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (3 * getResources().getDisplayMetrics().density)));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                notifyPage(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 非网页链接（电话、第三方应用）交给系统打开
                if (url != null && !url.startsWith("http")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        ZLogUtil.e(TAG, "---no activity for " + url);
                    }
                    // Returning true keeps the WebView from loading the link itself, even when no
                    // app can open it and only a log line is written; links starting with http,
                    // https included, load in the page.
                    return true;
                }
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mProgressBar.setProgress(newProgress);
                // The bar hides at 100 and shows again at the next progress below that, so each
                // new page shows it anew.
                mProgressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }
        });
        loadIndexPage();
    }

    /**
     * 首页显示底部导航，下级页面隐藏
     */
    private void notifyPage(String url) {
        if (!(getActivity() instanceof OnLoadIndexListener)) {
            return;
        }
        OnLoadIndexListener listener = (OnLoadIndexListener) getActivity();
        // This is a prefix test, so the index with user_id and token appended still calls
        // loadIndex.
        if (url != null && url.startsWith(ZConfig.MARKET_INDEX_URL)) {
            listener.loadIndex();
        } else {
            listener.loadNext();
        }
    }

    private void loadIndexPage() {
        Uri.Builder builder = Uri.parse(ZConfig.MARKET_INDEX_URL).buildUpon();
        // With no user manager or no login, the index loads without parameters; an empty uid or
        // token is simply left out.
        if (userManager != null && userManager.isLogin()) {
            if (!TextUtils.isEmpty(userManager.getUid())) {
                builder.appendQueryParameter("user_id", userManager.getUid());
            }
            if (!TextUtils.isEmpty(userManager.getToken())) {
                builder.appendQueryParameter("token", userManager.getToken());
            }
        }
        String url = builder.build().toString();
        ZLogUtil.d(TAG, "---load market url = " + url);
        // Clearing the history first keeps the back list from holding pages from before the
        // reload, as after a user change.
        webView.clearHistory();
        webView.loadUrl(url);
    }

    /**
     * 用户登录或退出后重新加载首页
     */
    public void userChange() {
        // After onDestroyView the WebView is null, so a user change while there is no view does
        // nothing.
        if (webView != null) {
            loadIndexPage();
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    /**
     * 页面层级变化
     */
    public interface OnLoadIndexListener {
        void loadIndex();

        void loadNext();
    }
}
