/*
 * Declares the game's native entry points as static methods. The static block loads the
 * dariusburst library when the class is first initialized, which happens before any native method
 * here can run. A load failure surfaces there as UnsatisfiedLinkError. onDrawFrame takes an int
 * array of commands and returns an int array.
 */
package jp.co.brivonor.am.dariusBurstSP;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

//
// UI関連のnativeメソッドwrapper
//
public class JNILib
{
	static {
		System.loadLibrary("dariusburst");
	}

	// native method
	public static native void create(String assetsPath, boolean isRetina, String dirPath,
			String systemLanguage, String packageRegion, boolean isHD);

	public static native void destroy();

	public static native void onPause();

	public static native void onResume();

	public static native void onSurfaceCreated(GL10 gl, EGLConfig config);

	public static native void onSurfaceChanged(GL10 gl, int width, int height);

	public static native int[] onDrawFrame(GL10 gl, int[] commands);

	public static native void onTouch(int action, int numPointers, float[] positions, int[] ids);
	public static native void onDoubleTap(float x, float y);
	public static native void onLongPress(float x, float y);
	public static native void adx2Drive(String assetsPath, boolean isRetina);

}
