/*
 * Hosts a WebView that loads a fixed start address and swaps in an offline panel whenever the
 * connectivity check fails. MyWebViewClient sends every navigation through that check and passes
 * tel:, sms:, mailto:, geo: and maps: links to the phone permission path. MyWebChromeClient turns
 * file-chooser and geolocation prompts into runtime permission requests, which
 * PermissionsDispatcher routes back to the annotated methods here. A pending chooser callback is
 * kept in mUploadMessage or uploadMessageAboveL. It is answered with the image Uri picked in
 * GalleryFinal, or with null on cancel, denial, navigation, back or destroy, and is then cleared
 * so it is not answered twice. Location prompts likewise keep their origin and callback in fields
 * until the permission outcome arrives.
 */
package com.lorvoza.sbjy.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.flyco.animation.ZoomEnter.ZoomInEnter;
import com.flyco.animation.ZoomExit.ZoomOutExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.lorvoza.sbjy.R;
import com.lorvoza.sbjy.utils.CheckNetwork;
import com.lorvoza.sbjy.widget.UpDewnWeb;

import java.io.File;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

//android 6.0运行时权限注解
@RuntimePermissions
public class MainActivity extends BaseActivity {

    //限制返回键退出
    private long exitTime = 0;
    //链接是否首次加载
    private boolean isFirst = true;
    //初次加载的链接
    private String mUrl;
    //页面标题和最近加载完成的链接
    private String pageTitle, lastUrl;
    private int shareType;
    //webView中专门显示无网络的页面
    private LinearLayout noNet;
    //点击这里再刷新按钮使webView显示在前端
    private TextView error_message, tv_refresh;
    /**
     * The page container. onCreate configures it, and hasNetwork shows or hides it opposite the
     * noNet panel.
     */
    private UpDewnWeb webView;
    private int mExtarFlag = 0;
    //接收H5调用打拍照或者相机的信息
    private ValueCallback<Uri> mUploadMessage;
    /**
     * The Lollipop-and-later counterpart of mUploadMessage, set by onShowFileChooser. It takes an
     * array, so a picked file is wrapped as a one-element Uri[].
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    //图片选择器参数
    private FunctionConfig.Builder functionConfigBuilder;
    private boolean bPermission = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        noNet = findViewById(R.id.ll_error);
        webView = findViewById(R.id.pay_web);
        error_message = findViewById(R.id.tv_error_message);
        tv_refresh = findViewById(R.id.tv_refresh);
        // Retries only if the connectivity check now passes. While isFirst is still true, no
        // navigation has gone through shouldOverrideUrlLoading, so the start address is loaded
        // again rather than reloading whatever the WebView holds.
        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasNetwork()) {
                    if (isFirst) {
                        loadUrl(mUrl);
                    } else {
                        webView.reload();
                    }
                }
            }
        });
        // This start address is also compared with the current URL in onKeyDown to choose between
        // going back and the exit prompt.
        mUrl = "http://portal.example:8888/mobile/index/index";

        //webView配置
        if (webView != null) {
            // Both clients are inner classes that read and write this activity's fields, and they
            // are set before the first loadUrl at the end of onCreate.
            webView.setWebViewClient(new MyWebViewClient());
            webView.setWebChromeClient(new MyWebChromeClient());
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setDisplayZoomControls(false);
            // JavaScript is required both for the window.control bridge and for the script that
            // onPageFinished runs.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSupportZoom(false);
            webSettings.setDatabaseEnabled(true);
            // Geolocation decisions made by pages are stored under an app-private directory named
            // database.
            String dir = this.getApplicationContext().getDir("database", MODE_PRIVATE).getPath();//定位数据库路径
            webSettings.setGeolocationDatabasePath(dir);
            webSettings.setGeolocationEnabled(true);
            webSettings.setDomStorageEnabled(true);
            // setMixedContentMode only exists from API 21, so older devices skip it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            webSettings.setLoadWithOverviewMode(true);
            // Exposes JsControl to page scripts as window.control, which onPageFinished calls.
            webView.addJavascriptInterface(new JsControl(), "control");

            // The default zoom is picked by exact density match. For example, 320 dpi (XHIGH)
            // gives FAR, while any unlisted value such as 480 dpi falls to MEDIUM.
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int density = metrics.densityDpi;
            if (density == DisplayMetrics.DENSITY_HIGH) {
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
            } else if (density == DisplayMetrics.DENSITY_MEDIUM) {
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            } else if (density == DisplayMetrics.DENSITY_LOW) {
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
            } else if (density == DisplayMetrics.DENSITY_XHIGH) {
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
            } else if (density == DisplayMetrics.DENSITY_TV) {
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
            } else {
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            }
            // This replaces the SINGLE_COLUMN algorithm set above, so NARROW_COLUMNS is the one in
            // effect.
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        }

        // Without a connection nothing is loaded, and the offline panel stays until a refresh tap
        // finds a network.
        if (hasNetwork()) {
            loadUrl(mUrl);
        }

    }

    /**
     * 检测网络，如果没有网络，显示没有联网的提示页面
     *
     * @return true，说明有网络，false没有网络
     */
    public boolean hasNetwork() {
        // The panel is hidden first so that only the failure branch shows it. Every call therefore
        // also resets the visibility of both views, not just reports the state.
        noNet.setVisibility(View.GONE);
        if (CheckNetwork.detect(this)) {
            webView.setVisibility(View.VISIBLE);
        } else {
            noNet.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            tv_refresh.setEnabled(true);
            return false;
        }
        return true;
    }

    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * 双击退出函数
     */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Goes back in history unless the current page is the start address or there is no
        // history. Pending chooser callbacks are answered with null first because the page that
        // asked for them is being left.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (!mUrl.equals(webView.getUrl()) && webView.canGoBack()) {
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                }
                webView.goBack();   //后退
                return true;
            } else {
                // Two presses within 2000 ms exit. With a first press at 10.0 s, a second at 11.5
                // s exits, but one at 12.5 s only shows the prompt again and restarts the window.
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    showToast("再按一次将退出");
                    exitTime = System.currentTimeMillis();
                } else {
                    System.exit(0);
                }
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 权限申请结果交给PermissionsDispatcher处理
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The generated dispatcher matches the request code and calls the corresponding
        // NeedsPermission, OnPermissionDenied or OnNeverAskAgain method below.
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Reached through cameraWithPermissionCheck from the file-chooser callbacks, and runs only
     * once both camera and storage permission are granted.
     */
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE})
    void camera() {

        // The picker configuration is built once and reused. It allows taking a photo and turns
        // off editing, rotating, cropping and preview.
        if (functionConfigBuilder == null) {
            functionConfigBuilder = new FunctionConfig.Builder();
            functionConfigBuilder.setEnableEdit(false)
                    .setEnableRotate(false)
                    .setRotateReplaceSource(false)
                    .setEnableCrop(false)
                    .setCropSquare(false)
                    .setCropReplaceSource(false)
                    .setForceCrop(false)
                    .setEnableCamera(true)
                    .setEnablePreview(false);
        }
        // Opens a single-image picker. Its outcome arrives in mOnHandlerResultCallback, which
        // answers whichever chooser callback is pending.
        GalleryFinal.openGallerySingle(1005, functionConfigBuilder.build(), mOnHandlerResultCallback);
    }


    /**
     * All three permission groups share showRationaleDialog and differ only in the message text.
     */
    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE})
    void showRationaleForCamera(final PermissionRequest request) {

        showRationaleDialog(R.string.permission_camera_rationale, request);
    }

    /**
     * Answers both pending chooser callbacks with null so the page's file request ends as
     * cancelled instead of waiting.
     */
    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE})
    void onCameraDenied() {
        showToast(R.string.permission_camera_denied);
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL = null;
        }
    }

    /**
     * Same release as the denied case, with a toast that tells the user the system will no longer
     * ask.
     */
    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE})
    void onCameraNeverAskAgain() {
        showToast(R.string.permission_camera_never_askagain);
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL = null;
        }
    }

    /**
     * The left button cancels the request, which leads to the matching denied handler. The right
     * button proceeds to the system permission prompt.
     */
    private void showRationaleDialog(@StringRes int messageResId, final PermissionRequest request) {
        /****自定义弹出权限说明dialog****/
        final NormalDialog dialog = new NormalDialog(mActivity);
        dialog.contentGravity(Gravity.LEFT)//
                .content(getResources().getString(messageResId))//
                .title(getResources().getString(R.string.permission_allow))//
                .style(NormalDialog.STYLE_TWO)
                .btnNum(2)
                .btnText(getResources().getString(R.string.button_deny), getResources().getString(R.string.button_allow))
                .btnTextColor(Color.parseColor("#000000"), Color.parseColor("#000000"))
                .showAnim(new ZoomInEnter())
                .dismissAnim(new ZoomOutExit())
                .show();

        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                request.cancel();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                request.proceed();
            }
        });
    }

    /**
     * Any chooser callback still pending is answered with null so the page side is not left
     * waiting after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }

        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL = null;
        }
    }

    //拨打电话方法一
    public void callPhone(Uri uri) {
        // A tel: URI opens the dialer with the number filled in and places no call. Every other
        // scheme (sms:, mailto:, geo:, maps:) goes out as ACTION_VIEW.
        Intent intent = new Intent();
        intent.setAction("tel".equals(uri.getScheme()) ? Intent.ACTION_DIAL : Intent.ACTION_VIEW);
        intent.setData(uri);
        startActivity(intent);
    }

    //权限申请拨号方法二
    private Uri mPhone;

    /**
     * Reached through callPhoneWithPermissionCheck from shouldOverrideUrlLoading, which sets
     * mPhone just before. Every external scheme takes this path, so denying CALL_PHONE also drops
     * sms: and mailto: links, because the denied handlers only show a toast.
     */
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    void callPhone() {
        callPhone(mPhone);
    }

    @OnShowRationale({Manifest.permission.CALL_PHONE})
    void showRationaleForCallPhone(final PermissionRequest request) {

        showRationaleDialog(R.string.permission_call_phone_rationale, request);
    }

    @OnPermissionDenied({Manifest.permission.CALL_PHONE})
    void onCallPhoneDenied() {
        showToast(R.string.permission_call_phone_denied);
    }

    @OnNeverAskAgain({Manifest.permission.CALL_PHONE})
    void onCallPhoneNeverAskAgain() {
        showToast(R.string.permission_call_phone_never_askagain);
    }


    /**
     * The origin and callback of the latest geolocation prompt, held here until the permission
     * outcome is known.
     */
    private String mOrigin;
    private GeolocationPermissions.Callback mCallback;

    /**
     * Grants location to the stored origin without retaining the decision, then clears both
     * fields.
     */
    @NeedsPermission({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    void needLocation() {
        //允许定位，不记忆选择
        mCallback.invoke(mOrigin, true, false);
        mCallback = null;
        mOrigin = null;
    }

    @OnShowRationale({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    void showRationaleForNeedLocation(final PermissionRequest request) {
        showRationaleDialog(R.string.permission_location_rationale, request);
    }

    /**
     * Refuses location for the stored origin and clears the callback, so a later answer cannot
     * reach it.
     */
    @OnPermissionDenied({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    void onNeedLocationDenied() {
        mCallback.invoke(mOrigin, false, false);
        mCallback = null;
        showToast(R.string.permission_location_denied);
    }

    /**
     * Refuses location the same way as the denied case, with a different toast.
     */
    @OnNeverAskAgain({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    void onNeedLocationNeverAskAgain() {
        mCallback.invoke(mOrigin, false, false);
        mCallback = null;
        showToast(R.string.permission_location_never_askagain);
    }

    //页面通过window.control调用，调用来自非主线程
    private class JsControl {
        @JavascriptInterface
        public void toastMessage(final String message) {
            // showToast works on views, so the call is posted to the UI thread. message is final
            // so the Runnable can capture it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast(message);
                }
            });
        }
    }

    //==============================================================================================
    //==========================================判断URL===============================================
    //==============================================================================================
    private class MyWebViewClient extends WebViewClient {

        /**
         * The return value is hasNetwork. With a connection this method loads or hands off the URL
         * itself and returns true, so the WebView does not load it a second time. Without one it
         * returns false, and the WebView attempts the load while hasNetwork has already hidden it
         * behind the offline panel.
         */
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            webView.setVisibility(View.VISIBLE);
            // Leaving the page releases any chooser callback it opened.
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(null);
                uploadMessageAboveL = null;
            }
            final boolean hasNetwork = hasNetwork();
            if (hasNetwork) {
                // From now on the refresh button reloads the current page instead of reloading the
                // start address.
                isFirst = false;
                //tel - 拨打电话
                //sms - 发送短信
                //mailto - 发送邮件
                //geo- 地图
                //maps- Google地图
                boolean isExternalUrl = (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("mailto:") || url.startsWith("geo:0,0?q=") || url.startsWith("maps:"));
                // geo: only matches the form starting with geo:0,0?q=. A link such as geo:1,2 is
                // not matched and falls through to view.loadUrl.
                if (isExternalUrl) {
                    // mPhone must be set before the permission check because callPhone() reads it
                    // once permission is granted.
                    mPhone = Uri.parse(url);
                    MainActivityPermissionsDispatcher.callPhoneWithPermissionCheck(MainActivity.this);
                } else {
                    if (url == null) {
                        view.loadUrl(lastUrl);
                    } else {
                        view.loadUrl(url);
                    }
                }
            }
            return hasNetwork;
        }

        //===============取到再次刷新使用的链接================

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs a script that passes the page body's HTML to window.control.toastMessage, so
            // JsControl shows it as a toast.
            view.loadUrl("javascript:window.control.toastMessage(document.body.innerHTML);");
            // Remembered as the most recently finished address.
            lastUrl = url;
            webView.setVisibility(View.VISIBLE);
        }

    }

    //==============================================================================================
    //==========================================判断URL===============================================
    //==============================================================================================


    private class MyWebChromeClient extends WebChromeClient {

        // H5选择文件时的回调
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            // Any earlier callback is answered with null before being replaced, so a second
            // chooser request never strands the first.
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
            mUploadMessage = uploadMsg;
            MainActivityPermissionsDispatcher.cameraWithPermissionCheck(MainActivity.this);

        }

        /**
         * These overloads cover the argument lists used by different platform versions, and all of
         * them reach the two-argument form.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooser(uploadMsg, acceptType);
        }

        /**
         * Same replace-then-store rule as openFileChooser. Returning true tells the WebView that
         * filePathCallback will be answered later, from the picker result or a denial.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams
                fileChooserParams) {
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(null);
                uploadMessageAboveL = null;
            }
            uploadMessageAboveL = filePathCallback;
            MainActivityPermissionsDispatcher.cameraWithPermissionCheck(MainActivity.this);
            return true;
        }


        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Stored as pageTitle.
            pageTitle = title;
        }

        /*********
         * app适配6.0定位权限
         *****************/

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            //注意：android 6.0需要加申请权限的代码
            mCallback = callback;
            // These fields are read by needLocation or by the denial handlers once the dispatcher
            // reports the outcome.
            mOrigin = origin;
            MainActivityPermissionsDispatcher.needLocationWithPermissionCheck(MainActivity.this);
            super.onGeolocationPermissionsShowPrompt(origin, callback);

        }
    }

    /**
     * 图片选择回调
     */
    private GalleryFinal.OnHanlderResultCallback mOnHandlerResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        // Only the first result is used. An empty or null list, a blank path and a path to a
        // missing file each answer null. A path to an existing file becomes a file Uri, sent alone
        // to mUploadMessage and as a one-element array to uploadMessageAboveL.
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
            if (resultList != null && resultList.size() > 0) {
                if (!TextUtils.isEmpty(resultList.get(0).getPhotoPath())) {
                    File file = new File(resultList.get(0).getPhotoPath());
                    if (file.exists()) {
                        Uri result = Uri.fromFile(file);
                        if (mUploadMessage != null) {
                            mUploadMessage.onReceiveValue(result);
                            mUploadMessage = null;
                        }
                        if (uploadMessageAboveL != null) {
                            uploadMessageAboveL.onReceiveValue(new Uri[]{result});
                            uploadMessageAboveL = null;
                        }
                    } else {
                        if (mUploadMessage != null) {
                            mUploadMessage.onReceiveValue(null);
                            mUploadMessage = null;
                        }
                        if (uploadMessageAboveL != null) {
                            uploadMessageAboveL.onReceiveValue(null);
                            uploadMessageAboveL = null;
                        }
                    }
                } else {
                    if (mUploadMessage != null) {
                        mUploadMessage.onReceiveValue(null);
                        mUploadMessage = null;
                    }
                    if (uploadMessageAboveL != null) {
                        uploadMessageAboveL.onReceiveValue(null);
                        uploadMessageAboveL = null;
                    }
                }
            } else {
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                }
            }
        }

        // Releases both pending callbacks with null and shows the error text that the picker
        // supplied.
        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(null);
                uploadMessageAboveL = null;
            }
            showToast(errorMsg);
        }
    };

}
