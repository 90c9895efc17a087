package com.torberex.gma.core.android;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Encapsulates android.util.Log to provide simplest log calls.
 * All methods are static and concatenate their arguments:<br>
 * {@code
 * Log.e("A", 1, "B", 2, "C")
 * }
 * <ul> <b>Log levels :</b>
 *   <li><b>Log.v</b> (verbose, verb) (Android's : Log.VERBOSE)</li>
 *   <li><b>Log.d</b> (debug) (Android's : Log.DEBUG)</li>
 *   <li><b>Log.i</b> (info, information) (Android's : Log.INFO)</li>
 *   <li><b>Log.w</b> (warning) (Android's : Log.WARN)</li>
 *   <li><b>Log.e</b> (error) (Android's : Log.ERROR)</li>
 * </ul>
 */
@SuppressWarnings("unused")
public class Log
{
  /*
    +======================================================================================================================
    Attributes
    ----------------------------------------------------------------------------------------------------------------------
   */

  public static final int     WARN  = 1;
  public static final int     INFO  = 2;
  public static final int     DEBUG = 3;
  public static final int     VERB  = 4;
  /**
   * Public and mutable. Raising it enables d and v output, which is checked on every call. e and w
   * ignore this level.
   */
  public static       int LOG_LEVEL = INFO;

  /*
    +======================================================================================================================
    Static
    ----------------------------------------------------------------------------------------------------------------------
   */

  /**
   * Log something on console. This log is always printed, whatever the log level.<br><br>
   *
   * @param objs things to log
   */
  public static void e(Object... objs)
  {
    e(false, objs);
  }

  /**
   * Log something on console. This log is always printed, whatever the log level.<br><br>
   *
   * @param objs things to log
   */
  public static void w(Object... objs)
  {
    w(false, objs);
  }

  /**
   * Log something on console. This log is only **printed** with **info** level and above.<br><br>
   *
   * @param objs things to log
   */
  public static void i(Object... objs)
  {
    i(false, objs);
  }

  /**
   * Log something on console. This log is only **printed** with **debug** level and above.<br><br>
   *
   * @param objs things to log
   */
  public static void d(Object... objs)
  {
    d(false, objs);
  }

  /**
   * Log something on console. This log is only **printed** with **verbose** level and above.<br><br>
   *
   * @param objs things to log
   */
  public static void v(Object... objs)
  {
    v(false, objs);
  }

  /**
   * When system is true, the line goes to System.out with a level letter in place of
   * android.util.Log.
   */
  public static void e(boolean system, Object... objs)
  {
    String aStr = concatenate(objs);
    if (system) {
      System.out.println("E " + getTag() + ": " + aStr);
    } else {
      android.util.Log.e(getTag(), aStr);
    }
  }

  public static void w(boolean system, Object... objs)
  {
    String aStr = concatenate(objs);
    if (system) {
      System.out.println("W " + getTag() + ": " + aStr);
    } else {
      android.util.Log.w(getTag(), aStr);
    }
  }

  public static void i(boolean system, Object... objs)
  {
    // The level is checked before concatenating, so filtered calls never build the message.
    if (LOG_LEVEL >= INFO) {
      String aStr = concatenate(objs);
      if (system) {
        System.out.println("I " + getTag() + ": " + aStr);
      } else {
        android.util.Log.i(getTag(), aStr);
      }
    }
  }

  public static void d(boolean system, Object... objs)
  {
    if (LOG_LEVEL >= DEBUG) {
      String aStr = concatenate(objs);
      if (system) {
        System.out.println("D " + getTag() + ": " + aStr);
      } else {
        android.util.Log.d(getTag(), aStr);
      }
    }
  }

  public static void v(boolean system, Object... objs)
  {
    if (LOG_LEVEL >= VERB) {
      String aStr = concatenate(objs);
      if (system) {
        System.out.println("V " + getTag() + ": " + aStr);
      } else {
        android.util.Log.v(getTag(), aStr);
      }
    }
  }

  /*
    +======================================================================================================================
    Private
    ----------------------------------------------------------------------------------------------------------------------
   */

  /**
   * Get the Android's {@code Log} tag. This tag is used to identify the call origin. The format for the tag is:
   * package.class_name:line <br> It is taken from a fixed depth of the current thread's stack trace.
   *
   * @return the tag as described earlier.
   */
  private static String getTag()
  {
    // getStackTrace includes the getStackTrace frame itself, then getTag, the level method and its
    // public overload.
    final StackTraceElement trace[] = Thread.currentThread().getStackTrace();
    // Fixed stack depth used to identify the caller.
    final int i = 4;
    return trace[i].getClassName() + ":" + trace[i].getLineNumber();
  }

  private static String concatenate(Object... objs)
  {
    final StringBuilder str = new StringBuilder();
    for (final Object obj : objs) {
      // Exceptions are logged as their full stack trace. A newline is added before the trace only
      // when some text already precedes it.
      if (obj instanceof Exception) {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        ((Exception) obj).printStackTrace(new PrintStream(out));
        if (str.length() != 0) {
          str.append('\n');
        }
        str.append(out);
      } else {
        // Other objects are appended with their string value, and null becomes "null".
        str.append(obj);
      }
    }
    final String rv = str.toString();
    return rv;
  }
}
