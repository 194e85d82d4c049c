/*
 * Drives the Boot activity through licence verdicts, resource checks and downloads under
 * Robolectric. For each case it asserts which dialog appears, whether the store page opens and
 * whether the game starts. Boot's download thread and its static state outlive one activity, so
 * every launch first clears them. A verdict is handed to a LicenseCallback built on the activity
 * before its lifecycle runs; without one, LicenseChecker's posted refusal decides. Downloads come
 * from a local HttpServer once ResourceDownloader.baseUrl points at it.
 */
package jp.co.brivonor.am.dariusBurstSP;

import static jp.co.brivonor.am.dariusBurstSP.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.android.vending.licensing.LicenseCheckerCallback.ApplicationErrorCode;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.function.Consumer;
import java.util.zip.ZipEntry;
import java.util.stream.Stream;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class BootTest
{
    /** Clears what earlier tests left: their download threads, the licence verdict and the app's folder. */
    @Before
    public void setUp() throws InterruptedException, IOException
    {
        resetBoot();
        // The resource folder's parent is the app's folder, so deleting it also removes any marker
        // files an earlier test made.
        File dir = new File(StorageUtil.getResourceDir()).getParentFile();
        if (dir.exists())
            try (Stream<Path> paths = Files.walk(dir.toPath()))
            {
                // Files.walk lists a folder before its contents, so reversing the order deletes
                // every file before its folder; delete() fails on a folder that is not empty.
                paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
    }

    /** Boot from the launcher intent, with the verdict given as the checker would before it starts. */
    private static Boot launch(Consumer<LicenseCallback> verdict) throws InterruptedException
    {
        // Reset on every launch, not only in setUp, because one test may launch several Boots and
        // the earlier one's thread and verdict must not reach the next.
        resetBoot();
        ActivityController<Boot> controller = Robolectric.buildActivity(Boot.class, launcherIntent());
        // get() returns the built activity before any lifecycle call, so the verdict is in place
        // before setup() runs onCreate and the rest.
        verdict.accept(new LicenseCallback(controller.get()));
        return controller.setup().get();
    }

    private static void assertStoreOpened(Boot boot)
    {
        waitFor(boot::isFinishing);
        Intent store = shadowOf(boot).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=jp.co.brivonor.am.dariusBurstSP", store.getDataString());
    }

    private static void assertGameStarted(Boot boot)
    {
        waitFor(() -> shadowOf(boot).peekNextStartedActivity() != null);
        Intent game = shadowOf(boot).getNextStartedActivity();
        assertEquals(DariusBurst.class.getName(), game.getComponent().getClassName());
        assertEquals("FirstBoot", game.getStringExtra("TEXT"));
        assertTrue(boot.isFinishing());
    }

    /** The app's folder, on storage that is mounted. */
    private static File appDir()
    {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(StorageUtil.getResourceDir()).getParentFile();
        dir.mkdirs();
        return dir;
    }

    /** A licensed Boot with room on mounted storage, its notice and download question answered yes. */
    private static Boot startDownload(int port) throws InterruptedException
    {
        appDir();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 200000, 200000, 200000);
        Boot boot = launch(callback -> callback.a());
        assertTrue(ResourceDownloader.baseUrl.startsWith("https://"));
        ResourceDownloader.baseUrl = "http://127.0.0.1:" + port + "/";
        // The notice and the download question share one title; answer waits for each dialog to
        // close, so the second call matches only the next dialog.
        answerYes(R.string.downLoadTitle);
        answerYes(R.string.downLoadTitle);
        return boot;
    }

    @Test
    public void startShowsInvalidLicenceAndOpensStore()
    {
        // No verdict is given, so LicenseChecker's b(), posted on the main looper, runs once
        // waitFor idles it.
        Boot boot = Robolectric.buildActivity(Boot.class, launcherIntent()).setup().get();
        waitFor(() -> dialogShows(R.string.licenseInvalidLicenseTitle));
        ShadowAlertDialog shown = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        System.out.println("Boot shows the dialog \"" + shown.getTitle() + "\": " + shown.getMessage());
        answerYes(R.string.licenseInvalidLicenseTitle);
        assertStoreOpened(boot);
    }

    @Test
    public void licenceVerdictsLeadToTheirDialogs() throws InterruptedException
    {
        launch(callback -> callback.a());
        waitFor(() -> dialogShows(R.string.downLoadTitle));

        // Yes on the update dialog also leads to the store page, as yes on the invalid-licence
        // dialog does.
        Boot boot = launch(callback -> callback.b(2));
        answerYes(R.string.licenseUpdateEnableTitle);
        assertStoreOpened(boot);

        launch(callback -> callback.a(4));
        waitFor(() -> dialogShows(R.string.licenseServerErrorTitle));

        launch(callback -> callback.a(ApplicationErrorCode.NOT_MARKET_MANAGED));
        waitFor(() -> dialogShows(R.string.licenseAppliErrorTitle));
    }

    @Test
    public void contactFailureOffersRetry() throws InterruptedException
    {
        // The checker has started (and will refuse) when the failure comes in.
        ActivityController<Boot> controller = Robolectric.buildActivity(Boot.class, launcherIntent()).create();
        // Given after create(), unlike launch, so it arrives while the checker's refusal still
        // waits on the main looper.
        new LicenseCallback(controller.get()).a(257);
        // The main looper, where the refusal waits, runs only once the failure has been read.
        for (int i = 0; i < 2000 && ResourceDownloader.state != ResourceDownloader.PROC_LICENSE_RETRY_YES_NO_WAIT; i++)
            Thread.sleep(5);
        answerYes(R.string.licenseUnableCommTitle);
        waitFor(() -> dialogShows(R.string.licenseInvalidLicenseTitle));

        launch(callback -> callback.a(257));
        answer(R.string.licenseUnableCommTitle, DialogInterface.BUTTON_NEGATIVE);
        waitFor(() -> dialogShows(R.string.downLoadAbortTitle));
    }

    @Test
    public void resourcesInPlaceStartTheGame() throws Exception
    {
        // An empty file named directboot is all that is put on storage, and a licensed launch goes
        // straight to the game.
        new File(appDir(), "directboot").createNewFile();
        assertGameStarted(launch(callback -> callback.a()));
    }

    @Test
    public void resourceFilesMustHaveTheirSizes() throws Exception
    {
        File resources = new File(StorageUtil.getResourceDir());
        appDir();
        resources.mkdirs();
        // 125829120 is 120 × 1048576 and 0x200000 is 2 × 1048576; the sizes pair with the names by
        // index.
        long[] sizes = { 125829120L, 0x200000L, 2048L };
        String[] names = { "dariusburst.bnd", "se.acb", "db_sp.acf" };
        for (int i = 0; i < names.length; i++)
            try (RandomAccessFile file = new RandomAccessFile(new File(resources, names[i]), "rw"))
            {
                // setLength sizes each file without writing data; only db_sp.acf (i == 2) is one
                // byte short, 2047 of 2048, so the next launch must ask to download.
                file.setLength(sizes[i] - (i == 2 ? 1 : 0));
            }
        launch(callback -> callback.a());
        waitFor(() -> dialogShows(R.string.downLoadTitle));

        try (RandomAccessFile file = new RandomAccessFile(new File(resources, "db_sp.acf"), "rw"))
        {
            file.setLength(2048L);
        }
        assertGameStarted(launch(callback -> callback.a()));
    }

    /** A zip holding one entry for each name, its text "data of " and the name. */
    private static byte[] zip(String... names) throws IOException
    {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip))
        {
            for (String name : names)
            {
                out.putNextEntry(new ZipEntry(name));
                out.write(("data of " + name).getBytes(StandardCharsets.UTF_8));
            }
        }
        return zip.toByteArray();
    }

    /** Downloads the archive from a local server, then waits until the check holds. */
    private static void download(byte[] archive, Consumer<Boot> check) throws Exception
    {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/dariusburst.zip", exchange -> {
            exchange.sendResponseHeaders(200, archive.length);
            exchange.getResponseBody().write(archive);
            exchange.close();
        });
        server.start();
        try
        {
            check.accept(startDownload(server.getAddress().getPort()));
        }
        finally
        {
            server.stop(0);
        }
    }

    @Test
    public void downloadUnzipsTheResourcesAndStartsTheGame() throws Exception
    {
        File appDir = appDir();
        File old = new File(appDir, "OldData");
        old.mkdirs();
        // ../outside.txt names a path above the resource folder and must not be written there,
        // while sound/se.acb must keep its subfolder.
        download(zip("dariusburst.bnd", "sound/se.acb", "../outside.txt"), BootTest::assertGameStarted);
        File resources = new File(StorageUtil.getResourceDir());
        assertEquals("data of sound/se.acb", new String(Files.readAllBytes(new File(resources, "sound/se.acb").toPath()), StandardCharsets.UTF_8));
        assertTrue(new File(resources, "dariusburst.bnd").isFile());
        assertFalse(new File(appDir, "outside.txt").exists());
        assertFalse(new File(resources, "dariusburst.zip").exists());
        // OldData existed before the download; its removal is waited for, not asserted, as it may
        // finish after the game has started.
        waitFor(() -> !old.exists());
    }

    @Test
    public void brokenArchiveAsksToDownloadAgain() throws Exception
    {
        // Cut inside the entry's data, just after its 45-byte local header.
        download(Arrays.copyOf(zip("dariusburst.bnd"), 50), boot -> answerYes(R.string.downLoadCautionTitle));
        waitFor(() -> dialogShows(R.string.downLoadTitle));
    }

    @Test
    public void refusedConnectionAsksToRetryAndNoAborts() throws Exception
    {
        int port;
        // Binding port 0 and closing at once gives a port with nothing listening, so the
        // download's connection is refused.
        try (ServerSocket socket = new ServerSocket(0))
        {
            port = socket.getLocalPort();
        }
        startDownload(port);
        answer(R.string.downLoadCautionTitle, DialogInterface.BUTTON_NEGATIVE);
        waitFor(() -> dialogShows(R.string.downLoadAbortTitle));
    }
}
