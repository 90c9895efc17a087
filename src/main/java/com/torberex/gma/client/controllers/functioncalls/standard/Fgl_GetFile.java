/*
 * Uploads a file from the device to a server URL with an HTTP POST, and works only when the
 * current connection is an HttpDvmConnection. The upload runs in a background task that receives
 * the source path and the destination URL. The source is opened either as a content URI through
 * the content resolver or as a file path, and relative paths are resolved against the public app
 * data cache directory. The whole file is buffered in memory so Content-Length can be set before
 * sending. The background step returns any IOException instead of throwing it, and onPostExecute
 * turns it into a raised error or returns 1.
 */
package com.torberex.gma.client.controllers.functioncalls.standard;

import android.net.Uri;
import android.os.AsyncTask;

import com.torberex.gma.client.AbstractClientActivity;
import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;
import com.torberex.gma.core.Path;
import com.torberex.gma.core.android.AsyncTasksFactory;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.FileHelper;
import com.torberex.gma.core.helpers.UriHelper;
import com.torberex.gma.core.helpers.http.HttpRequests;
import com.torberex.gma.vm.connection.AbstractDvmConnection;
import com.torberex.gma.vm.connection.HttpDvmConnection;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Map;

public class Fgl_GetFile extends AbstractFunctionCall {

  /**
   * Connect timeout for the upload POST: 10000 ms, which is 10 seconds.
   */
  private static final int CONNECTION_TIMEOUT_MS = 10000;

  @Override
  public void invoke(Object[] args) throws RuntimeException {
    Log.v("public void invoke(args='", args, "')");

    if (args.length != 2) {
      throwIllegalArgumentException(Arg.TWO);
    }

    // Requires the current activity to be an AbstractClientActivity; the connection it returns
    // also authorises the HTTP request builder.
    AbstractDvmConnection connection = ((AbstractClientActivity) getCurrentActivity()).getDvmConnection();

    if (connection instanceof HttpDvmConnection) {

      // Computed on the calling thread and captured by the background task; relative source paths
      // are resolved against it.
      final String fileTransferRootPath = Path.getPublicAppdataCachePath(getCurrentActivity());

      AsyncTasksFactory.create(new AsyncTasksFactory.Callback<String, Exception>() {
        @Override
        public Exception doInBackground(AsyncTask task, String... args) {
          Log.v("public Exception doInBackground(args='", args, "')");

          // sendFile(source, destination)
          String inputFilePath = args[0];
          InputStream fileInputStream;
          InputStream istream;
          Exception returnedException = null;
          try {
            // Backslashes become forward slashes, so a Windows-style "dir\a.txt" parses as
            // "dir/a.txt".
            String normalizedPath = inputFilePath.replaceAll("\\\\", "/");
            Uri uri = Uri.parse(normalizedPath);
            String uriScheme = uri.getScheme();

            // Any scheme containing "content" is opened through the content resolver after
            // UriHelper cleans the URI.
            if ((uriScheme != null) && (uriScheme.contains("content"))) {
              uri = UriHelper.parseAndCleanUri(normalizedPath);
              fileInputStream = getCurrentActivity().getContentResolver().openInputStream(uri);
            } else {
              // Otherwise the whole URI string is used as a file path.
              String uriFilePath = uri.toString();
              File sourceFile = new File(uriFilePath);
              File file;
              if (fileTransferRootPath != null && !fileTransferRootPath.isEmpty()) {
                // Absolute Unix or Windows paths are kept as given, and relative ones are joined
                // to the root, so "a.txt" becomes root/a.txt; with no root, paths are used as
                // given.
                if (FileHelper.isUnixOrWindowsAbsolute(sourceFile)) {
                  file = new File(sourceFile.getPath());
                } else {
                  file = new File(fileTransferRootPath, sourceFile.getPath());
                }
              } else {
                file = new File(sourceFile.getPath());
              }
              fileInputStream = new FileInputStream(file);
            }
            // openInputStream can return null, which is reported below as FileNotFoundException.
            if (fileInputStream != null) {
              istream = fileInputStream;
              String destination = args[1];

              Log.d("[CLIENT][CONTROLLER] Sending file to the GAS, path: '", (uri.toString() + "', url: '" + destination + '\''));
              URL url = new URL(destination);

              HashMap<String, String> httpHeaders = new HashMap<>();
              httpHeaders.put("User-Agent", "GMA");
              httpHeaders.put("Content-Type", "application/octet-stream");
              // The file is copied into memory first so its byte count can fill Content-Length;
              // the stream is then replaced by one over the buffered bytes.
              ByteArrayOutputStream contentBuffer = new ByteArrayOutputStream();
              FileHelper.copy(istream, contentBuffer);
              istream.close();
              istream = new ByteArrayInputStream(contentBuffer.toByteArray());
              httpHeaders.put("Content-Length", Integer.toString(contentBuffer.size()));

              // Security failures are rethrown as FileNotFoundException so the outer IOException
              // handler returns them like any other I/O error.
              try {
                HttpURLConnection httpConnection = new HttpRequests.Builder(connection, url)
                    .setMethod(HttpRequests.Method.POST)
                    .setFollowRedirects(true)
                    .setDoOutput(true)
                    .setRequestProperties(httpHeaders)
                    .setConnectTimeout(CONNECTION_TIMEOUT_MS)
                    .connect();

                OutputStream out = httpConnection.getOutputStream();

                FileHelper.copy(istream, out);

                istream.close();
                out.flush();
                out.close();

                // Reading the response makes an HTTP error status surface as an IOException
                // instead of being silently ignored.
                httpConnection.getInputStream();
                httpConnection.disconnect();
              } catch (CertificateException e) {
                Log.d("Stopping HTTP connection: certificate not allowed");
                throw new FileNotFoundException("Stopping HTTP connection: certificate not allowed");
              } catch (GeneralSecurityException e) {
                throw new FileNotFoundException("Cannot get the input stream from the file name '" + inputFilePath + "'");
              }

            } else {
              throw new FileNotFoundException("Cannot get the input stream from the file name '" + inputFilePath + "'");
            }
          } catch (IOException e) {
            // The exception is handed back as the task result and delivered to onPostExecute; null
            // means success.
            returnedException = e;
          }
          return returnedException;
        }

        @Override
        public void onPostExecute(Exception exception) {
          Log.v("public void onPostExecute(exception='", exception, "')");

          // Failures are logged and raised with their message; success returns 1.
          if (exception != null) {
            Log.e(exception);
            raiseError(exception.getMessage());
          } else {
            returnValues(1);
          }
        }
      }).execute((String) args[0], (String) args[1]);

    } else {
      // Non-HTTP connections get an error and no background task is started.
      raiseError("fgl_getfile front call is only available with HTTP connections");
    }
  }

}
