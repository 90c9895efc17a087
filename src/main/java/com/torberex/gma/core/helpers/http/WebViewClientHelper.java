/*
 * Decides whether a WebView page with a certificate error may load by running the error's server
 * certificate through a trust manager built from the session's allowed certificates. The check
 * runs on a new background thread. It ends with handler.proceed when the certificate passes;
 * otherwise it calls handler.cancel and shows a red snackbar describing the primary error.
 */
package com.torberex.gma.core.helpers.http;

import android.content.Context;
import android.graphics.Color;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.torberex.gma.client.ssl.AllowedCertificate;
import com.torberex.gma.client.ssl.FX509TrustManager;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.SnackbarHelper;

import java.io.ByteArrayInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

public class WebViewClientHelper {

    public static void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error,
    				final Context context, final ArrayList<AllowedCertificate> sessionAllowedCertificates,
    				final FX509TrustManager.OnResponseCallback callback) {
    	Log.v("public void onReceivedSslError(view='", view,"', handler='", handler,
    													"', error='", error, "')");
    	// The handler and the snackbar are both called from this worker thread, not from the
    	// thread that delivered the error.
    	new Thread(new Runnable() {
					@Override
					public void run() {
						// Stays null when the trust manager cannot be built, and that case cancels
						// the load just as a rejected certificate does.
						FX509TrustManager trustManager = null;
						try {
							trustManager = new FX509TrustManager(context, new URL(error.getUrl()),
																	sessionAllowedCertificates, callback);
						} catch (NoSuchAlgorithmException | MalformedURLException | KeyStoreException e) {
							Log.e(e);
						}
						if (trustManager != null) {
							X509Certificate x509Certificate = null;
							// The saved-state bundle of the SslCertificate carries the encoded
							// certificate bytes under this key; the value is null when that key is
							// absent.
							byte[] certificateBytes = SslCertificate.saveState(error.getCertificate())
																	.getByteArray("x509-certificate");
							if(certificateBytes != null) {
							    try {
							        // Parsed back into an X509Certificate so that it can go
							        // through checkServerTrusted; a parse failure leaves it null,
							        // which leads to cancel.
							        x509Certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
							        						.generateCertificate(new ByteArrayInputStream(certificateBytes));
							    }
							    catch (CertificateException e) {
							        // unreadable certificate, handled as a missing one
							    }
							}
							if(x509Certificate != null) {
							    try {
							        // Only the leaf certificate is checked, as a one-element
							        // chain, with its type ('X.509') as the auth type. If no
							        // exception is thrown, the certificate is accepted.
							        trustManager.checkServerTrusted(new X509Certificate[]{x509Certificate},
							        								x509Certificate.getType());
							        handler.proceed();
							    }
							    catch (CertificateException e1) {
							    	handler.cancel();
									displayCertificateError(view, error);                                                            
							    }
							}
							else {
								handler.cancel();
								displayCertificateError(view, error);                            	
							}
						}
						else {
							handler.cancel();
							displayCertificateError(view, error);
						}
					}
				}).start();
    }
    
    /**
     * Does nothing for a null view. Otherwise it maps the primary error code to a fixed English
     * message, and any code not listed falls back to the generic one.
     */
    public static void displayCertificateError(final WebView view, final SslError error) {
        Log.v("public void displayCertificateError(view='", view,"', error='", error, "')");
        if(view != null) {
        	String errorString;
            switch (error.getPrimaryError()) {//TODO i18n
                case SslError.SSL_NOTYETVALID:
                    errorString = "SSL ERROR: The certificate is not yet valid.";
                    break;
                case SslError.SSL_EXPIRED:
                    errorString = "SSL ERROR: The certificate has expired.";
                    break;
                case SslError.SSL_IDMISMATCH:
                    errorString = "SSL ERROR: Certificate hostname mismatch.";
                    break;
                case SslError.SSL_UNTRUSTED:
                    errorString = "SSL ERROR: The certificate authority is not trusted.";
                    break;
                case SslError.SSL_DATE_INVALID:
                    errorString = "SSL ERROR: The date of the certificate is invalid.";
                    break;
                default:
                    errorString = "SSL ERROR: A generic certificate error occurred.";
                    break;
            }
        	SnackbarHelper.showSnackbar(view, errorString, 0, Color.RED);
        }
    }
}
