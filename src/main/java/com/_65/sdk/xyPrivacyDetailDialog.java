/*
 * Shows a dialog that cannot be cancelled, loads a given page into a WebView, and is sized by
 * screen orientation and anchored to the bottom of the window. onCreate finds its layout and views
 * by resource name, so the layout must define xy_userservice_content_web and
 * xy_back_privacydetail_img. It configures the WebView through initWebView before loading the
 * page, and because in-page navigation is blocked, only that first page is shown. The back image
 * tears the WebView down and dismisses the dialog.
 */
package com._65.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com._65.sdk.utils.ResourceHelper;

public class xyPrivacyDetailDialog extends Dialog {
    private Activity mActivity;
    private boolean isLocalLandscape;
    private String privaryDetail;

    /**
     * Leaves privaryDetail null; only the two-argument constructor supplies the page that onCreate
     * loads.
     */
    public xyPrivacyDetailDialog(Activity context) {
        // The dialog style is looked up by name at run time through ResourceHelper.
        super(context, ResourceHelper.getStyleId(context, "xy_privacyagree_style"));
        mActivity = context;

    }

    public xyPrivacyDetailDialog(Activity context, String privaryDetail) {
        super(context, ResourceHelper.getStyleId(context, "xy_privacyagree_style"));
        mActivity = context;
        this.privaryDetail = privaryDetail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mActivity.getResources().getIdentifier("xy_userserver_dialog", "layout", mActivity.getPackageName()));
        // Neither the back key nor an outside touch closes the dialog; within this class, the back
        // image is what dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Configuration newConfig = mActivity.getResources().getConfiguration();
        // Orientation decides the size below; when it is undefined, an exposed hardware keyboard
        // counts as landscape and a hidden one as portrait, and any other state leaves
        // isLocalLandscape false.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //land
            isLocalLandscape = true;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //port
            isLocalLandscape = false;
        } else {
            //default
            if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
                isLocalLandscape = true;
            } else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
                isLocalLandscape = false;
            }
        }

        // 设置dialog布局
        Window window = getWindow();

        if (null != window) {
            window.setGravity(Gravity.BOTTOM);
            //设置windows对话框的width height
            WindowManager.LayoutParams params = window.getAttributes();
            WindowManager windowManager = window.getWindowManager();
            Display defaultDisplay = windowManager.getDefaultDisplay();
            Log.e("xyPrivacyAgreement", "isLocalLandscape=" + isLocalLandscape);
            // Example: a 2400x1080 landscape display gives a 1560x864 dialog; a 1080x2400 portrait
            // display gives full width and a height of 1200.
            if (isLocalLandscape) {
                params.width = (int) (defaultDisplay.getWidth() * 0.65);
                params.height = (int) (defaultDisplay.getHeight() * 0.8);
            } else {
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = (int) (defaultDisplay.getHeight() * 0.5);
            }

            window.setAttributes(params);
        }
        Log.e("xyPrivacyAgreement", "privaryDetail=" + privaryDetail);
        final WebView xy_userservice_content_web = findViewById(mActivity.getResources().getIdentifier("xy_userservice_content_web", "id", mActivity.getPackageName()));

        initWebView(xy_userservice_content_web);

        // Called after initWebView so the settings and clients already apply to the first page.
        xy_userservice_content_web.loadUrl(privaryDetail);


        //退出按钮
        ImageView xy_back_privacydetail_img = findViewById(mActivity.getResources().getIdentifier("xy_back_privacydetail_img", "id", mActivity.getPackageName()));
        xy_back_privacydetail_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops, clears and destroys the WebView before dismissing, which releases its
                // cache and history; the view cannot be used again after destroy.
                xy_userservice_content_web.stopLoading();
                xy_userservice_content_web.clearFormData();
                xy_userservice_content_web.clearCache(true);
                xy_userservice_content_web.clearHistory();
                xy_userservice_content_web.clearView();
                xy_userservice_content_web.removeAllViews();
                xy_userservice_content_web.destroy();
                xyPrivacyDetailDialog.this.dismiss();
            }
        });

    }

    /**
     * Configures zoom, layout, caching, storage and JavaScript, and installs clients that block
     * navigation and cancel loads on SSL errors.
     */
    private void initWebView(WebView webView) {
        WebSettings wseting = webView.getSettings();
        wseting.getUserAgentString();
        // Fixes text scale at 100 percent so the system font size does not change the page text.
        wseting.setTextZoom(100);
        wseting.setSupportZoom(true);
        wseting.setBuiltInZoomControls(true);

        //自适应屏幕
        wseting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Wide viewport together with overview mode fits the page's declared width to the screen.
        wseting.setLoadWithOverviewMode(true);
        wseting.setUseWideViewPort(true);
        wseting.setDefaultTextEncodingName("utf-8");//设置默认为utf-8

        //图像
        wseting.setLoadsImagesAutomatically(true); // 支持自定加载图片

        //设置缓存模式
        wseting.setCacheMode(WebSettings.LOAD_DEFAULT);

        wseting.setDomStorageEnabled(true); //开启本地dom存储
        //支持数据库
        wseting.setDatabaseEnabled(true); //开启数据库存储
        wseting.setAppCacheEnabled(true); //开启应用缓存
        wseting.setAllowFileAccess(true);
        // 800 MiB, that is 838,860,800 bytes.
        wseting.setAppCacheMaxSize(1024 * 1024 * 800);

        wseting.setJavaScriptEnabled(true);// 支持js脚本
        webView.addJavascriptInterface(new Object(), "WebViewJs");

        // 本地文件页面中的脚本不允许访问其他本地文件或任意来源
        wseting.setAllowFileAccessFromFileURLs(false);
        wseting.setAllowUniversalAccessFromFileURLs(false);
        //媒体播放不需要用户手势触发
        wseting.setMediaPlaybackRequiresUserGesture(false);

        // App cache and database share one directory under the app's private files.
        String dir = mActivity.getFilesDir().getAbsolutePath() + "/webcache"; //设置缓存路径
        wseting.setAppCachePath(dir);
        wseting.setDatabasePath(dir);

        //按屏幕密度设置缩放
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int density = metrics.densityDpi;

        // Low, medium and high density map to CLOSE, MEDIUM and FAR; any other density keeps the
        // WebView default.
        if (density == DisplayMetrics.DENSITY_LOW) {
            wseting.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (density == DisplayMetrics.DENSITY_MEDIUM) {
            wseting.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (density == DisplayMetrics.DENSITY_HIGH) {
            wseting.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }
        //不支持多窗口
        wseting.setSupportMultipleWindows(false);

        wseting.setJavaScriptCanOpenWindowsAutomatically(true);
        wseting.setNeedInitialFocus(false);
        //隐藏浏览器的滚动条
        webView.setHorizontalScrollBarEnabled(false);//水平方向滚动条
        webView.setVerticalScrollBarEnabled(false);//垂直方向滚动条


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wseting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        } else {
            wseting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true; // 拦截页面内的所有跳转
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // handler.cancel aborts the load, so a page with a certificate error is not shown.
                super.onReceivedSslError(view, handler, error);
                Log.e("WebView SslError", error.toString());
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Load errors are only logged.
                Log.e("WebView Error", error.toString());
            }


        });


        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

            }

            @Override
            public Bitmap getDefaultVideoPoster() {
                return super.getDefaultVideoPoster();
            }


            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {

                // Returns true without calling filePathCallback, so no file picker opens for file
                // inputs in the page.
                return true;
            }


        });


    }
}
