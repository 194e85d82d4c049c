/*
 * Background thread that drives the startup sequence. It waits until Boot reports that the license
 * check has finished, maps the license codes to a starting state, then steps a state machine every
 * 16 ms until it reaches PROC_FINISHED. All state lives in ResourceDownloader's static fields,
 * which are imported statically here, so ResourceDownloader.setFinished can end the loop from
 * outside. Dialogs are shown through DialogManager, and their answers are polled on later ticks
 * rather than awaited. Each tick posts updateRunnable to the handler, while the transfer and
 * extraction are delegated to the ResourceDownloader passed in.
 */
package jp.co.brivonor.am.dariusBurstSP;

import static jp.co.brivonor.am.dariusBurstSP.ResourceDownloader.*;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.android.vending.licensing.LicenseCheckerCallback.ApplicationErrorCode;

class DownloadStateThread extends Thread{
	/**
	 * Supplies downloadFile and unzipFile; the thread keeps no other instance state.
	 */
	final ResourceDownloader downloader;

	public DownloadStateThread(ResourceDownloader downloader) {
		this.downloader = downloader;
		DebugLog.logDebug("DownloaderThread::DownloaderThread:"+state);
	}
	/**
	 * Enters the download path at its first dialog; also used to start over after the user
	 * confirms a retry following a connection error.
	 */
	private void markDownloadStart() {
		DebugLog.logDebug("DownloaderThread::setDownloadStart:");
		downloading = true;
		state = PROC_START;
	}
	/**
	 * Ends the resource phase: clears the downloading flag, removes the archive and old
	 * directories, and sets PROC_COMPLETE, which calls boot.markReady on the next tick.
	 */
	private void markComplete() {
		DebugLog.logDebug("DownloaderThread::setComplete");
		downloading = false;
		cleanupArchive();
		state = PROC_COMPLETE;
	}
        /**
         * Runs only once the resources are judged complete, so the downloaded zip is no longer
         * needed.
         */
        private void cleanupArchive() {
                StorageUtil.deleteResourceFile("dariusburst.zip");
                StorageUtil.clearOldDirs();
        }

	/**
	 * Chooses between skipping and starting the download. Resources count as present only when all
	 * three files pass StorageUtil.hasResourceOfSize with the given sizes, and a "directboot" app
	 * file bypasses the size check. Either case goes straight to completion; otherwise the first
	 * download dialog is queued.
	 */
	private void checkResourceState() {
		DebugLog.logDebug("DownloaderThread::checkAndSetResourceState");
		boolean isAllFilesAreOK = false;

		if(StorageUtil.hasResourceOfSize("dariusburst.bnd", 125829120L) &&
				StorageUtil.hasResourceOfSize("se.acb", 0x200000L) &&
				StorageUtil.hasResourceOfSize("db_sp.acf", 2048L)) {
			DebugLog.logDebug("isAllFilesAreOK");
			isAllFilesAreOK = true;
		}

		boolean directBoot = false;

		if (StorageUtil.hasAppFile("directboot")) {
			DebugLog.logDebug("DirectBoot");
			directBoot = true;
		}

		if (isAllFilesAreOK || directBoot) {
			markComplete();
		} else {
			markDownloadStart();
		}
	}

