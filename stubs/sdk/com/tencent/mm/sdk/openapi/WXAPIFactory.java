// 微信 SDK 旧版（com.tencent.mm.sdk.openapi）的替身：本机当作没装微信：registerApp 和 sendReq 都返回 false，并在日志里说明；
// handleIntent 同真 SDK 一样读微信放在 Intent 里的授权应答（_wxapi_command_type 为 1 时），交给 onResp。
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, final String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				Log.w("WXAPI", "微信未安装，无法注册 " + id);
				return false;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				Log.w("WXAPI", "微信未安装，分享未发出: " + req.transaction);
				return false;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				// Only auth responses reach the handler; the SDK also delivers share responses and
				// requests.
				if (intent == null || intent.getIntExtra("_wxapi_command_type", 0) != 1) {
					return false;
				}
				SendAuth.Resp resp = new SendAuth.Resp();
				resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", 0);
				resp.code = intent.getStringExtra("_wxapi_sendauth_resp_token");
				handler.onResp(resp);
				return true;
			}
		};
	}
}
