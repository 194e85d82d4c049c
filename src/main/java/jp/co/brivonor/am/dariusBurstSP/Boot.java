/*
 * Runs the start-up Activity. onCreate sets up shared helpers, creates a ResourceDownloader with
 * this Activity as both arguments, starts a license check when bLicenseChecked is false, and
 * counts the boot. Each call to run() acts on mState. Below STATE_READY it refreshes the dialogs.
 * Once markReady has set STATE_READY, it moves to STATE_STARTED, stops the license check, marks
 * the download finished, starts DariusBurst with a boot-count extra and finishes this Activity.
 */
package jp.co.brivonor.am.dariusBurstSP;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.ServerManagedPolicy;

//
// ブートアクティビティ
//   準備完了(mState == STATE_READY)後にゲーム画面に遷移
//
public class Boot extends Activity implements Runnable
{
	private static final byte SALT[] = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	/**
	 * Static, so the flag lasts across Boot instances in the same process; onCreate reads it to
	 * decide whether to build a checker and start a check.
	 */
	public static boolean bLicenseChecked = false;
	
	public static LicenseCheckerCallback.ApplicationErrorCode licenseErrorCode;
	public static int licenseResponseCode;
	
	/**
	 * Held statically so that stopLicenseCheck can reach the checker from onDestroy and run(),
	 * including from a later Boot instance.
	 */
	private static LicenseCheckerCallback mLicenseCheckerCallback;
	private static LicenseChecker mChecker;
	
	public static void checkLicense() {
	    mChecker.checkAccess(mLicenseCheckerCallback);
	}
	
	public static void stopLicenseCheck() {
	    // The null check lets stopLicenseCheck be called even when onCreate never built a checker.
	    if (mChecker != null) {
	    	Log.i("licenseCheckEnd","end");
	        mChecker.a();
	    }
	}
	
	public void markReady() {
		// After this, the next run() call starts the game; only markReady and run() change mState.
		mState = STATE_READY;
	}
	
	
	@Override
	public boolean dispatchKeyEvent (KeyEvent event) {
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				// BACK is always consumed on key-down. It ends the whole process only while a
				// download is running, and otherwise does nothing.
				if(ResourceDownloader.isDownloading()){
					// ダウンロード中はアプリを終了する
					 System.exit(0);
				}
				return true;
			}
			break;
		default:
			break;
		}
		
		return super.dispatchKeyEvent(event);
	}
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	SharedPreferencesManager.init(this);
		DialogManager.initDialogs(this);
		StorageUtil.prepareStorage();
		
		DebugLog.showDebugToast(this, "Boot", "BOOT: onCreate()");
		
		/* オブジェクトの登録 */
    	 new ResourceDownloader(this, this);
    	
    	
    	 //ライセンスチェック
    	 if (!bLicenseChecked) {
    	 
    		 DebugLog.logDebug("licenseChecked");
    		 mLicenseCheckerCallback = new LicenseCallback(this);
    		 // ANDROID_ID ties the policy's stored data to this device.
    		 String deviceId = Settings.Secure.getString(this.getContentResolver(),
                      Settings.Secure.ANDROID_ID);
    		 
	         // ServerManagedPolicy decides from the licensing server's response whether access is
	         // allowed, and the last argument is the Base64-encoded licensing public key that
	         // LicenseChecker expects.
	         mChecker =
	                new LicenseChecker(
	                        this,
	                        new ServerManagedPolicy(
	                        	this,
	                        	new AESObfuscator(SALT, getPackageName(), deviceId)
	                        ),
	                        "BASE64_PUBLIC_KEY_PLACEHOLDER"
	                        	);
	         
	         // checkAccess reports its result asynchronously through mLicenseCheckerCallback, a
	         // LicenseCallback that holds this Activity.
	         checkLicense();
    	 }
    	 
    	 // Counts Boot's onCreate calls in this process; run() sends "FirstBoot" only when it is
    	 // exactly 1.
    	 mBootcount++;
    
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	@Override
	protected void onDestroy() {
		 DebugLog.showDebugToast(getApplication(),"Boot", "BOOT: onDestroy()");
		
		stopLicenseCheck();
	    super.onDestroy();
	}

	
	@Override
	protected void onPause() {
		DebugLog.showDebugToast(getApplication(),"Boot", "BOOT: onPause()");
		
	    super.onPause();
	}
	
	@Override
	public void onRestart() {
		DebugLog.showDebugToast(getApplication(),"Boot", "BOOT: onRestart()");
		
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		DebugLog.showDebugToast(getApplication(),"Boot", "BOOT: onResume()");
	
		super.onResume();
	}
	
	@Override
	public void onStart() {
		DebugLog.showDebugToast(getApplication(),"Boot", "BOOT: onStart()");
	
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		DebugLog.showDebugToast(getApplication(),"Boot", "BOOT: onStop()");
		
		super.onStop();
	}
	
	/**
	 * The values are ordered so that run() can test mState < STATE_READY: idle 0, downloading 1
	 * and installing 2 pass that test, while ready 100 and started 101 do not.
	 */
	public static int STATE_IDLE    = 0;
	public static int STATE_DOWNLOADING  = 1;
	public static int STATE_INSTALLING  = 2;
	public static int STATE_READY  = 100;
	public static int STATE_STARTED  = 101;
	
	private static int mBootcount = 0;
	/**
	 * Per instance, so a recreated Boot starts again from STATE_IDLE.
	 */
	private int mState = 0;
	
	@Override
	public void run() {

		try {
		
			// mState becomes STARTED before anything else. Since 101 is neither READY nor below
			// it, any later run() does nothing, and DariusBurst is not started twice.
			if( mState == STATE_READY) {
				DebugLog.logDebugTagged("Boot", "PROC_GAME_START");
				mState = STATE_STARTED;
				stopLicenseCheck();
				ResourceDownloader.setFinished();
				Intent intent = new Intent(this, DariusBurst.class);
				
				// ゲームに起動パラメータを渡す
				if ( mBootcount == 1 )
				{
					intent.putExtra("TEXT", "FirstBoot" );
				} else {
					intent.putExtra("TEXT", "Boot:" + mBootcount );
				}
					
				try {
					// The boot count doubles as the request code. finish() drops Boot right after
					// the launch. If the launch throws, finish is skipped, the trace is printed
					// and mState stays STARTED.
					startActivityForResult(intent, mBootcount);
					finish();
					return;
				} catch(Exception e) {
					e.printStackTrace();
				}
			}else if( mState == STATE_DOWNLOADING ) {

				DebugLog.showDebugToast(getApplication(),"Boot", "PROC_DOWN_LOAD");
			}else if( mState == STATE_INSTALLING ) {
				
				DebugLog.showDebugToast(getApplication(),"Boot", "PROC_DOWN_DIR_INSTALL");
			}
			
			if( mState < STATE_READY ) {
				DialogManager.updateDialogState();
			}
			
		}
		catch(Throwable e)
		{
			// Any Throwable, Errors included, is logged and swallowed, so run() never throws to
			// its caller; String.valueOf turns a null message into "null".
			Log.e("run",String.valueOf(e.getMessage()));
			Log.e("run",e.toString());
		}

	}

}
