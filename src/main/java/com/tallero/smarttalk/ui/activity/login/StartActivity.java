/*
 * Runs the app's start screen, from the first-launch agreement prompt through remote config to
 * auto-login. On the first launch it shows a dialog that cannot be cancelled, with two red links
 * that open web pages. Accepting starts the SDKs and requests the remote config; declining closes
 * the activity. On later launches the config is requested at once. The config observer stores the
 * verification flag and the ad ids in preferences and may show a splash ad. It then logs in with
 * the stored credentials or opens the login screen. A separate permission path sends the user to
 * the system settings and requests the permissions again in onResume.
 */
package com.tallero.smarttalk.ui.activity.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.kongzue.dialog.v2.CustomDialog;
import com.kongzue.dialog.v2.DialogSettings;
import com.kongzue.dialog.v2.SelectDialog;
import com.tallero.smarttalk.APPConfig;
import com.tallero.smarttalk.App;
import com.tallero.smarttalk.R;
import com.tallero.smarttalk.adcontroller.AdController;
import com.tallero.smarttalk.adcontroller.SplashLoadListener;
import com.tallero.smarttalk.base.BaseActivity;
import com.tallero.smarttalk.ui.viewmodel.LoginViewModel;
import com.tallero.smarttalk.utils.AppInfoUtils;
import com.tallero.smarttalk.utils.JumpUtils;
import com.tallero.smarttalk.utils.SPUtils;
import com.tallero.smarttalk.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

public class StartActivity extends BaseActivity<LoginViewModel> {
    /**
     * Permissions passed to every new request, both from onResume and from the settings dialog's
     * cancel button.
     */
    private String[] permissions;
    /**
     * Set when the user is sent to system settings; onResume reads it once and clears it.
     */
    private boolean isGoSetting;

    /**
     * Kept in a field so the dialog's button listeners can dismiss it.
     */
    private CustomDialog customDialog;


