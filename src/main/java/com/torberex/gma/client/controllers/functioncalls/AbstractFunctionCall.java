/*
 * Serves as the base for function calls. It keeps the controller given to
 * setFunctionCallController and forwards results, errors and activity starts to it, so that
 * controller must be set before any of those calls. A static name table maps a case-insensitive
 * function name to its canonical spelling. Helpers build argument-count exceptions, turn absolute
 * file paths into FileProvider content URIs and copy JSON entries into intent extras. The state
 * and activity-result hooks only log, so subclasses override them as needed.
 */
package com.torberex.gma.client.controllers.functioncalls;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.core.content.FileProvider;

import com.torberex.gma.client.AbstractClientActivity;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.FileHelper;
import com.torberex.gma.extension.v1.ActivityResultHelper;
import com.torberex.gma.extension.v1.IFunctionCall;
import com.torberex.gma.extension.v1.IFunctionCallController;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractFunctionCall implements IFunctionCall
{
   public static final String CANCEL = "cancel";
   public final static String FAILED = "failed";
   public static final String OK = "ok";
   /**
    * Double-brace initialisation creates an anonymous ArrayList subclass. The list is public and
    * can be changed at runtime. getFunctionCallClassName returns the first entry that matches
    * ignoring case.
    */
   public static final ArrayList<String> FUNCTIONCALLS = new ArrayList<String>()
   {{
      this.add("ShowSettings");
      this.add("GetExternalStoragePath");
      this.add("AskForPermission");
      this.add("ShowAbout");
      this.add("StartActivity");
      this.add("StartActivityForResult");
      this.add("Call");
      this.add("Getcallbackdata");
      this.add("Getcallbackdatacount");
      this.add("Getallcallbackdata");
      this.add("ListPlugins");
      this.add("CallWithoutWaiting");
      this.add("DeleteFile");
      this.add("RunOnServer");
      this.add("ScanBarCode");
      this.add("ImportContact");
      this.add("ChooseContact");
      this.add("TakePhoto");
      this.add("TakeVideo");
      this.add("ClearNotifications");
      this.add("ChooseVideo");
      this.add("GetRemoteNotifications");
      this.add("NewContact");
      this.add("Connectivity");
      this.add("UnregisterFromRemoteNotifications");
      this.add("RegisterForRemoteNotifications");
      this.add("IsEmulator");
      this.add("GetGeolocation");
      this.add("CreateNotification");
      this.add("IsForeground");
      this.add("ComposeMail");
      this.add("ComposeSms");
      this.add("GetLastNotificationInteractions");
      this.add("ChoosePhoto");
      this.add("Fgl_GetFile");
      this.add("FeInfo");
      this.add("OpenFile");
      this.add("LaunchUrl");
      this.add("PlaySound");
      this.add("Fgl_PutFile");
      this.add("GetEnv");
      this.add("OpenFiles");
      this.add("ShellExec");
   }};

   /**
    * Null until setFunctionCallController runs. returnValues, raiseError, the start methods and
    * getCurrentActivity all dereference it.
    */
   private IFunctionCallController mController;

   /**
    * Example: "getenv" matches "GetEnv" and returns "GetEnv". A name with no match is returned
    * unchanged, so "foo" gives "foo", and a null name gives null because equalsIgnoreCase(null) is
    * false.
    */
   public static String getFunctionCallClassName(final String funcName)
   {
      for (final String functionCallName : FUNCTIONCALLS)
      {
         if (functionCallName.equalsIgnoreCase(funcName))
         {
            return functionCallName;
         }
      }

      return funcName;
   }

   @Override
   public void setFunctionCallController(final IFunctionCallController controller)
   {
      Log.v("public void setFunctionCallController(controller='", controller, "')");

      mController = controller;
   }

   /**
    * Only logs. A subclass that must survive activity recreation overrides this and
    * onRestoreInstanceState.
    */
   @Override
   public void onSaveInstanceState(final Bundle state)
   {
      Log.v("public void onSaveInstanceState(state='", state, "')");
   }

   @Override
   public void onRestoreInstanceState(final Bundle savedInstanceState)
   {
      Log.v("public void onRestoreInstanceState(state='", savedInstanceState, "')");
   }

   public void returnValues(Object... values)
   {
      Log.v("public void returnValues(values='", values, "')");

      mController.returnValues(this, values);
   }

   public void raiseError( String message)
   {
      Log.v("public void raiseError(message='", message, "')");

      mController.raiseError( this, message);
   }

   /**
    * Both result hooks only log. Subclasses that start activities override the variant they use.
    */
   @Override
   public void onActivityResult(int resultCode, Intent data)
   {
      Log.v("public void onActivityResult(resultCode='", resultCode, "', data='", data, "')");

   }

   @Override
   public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
   {
      Log.v("public void onActivityResult(requestCode='", requestCode, "',resultCode='", resultCode, "', data='", data, "')");

   }

   @SuppressWarnings("unused")
   public void startActivity(Intent intent)
   {
      Log.v("public void startActivity(intent='", intent, "')");

      mController.startActivity(this, intent);
   }

   /**
    * The deprecated variants still forward to the controller, and the request code is passed
    * through unchanged.
    */
   @Deprecated
   @SuppressWarnings("unused")
   public void startActivityForResult(Intent intent)
   {
      Log.v("public void startActivityForResult(intent='", intent, "')");

      mController.startActivityForResult(this, intent);
   }

   @Deprecated
   @SuppressWarnings("unused")
   public void startActivityForResult(Intent intent, int requestCode)
   {
      Log.v("public void startActivityForResult(intent='", intent, "')");

      mController.startActivityForResult(this, intent, requestCode);
   }

   /**
    * The current activity is cast to AbstractClientActivity, so any other activity type throws
    * ClassCastException. The result callback of launchActivityForResult is handed to that activity
    * as well.
    */
   public void launchActivity(Intent intent)
   {
      Log.v("public void startActivity(intent='", intent, "')");

      ((AbstractClientActivity)getCurrentActivity()).launchActivity(intent);
   }

   public void launchActivityForResult(Intent intent, ActivityResultHelper.OnActivityResult<ActivityResult> callback)
   {
      Log.v("public void launchActivityForResult(intent='", intent, "')");

      ((AbstractClientActivity)getCurrentActivity()).launchActivityForResult(intent, callback);
   }

   public Activity getCurrentActivity()
   {
      return mController.getCurrentActivity();
   }

   public enum Arg
   {
      NO, ONE, TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE, TEN, MORE
   }

   /**
    * Always throws. Example: (ONE, TWO) gives "expects one or two argument(s)". A separator is
    * skipped only for elements identical to the last one, and no arguments gives "expects
    * argument(s)".
    */
   protected void throwIllegalArgumentException(final Arg... arguments)
   {
      Log.v("protected void throwIllegalArgumentException(arguments='", arguments, "')");

      final StringBuilder msg = new StringBuilder();
      for (final Arg arg : arguments)
      {
         msg.append(arg.name().toLowerCase(Locale.US));
         if (arguments[arguments.length - 1] != arg)
         {
            msg.append(	" or ");
         }
      }

      throw new IllegalArgumentException("expects " + msg.toString() + " argument(s)");
   }

   /**
    * Only an absolute path to an existing file is converted. The authority is the package name
    * plus ".provider", which must match a provider declared by the app. Any other URI, such as a
    * relative path or a missing file, throws FileNotFoundException.
    */
   protected Uri getFinalUriFromFileProvider(Uri uri) throws FileNotFoundException
   {
      if (uri.getPath() != null && FileHelper.isUnixAbsolute(uri.getPath()))
      {
         File file = new File(uri.getPath());
         if (file.exists())
         {
            return FileProvider.getUriForFile(getCurrentActivity(),
                    getCurrentActivity().getPackageName() + ".provider",
                    file);
         }
      }
      throw new FileNotFoundException("File from uri " + uri.toString() + " doesn't exist");
   }

   /**
    * Recurses into nested objects. Because putExtra replaces an extra with the same key, an inner
    * key can overwrite an outer one, depending on iteration order.
    */
   protected void parseExtras(Intent intent, JSONObject jsonObject) throws JSONException
   {
      Log.v("protected void parseExtras(intent='", intent, "', jsonObject='", jsonObject, "')");

      Iterator<String> iKeys = jsonObject.keys();
      String nextKey;
      Object val;

      while (iKeys.hasNext())
      {
         nextKey = iKeys.next();
         val = jsonObject.get(nextKey);

         // Integer is tested before Long, so small whole numbers become int extras. Arrays, nulls
         // and any other type fall through to getString and are stored as text.
         if (val instanceof Integer)
            intent.putExtra(nextKey, jsonObject.getInt(nextKey));
         else if (val instanceof Boolean)
            intent.putExtra(nextKey, jsonObject.getBoolean(nextKey));
         else if (val instanceof Long)
            intent.putExtra(nextKey, jsonObject.getLong(nextKey));
         else if (val instanceof Double)
            intent.putExtra(nextKey, jsonObject.getDouble(nextKey));
         else if (val instanceof JSONObject)
            // nested objects are flattened into the same intent
            parseExtras(intent, jsonObject.getJSONObject(nextKey));
         else
            intent.putExtra(nextKey, jsonObject.getString(nextKey));
      }
   }

   /**
    * Returns null before setFunctionCallController has been called.
    */
   public IFunctionCallController getFunctionCallController() {
      return mController;
   }
}
