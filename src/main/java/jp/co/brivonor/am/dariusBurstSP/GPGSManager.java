/*
 * Wraps one Play Games API client for the whole process. connect builds it once, with this object
 * registered through both a calls on the builder. reconnect and disconnect drive it from
 * DariusBurst's onStart and onStop. The unlock and score methods act only when d() on the client
 * returns true. The two show methods start screens with request codes 0 and 1, and
 * DariusBurst.onActivityResult sends their results to checkUserLogout. A failed connection for
 * which result.a() is true calls result.a(activity, 9001).
 */
package jp.co.brivonor.am.dariusBurstSP;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.p;
import com.google.android.gms.common.api.q;
import com.google.android.gms.common.api.r;
import com.google.android.gms.common.api.t;

public class GPGSManager implements 
		r, 
		t {

	private final String logTag = "GPGSManager";
	private final int signInRequestCode = 9001;
	
	private p apiClient;
	private Activity activity;
	
	/**
	 * Process-wide singleton; the Activity passed on the first getInstance call is kept for every
	 * later caller.
	 */
	static private GPGSManager instance;

	private GPGSManager(final Activity inst) {
		activity = inst;
	}

	/**
	 * Later calls ignore their argument and return the instance holding the original activity.
	 */
	public static GPGSManager getInstance(final Activity inst) {
		if (instance == null) {
			instance = new GPGSManager(inst);
		}
		return instance;
	}

	private void logAndReconnect(String str) {
		Log.w(logTag, str);
		reconnect();
	}
	
	//-------------------------------------------------------------------------//

	//
	// ----- 接続コールバック -------
	//
	
	@Override
	public void a(Bundle bundle) {
		// 接続成功
		DebugLog.logMessage(activity.getApplication(), "onConnected" );
	}
	
	/**
	 * 再接続
	 */
	public void reconnect() {
		// A null client means connect(true) has not run yet, so nothing happens.
		if(apiClient != null) {
			if( apiClient.d() ) {
				// 処理を行なわない
				Log.w(logTag, "[!Warning] Already connected to GPGS.");
			}else {
				apiClient.b();
			}
		}
	}
	
	@Override
	public void a(ConnectionResult result) {
		// 解決可能な場合はサインイン画面を開く
		Log.w(logTag, "onConnectionFailed() called, result: " + result);
		if (result.a()) {
			try {
				result.a(activity, signInRequestCode);
			} catch (IntentSender.SendIntentException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void a(int cause) {
		DebugLog.logMessage(activity.getApplication(), "onConnectionSuspended" );
		// A suspension leads straight to a reconnect attempt.
		reconnect();
	}

	/**
	 * Google APIを利用可能にする。
	 * @param isConnect 接続するかの判定フラグ
	 */
	public void connect(boolean isConnect) {
		
		// Building only when apiClient is null keeps a single client across repeated connect
		// calls; isConnect false does nothing.
		if (isConnect && apiClient == null) {
			q builder = 
					new q(activity)
					.a((r) this)
					.a((t) this)
					.a(com.google.android.gms.plus.d.c)
					.a(com.google.android.gms.plus.d.d)
					.a(com.google.android.gms.games.c.c)
					.a(com.google.android.gms.games.c.b);
			apiClient = builder.b();
		}
	}
	
	/**
	 * GooglePlayServices切断
	 */
	public void disconnect() {
		// Only a client for which d() is true has c() called on it.
		if (apiClient != null && apiClient.d()) {
			// 切断
			apiClient.c();
		}
	}
	
	//
	// ----- 実処理 -------
	//
	
	/**
	 * 指定されたアチーブメントを解除します。
	 * @param resId リソースID
	 */
	public void unlockAchievement(int resId) {
		// When d() is false the unlock is dropped without a retry.
		if (apiClient != null && apiClient.d()) {
			// resId must name a string resource; getString throws Resources.NotFoundException for
			// 0, which AchievementIdMap.toResourceId returns for unknown ids.
			com.google.android.gms.games.c.g.a(
					apiClient, activity.getString(resId));
		}
	}
	
	/**
	 *  スコア登録
	 * @param rankingId リーダーボードIDの文字列リソースID
	 * @param score 登録スコア
	 */
	public void submitScore(int rankingId, long score) {
		if (apiClient != null && apiClient.d()) {
		com.google.android.gms.games.c.j.a(apiClient,
				activity.getString(rankingId), score);
		}
	}
	
	/**
	 * アチーブメント表示画面を開きます。
	 * 表示後、onActivityResultが呼び出されます。
	 */
	public void showAchievements() {
		// Unlike unlock and submit, a client for which d() is false here leads to a logged warning
		// and a reconnect attempt.
		if (apiClient != null) {
			if (apiClient.d()) {
			    activity.startActivityForResult(
			            	com.google.android.gms.games.c.g
			    		.a(apiClient),
			            0);
			}
			else {
				logAndReconnect("[!Warning] Cannot show achievements due to connection error.");
			}
		}
	}
	
	/**
	 * ランキング画面を開きます。
	 * 表示後、onActivityResultが呼び出されます。
	 */
	public void showLeaderboard(int resId) {
		if (apiClient != null) {
			if (apiClient.d()) {
			activity.startActivityForResult(
				com.google.android.gms.games.c.j
					.a(apiClient, activity.getString(resId)),
	            1);
			}
			else {
				logAndReconnect("[!Warning] Cannot show leadersboard due to connection error.");
			}
		}
	}
	
	
	/**
	 * 各種activity遷移から復帰したときに呼ばれる
	 * resultCode == -1 の場合
	 * 再接続を行う
	 */
	public void checkUserLogout(int resultCode, Intent intent) {
		if (apiClient != null) {
			Log.w(logTag, "checkUserLogout: " + resultCode);
			// Activity.RESULT_OK is that -1; any other result code leaves the client untouched.
			if (resultCode == Activity.RESULT_OK) {
				apiClient.b();
			}
		}
	}
}
