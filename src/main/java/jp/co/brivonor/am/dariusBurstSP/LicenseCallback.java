/*
 * Receives the answers of a licensing check and passes them to the Boot activity through static
 * fields that Boot can read once bLicenseChecked turns true. The five callbacks differ only in
 * what they record and log: a given response code, the fixed code 1, an application error, or just
 * the flag.
 */
package jp.co.brivonor.am.dariusBurstSP;

/**
 * Every callback does nothing once the Boot activity is finishing. Otherwise it stores its outcome
 * in Boot's static fields and sets bLicenseChecked last.
 */
class LicenseCallback
  implements com.android.vending.licensing.LicenseCheckerCallback
{
  final Boot activity;

  LicenseCallback(Boot boot)
  {
    this.activity = boot;
  }

  /**
   * Sets only the flag, so licenseResponseCode and licenseErrorCode keep whatever values they had.
   */
  public void a()
  {
    if (!this.activity.isFinishing())
    {
      DebugLog.logDebug("allow");
      Boot.bLicenseChecked = true;
    }
  }

  public void a(int code)
  {
    if (!this.activity.isFinishing())
    {
      DebugLog.logDebug("not allow " + code);
      Boot.licenseResponseCode = code;
      Boot.bLicenseChecked = true;
    }
  }

  public void a(com.android.vending.licensing.LicenseCheckerCallback.ApplicationErrorCode error)
  {
    if (!this.activity.isFinishing())
    {
      DebugLog.showDebugToast(this.activity.getApplication(), "Boot", "applicationError:");
      Boot.licenseErrorCode = error;
      Boot.bLicenseChecked = true;
    }
  }

  public void b()
  {
    if (!this.activity.isFinishing())
    {
      DebugLog.logDebug("not allow");
      // With no code given, 1 is recorded as the response code.
      Boot.licenseResponseCode = 1;
      Boot.bLicenseChecked = true;
    }
  }

  public void b(int code)
  {
    if (!this.activity.isFinishing())
    {
      DebugLog.logDebug("allow " + code);
      Boot.licenseResponseCode = code;
      Boot.bLicenseChecked = true;
    }
  }
}
