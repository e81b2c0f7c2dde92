/*
 * Robolectric tests that drive MainActivity through its WebView. Each test starts from a freshly
 * set-up activity, then plays the page's part by calling the WebViewClient and WebChromeClient the
 * activity installed. It plays the system's part through shadows: network state, permission
 * replies, started intents, dialogs and toasts. Helpers record file-chooser replies in uploads,
 * answer the pending permission request and find dialog buttons by their text. Requests must be
 * answered in the order they were started, because answer takes the next recorded started
 * activity.
 */
package com.lorvoza.sbjy.ui;

import static android.Manifest.permission.*;
import static android.content.pm.PackageManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.finalteam.galleryfinal.PhotoPickActivity;

import com.lorvoza.sbjy.R;
import com.lorvoza.sbjy.SbjyApplication;
import com.lorvoza.sbjy.widget.UpDewnWeb;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The URL the activity loads at start-up; PAGE stands for any other page on the same portal.
     */
    private static final String HOME = "http://portal.example:8888/mobile/index/index";
    private static final String PAGE = "http://portal.example:8888/mobile/news";

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebView web;
    private ShadowWebView shadowWeb;
    private WebViewClient client;
    //页面上传回调收到的值，每次一项
    private final List<Uri[]> uploads = new ArrayList<>();

    @Before
    public void start() {
        // setup() runs create, start and resume, so the first page load has already happened when
        // a test body begins; offlinePageThenRetryLoadsHomeOrReloads calls start again to rebuild
        // everything after changing the network.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        web = activity.findViewById(R.id.pay_web);
        shadowWeb = shadowOf(web);
        client = shadowWeb.getWebViewClient();
    }

    private void chooseFile() {
        // FileChooserParams is passed as null. The activity is expected to answer each call
        // exactly once, so every call adds one entry to uploads, and a null entry means nothing
        // was chosen.
        shadowWeb.getWebChromeClient().onShowFileChooser(web, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                uploads.add(value);
            }
        }, null);
    }

    //像系统权限对话框那样回答当前的权限申请
    private void answer(int result, String... expected) {
        // Activity.requestPermissions starts the system's request intent, which the shadow records
        // as a started activity; the assertion fixes both which permissions were asked for and
        // their order.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertArrayEquals(expected, request.getStringArrayExtra(EXTRA_REQUEST_PERMISSIONS_NAMES));
        // Every permission gets the same answer: for example answer(PERMISSION_DENIED, CAMERA,
        // READ_EXTERNAL_STORAGE) sends two PERMISSION_DENIED results.
        int[] results = new int[expected.length];
        Arrays.fill(results, result);
        // Granting before the reply is delivered makes later permission checks agree with it; a
        // denial leaves the app's permissions as they were.
        if (result == PERMISSION_GRANTED) {
            shadowOf(app).grantPermissions(expected);
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(EXTRA_REQUEST_PERMISSIONS_NAMES, expected).putExtra(EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /**
     * Depth-first search returning the first TextView whose text matches exactly, or null. For a
     * view that is not a ViewGroup the loop condition fails at once, so the loop also acts as the
     * type check.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void clickInDialog(String button) {
        // If no view has that text, withText gives null and the test fails here with a
        // NullPointerException.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button).performClick();
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void opensPortalThroughManifest() {
        assertTrue(app instanceof SbjyApplication);
        assertTrue(web instanceof UpDewnWeb);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals(HOME, shadowWeb.getLastLoadedUrl());
    }

    @Test
    public void offlinePageThenRetryLoadsHomeOrReloads() {
        // Remember the real network so it can be put back after the offline part.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        start();
        View error = activity.findViewById(R.id.ll_error), refresh = activity.findViewById(R.id.tv_refresh);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        // While offline the client does not take over the link, and a refresh loads nothing.
        assertFalse(client.shouldOverrideUrlLoading(web, PAGE));
        refresh.performClick();
        assertNull(shadowWeb.getLastLoadedUrl());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        refresh.performClick();
        // Once back online, the first refresh loads HOME because no page has loaded yet; after a
        // page has loaded, a refresh reloads it instead of loading HOME.
        assertEquals(HOME, shadowWeb.getLastLoadedUrl());
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
        client.shouldOverrideUrlLoading(web, PAGE);
        refresh.performClick();
        assertEquals(1, shadowWeb.getReloadInvocations());
    }

    @Test
    public void linksLoadInAppAndPhoneAndMapLinksOpenAfterPermission() {
        // An ordinary link is consumed by the client and loaded into the same WebView.
        assertTrue(client.shouldOverrideUrlLoading(web, PAGE));
        assertEquals(PAGE, shadowWeb.getLastLoadedUrl());
        // A tel: link first asks for CALL_PHONE, and only after the grant is a dial intent with
        // the same number started.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
        answer(PERMISSION_GRANTED, CALL_PHONE);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:10086"), dial.getData());
        client.shouldOverrideUrlLoading(web, "geo:0,0?q=portal");
        // A geo: link starts a view intent straight away, with no permission request before it.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void backGoesBackThenAtHomeAsksForSecondBack() {
        // History is HOME then PAGE, so PAGE is current; the pending file-chooser reply must be
        // cancelled (null) when back navigates.
        shadowWeb.pushEntryToHistory(HOME);
        shadowWeb.pushEntryToHistory(PAGE);
        chooseFile();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowWeb.getGoBackInvocations());
        assertArrayEquals(new Object[]{null}, uploads.toArray());

        shadowWeb.pushEntryToHistory(HOME);
        // With HOME current, back does not navigate (still one goBack), yet returns true so the
        // activity stays open and asks for a second press.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowWeb.getGoBackInvocations());
        assertEquals("再按一次将退出", toast());
    }

    private Activity openPicker() {
        // openGallerySingle starts the picker from the application context, so its intent is
        // recorded on the application's shadow, not the activity's.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(PhotoPickActivity.class.getName(), open.getComponent().getClassName());
        // Setting the picker up runs its onCreate, which starts the image chooser for result.
        return Robolectric.buildActivity(PhotoPickActivity.class, open).setup().get();
    }

    @Test
    public void chosenPhotoReachesPageAndCancelGivesNull() throws Exception {
        // Granting up front means no permission request is started, so the next started activity
        // is the picker itself.
        shadowOf(app).grantPermissions(CAMERA, READ_EXTERNAL_STORAGE);
        chooseFile();
        Activity picker = openPicker();
        Intent chooser = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        Uri image = Uri.parse("content://media/external/images/1");
        // The picker copies the chosen content into a file of its own; the upload must point at a
        // file with the same three bytes.
        shadowOf(app.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(picker).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(Paths.get(uploads.get(0)[0].getPath())));

        //第二次选择时第一次的回调得到null；取消时回调得到null并提示
        chooseFile();
        chooseFile();
        assertNull(uploads.get(1));
        picker = openPicker();
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(uploads.get(2));
        assertEquals("已取消选择图片", toast());
    }

    @Test
    public void pageLocationIsAllowedOnceGranted() {
        final List<String> allowed = new ArrayList<>();
        // The prompt is not answered until both location permissions are granted; then the origin
        // is allowed with retain false, so the choice is not kept for later visits.
        shadowWeb.getWebChromeClient().onGeolocationPermissionsShowPrompt(HOME, new GeolocationPermissions.Callback() {
            @Override
            public void invoke(String origin, boolean allow, boolean retain) {
                allowed.add(origin + " " + allow + " " + retain);
            }
        });
        assertTrue(allowed.isEmpty());
        answer(PERMISSION_GRANTED, ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION);
        assertEquals("[" + HOME + " true false]", allowed.toString());
    }

    @Test
    public void rationaleDialogDeniesOrGoesOnToAsk() {
        // With a rationale due, the activity first shows an explanation dialog instead of asking
        // right away.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(CALL_PHONE, true);
        client.shouldOverrideUrlLoading(web, "tel:10086");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(withText(dialog.getWindow().getDecorView(), activity.getString(R.string.permission_call_phone_rationale)));
        // Refusing in the dialog only toasts the denial; no request and no dial intent are
        // started.
        clickInDialog("拒绝");
        assertEquals(activity.getString(R.string.permission_call_phone_denied), toast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Advancing the main looper one second lets a delayed dismiss, such as the 200 ms
        // zoom-out, finish before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());

        client.shouldOverrideUrlLoading(web, "tel:10086");
        // Choosing allow goes on to the real request, and a denial there gives the same denied
        // toast.
        clickInDialog("允许");
        answer(PERMISSION_DENIED, CALL_PHONE);
        assertEquals(activity.getString(R.string.permission_call_phone_denied), toast());
    }

    @Test
    public void refusedCameraGivesUploadNullAndNeverAskAgainToasts() {
        chooseFile();
        // Without a rationale set, the denial is treated as never ask again: a toast, and the
        // pending upload gets null.
        answer(PERMISSION_DENIED, CAMERA, READ_EXTERNAL_STORAGE);
        assertEquals(activity.getString(R.string.permission_camera_never_askagain), toast());
        assertArrayEquals(new Object[]{null}, uploads.toArray());
    }

    @Test
    public void pageBodyIsToastedThroughBridge() throws Exception {
        web.setVisibility(View.GONE);
        // A finished page makes the WebView visible and runs script that passes the body's HTML to
        // the "control" bridge.
        client.onPageFinished(web, PAGE);
        assertEquals("javascript:window.control.toastMessage(document.body.innerHTML);", shadowWeb.getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());

        final Object control = shadowWeb.getJavascriptInterface("control");
        // The bridge is called from another thread, as WebView calls bridges off the main thread;
        // the toast only appears once the main looper has run what the bridge posted.
        Thread bridge = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    control.getClass().getMethod("toastMessage", String.class).invoke(control, "欢迎");
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        });
        bridge.start();
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("欢迎", toast());
    }

    @Test
    public void closingDestroysWebViewAndGivesPendingUploadNull() {
        chooseFile();
        // Destroying the activity must destroy the WebView and answer the pending upload with
        // null.
        controller.pause().stop().destroy();
        assertTrue(shadowWeb.wasDestroyCalled());
        assertArrayEquals(new Object[]{null}, uploads.toArray());
    }
}
