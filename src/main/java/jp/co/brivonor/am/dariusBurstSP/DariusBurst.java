/*
 * Hosts the game screen. onCreate sets up a full-screen window and starts a maximum-priority audio
 * thread. It then calls JNILib.create with storage paths, language, package region and an HD flag,
 * installs a GameSurfaceView and connects Play Games through the shared GPGSManager. Lifecycle
 * callbacks forward to native code, the view and GPGSManager. Touches are copied into fixed arrays
 * for JNILib.onTouch and also fed to a GestureDetector. run() does the resume work once after each
 * onResume.
 */
package jp.co.brivonor.am.dariusBurstSP;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Locale;

//
// ゲーム画面
//
public class DariusBurst extends Activity implements Runnable
{
	// member
	GameSurfaceView mView;
	
	/**
	 * Created from the Application and passed to GameSurfaceView together with this Activity.
	 */
	private Handler mCommandHandler;
	private TouchTracker mTouchTracker;
	/**
	 * Flat x, y, pressure triples for up to 10 pointers, reused on every event; mTouchIds holds
	 * the matching pointer id at the same index.
	 */
	private float[] mTouchPositions;
	private int[] mTouchIds;
	
	/** onResumeでtrue、runで復帰処理後にfalse */
	private boolean mResumed;
	
	/** 休止中 */
	boolean mPause;
	
	/** ADX2は起動中 */
	volatile boolean mAdx2Running;
	
	private GestureDetector mGesturedetector;
	
 	 private final GestureDetector.SimpleOnGestureListener mGestureListener = new GestureListener(this);
	
	private Handler createHandler(final Context context) {
		return new CommandHandler(this);
	}
	
	/**
	 * SDK_INT above FROYO (API 8) means API 9 (Gingerbread) or later; the result is passed to
	 * AudioThread.
	 */
	private boolean isGingerbreadOrLater() {
		
		return (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO);
	}
	
