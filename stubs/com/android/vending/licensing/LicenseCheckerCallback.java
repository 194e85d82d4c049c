// Stand-in for the store licensing library (not available from a registry): the callback that
// LicenseChecker answers through.
package com.android.vending.licensing;

public interface LicenseCheckerCallback
{
    /** Licensed. */
    void a();

    /** Not licensed, with the server's response code. */
    void a(int code);

    void a(ApplicationErrorCode error);

    /** Not licensed. */
    void b();

    /** Licensed, with the server's response code. */
    void b(int code);

    enum ApplicationErrorCode
    {
        /**
         * No CHECK_IN_PROGRESS, which the library's enum has.
         */
        INVALID_PACKAGE_NAME, NON_MATCHING_UID, NOT_MARKET_MANAGED, INVALID_PUBLIC_KEY, MISSING_PERMISSION
    }
}
