/*
 * Drives the game's dialogs through a small state machine kept in static fields. The show methods
 * only store texts and set dialogState. updateDialogState, called repeatedly, builds the matching
 * progress or alert dialog and moves the state on so each dialog is shown once. Button listeners
 * report back through setDialogResult, and callers poll isDialogOk or isDialogCancelled.
 * initDialogs must run first, because every builder uses appContext.
 */
package jp.co.brivonor.am.dariusBurstSP;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

public class DialogManager
{
  /**
   * Set by initDialogs; FinishActivityClickListener casts it to Activity, so it must be one.
   */
  static Context appContext;
  private static ProgressDialog progressDialog;
  private static AlertDialog.Builder dialogBuilder;
  private static String titleText;
  private static String messageText;
  private static String secondaryButtonText;
  private static String tertiaryButtonText;
  private static String detailText;
  private static int progressValue = 0;
  /**
   * Above zero selects a horizontal bar with this maximum; zero or less, including the starting
   * -1, selects a spinner.
   */
  private static int maxProgress = -1;
  /**
   * 0 is idle; each request code set by a show method is turned by updateDialogState into a
   * following code, such as 20 into 21 or 70 into 51, so the dialog is built only once.
   */
  private static int dialogState = 0;
  /**
   * 0 means no answer yet, 1 the positive choice and 2 the negative; each new request clears it to
   * 0.
   */
  private static int dialogResult = 0;
  /**
   * GameRenderer checks this every frame; when it is set, GameRenderer clears it and sends command
   * 42 to bring up the exit confirmation.
   */
  private static boolean inputLocked = false;
  /**
   * Switched by commands 40 and 41 in CommandHandler.
   */
  private static boolean exitPromptActive = false;

  /**
   * State 2 copies this value into the bar on each updateDialogState call.
   */
  public static void setProgressValue(int progress)
  {
    progressValue = progress;
  }

  /**
   * Both ids are resolved through appContext, so initDialogs must have run.
   */
  public static void showSelectedDialog(int titleRes, int messagesRes)
  {
    DebugLog.logDebug("selectShowi:" + titleRes + ":" + messagesRes);
    String title = appContext.getString(titleRes);
    String text = appContext.getString(messagesRes);
    showDialog(title, text);
  }

  /**
   * The first resource becomes the title and the second the message. max ≤ 0 gives a spinner
   * that shows the message; a positive value gives a bar with that maximum and no message.
   */
  public static void showWaitDialog(int titleRes, int messageRes, int max)
  {
    titleText = appContext.getString(titleRes);
    messageText = appContext.getString(messageRes);
    DebugLog.logDebug("waitShow:" + titleText + ":" + messageText);
    // State 1 makes the next updateDialogState configure and show the progress dialog; progress
    // and result restart at 0.
    dialogState = 1;
    progressValue = 0;
    maxProgress = max;
    dialogResult = 0;
  }

  /**
   * positiveRes is stored in messageText, which state 70 uses as the positive button label, while
   * detailRes becomes the body. State 70 moves to 51, and the caller then waits for result 1 or 2.
   */
  public static void showTwoButtonDialog(int titleRes, int detailRes, int positiveRes, int negativeRes)
  {
    DebugLog.logDebug("selectShow2i:" + titleRes + ":" + positiveRes + ":" + negativeRes);
    titleText = appContext.getString(titleRes);
    messageText = appContext.getString(positiveRes);
    secondaryButtonText = appContext.getString(negativeRes);
    detailText = appContext.getString(detailRes);
    dialogResult = 0;
    dialogState = 70;
  }

  /**
   * Creates the hidden spinner that states 1 to 3 reuse and resets the state and both flags;
   * dialogResult keeps its value.
   */
  public static void initDialogs(Context context)
  {
    appContext = context;
    progressDialog = new ProgressDialog(appContext);
    progressDialog.hide();
    progressDialog.setIndeterminate(true);
    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    progressDialog.setCancelable(false);
    dialogState = 0;
    inputLocked = false;
    exitPromptActive = false;
  }

  /**
   * A null title or text throws in the log line before anything is stored; otherwise state 20
   * shows a single OK alert on the next update.
   */
  public static void showDialog(String title, String text)
  {
    DebugLog.logDebug("dialogShow:" + title.toString() + ":" + text.toString());
    titleText = title;
    messageText = text;
    secondaryButtonText = "";
    dialogState = 20;
    dialogResult = 0;
  }

  /**
   * Result 1 comes from the positive button of states 20 and 70, and result 2 from the negative
   * button of states 70 and 80.
   */
  public static boolean isDialogOk()
  {
    return dialogResult == 1;
  }

  public static boolean isDialogCancelled()
  {
    return dialogResult == 2;
  }