    /**
     * Container that the splash ad is drawn into.
     */
    @BindView(R.id.ll_layout)
    RelativeLayout mRootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The default is true, so a fresh install with nothing stored counts as a first launch.
        boolean isFirstEnter = (boolean) SPUtils.getParam("first_enter", true);
        if (isFirstEnter) {
            showUserXieyiDialog();
        } else {
            getConfig();
        }
        isGoSetting = false;
    }

    private void showUserXieyiDialog() {
        customDialog = CustomDialog.show(this, R.layout.dialog_user_xieyi, (dialog, v) -> {
                    TextView tv_xieyi = v.findViewById(R.id.tv_prompt);
                    String msg = getResources().getString(R.string.app_user_xieyi);
                    tv_xieyi.setText(msg);
                    SpannableStringBuilder spb = new SpannableStringBuilder();
                    spb.append(msg);
                    // The bracketed title is six characters (two brackets and four characters), so
                    // end is start + 6 and the span covers exactly the title.
                    int start = msg.indexOf("《用户协议》");
                    int end = start + 6;
                    ClickableSpan cs = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            JumpUtils.goWeb(0, false);
                        }
                    };
                    // The ClickableSpan opens the agreement page and the ForegroundColorSpan
                    // colours the same range red. Clicks only reach the span once
                    // LinkMovementMethod is set on the TextView.
                    spb.setSpan(cs, start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_xieyi.setText(spb);
                    spb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_red_500)), start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_xieyi.setMovementMethod(LinkMovementMethod.getInstance());
                    tv_xieyi.setText(spb);

                    // The privacy-policy title is also six characters; its link opens page 1
                    // instead of page 0.
                    int start2 = msg.indexOf("《隐私政策》");
                    int end2 = start2 + 6;
                    ClickableSpan cs2 = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            JumpUtils.goWeb(1, false);
                        }
                    };
                    spb.setSpan(cs2, start2, end2,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_xieyi.setText(spb);
                    spb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_red_500)), start2, end2,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_xieyi.setMovementMethod(LinkMovementMethod.getInstance());
                    tv_xieyi.setText(spb);

                    // Declining closes the app without clearing first_enter, so the dialog appears
                    // again on the next launch.
                    v.findViewById(R.id.tv_cancel).setOnClickListener(v1 -> {
                        customDialog.doDismiss();
                        activity.finish();
                    });
                    v.findViewById(R.id.tv_comfirm).setOnClickListener(v1 -> {
                        customDialog.doDismiss();
                        // The SDKs are started here because the config observer only starts them
                        // when first_enter is already false.
                        App.getIntance().initThreeSDK();
                        getConfig();
                        // Clearing first_enter means later launches skip the dialog and call
                        // getConfig straight from initView.
                        SPUtils.setParam("first_enter", false);
                        UMConfigure.init(this, AppInfoUtils.metadata("UMENG_KEY"), AppInfoUtils.metadata("UMENG_CHANNEL"), UMConfigure.DEVICE_TYPE_PHONE, "");
                    });
                }
        );
        // The dialog cannot be dismissed without choosing one of the two buttons.
        customDialog.setCanCancel(false);
    }

    @SuppressLint("CheckResult")
    private void initPermissions(String... permissions) {
        // RxPermissions emits a single boolean that is true only when every requested permission
        // is granted. Any denial shows the settings prompt.
        new RxPermissions(this)
                .request(permissions)
                .subscribe(granted -> {
                    if (granted) {
                        getConfig();
                    } else {
                        //拒绝权限申请
                        showGoSettingDialog();
                    }
                });
    }

    /**
     * The result arrives asynchronously through configLiveData, which initViewModel observes.
     */
    private void getConfig() {
        viewModel.findConfig();
    }

    @Override
    protected void initViewModel() {
        viewModel.configLiveData.observe(this, dataResponse -> {
            if (dataResponse.isSuccess()) {
                Map<String, String> configMap = dataResponse.getData().getResultMap();
                // The flag is reset to false first, so a true left over from an earlier run does
                // not survive. It becomes true only for the exact value "1"; "0", an empty value
                // or a missing key all leave it false.
                SPUtils.setParam("isShowVerification", false);
                if (configMap.containsKey("isVerification")) {
                    String isShowVerification = configMap.get("isVerification");
                    if (!TextUtils.isEmpty(isShowVerification) && "1".equals(isShowVerification)) {
                        SPUtils.setParam("isShowVerification", true);
                    }
                }
                // Each ad key is written only when the server sends it, so a missing key keeps
                // whatever value was stored before.
                if (configMap.containsKey("isAd")) {
                    SPUtils.setParam("isAd", configMap.get("isAd"));
                }
                if (configMap.containsKey("adAppid")) {
                    SPUtils.setParam("adAppid", configMap.get("adAppid"));
                }
                if (configMap.containsKey("adFullAd")) {
                    SPUtils.setParam("adFullAd", configMap.get("adFullAd"));
                }
                if (configMap.containsKey("adBannerAd")) {
                    SPUtils.setParam("adBannerAd", configMap.get("adBannerAd"));
                }
                if (configMap.containsKey("adSplashAd")) {
                    SPUtils.setParam("adSplashAd", configMap.get("adSplashAd"));
                }
                // first_enter is still true while the agreement has not been accepted; in that
                // case the confirm button starts the SDKs instead.
                boolean isFirst = (boolean) SPUtils.getParam("first_enter", true);
                if (!isFirst) {
                    App.getIntance().initThreeSDK();
                }


                String name = APPConfig.getUserName();
                String pwd = APPConfig.getUserPassword();

                // The splash ad is shown only when ads are enabled and an id is stored. Both the
                // finish and error callbacks continue the same way, so a failed ad still moves on.
                String splashAdId = (String) SPUtils.getParam("adSplashAd", "");
                if (APPConfig.isShowAd() && !TextUtils.isEmpty(splashAdId)) {
                    AdController.getInstance().showSplashAd(this, splashAdId, mRootLayout, new SplashLoadListener() {
                        @Override
                        public void onLoadFinish() {
                            // Auto-login needs both a stored name and a stored password; otherwise
                            // the login screen opens and this screen closes.
                            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(pwd)) {
                                viewModel.login(name, pwd);
                            } else {
                                JumpUtils.goLogin();
                                finish();
                            }
                        }

                        @Override
                        public void onLoadError() {
                            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(pwd)) {
                                viewModel.login(name, pwd);
                            } else {
                                JumpUtils.goLogin();
                                finish();
                            }
                        }
                    });
                } else {
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(pwd)) {
                        viewModel.login(name, pwd);
                    } else {
                        JumpUtils.goLogin();
                        finish();
                    }
                }
            } else {
                // On a config failure only a toast appears and the user stays on this screen.
                ToastUtils.showToast("服务器错误");
            }
        });

        // A successful login opens the main screen and closes this one. A failed login shows the
        // server's message and stays here.
        viewModel.loginLiveData.observe(this, userRoot -> {
            if (userRoot.isSuccess()) {
                JumpUtils.goMain();
                finish();
            } else {
                ToastUtils.showToast(userRoot.getMessage());
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // When the user comes back from settings, permissions are requested once more. The flag is
        // cleared so later resumes do not repeat the request.
        if (isGoSetting) {
            initPermissions(permissions);
            isGoSetting = false;
        }
    }

    private void showGoSettingDialog() {
        // DialogSettings.style is static, so this style also applies to later dialogs from the
        // same library.
        DialogSettings.style = 2;
        SelectDialog.show(this, "温馨提示", "使用本软件前需要开启上述权限，请去设置界面开启", "去开启", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The flag is set after the settings screen is started, so the onResume that
                // follows the user's return asks for the permissions again.
                Intent intent = getAppDetailSettingIntent(StartActivity.this);
                startActivity(intent);
                isGoSetting = true;
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel asks again at once, which leads back to this dialog for as long as the
                // permissions stay denied.
                initPermissions(permissions);
            }
        }).setCanCancel(true);
    }

    /**
     * 跳转到权限设置界面
     */

    public static Intent getAppDetailSettingIntent(Context context) {
        // Builds the intent for the app's detail page in system settings. API 9 and above use the
        // APPLICATION_DETAILS_SETTINGS action with a package: URI. API 8 and below name the
        // settings component directly and pass the package as an extra. The two branches cover
        // every SDK level.
        Intent localIntent = new Intent();
        // NEW_TASK lets the intent be started from any Context, not only from an Activity.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        return localIntent;
    }
}
