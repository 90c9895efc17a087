package com.torberex.gma.core.helpers;

import android.text.Html;

import com.torberex.gma.core.android.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class for String handling.
 */
public class StringHelper
  {
    public static final String EMPTY = "";

    public static enum Algorithm
    {
      MD5
    }

    /**
     * Method to capitalize a string.
     */
    public static String capitalize(final String str)
    {
      Log.v("public String capitalize(str='", str, "')");

      // Throws on an empty or null string; only the first character is upper-cased and the rest is
      // lower-cased, so "hELLO" becomes "Hello".
      return str.substring(0, 1).toUpperCase(Locale.US) + str.substring(1).toLowerCase(Locale.US);
    }


    /**
     * Computes a digest on a string.
     *
     * @param str          The string to compute a digest on
     * @param algorithm    The algorithm to use
     *
     * @return  A string representing the hex value, or null if the digest computation fails.
     */
    public static String getDigest(final String str, final Algorithm algorithm)
    {
      String result = null;

      // Null or empty input skips hashing and returns null, the same as a missing algorithm.
      if (str != null && ! str.isEmpty())
      {
        try
        {
          final MessageDigest digest = MessageDigest.getInstance(algorithm.toString());

          // Uses the platform default charset, so non-ASCII input can hash differently from toMd5,
          // which uses UTF-8.
          digest.update(str.getBytes());

          final byte[] hexResult = digest.digest();

          final StringBuilder sb = new StringBuilder();
          for (byte b : hexResult)
          {
            final int j =  (b & 0xFF);
            // Pads single-digit bytes with a leading zero so every byte gives two hex characters;
            // for example 0x0A becomes "0a", not "a", and an MD5 result is always 32 characters.
            if (j < 0x10)
            {
              sb.append('0');
            }
            sb.append(Integer.toHexString(j));
          }

          result = sb.toString();
        }
        catch (NoSuchAlgorithmException nsae)
        {
          Log.e(nsae);
        }
      }

      return result;
    }


    /**
     * Converts a Map of (String, objects) to a JSON string.
     *
     * @param data    Map of (String, objects).
     * @return    The equivalent JSON string.
     */
    public static String dataToJson(Map<String, String> data)
    {
      Log.v("public String bundleToJson(data='", data, "')");

      final JSONObject json = new JSONObject();

      for (String k: data.keySet())
      {
        Object v = data.get(k);
        try
        {
          // A null value in the map throws NullPointerException here; it is not caught by the
          // JSONException handler.
          json.put(k, v.toString());
        }
        catch (JSONException e)
        {
          Log.e(e);
        }
      }
      return json.toString();
    }


    /**
     * Escape a String.
     *
     * @param str The String to escape.
     * @param token The token that should be escaped.
     *
     * @return An escaped String.
     */
    public static String escape(String str, String token)
    {
      Log.v("public String escape(value='", str, "', character='", token, "')");

      // Every occurrence of token gets a backslash in front of it; existing backslashes are not
      // doubled.
      return str.replace(token, "\\" + token);
    }

    /**
     * Escape special characters in a String.
     *
     * @param str The String to escape.
     * @return An escaped String.
     */
    public static String escape(String str)
    {
      Log.v("public String escape(value='", str, "')");

      StringBuilder sb = new StringBuilder();
      // Escapes the control characters, quote and backslash with their backslash forms; every
      // other character, including other control characters, is copied unchanged.
      for (int i = 0; i  < str.length(); i++)
      {
        char c = str.charAt(i);
        if (c == '\n')
        {
          sb.append("\\n");
        }
        else if (c == '\t')
        {
          sb.append("\\t");
        }
        else if (c == '\r')
        {
          sb.append("\\r");
        }
        else if (c == '\b')
        {
          sb.append("\\b");
        }
        else if (c == '\f')
        {
          sb.append("\\f");
        }
        else if (c == '\"')
        {
          sb.append("\\\"");
        }
        else if (c == '\\')
        {
          sb.append("\\\\");
        }
        else
          sb.append(c);
      }
      return sb.toString();
    }


    /**
     * Unescape a String.
     *
     * @param str The String to unescape.
     * @param token The token that should be unescaped.
     *
     * @return An unescaped String.
     */
    public static String unescape(String str, String token)
    {
      Log.v("public String unescape(value='", str, "', character='", token, "')");

      // Strips one token from each end before unescaping, so a quoted value like "\"a\\\"b\"" with
      // token "\"" becomes a"b.
      if (str.startsWith(token))
      {
        // Removes exactly one character, so this assumes a one-character token.
        str = str.substring(1);
      }

      if (str.endsWith(token))
      {
        str = str.substring(0, str.length() - 1);
      }

      // The token is put into a regular expression unquoted, so tokens holding regex
      // metacharacters change how matching works.
      return str.replaceAll("\\\\" + token, token);
    }


    /**
     * Computes the MD5 digest of a string and returns it as a lowercase hex String.
     *
     * @param str The string to convert.
     *
     * @return The digest string if success, null otherwise.
     */
    public static String toMd5(String str)
    {
      Log.v("public String toMd5(text='", str, "')");

      String md5 = null;

      try
      {
        final MessageDigest digest = MessageDigest.getInstance("MD5");
        final byte[] bytes = digest.digest(str.getBytes("UTF-8"));
        // Each digest byte becomes two hex characters, so an MD5 result is always 32 characters.
        final StringBuilder sb = new StringBuilder();
        for (byte b : bytes)
        {
          sb.append(String.format(Locale.US, "%02x", b & 0xFF));
        }
        md5 = sb.toString();
      }
      catch (NoSuchAlgorithmException nse)
      {
        Log.e(nse);
      }
      catch (UnsupportedEncodingException uee)
      {
        Log.e(uee);
      }

      return md5;
    }

    /**
     * Join methods
     */
    public static String join(char joinCharacter, List<?> list)
    {
      Log.v("public char join(joinCharacter='", joinCharacter, "', list='", list, "')");

      final StringBuilder sb = new StringBuilder();

      // The separator goes only between elements, so an empty list gives "" and ["a","b"] gives
      // "a,b".
      for (int i = 0; i < list.size(); i++) {
        sb.append(list.get(i).toString());
        if (i < list.size() - 1) {
          sb.append(joinCharacter);
        }
      }

      return sb.toString();
    }

    public static String join(char joinCharacter, Map<?, ?> map)
    {
      Log.v("public char join(joinCharacter='", joinCharacter, "', map='", map, "')");

      final StringBuilder sb = new StringBuilder();

      // Unlike the list variant, this appends the separator after every entry, so {a=1} with ','
      // gives "a=1,".
      for (Object o : map.keySet())
      {
        sb.append(o);
        sb.append("=");
        sb.append(map.get(o));
        sb.append(joinCharacter);
      }

      return sb.toString();
    }

    public static CharSequence toHtml(String formattedText) {
        Log.v("public CharSequence toHtml(formattedText='", formattedText, "')");

        // FROM_HTML_MODE_COMPACT separates block-level elements with single line breaks instead of
        // blank lines.
        return Html.fromHtml(formattedText, Html.FROM_HTML_MODE_COMPACT);
    }

  }
