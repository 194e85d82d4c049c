package jp.co.brivonor.am.dariusBurstSP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;


import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BootTest
{
    static void waitFor(BooleanSupplier condition)
    {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean())
        {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    static boolean dialogShows(int titleRes)
    {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Context context = RuntimeEnvironment.getApplication();
        return dialog != null && dialog.isShowing()
                && context.getString(titleRes).equals(shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void startShowsInvalidLicenceAndOpensStore()
    {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<Boot> controller = Robolectric.buildActivity(Boot.class, launch);
        controller.create();
        System.err.println("after create: checked=" + Boot.bLicenseChecked);
        controller.start().resume().visible();
        System.err.println("after visible: checked=" + Boot.bLicenseChecked);
        Boot boot = controller.get();
        waitFor(() -> dialogShows(R.string.licenseInvalidLicenseTitle));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(boot::isFinishing);
        Intent store = shadowOf(boot).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=jp.co.brivonor.am.dariusBurstSP", store.getDataString());
    }
}
