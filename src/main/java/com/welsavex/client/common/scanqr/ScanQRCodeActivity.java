/*
 * Runs a camera QR scanner, or decodes a QR image picked from the album, and routes the decoded
 * text. Both paths apply the same checks: a link whose host is in allowedHosts is parsed for a
 * check-in activity id and sent to the server, any other http or https link opens in WebActivity,
 * and anything else shows a toast. The server's check-in reply decides whether the user goes to
 * their ticket, is offered a sign-up prompt, or sees the server message. Each outcome that
 * navigates away also finishes this screen.
 */
package com.welsavex.client.common.scanqr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.welsavex.R;
import com.welsavex.util.LogUtil;
import com.welsavex.util.ResponseCallback;
import com.welsavex.util.ToastUtils;
import com.welsavex.boxingimpl.picker.ImagePicker;
import com.welsavex.client.act.ActDetailActivity;
import com.welsavex.client.act.manage.MyTicketActivity;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.activity.WebActivity;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.api.ActApi;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.domain.ActInfo;

import retrofit2.Call;

import java.util.regex.Pattern;

public class ScanQRCodeActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ll_root_layout)
    LinearLayout llRootLayout;

    /**
     * Each entry is compared case-insensitively with the host, and with the host and port, of the
     * scanned link.
     */
    private static String[] allowedHosts = new String[]{
            "api.campusapp.example",
            "api.docker.campusapp.example",
            "192.168.1.51:8080"
    };

    private Unbinder unbinder;
    private CaptureFragment captureFragment;
    /**
     * Created once per activity instance, when the object is constructed, and used for every
     * check-in request.
     */
    ActApi actApi = ServiceFactory.create(ActApi.class);

    /**
     * Receives results from the live camera fragment. The allowed-host test runs before the
     * generic web-link test, so a listed host never opens in WebActivity; such a link that yields
     * no id, for example one whose last path segment is not checkIn, is dropped without feedback
     * and this screen stays open.
     */
    CodeUtils.AnalyzeCallback scanListener = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap bitmap, String result) {
            LogUtil.debug(ScanQRCodeActivity.this, "解析结果== " + result);
            if (isAllowedUrl(result)) {
                String actId = parseActId(result);
                if (!TextUtils.isEmpty(actId)) {
                    checkActSignUp(actId);
                }
            } else if (isWebUrl(result)) {
                // 跳转到webView打开
                Intent intent = new Intent(ScanQRCodeActivity.this, WebActivity.class);
                // The raw scanned link serves as the title, the URL to load and the share text.
                intent.putExtra("title", result);
                intent.putExtra(WebActivity.EXTRA_WEB_URL, result);
                intent.putExtra("share", result);
                startActivity(intent);
                finish();
            } else {
                ToastUtils.show("无法识别当前二维码");
            }

        }

        @Override
        public void onAnalyzeFailed() {
            ToastUtils.show("解析二维码失败");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qrcode);
        unbinder = ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        initCaptureFragment();
    }

    /**
     * Reuses an existing fragment if there is one, then sets the custom camera layout and the
     * analyze callback before placing it in the container, so both are in place before the
     * fragment is attached.
     */
    private void initCaptureFragment() {
        if (captureFragment == null) {
            captureFragment = new CaptureFragment();
        }
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_qr_code_camera);
        captureFragment.setAnalyzeCallback(scanListener);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_qr_container, captureFragment)
                .commit();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // A custom action view handles its own clicks, so the album item is wired here rather than
        // through onOptionsItemSelected; request code 1 is the value onActivityResult later checks
        // for.
        menu.findItem(R.id.menu_album).getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePicker.pickImage(ScanQRCodeActivity.this, 1);
            }
        });
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.scan_qr, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the views bound in onCreate; the null check and the reset keep a second call from
        // unbinding twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick for request code 1 that carries a result intent is decoded; a
        // cancelled pick or any other request is ignored.
        if (resultCode == Activity.RESULT_OK && 1 == requestCode && null != data) {
            // Decodes the chosen image file and applies the same routing as the camera callback.
            CodeUtils.analyzeBitmap(ImagePicker.getImagePath(data), new CodeUtils.AnalyzeCallback() {
                @Override
                public void onAnalyzeSuccess(Bitmap bitmap, String result) {
                    LogUtil.debug(ScanQRCodeActivity.this, "解析结果== " + result + " -- " + isAllowedUrl(result));
                    if (isAllowedUrl(result)) {
                        String actId = parseActId(result);
                        if (!TextUtils.isEmpty(actId)) {
                            checkActSignUp(actId);
                        }
                    } else if (isWebUrl(result)) {
                        // 跳转到webView打开
                        Intent intent = new Intent(ScanQRCodeActivity.this, WebActivity.class);
                        intent.putExtra("title", result);
                        intent.putExtra(WebActivity.EXTRA_WEB_URL, result);
                        intent.putExtra("share", result);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtils.show("无法识别当前二维码");
                    }
                }

                @Override
                public void onAnalyzeFailed() {
                    ToastUtils.show("解析二维码失败");
                }
            });
        }
    }

    /**
     * Sends the activity id to the check-in endpoint asynchronously. Only the id is set on the
     * ActInfo, and this same object is what the sign-up prompt later passes on.
     */
    private void checkActSignUp(final String actId) {
        final ActInfo actInfo = new ActInfo();
        actInfo.setId(actId);
        Call<ServerResponse<Void>> call = actApi.checkIn(actInfo);

        call.enqueue(new ResponseCallback<Void>() {
            @Override
            public void onResult(boolean success, ServerResponse<Void> serverResponse) {
                if (success) {  // 已经报名
                    Intent intent = new Intent(ScanQRCodeActivity.this, MyTicketActivity.class);
                    intent.putExtra("act_id", actId);
                    ScanQRCodeActivity.this.startActivity(intent);
                    finish();
                } else {
                    // Code 8 keeps this screen open and offers sign-up instead of finishing; any
                    // other failure shows the server message and closes the screen.
                    if (serverResponse.getCode() == 8) {  // 未报名
                        showSignUpSnackbar(actInfo);
                    } else {
                        ToastUtils.show(serverResponse.getMessage());
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<ServerResponse<Void>> call, Throwable t) {
                // Transport failures get only the base callback's handling; this screen neither
                // navigates nor finishes.
                super.onFailure(call, t);
            }
        });
    }

    /**
     * Shown on the root layout for the long duration. Only tapping the action leaves this screen,
     * handing the id-only ActInfo to the detail screen.
     */
    private void showSignUpSnackbar(final ActInfo actInfo) {
        Snackbar.make(llRootLayout, "你还未报名此活动，请先报名参加", Snackbar.LENGTH_LONG)
                .setAction("去报名", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ScanQRCodeActivity.this, ActDetailActivity.class);
                        intent.putExtra("actInfo", actInfo);
                        ScanQRCodeActivity.this.startActivity(intent);
                        finish();
                    }
                }).show();
    }

    /**
     * Takes the last path segment before the query and, when it equals checkIn ignoring case,
     * returns the first parameter value. For text ending in /checkIn?id=42&x=1 the segment is
     * checkIn, the query ?id=42&x=1 splits on = and & into ?id, 42, x, 1, and the id is 42. Text
     * with no query, or with a slash after the question mark, returns null.
     */
    private String parseActId(String result) {
        int prefixIndex = result.lastIndexOf("/");
        int paramIndex = result.indexOf("?");
        // 没有参数部分时无法解析
        if (paramIndex <= prefixIndex) {
            return null;
        }
        String subResult = result.substring(prefixIndex + 1, paramIndex);
        LogUtil.debug(this, subResult);
        String actId = null;
        // 如果是签到 将后边的活动id解析出来
        if ("checkIn".equalsIgnoreCase(subResult)) {
            String subRes = result.substring(paramIndex, result.length());
            String[] tempRes = subRes.split("[=&]");
            actId = tempRes[tempRes.length >= 2 ? 1 : 0];
            LogUtil.debug(this, "id== " + actId);
        }
        return actId;
    }

    /**
     * Uri.parse does not validate, so any text gets a Uri; text without a host fails every
     * comparison.
     */
    private boolean isAllowedUrl(String result) {
        Uri uri = Uri.parse(result);
        return isAllowedHost(uri);
    }

    /**
     * 当前二维码是否允许处理
     */
    private boolean isAllowedHost(Uri uri) {
        boolean isAllowedPre = false;
        for (String allowedHost : allowedHosts) {
            // getPort returns -1 when the link names no port, so the second comparison then builds
            // host:-1 and only the bare-host form can match; a link on port 8080 builds host:8080.
            if (allowedHost.equalsIgnoreCase(uri.getHost())
                    || allowedHost.equalsIgnoreCase(uri.getHost() + ":" + uri.getPort())) {
                isAllowedPre = true;
                break;
            }
        }
        return isAllowedPre;
    }

    private boolean isWebUrl(final String text) {
        // Requires http or https, a host with at least one dot, and an optional path of word
        // characters, hyphen, space, dot, slash, ?, %, & and =. matches() must cover the whole
        // text, so a link with a port or a # fails.
        String regex = "http(s)?://([\\w-]+\\.)+[\\w-]+(/[\\w- ./?%&=]*)?";
        return Pattern.compile(regex).matcher(text).matches();
    }
}
