/*
 * Holds the shared state and the I/O work for fetching and installing the game resources. The
 * constructor records the Boot instance as activity, update runnable and ready target. It then
 * creates a Handler on the calling thread and starts a DownloadStateThread, which drives the
 * static state field and calls downloadFile and then unzipFile. downloadFile streams the archive
 * over HTTP into the resource root, reporting progress through DialogManager. unzipFile extracts
 * each entry into the resource directory and skips entries that resolve outside it. Because every
 * field is static, a second instance would overwrite the handler and targets of the first.
 */
package jp.co.brivonor.am.dariusBurstSP;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ResourceDownloader{
	// States of the download state machine run by DownloadStateThread
	static final int PROC_START = 0;
	static final int PROC_START_WAIT = 1;
	static final int PROC_DOWNLOAD_YES_NO = 2;
	static final int PROC_DOWNLOAD_YES_NO_WAIT = 3;
	static final int PROC_CHECK_SD = 4;
	static final int PROC_STORAGE = 5;
	static final int PROC_CHECK_NETWORK = 6;
	static final int PROC_DOWNLOAD = 7;
	static final int PROC_UNZIP = 8;

	/**
	 * Error, dialog and license states; DownloadStateThread only compares states for equality.
	 */
	static final int PROC_CAN_NOT_MEMORY = 901;
	static final int PROC_CAN_NOT_SD = 902;
	static final int PROC_CONNECTION_ERROR_YES_NO_WAIT = 903;
	static final int PROC_ABORT = 904;
	static final int STATE_ABORT_WAIT = 905;
	static final int PROC_CONNECTION_ERROR_YESNO = 906;
	static final int PROC_CAN_NOT_CORRESPOND = 907;
	static final int PROC_LICENSE_APPLICATION_ERROR = 908;
	static final int PROC_LICENSE_INVALID = 910;
	static final int PROC_LICENSE_UPDATE = 911;
	static final int PROC_LICENSE_UPDATE_YES_NO = 912;
	static final int PROC_LICENSE_CHECK_ERROR = 913;
	static final int PROC_LICENSE_SERVER_ERROR = 914;
	static final int PROC_LICENSE_RETRY_FAILED = 915;
	static final int PROC_LICENSE_INVALID_ACTION = 990;
	static final int PROC_LICENSE_RETRY_YES_NO_WAIT = 991;
	/**
	 * Has no case in the switch; it signals the thread to return to its license-waiting loop.
	 */
	static final int PROC_LICENSE_RECHECK = 992;
        static final int PROC_COMPLETE = 1000;
        static final int PROC_FINISHED = 1001;
        /**
         * Set by the constructor with a trailing slash, so the download URL is baseUrl followed
         * directly by the file name.
         */
        static String baseUrl;
        /**
         * Set true when the download path starts and false after the transfer or on completion;
         * read through isDownloading.
         */
        static boolean downloading = false;
	/**
	 * Written by DownloadStateThread and by setFinished; starts at 0, which is PROC_START.
	 */
	static int state = 0;
        /**
         * Counts successful extractions; incremented only in PROC_UNZIP.
         */
        static int downloadAttempts = 0;
        static Runnable updateRunnable;
        /**
         * Bound to the Looper of the thread that ran the constructor; updateRunnable is posted to
         * it so Boot's update runs on that thread.
         */
        static Handler handler;
        static Boot boot;
        static Activity activity;

	/**
	 * Opens the store details page for this app's package in a viewing activity, then finishes the
	 * current activity. Used when the license is invalid or an update is accepted.
	 */
	static void openStoreListing() {
		final String appPackage = activity.getPackageName();
		final String site = "https://play.google.com/store/apps/details?id=" + appPackage;
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(site));
		activity.startActivity(intent);
		activity.finish();
	}

	/**
	 * Must run on a thread with a Looper, since new Handler() binds to it. The state thread is
	 * started last, after every static field it reads has been set.
	 */
	public ResourceDownloader(Context context, Boot mainApp) {
		baseUrl = "https://dl.example/android/dariusburst/" + "1.0.0" + "/";
		handler = new Handler();
		boot = mainApp;
		updateRunnable = mainApp;

		activity = mainApp;
		DownloadStateThread downloadStateThread = new DownloadStateThread(this);
		downloadStateThread.start();
	}

	/**
	 * Returns 0 on success, -1 when storage is not mounted and 4 for any exception;
	 * DownloadStateThread maps these codes to its next state. An existing file with the same name
	 * is deleted before writing.
	 */
	final int downloadFile(String urlPath, String filename) {
		int downloadedSize = 0;
		int count = 0;

		try {
                        URL url = new URL(urlPath);
                        HttpURLConnection con = (HttpURLConnection) url.openConnection();
                        con.setRequestMethod("GET");
                        con.setConnectTimeout(10000);
                        con.setReadTimeout(20000);
                        con.connect();

			// The content length becomes the progress maximum; HttpURLConnection reports -1 when
			// the server sends none.
			DialogManager.showWaitDialog(R.string.downloadNowLoadingTitle, R.string.downloadNowLoadingBody, con.getContentLength());
                        handler.post(updateRunnable);

                        BufferedInputStream bis = new BufferedInputStream(con.getInputStream());

			if (StorageUtil.isMounted()) {
                                String root = StorageUtil.getResourceRoot();
                                File file = new File(root, filename);

				if (file.exists())
					file.delete();

                                OutputStream fos = new FileOutputStream(file);
				byte[] buff = new byte[8192];
				int readLen;

				while ((readLen = bis.read(buff)) != -1) {
					fos.write(buff, 0, readLen);
					downloadedSize += readLen;
					fos.flush();

					// Progress is pushed on every 51st read, so with the 8192-byte buffer at most
					// 51 × 8192 = 417792 bytes pass between updates.
					if (++count > 50){
						DialogManager.setProgressValue(downloadedSize);
						count = 0;
					}
					handler.post(updateRunnable);
				}

				DialogManager.hideWaitDialog();
				fos.flush();
				fos.close();
				bis.close();
			} else {
				DebugLog.logDebug("!Storage.checkStorageAvaiable()");
				return -1;
			}
		} catch (Exception e) {
			Log.e("Downloader", "loadingResource: " + e.toString());

			return 4;
		}

		return 0;
	}

	/**
	 * Ends DownloadStateThread's inner loop at its next condition check; can be called from any
	 * thread.
	 */
	public static void setFinished() {
		state = PROC_FINISHED;
	}

	/**
	 * Returns true only after every entry has been read. I/O errors during extraction are logged
	 * and give false, while an IOException from closing in finally propagates to the caller.
	 */
	final boolean unzipFile(String zipFileName) throws IOException {
		final int BUF_SIZE = 1024 * 32;
		byte[] buff = new byte[BUF_SIZE];
		String root;
		ZipInputStream zis = null;
		FileOutputStream fos = null;

		try {
			root = StorageUtil.getResourceRoot();
			zis = new ZipInputStream(new FileInputStream(new File(root + "/" + zipFileName)));
			String zf;
			// count persists across entries while fileSize restarts for each entry, so the
			// progress value is per file but the update cadence runs across the whole archive.
			int count = 0;

			while (true) {
                                ZipEntry zipEntry = zis.getNextEntry();

				if (zipEntry == null) {
					DialogManager.hideWaitDialog();

					break;
				}

				DebugLog.logDebug("unzip: " + zipEntry.getName());

				// Each entry reopens the wait dialog with its own size as the maximum;
				// ZipEntry.getSize returns -1 when the size is unknown.
				DialogManager.showWaitDialog(R.string.downloadNowInstallTitle, R.string.downloadNowInstallBody, (int) zipEntry.getSize());
				handler.post(updateRunnable);

				zf = StorageUtil.getResourceDir() + "/" + zipEntry.getName();

				DebugLog.logDebug("dir: " + zf);
                                File zipFileDir = new File(zf);
                                File file = new File(StorageUtil.getResourceDir(), zipEntry.getName());
                                File resourceDir = new File(StorageUtil.getResourceDir(), "");

				// Both the entry path and its target file must resolve inside the resource
				// directory. An entry named ../x, for example, resolves to the parent and is
				// skipped without being written.
				if (!isInsideDir(resourceDir, zipFileDir) || !isInsideDir(resourceDir, file)) {
					Log.e("unzipFile", "unzipFile: skipping entry outside resource dir: " + zipEntry.getName());
					continue;
				}

				// Parents are created for every entry before the directory test, so a file entry
				// never depends on a separate directory entry having been seen.
				zipFileDir.getParentFile().mkdirs();

				if (zipEntry.isDirectory()) {
					continue;
				}

				if (file.exists()) {
					file.delete();
				}

				fos = new FileOutputStream(file);
				int length;
				int fileSize = 0;

				while ((length = zis.read(buff)) != -1) {
					fos.write(buff, 0, length);
					fileSize += length;
					count++;
					if (count > 50){
						DialogManager.setProgressValue(fileSize);
						count = 0;
					}
					handler.post(updateRunnable);
				}

				fos.close();
			}

			return true;
		} catch (FileNotFoundException e) {
			Log.e("unzipFile", "unzipFile: " + e.getMessage());
                } catch (IOException e) {
			Log.e("unzipFile", "unzipFile: " + e.getMessage());
                } finally {
			if (zis != null)
				zis.close();

			if (fos != null)
				fos.close();
		}

		return false;
	}

	/**
	 * Compares canonical paths, so .. segments and symbolic links are resolved first. The
	 * separator is appended so that a sibling sharing a prefix fails: with base /r/res, /r/res/a
	 * passes but /r/resources/a does not.
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		String path = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return path.equals(base) || path.startsWith(prefix);
	}

	/**
	 * Reports the flag that DownloadStateThread sets and clears.
	 */
	public static boolean isDownloading() {
		return downloading;
	}
}
