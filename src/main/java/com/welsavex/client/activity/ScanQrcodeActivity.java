/*
 * Scans QR codes with the camera and acts on the decoded text. The camera runs only between
 * onResume and onPause, with this activity as the result handler. A result is parsed as a URI.
 * When the launching intent's action is the package-prefixed "checkTicket", the activityId extra
 * and the serialNumber query parameter are sent for a ticket check. Otherwise an absolute URI is
 * opened with ACTION_VIEW. After a handled result the screen closes; on an exception it stays open
 * and scans again.
 */
package com.welsavex.client.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;

import com.google.zxing.Result;
import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.retrofit.MyCallback;
import com.welsavex.retrofit.api.OrderApi;
import com.welsavex.retrofit.util.ApiUtils;
import com.welsavex.util.AndroidUtils;
import com.welsavex.util.LogUtils;
import com.welsavex.util.StringUtils;
import com.welsavex.util.ToastUtils;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONObject;

public class ScanQrcodeActivity extends BaseActivity implements ZXingScannerView.ResultHandler {
	private ZXingScannerView viewZxing;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_qrcode);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		
		viewZxing = (ZXingScannerView) findViewById(R.id.zxing_scanner);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Set again on each resume before the camera starts, so results reach this activity.
		viewZxing.setResultHandler(this);
		viewZxing.startCamera();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		viewZxing.stopCamera();
	}
	
	@Override
	public void handleResult(Result result) {
		try {
			Uri uri = Uri.parse(result.getText());
			LogUtils.v(this, result.getBarcodeFormat() + "扫描结果：" + uri);
			Intent intent = getIntent();
			if (AndroidUtils.prefixPackageName("checkTicket").equals(intent.getAction())) {
				// 验票扫描
				String activityId = intent.getStringExtra("activityId");
				String serialNumber = uri.getQueryParameter("serialNumber");
				OrderApi orderApi = ApiUtils.getOrderApi();
				orderApi.ticketCheck(activityId, serialNumber).enqueue(new MyCallback(ScanQrcodeActivity.this, "正在验票，请稍候...") {
					@Override
					public void onSuccess(int statusCode, String msg, boolean isSuccess, JSONObject data) {
						if (isSuccess) {
							// An empty isCheck means the check passed; any other value is toasted
							// as-is.
							String isCheck = data.optString("isCheck");
							if (StringUtils.isEmpty(isCheck)) {
								ToastUtils.show("验票成功");
							} else {
								ToastUtils.show(isCheck);
							}
						} else {
							ToastUtils.show(msg);
						}
					}
				});
			} else if (uri.isAbsolute()) {
				Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(viewIntent);
			}
			// Called right after the request is enqueued, not when its result arrives. A relative
			// URI outside a ticket scan also closes the screen, with no message.
			finish();
		} catch (Exception e) {
			LogUtils.v(this, "扫描结果处理失败：" + e);
			ToastUtils.show("无法处理该二维码");
			// Needed because the activity stays open after a failure; without it the scanner would
			// not deliver another result.
			viewZxing.resumeCameraPreview(this);
		}
	}
}