	@Override
	public void run() {
		// The outer loop only waits for Boot.bLicenseChecked. It is re-entered from the inner loop
		// when a license recheck starts, so the new codes are mapped again.
		licenseLoop:
		while (true) {
			if(Boot.bLicenseChecked){
				// Any of these five application error codes skips the response mapping and leads
				// to an error dialog that ends in process exit.
				if (Boot.licenseErrorCode != ApplicationErrorCode.INVALID_PACKAGE_NAME
						&& Boot.licenseErrorCode != ApplicationErrorCode.INVALID_PUBLIC_KEY
						&& Boot.licenseErrorCode != ApplicationErrorCode.MISSING_PERMISSION
						&& Boot.licenseErrorCode != ApplicationErrorCode.NON_MATCHING_UID
						&& Boot.licenseErrorCode != ApplicationErrorCode.NOT_MARKET_MANAGED) {
					// Response codes pick the first state: 1, 258 and 259 lead to the
					// invalid-license dialog, 2 to the update offer, 3 and 4 to the server error
					// dialog, and 257 to the retry offer. Code 5 leaves state unchanged, and any
					// other code proceeds to the resource check.
					switch (Boot.licenseResponseCode) {
					case 1:
					case 258:
					case 259:
						DebugLog.logDebug("NOT LICENSED!");
						state = PROC_LICENSE_INVALID;
						break;
					case 2:
						state = PROC_LICENSE_UPDATE;
						break;
					case 3:
						state = PROC_LICENSE_CHECK_ERROR;
						break;
					case 4:
						state = PROC_LICENSE_SERVER_ERROR;
						break;
					case 5:
						break;
					case 257:
						state = PROC_LICENSE_RETRY_FAILED;
						break;
					default:
						checkResourceState();
						break;
					}
				} else {
					Log.e("Boot.licenceErrorCode", "licenceErrorCode: " + Boot.licenseErrorCode);
					state = PROC_LICENSE_APPLICATION_ERROR;
				}
				// Each pass handles one state, then posts an update and sleeps 16 ms, so the wait
				// states re-poll DialogManager roughly every 16 ms.
				do {
					switch (state) {
					case PROC_START:
						DialogManager.showSelectedDialog(R.string.downLoadTitle,
								R.string.downloadBeforeBody);
						state = PROC_START_WAIT;
						break;
					// Wait states move on only once DialogManager reports an answer; until then
					// the same state runs again on each tick.
					case PROC_START_WAIT:
						if (DialogManager.isDialogOk()) {
							state = PROC_DOWNLOAD_YES_NO;
						}
						break;
					case PROC_DOWNLOAD_YES_NO:
						DialogManager.showTwoButtonDialog(R.string.downLoadTitle,
								R.string.downLoadBody, R.string.yes, R.string.no);
						state = PROC_DOWNLOAD_YES_NO_WAIT;
						break;
					case PROC_DOWNLOAD_YES_NO_WAIT:
						if (DialogManager.isDialogOk()) {
							state = PROC_CHECK_SD;
						}
						// Cancel is checked after OK, so if both report true the abort wins.
						if (DialogManager.isDialogCancelled()) {
							state = PROC_ABORT;
						}
						break;

					case PROC_CHECK_SD:
						if (StorageUtil.isMounted()) {
							state = PROC_STORAGE;
						} else {
							state = PROC_CAN_NOT_SD;
						}
						break;

					case PROC_STORAGE:
						if (StorageUtil.hasEnoughSpace()) {
							state = PROC_CHECK_NETWORK;
						} else {
							state = PROC_CAN_NOT_MEMORY;
						}
						break;
					// Connectivity is only logged. The state always advances to PROC_DOWNLOAD, and
					// a missing connection shows up there as status 4.
					case PROC_CHECK_NETWORK: {
						ConnectivityManager connectivityManager = (ConnectivityManager) activity
								.getSystemService(Context.CONNECTIVITY_SERVICE);
						NetworkInfo networkInfo = connectivityManager
								.getActiveNetworkInfo();
						if (networkInfo == null) {
							Log.v("Downloader", "OffLine");
						} else if (networkInfo.isConnected()) {
							Log.v("Downloader", "OnLine");
						} else {
							Log.v("Downloader", "OffLine");
						}
						DialogManager.hideWaitDialog();
						state = PROC_DOWNLOAD;
						break;
					}
					// Status 0 moves on to extraction, and 4 (any exception) moves to the retry
					// dialog. Status -1 (storage not mounted) leaves the state at PROC_DOWNLOAD,
					// so the download is attempted again on the next tick.
					case PROC_DOWNLOAD: {
						int status = downloader.downloadFile(ResourceDownloader.baseUrl + "dariusburst.zip", "dariusburst.zip");
						if (status == 0) {
							downloading = false;
							state = PROC_UNZIP;
						}
						if (status == 4) {
							state = PROC_CONNECTION_ERROR_YESNO;
						}
						break;
					}

					// A successful extraction increments downloadAttempts, which is then at least
					// 1, so markComplete runs. A false result or any exception from unzipFile,
					// including one thrown while closing its streams, leads to the retry dialog.
					case PROC_UNZIP:
						try {
							if (downloader.unzipFile("dariusburst.zip")) {
								downloadAttempts++;
								if (downloadAttempts >= 1) {
									markComplete();
								}
							} else {
								state = PROC_CONNECTION_ERROR_YESNO;
							}
							sleep(12);
							break;

						} catch (Exception e) {
							e.printStackTrace();
							state = PROC_CONNECTION_ERROR_YESNO;
							break;
						}

					// OK restarts from PROC_START, so the introductory dialog appears again before
					// another download.
					case PROC_CONNECTION_ERROR_YES_NO_WAIT:
						if (DialogManager.isDialogOk()) {
							markDownloadStart();
						}
						if (DialogManager.isDialogCancelled()) {
							state = PROC_ABORT;
						}
						break;
					case PROC_ABORT:
						DialogManager.showSelectedDialog(R.string.downLoadAbortTitle,
								R.string.downLoadAbortBody);
						state = STATE_ABORT_WAIT;
						break;
					// Fatal dialogs all end here; OK terminates the whole process with System.exit
					// rather than finishing the activity.
					case STATE_ABORT_WAIT:
						if (DialogManager.isDialogOk()) {
							System.exit(0);
						}
						break;
					case PROC_CONNECTION_ERROR_YESNO:
						DebugLog.logDebug("PROC_CONNECTION_ERROR");
						DialogManager.showTwoButtonDialog(R.string.downLoadCautionTitle,
								R.string.downLoadCaution03Body, R.string.yes, R.string.no);
						state = PROC_CONNECTION_ERROR_YES_NO_WAIT;
						break;
					case PROC_CAN_NOT_CORRESPOND:
						DialogManager.showSelectedDialog(R.string.downLoadAbortTitle,
								R.string.notSupportDeviceBody);
						state = STATE_ABORT_WAIT;
						break;
					case PROC_LICENSE_APPLICATION_ERROR:
						DialogManager.showSelectedDialog(R.string.licenseAppliErrorTitle,
								R.string.licenseAppliErrorBody);
						state = STATE_ABORT_WAIT;
						break;
					case PROC_LICENSE_INVALID:
						DialogManager.showSelectedDialog(R.string.licenseInvalidLicenseTitle,
								R.string.licenseInvalidLicenseBody);
						state = PROC_LICENSE_INVALID_ACTION;
						break;
					case PROC_LICENSE_UPDATE:
						DialogManager.showTwoButtonDialog(R.string.licenseUpdateEnableTitle,
								R.string.licenseUpdateEnableBody, R.string.yes, R.string.no);
						state = PROC_LICENSE_UPDATE_YES_NO;
						break;
					// Declining the update continues with the normal resource check; accepting
					// opens the store page, finishes the activity and ends the thread.
					case PROC_LICENSE_UPDATE_YES_NO:
						if (DialogManager.isDialogCancelled()) {
							checkResourceState();
						}
						if (DialogManager.isDialogOk()) {
							openStoreListing();
							state = PROC_FINISHED;
						}
						break;
					case PROC_LICENSE_CHECK_ERROR:
					case PROC_LICENSE_SERVER_ERROR:
						DialogManager.showSelectedDialog(R.string.licenseServerErrorTitle,
								R.string.licenseServerErrorBody);
						state = STATE_ABORT_WAIT;
						break;
					case PROC_LICENSE_RETRY_FAILED:
						DialogManager.showTwoButtonDialog(R.string.licenseUnableCommTitle,
								R.string.licenseUnableCommBody, R.string.yes, R.string.no);
						state = PROC_LICENSE_RETRY_YES_NO_WAIT;
						break;
					case PROC_LICENSE_INVALID_ACTION:
						if(DialogManager.isDialogOk()) {
							openStoreListing();
							state = PROC_FINISHED;
						}
						break;
					// OK restarts the license check and sets PROC_LICENSE_RECHECK, which the check
					// after the switch turns into a jump back to the outer waiting loop.
					case PROC_LICENSE_RETRY_YES_NO_WAIT:
						if (DialogManager.isDialogOk()) {
							Boot.checkLicense();
							state = PROC_LICENSE_RECHECK;
						}
						if (DialogManager.isDialogCancelled()) {
							state = PROC_ABORT;
						}
						break;
					// markReady is called directly on this background thread, not posted to the
					// handler.
					case PROC_COMPLETE:
						boot.markReady();

						state = PROC_FINISHED;
						break;
					default:
						break;
					}

					// License check was restarted: wait for its result again
					if (state == PROC_LICENSE_RECHECK)
						continue licenseLoop;

					// Posting each tick lets the handler's thread run Boot's update while this
					// thread sleeps.
					handler.post(updateRunnable);
					try {
						sleep(16);
					} catch (Exception e) {
						DebugLog.logDebug(e.toString());
					}
				} while (state != PROC_FINISHED);
				// Reaching PROC_FINISHED, whether through a state or through setFinished, ends the
				// thread.
				return;
			}
			// Before the license result arrives, the thread still posts updates every 16 ms so the
			// UI keeps refreshing.
			handler.post(updateRunnable);
			try {
				sleep(16);
			} catch (Exception e) {
				Log.e("licenseChecked", e.toString());
			}

			DebugLog.logDebug("checking license ...");
		}
	}


}
