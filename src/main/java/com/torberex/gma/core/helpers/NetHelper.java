/*
 * Static network and web utilities: they find the device's IP address and host name, read the
 * active network's state and capabilities, guess a MIME type from a URL, render HTTP header maps
 * as text, and manage cookies. The cookie methods work on the process-wide WebView CookieManager
 * singleton. createJavaCookieManagerProxy also works on the process-wide java.net default cookie
 * handler, so the two cookie stores are set up together. The class keeps no state of its own, and
 * each method can be called on its own.
 */
package com.torberex.gma.core.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.torberex.gma.client.sso.WebkitCookieManagerProxy;
import com.torberex.gma.core.android.Log;

import java.math.BigInteger;
import java.net.CookiePolicy;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.apache.commons.lang3.ArrayUtils;

@SuppressWarnings("WeakerAccess")
public class NetHelper {

    /**
     * Returned on emulators instead of probing the network interfaces.
     */
    private static final String LOOPBACK_ADDRESS = "127.0.0.1";

    /**
     * The address source depends on the network type: Wi-Fi reads WifiManager, emulators get the
     * loopback address, and other networks take the first non-loopback interface address. Returns
     * null when there is no connectivity manager, no active network, no Wi-Fi address or no usable
     * interface address.
     */
    public static String getHostIpAddress(Context context) {

        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (manager == null) {
            Log.w("No connection available");
            return null;
        }

        final NetworkInfo networkInfo = manager.getActiveNetworkInfo();

        if (networkInfo == null) {
            Log.w("No active network available");
            return null;
        }

        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            final WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                Log.e("[CORE] No WIFI available");
                return null;
            }
            // WifiManager reports 0 when it has no address, so 0 is treated as failure.
            final int addr = wifiManager.getConnectionInfo().getIpAddress();
            if (addr == 0) {
                Log.e("[CORE] Unable to get the WIFI ip address");
                return null;
            }
            final byte[] bytes = BigInteger.valueOf(addr).toByteArray();
            ArrayUtils.reverse(bytes);
            try {
                final InetAddress inetAddress = InetAddress.getByAddress(bytes);
                return inetAddress.getHostAddress();
            } catch (UnknownHostException ex) {
                Log.e("[CORE] The IP address could not be determined");
                return null;
            }
        } else if (android.os.Build.PRODUCT.contains("sdk") || android.os.Build.PRODUCT.contains("vbox")) {
            // If the emulator - return loopback IP address
            return LOOPBACK_ADDRESS;
        } else {
            try {
                // Interfaces and their addresses are scanned in enumeration order, and the first
                // non-loopback address wins, which can be IPv6 or link-local. A SocketException
                // ends the scan and yields null.
                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                    final NetworkInterface intf = en.nextElement();
                    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                        final InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress()) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            } catch (SocketException ex) { }
        }
        return null;
    }

    @Nullable
    public static String getMimeTypeFromUrl(String url) {
        // Returns null when the URL has no extension or the platform table lacks it. For example,
        // a URL ending in .pdf gives application/pdf, and one with no extension gives null.
        final String fileExtension = MimeTypeMap.getFileExtensionFromUrl(url);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
    }

    /**
     * Returns the capabilities of the default network, or null when no connectivity manager is
     * available.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static NetworkCapabilities getActiveNetworkCapabilities(Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager)
            context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            return connectivityManager
                .getNetworkCapabilities(connectivityManager.getActiveNetwork());
        }
        return null;
    }

    /**
     * True while the active network is connected or still connecting, so it can be true before
     * traffic flows; false when no network is active.
     */
    @SuppressWarnings("deprecation")
    public static boolean isOnline(Context context) {

        ConnectivityManager connectivityManager =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo =
            connectivityManager.getActiveNetworkInfo();

        return (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting());
    }

    /**
     * Renders each header as '{ key: v1, v2 }', with one space between headers. For example,
     * {A=[1, 2], B=[3]} becomes '{ A: 1, 2 } { B: 3 }'. Keys follow the map's iteration order.
     */
    public static String formatHeaders(Map<String, List<String>> headers) {
        Log.v("public String formatHeaders(headerFields='", headers, "')");

        StringBuilder formattedHeaders = new StringBuilder();
        String[] headerKeys = headers.keySet().toArray(new String[headers.keySet().size()]);

        for (String headerKey : headerKeys) {
            formattedHeaders.append("{ ")
                .append(headerKey)
                .append(": ");

            List<String> headerValues = headers.get(headerKey);

            for (String headerValue : headerValues) {
                formattedHeaders.append(headerValue);

                // Values are joined with ', ' and get no separator after the last one.
                if (headerValues.indexOf(headerValue) != headerValues.size() - 1) {
                    formattedHeaders.append(", ");
                }
            }
            formattedHeaders.append(" }");
            // The separating space is left out only after the last key, found by equals.
            if (!headerKeys[headerKeys.length - 1].equals(headerKey)) {
                formattedHeaders.append(" ");
            }
        }

        return formattedHeaders.toString();
    }

    /**
     * CookieSyncManager.getInstance throws IllegalStateException until createInstance has run, so
     * the exception triggers a one-time create and start.
     */
    private static void startCookieSyncManagerInstance(Context context) {
        Log.v("public void startCookieSyncManagerInstance(context='", context, "')");

        try {
            CookieSyncManager.getInstance();
        } catch (IllegalStateException ex) {
            CookieSyncManager
                .createInstance(context)
                .startSync();
        }
    }

    /**
     * Lets WebView accept cookies and installs a WebkitCookieManagerProxy that accepts all cookies
     * as the JVM-wide default handler. An existing default handler is kept, so repeated calls do
     * not replace it.
     */
    public static void createJavaCookieManagerProxy(Context context) {
        Log.v("public void createJavaCookieManagerProxy(context='", context, "')");

        final CookieManager cookieManager = CookieManager.getInstance();

        if (cookieManager != null) {
            cookieManager.setAcceptCookie(true);
        }

        if (java.net.CookieManager.getDefault() == null) {
            java.net.CookieManager.setDefault(new WebkitCookieManagerProxy(null, CookiePolicy.ACCEPT_ALL));
        }
    }

    /**
     * removeAllCookies runs asynchronously and only logs its result. flush then asks WebView to
     * write its cookie store to storage.
     */
    public static void clearAllCookies(Context context) {
        Log.v("public void clearAllCookies(context='", context, "')");

        CookieManager.getInstance().removeAllCookies(value -> Log.v("public void onReceiveValue(value='", value, "')"));

        CookieManager.getInstance().flush();
    }

    public static void flushWebkitCookieManager(Context context) {
        Log.v("public void flushWebkitCookieManager(context='", context, "')");

        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager != null) {
            cookieManager.flush();
        }
    }

    /**
     * Resolves the local host name on an AsyncTask background thread, but get() blocks the caller
     * until that finishes. Returns 'UNKNOWN' when the name can't be resolved or the wait is
     * interrupted or fails.
     */
    public static String getHostName() {
        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                Log.v("protected String doInBackground(params='", strings, "')");

                String hostName;

                try {
                    hostName = InetAddress.getLocalHost().getHostName();
                } catch (UnknownHostException ex) {
                    hostName = "UNKNOWN";
                }

                return hostName;
            }
        };

        try {
            return task.execute().get();
        } catch (InterruptedException | ExecutionException ex) {
            return "UNKNOWN";
        }
    }
}