  /**
   * Each call handles only the current state. In states 10 to 80 the state changes only after
   * show(), so an exception, which is logged and swallowed here, leaves the request in place and
   * the next call tries again.
   */
  public static void updateDialogState()
  {
    try
    {
      switch (dialogState)
      {
      case 1:
        DebugLog.logDebug("progressCtrl:waitShow");
        // The state moves to 2 before any setter runs, so even if one throws, the dialog is not
        // reconfigured on the next call.
        dialogState = 2;
        if (titleText != null)
          progressDialog.setTitle(titleText);
        progressDialog.setCancelable(false);
        // With max 100 the bar shows 0 of 100; with max 0 or -1 a spinner shows messageText.
        if (maxProgress > 0)
        {
          progressDialog.setIndeterminate(false);
          progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
          progressDialog.setMax(maxProgress);
        }
        else
        {
          progressDialog.setIndeterminate(true);
          progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
          progressDialog.setMax(0);
          if (messageText != null)
            progressDialog.setMessage(messageText);
        }
        progressDialog.setProgress(0);
        progressDialog.show();
        break;
      // Runs on every call while waiting and stays in 2 until hideWaitDialog requests 3.
      case 2:
        if (maxProgress > 0)
          progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(progressValue);
        break;
      case 3:
        DebugLog.logDebug("progressCtrl:waitHide");
        progressDialog.hide();
        dialogState = 0;
        break;
      // An alert whose only button ends the process through ExitAppClickListener.
      case 10:
      {
        progressDialog.hide();
        dialogBuilder = new AlertDialog.Builder(appContext);
        dialogBuilder.setTitle(titleText);
        dialogBuilder.setMessage(messageText);
        String exitText = appContext.getString(R.string.exit);
        dialogBuilder.setPositiveButton(exitText, new ExitAppClickListener());
        dialogBuilder.create();
        dialogBuilder.show();
        dialogState = 11;
        break;
      }
      // Alert built from showDialog's texts; its OK button sets result 1.
      case 20:
      {
        progressDialog.hide();
        dialogBuilder = new AlertDialog.Builder(appContext);
        dialogBuilder.setTitle(titleText);
        dialogBuilder.setMessage(messageText);
        String okText = appContext.getString(R.string.ok);
        dialogBuilder.setPositiveButton(okText, new ResultOneOkListener());
        dialogBuilder.setOnCancelListener(new CancelFinishListener());
        dialogBuilder.create();
        dialogBuilder.show();
        dialogState = 21;
        break;
      }
      // titleText is the message here, and messageText and secondaryButtonText are the two button
      // labels.
      case 30:
        progressDialog.hide();
        dialogBuilder = new AlertDialog.Builder(appContext);
        dialogBuilder.setMessage(titleText.toString()).setCancelable(false).setPositiveButton(messageText.toString(), new ChoiceOneListener()).setNegativeButton(secondaryButtonText.toString(), new ChoiceTwoListener());
        dialogBuilder.create();
        dialogBuilder.show();
        dialogState = 31;
        break;
      // The later setCancelable(true) overrides the earlier false, so the back key dismisses the
      // dialog and reaches the cancel listener.
      case 40:
        progressDialog.hide();
        dialogBuilder = new AlertDialog.Builder(appContext);
        dialogBuilder.setMessage(titleText.toString());
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton(messageText.toString(), new DelayedChoiceOneListener());
        dialogBuilder.setNeutralButton(secondaryButtonText.toString(), new DelayedChoiceTwoListener());
        dialogBuilder.setNegativeButton(tertiaryButtonText.toString(), new DelayedChoiceThreeListener());
        dialogBuilder.setOnCancelListener(new DelayedCancelListener());
        dialogBuilder.setCancelable(true);
        dialogBuilder.create();
        dialogBuilder.show();
        dialogState = 41;
        break;
      // The dialog is not cancellable, so the user must choose: the positive button sets result 1
      // and the negative sets 2.
      case 70:
        progressDialog.hide();
        dialogBuilder = new AlertDialog.Builder(appContext);
        dialogBuilder.setTitle(titleText.toString());
        dialogBuilder.setMessage(detailText.toString()).setCancelable(false).setPositiveButton(messageText.toString(), new ResultOneClickListener()).setNegativeButton(secondaryButtonText.toString(), new ResultTwoClickListener());
        dialogBuilder.create();
        dialogBuilder.show();
        dialogState = 51;
        break;
      // Same as 70, except that the positive button finishes the activity.
      case 80:
        progressDialog.hide();
        dialogBuilder = new AlertDialog.Builder(appContext);
        dialogBuilder.setTitle(titleText.toString());
        dialogBuilder.setMessage(detailText.toString()).setCancelable(false).setPositiveButton(messageText.toString(), new FinishActivityClickListener()).setNegativeButton(secondaryButtonText.toString(), new ResultTwoCancelListener());
        dialogBuilder.create();
        dialogBuilder.show();
        dialogState = 81;
        break;
      // Shows the last builder again on every call without changing state; with no builder yet it
      // throws, and that is logged.
      case 99:
        dialogBuilder.show();
        break;
      // States 100 and 110 only advance to 101 and 111, with no dialog.
      case 100:
        dialogState = 101;
        break;
      case 110:
        dialogState = 111;
        break;
      default:
        break;
      }
    }
    catch (Exception e)
    {
      DebugLog.logDebug(e.toString());
    }
  }

  /**
   * Called by the result listeners.
   */
  static void setDialogResult(int result)
  {
    dialogResult = result;
  }

  /**
   * The next updateDialogState hides the progress dialog and returns to state 0.
   */
  public static void hideWaitDialog()
  {
    dialogState = 3;
    DebugLog.logDebug("waitHide");
    dialogResult = 0;
  }

  /**
   * Shown at once, outside the state machine: Yes exits the process with status 0, and No only
   * closes the dialog.
   */
  public static void showExitConfirm()
  {
    new AlertDialog.Builder(appContext).setTitle(R.string.gameExitTitle).setMessage(R.string.gameExitBody).setCancelable(false).setPositiveButton(R.string.yes, new ExitProcessClickListener()).setNegativeButton(R.string.no, new NoOpClickListener()).create().show();
  }

  public static void enableExitPrompt()
  {
    exitPromptActive = true;
  }

  public static void disableExitPrompt()
  {
    exitPromptActive = false;
  }

  public static boolean isExitPromptActive()
  {
    return exitPromptActive;
  }

  /**
   * Acted on by GameRenderer in its next frame.
   */
  public static void lockInput()
  {
    inputLocked = true;
  }

  public static void unlockInput()
  {
    inputLocked = false;
  }

  public static boolean isInputLocked()
  {
    return inputLocked;
  }
}
