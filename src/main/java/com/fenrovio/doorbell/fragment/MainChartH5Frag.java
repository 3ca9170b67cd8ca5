/*
 * Hosts a chat web page in a WebView and lets that page open device screens through a JavaScript
 * bridge. initWebView builds the page URL from the stored login name and session token plus
 * language, app version and brand. The page passes a device sn to JavaInterface, which sets the
 * time flag and calls openDevice. openDevice starts one of two activities, chosen by the cloud
 * flag. On the next onResume the flag makes the fragment call updateChatData() in the page.
 * MyWebViewClient swaps between the page and the error layout, and routes link clicks by port,
 * origin or tel scheme.
 */
package com.fenrovio.doorbell.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.activity.UserOnelineH5Activity;
import com.fenrovio.doorbell.bean.Device;
import com.fenrovio.doorbell.sth.CommentUtils;
import com.fenrovio.doorbell.sth.DoorBellConfig;
import com.fenrovio.doorbell.sth.LogUtil;
import com.fenrovio.doorbell.sth.PreferencesUtils;
import com.fenrovio.onlinehelp.views.CustomerServiceCenter;

public class MainChartH5Frag extends Fragment {
    public WebView webView;
    @BindView(R.id.web_error)
    LinearLayout errorLayout;
    @BindView(R.id.main_load_web_pb)
    ProgressBar progressBar;
    @BindView(R.id.retry_bt)
    Button webRetry;
    private String url = "";
    /**
     * Set to true by the JavaScript bridge when it opens a device, and read and cleared by the
     * next onResume, so the page data is refreshed once after that screen is left.
     */
    private boolean time = false;
    /**
     * Set by onReceivedError and read then cleared in onPageFinished, which also runs after a
     * failed load, so the error layout stays up for that load only.
     */
    private boolean isErrorUrl = false;
    private ConnectivityManager connectivityManager;
    // 定义网络的监听回调
    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onLost(@NonNull Network network) {
            super.onLost(network);
            // 网络中断
            LogUtil.log("nice", "网络断开");
            // Network callbacks arrive off the main thread, so the reload is posted to the UI
            // thread.
            if (null != webView) {
                // 刷新页面
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.reload();
                    }
                });
            }
        }
    };

    /**
     * 根据设备 sn 打开对应的服务页面
     *
     * @param sn
     */
    public void openDevice(String sn) {
        // A probe Device that holds only the sn is matched through indexOf, so the lookup relies
        // on how Device.equals compares entries. An sn that is not in the list gives -1 and opens
        // nothing.
        Device login_device = new Device();
        login_device.setSn(sn);
        int index_loc = DoorbellApplication.devices.indexOf(login_device);
        if (index_loc >= 0) {
            Device loginDev = DoorbellApplication.devices.get(index_loc);
            if (!DoorbellApplication.isCloudEnabled) {
                Intent intent2 = new Intent(getContext(), CustomerServiceCenter.class);
                intent2.putExtra("DEVICE_EXTRA", loginDev);
                intent2.putExtra("DEVICE_UNREAD_COUNT_ARRAY", loginDev.getUnReadCountArray());
                getContext().startActivity(intent2);
            } else {
                // The service display array is sent as four values joined by dashes: {1,0,1,0}
                // becomes "1-0-1-0". A null array, or one whose length is not 4, falls back to
                // "1-0-0-0".
                int[] new_sc_array = loginDev.getServiceDisplay();
                String new_sc_str;
                if (null == new_sc_array || new_sc_array.length != 4)
                    new_sc_str = "1-0-0-0";
                else
                    new_sc_str = new_sc_array[0] + "-" + new_sc_array[1] + "-" + new_sc_array[2] + "-" + new_sc_array[3];

                Intent serve_intent = new Intent(getContext(), UserOnelineH5Activity.class);
                serve_intent.putExtra(DoorbellApplication.deviceSnAction, loginDev.getSn());
                serve_intent.putExtra(DoorbellApplication.deviceScAction, new_sc_str);
                serve_intent.putExtra("DEVICE_UNREAD_COUNT_ARRAY", loginDev.getUnReadCountArray());
                serve_intent.putExtra("DEVICE_EXTRA", loginDev);
                serve_intent.putExtra("src", "0");
                getContext().startActivity(serve_intent);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Keeps the soft keyboard hidden at start and pans the window instead of resizing it. The
        // next lines switch the status bar to dark icons.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        View root = getActivity().getWindow().getDecorView();
        root.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        View view = inflater.inflate(R.layout.frag_main_chart_h5, null);
        // Binding must come before initWebView, which uses webRetry and progressBar.
        ButterKnife.bind(this, view);
        webView = view.findViewById(R.id.web_chart_view);
        initWebView();
        return view;
    }

    private void initWebView() {
        // The callback is registered once here and removed only in onDestroy, not when the view is
        // destroyed.
        if (null == connectivityManager) {
            connectivityManager = (ConnectivityManager) requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            connectivityManager.registerNetworkCallback(
                    new NetworkRequest.Builder().build(),
                    networkCallback);
        }
        // JavaScript must be enabled for the "android" bridge and the updateChatData() calls to
        // work.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccessFromFileURLs(true);//允许 file 协议页面中的 JavaScript 访问其他本地文件
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存，总是从网络加载
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//是否允许JavaScript打开新窗口
        settings.setLoadsImagesAutomatically(true);//加载图片
        settings.setDefaultTextEncodingName("utf-8");// 设置编码格式
        webView.addJavascriptInterface(new JavaInterface(), "android");
        String name = PreferencesUtils.getString(getActivity(), "login_username", "");
        String token = PreferencesUtils.getString(getActivity(), "session_id", "");
        // The query is added straight after h5ChatUrl, so that base must already end where a
        // parameter can start. The values are appended as they are, without encoding.
        url = DoorBellConfig.h5ChatUrl + "token=" + token + "&username=" + name + "&lang=" + CommentUtils.getLanguageCode() + "&version=" + DoorbellApplication.appVersionName + "&src=" + "0" + "&app_name=" + DoorbellApplication.brandName;
        webView.setWebChromeClient(new WebChromeClient() {//进度条

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden. Any lower value shows it again if hidden and sets its
                // progress, so a reload brings the bar back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失

                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);//开始加载时进度条出现
                    }
                    progressBar.setProgress(newProgress);//更新进度
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new MyWebViewClient());//处理内部跳转， 当不设置setWebViewClient。其他浏览器会自动打开
        // The page is loaded again on every onCreateView, since this runs each time the view is
        // created.
        webView.loadUrl(url);
        webRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads the page and also asks the page to refresh its chat data.
                webView.reload();
                webView.loadUrl("javascript:updateChatData()");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The connectivity manager is null only if initWebView never ran, in which case there is
        // no callback to remove.
        if (null != connectivityManager) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (time) {
            time = false;
            webView.loadUrl("javascript:updateChatData()");
            // 日志中隐藏 token
            LogUtil.log("JJJJJJ", url.replaceAll("token=[^&]*", "token=***"));

        }
    }


    //js交互类
    class JavaInterface {
        /**
         * WebView calls bridge methods on its own background thread, not the UI thread, so
         * openDevice runs from that thread.
         */
        @JavascriptInterface
        public void send_device_sn(String sn) {//设备sn
            LogUtil.log("JJJJJJJ click_subscribe", sn);
            time = true;
            openDevice(sn);

        }
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {//页面加载完成
            super.onPageFinished(view, url);
            // Only a load that had no error shows the page again. The flag is then reset so the
            // next load starts clean.
            if (!isErrorUrl) {
                errorLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
            isErrorUrl = false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            LogUtil.log("nice", "errorCode：" + errorCode);
            isErrorUrl = true;
            errorLayout.setVisibility(View.VISIBLE);//展示加载异常网页
            webView.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {//覆盖其所有链接跳转
            // tel links are wrapped in the same ActivityNotFoundException catch as the last
            // branch.
            if (url.trim().startsWith("tel")) {//拨打电话
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LogUtil.log("nice", "no activity for link");
                }
            } else if (url.lastIndexOf("/") >= url.lastIndexOf(":") + 1
                    && url.substring(url.lastIndexOf(":") + 1, url.lastIndexOf("/")).equals("808")) {//端口 808 的链接交给外部应用打开
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } else if (isChatOrigin(url)) {
                view.loadUrl(url);//与聊天页同源的链接在当前 WebView 中加载
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);//其他链接交给外部应用打开
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LogUtil.log("nice", "no activity for link");
                }
            }
            // Returning true means the WebView never loads the link on its own; each branch has
            // already handled it.
            return true;
        }

        private boolean isChatOrigin(String target) {
            Uri base = Uri.parse(DoorBellConfig.h5ChatUrl);
            Uri uri = Uri.parse(target.trim());
            return base.getScheme() != null && base.getScheme().equalsIgnoreCase(uri.getScheme())
                    && base.getHost() != null && base.getHost().equalsIgnoreCase(uri.getHost())
                    && base.getPort() == uri.getPort();
        }
    }

}
