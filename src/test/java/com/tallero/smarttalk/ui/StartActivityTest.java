/*
 * Tests the start screen. On a first launch it shows an agreement dialog with red links to the
 * user agreement and privacy policy; confirming starts the SDKs and fetches the config, and
 * cancelling closes the app. On later launches it fetches the config straight away, may show a
 * splash ad, and then opens login or logs in with stored credentials. first_enter in preferences
 * picks the path, and the test server's config map sets what comes back.
 */
package com.tallero.smarttalk.ui;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tallero.smarttalk.AppTestCase;
import com.tallero.smarttalk.R;
import com.tallero.smarttalk.adcontroller.AdController;
import com.tallero.smarttalk.ui.activity.login.LoginActivity;
import com.tallero.smarttalk.ui.activity.login.StartActivity;
import com.tallero.smarttalk.ui.activity.main.MainActivity;
import com.tallero.smarttalk.ui.activity.setting.WebActivity;
import com.tallero.smarttalk.utils.AppInfoUtils;
import com.tallero.smarttalk.utils.SPUtils;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartActivityTest extends AppTestCase {

    private StartActivity launch() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    private static Spanned agreementText() {
        return (Spanned) ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_prompt)).getText();
    }

    /**
     * Each title is six characters including its book-title marks, so the span is looked up over
     * that range. Its onClick is called directly, without a touch event.
     */
    private static void tapLink(String title) {
        int start = agreementText().toString().indexOf(title);
        agreementText().getSpans(start, start + 6, ClickableSpan.class)[0]
                .onClick(ShadowDialog.getLatestDialog().findViewById(R.id.tv_prompt));
    }

    @Test
    public void freshInstallShowsTheAgreementWithBothTitlesInRed() {
        StartActivity activity = launch();
        int red = ContextCompat.getColor(activity, R.color.color_red_500);
        for (String title : new String[]{"《用户协议》", "《隐私政策》"}) {
            int start = agreementText().toString().indexOf(title);
            // Each title carries exactly one clickable span, coloured with the red resource.
            assertEquals(1, agreementText().getSpans(start, start + 6, ClickableSpan.class).length);
            assertEquals(red, agreementText().getSpans(start, start + 6, ForegroundColorSpan.class)[0].getForegroundColor());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Back does not dismiss the dialog, so the user has to choose.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void cancelClosesTheApp() {
        StartActivity activity = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void confirmStartsTheSdksFetchesTheConfigAndOpensLogin() {
        server.config.put("adAppid", "ad-app");
        StartActivity activity = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfirm).performClick();
        // Confirm stores first_enter as false, so the next launch skips the dialog.
        assertFalse((boolean) SPUtils.getParam("first_enter", true));
        // The Umeng key comes from the manifest's UMENG_KEY metadata.
        assertEquals(AppInfoUtils.metadata("UMENG_KEY"), UMConfigure.sAppkey);
        started(LoginActivity.class);
        assertTrue(activity.isFinishing());
        // The fetched config is saved into preferences, and the ad controller picks up its app id.
        assertEquals("ad-app", SPUtils.getParam("adAppid", ""));
        assertTrue(AdController.getInstance().hasAppId());
    }

    @Test
    public void agreementLinkOpensTheAgreementPage() {
        launch();
        tapLink("《用户协议》");
        WebActivity web = started(WebActivity.class);
        assertEquals("用户协议", ((TextView) web.findViewById(R.id.title)).getText().toString());
        // The user agreement is a local asset page.
        assertEquals("file:///android_asset/agreement.html", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        web.findViewById(R.id.iv_back).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void privacyLinkOpensThePrivacyPageWithAppNameAndCompany() {
        launch();
        tapLink("《隐私政策》");
        WebActivity web = started(WebActivity.class);
        assertEquals("隐私政策", ((TextView) web.findViewById(R.id.title)).getText().toString());
        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        // The privacy page is a remote https page with the app name and company passed as query
        // parameters.
        assertTrue(url, url.startsWith("https://") && url.endsWith("appName=聊天话术&company=Tallero"));
        // The page can also read both names from the JavaScript interface named LocationObject.
        WebActivity.JsInterface js = (WebActivity.JsInterface) shadowOf((WebView) web.findViewById(R.id.webview))
                .getJavascriptInterface("LocationObject");
        assertEquals("聊天话术", js.getAppName());
        assertEquals("Tallero", js.getCompanyName());
    }

    @Test
    public void laterLaunchStoresTheConfigKeepsAbsentAdKeysAndResetsVerification() {
        // Skips the dialog so the config is fetched at launch.
        SPUtils.setParam("first_enter", false);
        SPUtils.setParam("isShowVerification", true);
        SPUtils.setParam("adBannerAd", "kept");
        // A key missing from the config keeps its stored value, while a key that is present is
        // overwritten.
        server.config.remove("adBannerAd");
        server.config.put("adFullAd", "full");
        StartActivity activity = launch();
        started(LoginActivity.class);
        assertTrue(activity.isFinishing());
        // isShowVerification is set back to false at every later launch.
        assertFalse((boolean) SPUtils.getParam("isShowVerification", true));
        assertEquals("kept", SPUtils.getParam("adBannerAd", ""));
        assertEquals("full", SPUtils.getParam("adFullAd", ""));
    }

    @Test
    public void failedConfigShowsServerErrorAndStays() {
        SPUtils.setParam("first_enter", false);
        // With the server down the config fetch fails, and the screen shows a toast and stays
        // open.
        server.stop();
        StartActivity activity = launch();
        waitForToast("服务器错误");
        assertFalse(activity.isFinishing());
    }

    @Test
    public void splashAdShowsThenStartGoesOn() {
        SPUtils.setParam("first_enter", false);
        server.config.put("isAd", "1");
        server.config.put("adAppid", "ad-app");
        server.config.put("adSplashAd", "splash");
        StartActivity activity = launch();
        ViewGroup root = activity.findViewById(R.id.ll_layout);
        // The splash ad is added as the only child of the root layout, a view whose text is "AD".
        waitFor(() -> root.getChildCount() == 1);
        assertEquals("AD", ((TextView) root.getChildAt(0)).getText().toString());
        assertFalse(activity.isFinishing());
        // Moving the main-looper clock past the splash time lets the start go on to login.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(AdController.SPLASH_MILLIS));
        started(LoginActivity.class);
    }

    @Test
    public void storedCredentialsLogInAndOpenTheMainScreen() {
        // Stored credentials from a real login make the next launch log in by itself and open the
        // main screen.
        login();
        SPUtils.setParam("first_enter", false);
        StartActivity activity = launch();
        started(MainActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedAutoLoginShowsTheServerMessage() {
        SPUtils.setParam("first_enter", false);
        SPUtils.setParam("phone", PHONE);
        // A stored wrong password is refused. The server's message is shown and the start screen
        // stays.
        SPUtils.setParam("password", "wrong");
        StartActivity activity = launch();
        waitForToast("手机号或密码错误");
        assertFalse(activity.isFinishing());
    }
}
