/*
 * Manages the game's folder on external storage: a dariusburst directory with a Resource
 * subfolder, whose paths are fixed when the class loads. It checks that storage is mounted,
 * creates the folder, tests files for existence or a minimum size, deletes them, checks free space
 * and removes old subfolders. prepareStorage is the combined entry point: it creates the resource
 * folder and, only if that works, caches the storage root.
 */
package jp.co.brivonor.am.dariusBurstSP;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class StorageUtil
{
  /**
   * Built once at class load as the storage root plus /dariusburst/; clearOldDirs relies on the
   * trailing slash when appending folder names.
   */
  private static final String appDataPath = getExternalPath() + "/" + "dariusburst" + "/";
  private static final String resourcePath = appDataPath + "Resource";

  /**
   * Storage root stored by initExternalPath; null until that succeeds.
   */
  private static String cachedPath = null;
  /**
   * True only when the last createResourceDir call made the folder itself; false when it already
   * existed or creation failed.
   */
  private static boolean resourceDirCreated = false;

  public static String getExternalPath()
  {
    return Environment.getExternalStorageDirectory().toString();
  }

  public static void deleteFile(File file)
  {
    if (file.exists())
    {
      boolean deleted = file.delete();
      DebugLog.logDebug("Storage:remove:" + deleted);
    }
  }

  public static void deleteResourceFile(String fileName)
  {
    deleteFile(new File(getResourceDir() + "/" + fileName));
  }

  /**
   * Treats available() on a freshly opened stream as the file size, so a 1000-byte file passes
   * minSize 1000 but not 1001. A missing file or an I/O error gives false.
   */
  public static boolean hasResourceOfSize(String fileName, long minSize)
  {
    boolean result = false;
    File file = new File(getResourceDir() + "/" + fileName);
    if (file.exists())
    {
      try
      {
        InputStream stream = new FileInputStream(file);
        if (stream.available() >= minSize)
          result = true;
        stream.close();
      }
      catch (FileNotFoundException e)
      {
        e.printStackTrace();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    return result;
  }

  public static boolean prepareStorage()
  {
    // && short-circuits, so the root is not cached when the folder cannot be made.
    return createResourceDir() && initExternalPath();
  }

  public static boolean hasAppFile(String fileName)
  {
    return new File(appDataPath + "/" + fileName).exists();
  }

  public static boolean isMounted()
  {
    return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
  }

  /**
   * True when the folder already existed or was just made; false when storage is not mounted or
   * mkdirs fails.
   */
  public static boolean createResourceDir()
  {
    boolean ready = false;
    resourceDirCreated = false;
    if (isMounted())
    {
      File dir = new File(resourcePath);
      if (!dir.exists())
      {
        ready = dir.mkdirs();
        DebugLog.logDebug(dir.toString() + " create:" + ready);
        resourceDirCreated = true;
      }
      else
      {
        ready = true;
      }
      if (!ready)
        resourceDirCreated = false;
    }
    return ready;
  }

  public static boolean initExternalPath()
  {
    boolean result = false;
    if (isMounted())
    {
      // Reset first, so a failure leaves null instead of an old value.
      cachedPath = null;
      try
      {
        cachedPath = getExternalPath();
        DebugLog.logDebug("getPath:" + cachedPath.toString());
        result = true;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return result;
  }

  public static String getResourceRoot()
  {
    return getResourceDir();
  }

  public static String getResourceDir()
  {
    return resourcePath;
  }

  public static String getAppDirName()
  {
    return "/dariusburst";
  }

  /**
   * Needs at least 524288000 bytes (500 MiB) free; with 4096-byte blocks that is 128000 available
   * blocks. The product is taken in long, and a null storage directory counts as enough.
   */
  public static boolean hasEnoughSpace()
  {
    File storageDir = Environment.getExternalStorageDirectory();
    if (storageDir != null)
    {
      StatFs statFs = new StatFs(storageDir.getPath());
      long blockSize = statFs.getBlockSize();
      long availableBlocks = statFs.getAvailableBlocks();
      if (blockSize * availableBlocks < 524288000L)
        return false;
    }
    return true;
  }

  // Removes every subdirectory of the app folder except "Resource".
  public static void clearOldDirs()
  {
    File appDir = new File(appDataPath);
    File[] files = appDir.listFiles();
    if (files != null)
    {
      for (File entry : files)
      {
        // Top-level files and the Resource folder, matched ignoring case, are kept.
        if (entry.isDirectory())
          if (!entry.getName().equalsIgnoreCase("Resource"))
          {
            Runtime runtime = Runtime.getRuntime();
            // The shell rm -R removes non-empty folders, which File.delete cannot.
            String[] command = { "rm", "-R", appDataPath + entry.getName() };
            try
            {
              // Waits for rm, then destroy() closes its pipes. A failing rm is not reported.
              Process process = runtime.exec(command);
              process.waitFor();
              process.destroy();
            }
            catch (IOException e)
            {
              e.printStackTrace();
            }
            catch (InterruptedException e)
            {
              e.printStackTrace();
            }
          }
      }
    }
  }
}
