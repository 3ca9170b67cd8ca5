/*
 * Shows a WebView that loads the page at DoorBellConfig.h5MallUrl, passing the stored session id
 * and the language code in the query string and app details as request headers. onCreateView
 * inflates the layout, stores the WebView in a static field and calls setupWebView, which
 * configures the settings, installs MyWebViewClient and starts the load. MyWebViewClient then
 * decides for each link whether to hand it to another app or load it in the same WebView.
 */
package com.fenrovio.doorbell.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.sth.CommentUtils;
import com.fenrovio.doorbell.sth.DoorBellConfig;
import com.fenrovio.doorbell.sth.PreferencesUtils;

import java.util.HashMap;
import java.util.Map;

public class MainSPFrag extends Fragment {

    /**
     * Static, so it holds the WebView from the most recent onCreateView of any instance of this
     * fragment.
     */
    public static WebView webView;

    /**
     * Needs webView to be assigned first, which onCreateView does just before calling this.
     */
    private void setupWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true); // 允许使用js
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            /**
             * 运行混合模式
             * MIXED_CONTENT_ALWAYS_ALLOW：允许从任何来源加载内容，即使起源是不安全的；
             * MIXED_CONTENT_NEVER_ALLOW：不允许Https加载Http的内容，即不允许从安全的起源去加载一个不安全的资源；
             * MIXED_CONTENT_COMPATIBILITY_MODE：当涉及到混合式内容时，WebView 会尝试去兼容最新Web浏览器的风格。
             */
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setUseWideViewPort(true); // 将图片调r整到适合webview的大小
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setDomStorageEnabled(true); // 设置适应Html5
        // With both file-URL flags off, pages loaded from file URLs cannot read other files or
        // other origins through script.
        settings.setAllowFileAccessFromFileURLs(false); // 加载file文件存取
        settings.setAllowUniversalAccessFromFileURLs(false); // 加载外链
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不用缓存
        settings.setJavaScriptCanOpenWindowsAutomatically(true); // allow JS to open windows
        settings.setLoadsImagesAutomatically(true); //support auto load images
        /**
         * 网页中所有html标签和 javascript 编码默认都是 UTF-8；
         */
        settings.setDefaultTextEncodingName("utf-8");

        // Falls back to an empty string when no session_id is stored, so the URL still builds but
        // carries an empty token.
        String deviceId = PreferencesUtils.getString(getActivity(), "session_id", "");
        // h5MallUrl is concatenated as is, so it must already end with a query start such as "?",
        // giving for example "...?token=abc&lang=en".
        String url = DoorBellConfig.h5MallUrl + "token="+ deviceId +"&lang="+ CommentUtils.getLanguageCode();
        // Installed before loadUrl so links and redirects from the first page are handled by
        // MyWebViewClient.
        webView.setWebViewClient(new MyWebViewClient());

        // These headers go with this initial request only; loads started later by the client's
        // view.loadUrl(url) send none of them.
        Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("AppName", DoorbellApplication.brandName);
        extraHeaders.put("AppLang", CommentUtils.getLanguageCode());
        extraHeaders.put("AppVersion", DoorbellApplication.appVersionName);
        extraHeaders.put("OS", "2");

        webView.loadUrl(url, extraHeaders);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // 软键盘默认隐藏，弹出时调整布局大小
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置状态栏文字色值
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // Inflated with a null parent, so the layout_ attributes on the root element of frag_sp_h5
        // are not applied against a container.
        View view = inflater.inflate(R.layout.frag_sp_h5, null);
        webView = view.findViewById(R.id.web_sp_view);
        setupWebView();
        return view;
    }

    /**
     * onPause and onResume only call super; the WebView is not paused or resumed here.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private class MyWebViewClient extends WebViewClient {
        /**
         * Returning true for every URL stops the WebView from navigating on its own; each link is
         * either sent out via ACTION_VIEW or reloaded explicitly below.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Links whose trimmed text starts with tel go to whatever app handles ACTION_VIEW for
            // that URI; if none exists, the exception is only printed.
            if (url.trim().startsWith("tel")) {
                try {
                    Intent viewIntent = new Intent("android.intent.action.VIEW");
                    viewIntent.setData(Uri.parse(url));
                    startActivity(viewIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (url.lastIndexOf(":") < url.lastIndexOf("/")
                    && url.substring(url.lastIndexOf(":") + 1, url.lastIndexOf("/")).equals("808")) {
                Intent viewIntent = new Intent("android.intent.action.VIEW");
                viewIntent.setData(Uri.parse(url));
                startActivity(viewIntent);

            } else {
                // Any other link loads in this same WebView.
                view.loadUrl(url);
            }
            return true;
        }
    }
}