	/**
	 * requestFeature must be called before setContentView, which is why onCreate calls setupWindow
	 * early.
	 */
	private void setupWindow() {
		
		Window win = getWindow();
		win.requestFeature(Window.FEATURE_NO_TITLE);
		win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// スクリーンロック無効
		win.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	/**
	 * For example, "jp.co.brivonor.am.us.dariusBurstSP" gives "us". Any package not in the table
	 * gives null, and that null is passed to JNILib.create.
	 */
	private String getRegionForPackage() {
		
		HashMap<String, String> packageRegionMap = new HashMap<String, String>();
		packageRegionMap.put("jp.co.brivonor.am.eu.dariusBurstSP", "eu");
		packageRegionMap.put("jp.co.brivonor.am.dariusBurstSP", "ja");
		packageRegionMap.put("jp.co.brivonor.am.us.dariusBurstSP", "us");

		return packageRegionMap.get(getPackageName());
	}
	
	static public GPGSManager c_pManager;		// Googleplayservice管理クラス
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				// BACK key-down is always consumed. While the exit prompt is active, dialog input
				// is locked; otherwise only a log line is written.
				if(DialogManager.isExitPromptActive() ){
					DialogManager.lockInput();
				}else{
					DebugLog.logDebug("quitMenuDispReq:disable");
				}
				return true;
			}
			break;
		default:
			break;
		}
		return super.dispatchKeyEvent(event);
	}
	
	/** 各種activity遷移から復帰したときに呼ばれる */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// GPG：ユーザーログアウトの反映
		c_pManager.checkUserLogout(resultCode, data);
	}
	
	//-------------------  活動状態 -------------------//
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		DebugLog.logMessage(getApplication(),"onCreate()");
		setupWindow();
		
		// 各フラグ
		mPause = false;
		
		DialogManager.initDialogs(this);
		SharedPreferencesManager.init(this);
		StorageUtil.prepareStorage();
		
		// assetsPath is appDirPath plus "/Resource" and is shared by AudioThread and
		// JNILib.create.
		String appDirPath = Environment.getExternalStorageDirectory().toString() + StorageUtil.getAppDirName();
		String assetsPath = appDirPath + "/" + "Resource";
		
		// Audioスレッド
		Thread thread = new AudioThread(this, assetsPath, isGingerbreadOrLater());
		thread.setPriority(Thread.MAX_PRIORITY);
		thread.start();
		
		// 画面サイズでHD判定
		boolean isHD = false;
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		Point size = new Point();
		disp.getSize(size);
		// HD means a display width of at least 1024 pixels, so 1280x720 counts as HD and 960x540
		// does not; getSize reports the width in the current orientation.
		if (size.x >= 1024) {
			isHD = true;
		}
		DebugLog.logDebug("HD: " + isHD);
		
		// The isRetina argument is always true here.
		JNILib.create(assetsPath, true, appDirPath,
				Locale.getDefault().getLanguage(), getRegionForPackage(), isHD);
		
		// タッチ関連変数
		mTouchTracker = new TouchTracker();
		// Capacity is fixed at 10 pointers; onTouchEvent clamps the count to fit.
		mTouchPositions = new float[3 * 10];
		mTouchIds = new int[10];
		mGesturedetector = new GestureDetector(this, mGestureListener);
		
		// ハンドラ
		Application application = this.getApplication();
		mCommandHandler = createHandler(application);
		
		// surfaceView
		mView = new GameSurfaceView(application, mCommandHandler, this);
		
		setContentView(mView);
		
		
		// Google活動
		c_pManager = GPGSManager.getInstance( this );
		// connect(true) builds a client only when none exists yet; onStart then calls reconnect,
		// which calls b() on it.
		c_pManager.connect( true );
		
	}

	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
		DebugLog.logMessage(getApplication(),"onDestroy()");
		
		JNILib.destroy();
	}
	
	
	@Override
	protected void onPause() {
		
		DebugLog.logMessage(getApplication(),"onPause()");
		
		super.onPause();
		
		// Cleared so that a run() call while paused skips the resume work.
		mResumed = false;
		
		/* 音声を一時停止する */
		if(mAdx2Running) {
			DebugLog.logDebug("mAdx2Running:onPause");
			// Native audio is paused only once mAdx2Running is set; mAdx2Running is volatile, so a
			// write from any thread is seen here.
			JNILib.onPause();
		}
		
		if(mView != null) {
			DebugLog.logDebug("mView.onPause");
			mView.onPause();
		}
	}
	
	
	@Override
	public void onRestart() {
		DebugLog.logMessage(getApplication(),"onRestart()");
		super.onRestart();
	}
	
	
	@Override
	protected void onResume() {
		
		DebugLog.logMessage(getApplication(),"onResume()");
		
		super.onResume();
		// The next run() call sees this flag, resumes audio and queues a redraw, once.
		mResumed = true;
		
		if(mView != null) {
			DebugLog.logDebug("mView.onResume");
			mView.onResume();
		}
	}
	
	
	@Override
	public void onStart() {
		DebugLog.logMessage(getApplication(),"onStart()");
		
		super.onStart();
		
		// 開始ごとに接続 (onStopで毎回切断するため)
		c_pManager.reconnect();
	}
	
	
	@Override
	protected void onStop() {
		
		DebugLog.logMessage(getApplication(),"onStop()");
		
		super.onStop();

		// GPG
		c_pManager.disconnect();
	}
	
	
	//-------------------------- 動作 -------------------------------//
	
	 @Override
	 public boolean onTouchEvent(MotionEvent event) {
		 
		 if(mTouchTracker != null) {
			 // The action returned by the tracker is passed unchanged to JNILib.onTouch.
			 int action = mTouchTracker.handleTouchAction(event);
			 int numPointers = mTouchTracker.getPointCount();
			 // For example, with 12 pointers down numPointers becomes 10 and the loop stops after
			 // filling index 9, so the arrays never overflow.
			 numPointers = (numPointers > 10) ? 10 : numPointers;
			 
			 int index = 0;
			 for(int id: mTouchTracker.getPointerIds()) {
				 if (index == numPointers)
					 break;
				 mTouchIds[index] = id;
				 TouchPoint pt = mTouchTracker.getPoint(id);
				 // Pointer index i uses entries 3i to 3i+2; the third pointer (index 2) fills
				 // positions 6, 7 and 8.
				 mTouchPositions[3 * index + 0] = pt.x;
				 mTouchPositions[3 * index + 1] = pt.y;
				 mTouchPositions[3 * index + 2] = pt.pressure;
				 index++;
			 }
			 
			 JNILib.onTouch(action, numPointers, mTouchPositions, mTouchIds);
			 
			 // Every event also goes to the gesture detector, and the Activity's default handling
			 // runs only when the detector did not consume it.
			 boolean result = mGesturedetector.onTouchEvent(event);
			 if( !result )
			 {
				 result = super.onTouchEvent(event);
			 }
			 return result;
		 }
	     // With no tracker, nothing is sent to native code.
	     return super.onTouchEvent(event);
	 }

	
	@Override
	public void run() {
		
		/* onResume後の復帰処理 */
		if(mResumed) {
			
			// Cleared first, so the resume work runs once per onResume.
			mResumed = false;
			DebugLog.logMessage(this, "resume");
			
			/* 音声を再開する */
			if(mAdx2Running) {
				// While the game is paused (mPause), native audio stays stopped even after a
				// resume.
				if (mPause) {
					DebugLog.logDebug("mAdx2Running:onResume ...but game pause");
				} else {
					DebugLog.logDebug("mAdx2Running:onResume");
					JNILib.onResume();
				}
			}
			
			// Command 10010 is queued to the surface view after every resume.
			GameSurfaceView.addDrawCommand(10010);
			
			try {
				// The 200 ms sleep blocks whichever thread calls run().
				Thread.sleep(200L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
	}
}
