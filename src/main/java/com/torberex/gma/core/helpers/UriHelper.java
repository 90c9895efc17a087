package com.torberex.gma.core.helpers;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import com.torberex.gma.core.android.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/**
 * Helper class to handle Uri.
 */
public class UriHelper
{
  private static final String GENERO_CONTENT_SCHEME = "genero-content";

  /**
   * from an encoded Uri, given by workbench, return decoded content Uri.
   *
   * @param uri The encoded Uri to process.
   *
   * @return The decoded Uri.
   */
  private static Uri decodeGeneroContent(Uri uri)
  {
    Log.v("private Uri decodeGeneroContent(uri='", uri, "')");

    Uri realUri;
    // Drops the leading '/' of the path; the rest is the URL-safe, unpadded Base64 text made by
    // encodeGeneroContent.
    String uriPath = uri.getPath().substring(1);
    // Flags must match those used in encodeGeneroContent, or the decoded Uri text is corrupted.
    byte[] base64Path = Base64.decode(uriPath.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    realUri = Uri.parse(new String(base64Path));
    return realUri;
  }

  /**
   * Parse a path to build the Uri.
   *
   * @param urPath The path to parse.
   *
   * @return The Uri build from the path.
   */
  public static Uri parseAndCleanUri(String urPath)
  {
    Log.v("public Uri parseAndCleanUri(path='", urPath, "')");

    // Query parameters such as name and ext from encodeGeneroContent are removed before decoding,
    // so only the path carries the real Uri.
    Uri uri = Uri.parse(urPath);
    String uriQuery = uri.getQuery();
    if (uriQuery != null)
    {
      Uri.Builder uriBuilder = uri.buildUpon();
      uriBuilder.clearQuery();
      uri = uriBuilder.build();
    }

    String uriScheme = uri.getScheme();
    if (uriScheme != null && uriScheme.equals(GENERO_CONTENT_SCHEME))
    {
      uri = decodeGeneroContent(uri);
    }

    return uri;
  }


  /**
   * from a real content Uri returns encoded Uri for workbench to use.
   * @param context Application context to resolve content Uri.
   * @param realUri Real content Uri that might be hidden, like pictures, physical files (ex:downloads)
   * @return Encoded Uri
   */
  public static Uri encodeGeneroContent(Context context, Uri realUri)
  {
    Log.v("public Uri encodeGeneroContent(context='", context, "', uri='", realUri, "')");

    final String extension = getExtension(context, realUri);
    final String fileName = getFileName(context, realUri);

    String realPathToEncode = realUri.toString();

    Uri.Builder  uriBuilder = new Uri.Builder();
    uriBuilder.scheme(GENERO_CONTENT_SCHEME);
    // The whole real Uri, including its scheme, is Base64-encoded into the path; the name and
    // extension travel as query parameters that parseAndCleanUri strips again.
    uriBuilder.path(Base64.encodeToString(realPathToEncode.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
    uriBuilder.appendQueryParameter("name", fileName);
    uriBuilder.appendQueryParameter("ext", extension);

    return uriBuilder.build();
  }

  /**
   * Returns the mime type from a Uri.
   *
   * @param uri The Uri to get the mime type from.
   *
   * @return The mime type corresponding to the Uri.
   */
  public static String getMimeType(Uri uri)
  {
    final String urPath = uri.toString();
    String mimeType = null;

    // Uses the last dot in the Uri text as the start of the extension.
    int index = urPath.lastIndexOf(".");
    if (index != -1)
    {
      MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
      mimeType = mimeTypeMap.getMimeTypeFromExtension(urPath.substring(index + 1));
    }

    return mimeType;
  }

  /**
   * Returns the file extension corresponding to the Uri.
   *
   * @param context Context to use to get the content Uri.
   * @param uri The Uri representing the file.
   *
   * @return The file extension.
   */
  public static String getExtension(Context context, Uri uri)
  {
    String type = null;

    String scheme = uri.getScheme();
    // Content Uris have no reliable file suffix, so their extension comes from the mime type the
    // resolver reports.
    if (scheme != null && scheme.equals("content"))
    {
      ContentResolver cr = context.getContentResolver();
      MimeTypeMap mime = MimeTypeMap.getSingleton();
      type = mime.getExtensionFromMimeType(cr.getType(uri));
    }
    else
    {
      // For non-content Uris the path is turned into a file Uri first, so the extension is taken
      // from the path only.
      type = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());
    }

    return type;
  }

  /**
   * Queries the data column of a content Uri and returns the stored path.
   */
  private static String getURPathFromStore(Context context, Uri myUri, String where, String whereArgs[])
  {
    String urPath = null;

    final String[] pathColumn = { MediaStore.MediaColumns.DATA };

    Cursor cr = null;
    try
    {
      cr = context.getContentResolver().query(myUri, pathColumn, where, whereArgs, null);
      // Only the first row is read; an empty cursor or a null cursor leaves the result null.
      if (cr != null && cr.moveToFirst())
      {
        // Throws IllegalArgumentException if the provider does not expose the data column.
        final int columnIndex = cr.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        urPath = cr.getString(columnIndex);
      }
    }
    finally
    {
      if (cr != null)
      {
        cr.close();
      }
    }

    return urPath;
  }

  /**
   * Converts content Uri to a local Uri ready for use in GMA and DVM.
   *
   * @param context Context to use to get the content Uri.
   * @param uri The Uri representing the file.
   *
   * @return The local path corresponding to the content Uri.
   */
  public static String getURFilePath(Context context, Uri uri)
  {
    String urPath = null;

    final String urType = uri.toString();
    String[] whereArgs = null;
    String where = null;

    if (DocumentsContract.isDocumentUri(context, uri))
    {
      String docId = DocumentsContract.getDocumentId(uri);
      // Document ids have the form "type:rest", for example "primary:DCIM/a.jpg" or "image:42".
      String[] split = docId.split(":");
      final String type = split[0];

      if (isExternalStorageDocument(uri))
      {
        if ("primary".equalsIgnoreCase(type))
        {
          // Only the primary volume is mapped; other volumes fall through to the store query with
          // the document Uri itself.
          return Environment.getExternalStorageDirectory() + "/" + split[1];
        }
      }
      else if (isDownloadsDocument(uri))
      {
        // A "raw:" id carries the file path itself; other non-numeric ids are queried through the
        // document Uri.
        if (docId.startsWith("raw:"))
        {
          return docId.substring(4);
        }
        try
        {
          Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
          uri = contentUri;
        }
        catch (NumberFormatException e)
        {
          // keep the document Uri
        }
      }
      else if (isMediaDocument(uri))
      {
        if ("image".equals(type))
        {
          uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        else if ("video".equals(type))
        {
          uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }
        else if ("audio".equals(type))
        {
          uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }
        where = MediaStore.Images.Media._ID + "=?";
        whereArgs = new String[] { split[1] };
      }

      urPath = getURPathFromStore(context, uri, where, whereArgs);
    }
    else if ("content".equalsIgnoreCase(uri.getScheme()))
    {
      urPath = getURPathFromStore(context, uri, null, null);
    }
    else if (urType.startsWith("file://"))
    {
      // not a content but a local file
      urPath = uri.getPath();
    }

    return urPath;
  }

  /**
   * Get the media type corresponding to the Uri.
   *
   * @param context   Context to use to get the content Uri.
   * @param uri       Uri to get the media type from.
   *
   * @return The media type (images, audios, videos)
   */
  public static String getMediaType(Context context, Uri uri)
  {
    String mediaType = null;
    if (DocumentsContract.isDocumentUri(context, uri))
    {
      final String docId = DocumentsContract.getDocumentId(uri);
      final String[] split = docId.split(":");
      if (isMediaDocument(uri))
      {
        mediaType = split[0];
      }
      else if (isExternalStorageDocument(uri))
      {
        // For external storage ids, the first folder after the volume, such as "Pictures", is used
        // as the media type.
        String[] splitSplit = split[1].split("/");
        mediaType = splitSplit[0];
      }
    }
    else
    {
      final String[] paths = uri.getPath().split("/");
      final List<String> pathList = Arrays.asList(paths);
      int index = pathList.indexOf("media");
      // Takes the path segment just before "media"; if "media" is absent, the type stays null.
      if (index > 0)
      {
        mediaType = paths[index - 1];
      }
    }
    return mediaType;
  }

  /**
   * Delete a media given its media type.
   *
   * @param context     Context to use to get the content Uri.
   * @param uri         Uri to delete.
   * @param mediaTypes  The media type (images, audios, videos)
   *
   * @return True if the media was deleted, false otherwise.
   */
  public static boolean deleteFileMedia(Context context, Uri uri, String... mediaTypes)
  {
    Log.v("public boolean deleteFileMedia(context='", context, "', uri='", uri, "', types='", mediaTypes, "')");

    Uri sIC;
    String mediaType = null;

    if (mediaTypes.length < 1)
    {
      mediaType = getMediaType(context, uri);
    }
    else
    {
      mediaType = mediaTypes[0];
    }

    if(mediaType != null) {

      String fileContentTypeCheck   = getURFilePath(context, uri);
      // The media row is found by matching its stored data path against the resolved file path.
      String[] selectionArgsNewAndroid = new String[] { fileContentTypeCheck };
      String[] projection           = new String[] { MediaStore.Images.ImageColumns._ID };
      String fileName               = "_data = ?";

      // Accepts the plural, singular and standard folder names so that both getMediaType results
      // and caller-given types map to a collection.
      switch(mediaType) {
        case "images":
        case "image":
        case "Pictures":
          sIC = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
          break;

        case "videos":
        case "video":
        case "Movies":
          sIC = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
          break;

        case "audios":
        case "audio":
        case "Music":
          sIC = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
          break;

        default:
          Log.e("[UriHelper] File delete failed : Unknown media type");
          return false;

      } // switch(mediaType)

      ContentResolver cResolv = context.getContentResolver();
      Cursor c = cResolv.query(sIC, projection, fileName,
        selectionArgsNewAndroid, null);

      if(c != null) {

        if(c.moveToFirst()) {
          int columnIndex = c.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID);
          long id = c.getLong(columnIndex);
          Uri file_uri = ContentUris.withAppendedId(sIC,id);
          // Returns true whenever a matching row is found, even if delete removes nothing.
          cResolv.delete(file_uri, null, null);

          // The cursor is closed only on this path; the empty-cursor branch returns without
          // closing it.
          c.close();
        } else {
          Log.e("[UriHelper] File delete failed : Cursor empty");
          return false;
        }
      } else {
        Log.e("[UriHelper] File delete failed : Cursor is null");
        return false;
      }

    } else {

      Log.e("[UriHelper] File delete failed : Could not define media type");
      return false;
    }

    return true;
  }

  private static boolean isExternalStorageDocument(Uri uri)
  {
    return "com.android.externalstorage.documents".equals(uri.getAuthority());
  }

  private static boolean isDownloadsDocument(Uri uri) {
    return "com.android.providers.downloads.documents".equals(uri.getAuthority());
  }

  private static boolean isMediaDocument(Uri uri)
  {
    return "com.android.providers.media.documents".equals(uri.getAuthority());
  }

  public static String getFileName(Context context, Uri uri)
  {
    String fileName = null;
    final String urType = uri.toString();
    File file = new File(urType);

    if (urType.startsWith("content://"))
    {
      Cursor cursor = null;
      try
      {
        cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null && cursor.moveToFirst())
        {
          // Throws if the provider has no display name column; an empty cursor leaves the name
          // null.
          final int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME);
          fileName = cursor.getString(columnIndex);
        }
      }
      finally
      {
        if (cursor != null)
        {
          cursor.close();
        }
      }
    }
    else if (urType.startsWith("file://"))
    {
      fileName = file.getName();
    }
    return fileName;
  }

  public static InputStream getInputStreamFromPath(Context context, String filePath,
                                                   String[] geneGeneratedExtension) throws FileNotFoundException {
    FileInputStream fis = null;
    // A missing path is tried again with each extension appended, in array order, and the first
    // existing file wins.
    if (!new File(filePath).exists())
    {
      // the file may exist with one of the given extensions appended
      for (String s : geneGeneratedExtension)
      {
        String newPossiblePath = filePath + s;
        if (new File(newPossiblePath).exists())
        {
          fis = new FileInputStream(newPossiblePath);
          break;
        }
      }
    }
    else
    {
      fis = new FileInputStream(filePath);
    }

    // no local file found, fall back to the content resolver
    if (fis == null)
    {
      final ParcelFileDescriptor parcelFileDescriptor =
        context.getContentResolver().openFileDescriptor(UriHelper.parseAndCleanUri(filePath), "r");
      if (parcelFileDescriptor != null)
      {
        // we are dealing with a content filePath (real content or genero-content:// filePath)
        fis = new ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor);
      }
    }

    return fis;
  }
}
