/*
 * Finds the VM's stdout or stderr log under the log cache path of a chosen connection directory.
 * Both getters delegate to getFGLVMLogFileFromName, which throws FileNotFoundException instead of
 * returning null.
 */
package com.torberex.gma.vm;

import android.content.Context;

import com.torberex.gma.core.Path;
import com.torberex.gma.core.android.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;

public class
FglResourcesHelper
{
  public static File
  getFGLVMStderrFile
    ( Context context
    ) throws FileNotFoundException
  {
    return (getFGLVMLogFileFromName(context, "stderr.log"));
  }

  public static File
  getFGLVMStdoutFile
    ( Context context
    ) throws FileNotFoundException
  {
    return (getFGLVMLogFileFromName(context, "stdout.log"));
  }

  public static File
  getFGLVMLogFileFromName
    ( Context context
    , String fileName
    ) throws FileNotFoundException
  {
    File file = null;

    String[] files = new File(Path.getPrivateCacheConnectionsPath(context)).list();
    if (files != null) {
      // Names are sorted as strings and scanned from the end, so the lexicographically greatest
      // name is tried first, e.g. "9" before "10".
      Arrays.sort(files);
      for (int i = files.length - 1; i >= 0; i--) {
        try {
          file = new File(Path.getPrivateAppVMLogsCachePath(context,
                                                            Long.parseLong(files[i])
                                                            ), fileName
                          );
          // Only the first name that parses as a connection ID is checked; a missing file there
          // throws at once rather than trying the next entry.
          if (!file.exists())
          {
            throw new FileNotFoundException("FGL log file path " + file.getAbsolutePath() + " doesn't exist");
          }
          break;
        } catch (NumberFormatException e) {
          // Non-numeric names are logged and skipped. If none parse, or the listing is null, file
          // stays null and the method throws below.
          file = null;
          Log.e("[VM] Unable to convert '", files[i], "' to a connection ID");
        }
      }
    }

    if (file == null) {
      throw new FileNotFoundException("FGL log file " + fileName + " not found");
    }

    return (file);
  }
}
