package com.torberex.gma.client.ssl;

import android.content.ContentValues;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.core.content.ContextCompat;

import com.torberex.gma.core.R;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.db.helpers.SettingsDbHelper;
import com.torberex.gma.vm.KeyStoreScanner;

import java.net.URL;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Android specific implementation using the Android default trust manager, with a fallback on
 * the certificate authorities installed on the device
 */
public class FX509TrustManager implements X509TrustManager {

    /**
     * Response enum of user clicks action
     */
    @SuppressWarnings("UnusedDeclaration")
    public enum Response {
        YES,
        YES_TO_ALL,
        NO,
        ;
    }

    /**
     * Callback interface to receive user response to trust the certificate or not
     */
    public interface OnResponseCallback {

        void onResponse(X509Certificate[] chain, Response response);
    }

    private final X509TrustManager mStandardTrustManager;
    private final Context mContext;
    private final ArrayList<AllowedCertificate> mSessionAllowedCertificates;
    private final URL mUrl;
    private final OnResponseCallback mOnResponseCallback;

    /**
     * The standard platform trust manager is checked first; the device-installed authorities are
     * only a fallback.
     */
    @SuppressWarnings("UnustedDeclaration")
    public FX509TrustManager(final Context context, final URL url,
                             final ArrayList<AllowedCertificate> sessionAllowedCertificates,
                             final OnResponseCallback onResponseCallback)
            throws NoSuchAlgorithmException, KeyStoreException {
        Log.v("public FX509TrustManager(context='", context, "', url='", url,
                "', sessionAllowedCertificates='", sessionAllowedCertificates,
                "', onResponseCallback='", onResponseCallback, "')");
        this.mContext = context;
        this.mOnResponseCallback = onResponseCallback;
        this.mSessionAllowedCertificates = sessionAllowedCertificates;
        this.mUrl = url;

        // the standard trust manager is tried first
        final TrustManagerFactory x509factory = TrustManagerFactory
                .getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the system default trusted authorities.
        x509factory.init((KeyStore) null);
        final TrustManager[] x509Managers = x509factory.getTrustManagers();
        if (x509Managers.length == 0) {
            throw new NoSuchAlgorithmException("no trust manager found");
        } else {
            // Only the first manager is kept; the cast assumes the default algorithm yields an
            // X509TrustManager.
            this.mStandardTrustManager = (X509TrustManager) x509Managers[0];
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        Log.v("public void checkClientTrusted(chain='", (Object[])chain, "', authType='", authType, "')");
        Log.d("[CLIENT] Check client trusted:  authType: ", authType);
        for (final X509Certificate certificate : chain) {
            Log.d("[CLIENT] Check server certificate CA=", certificate.getSubjectDN());
        }
        // Client checks are delegated as is, without the fallback applied to servers.
        mStandardTrustManager.checkClientTrusted(chain, authType);
    }

    /**
     * For self signed certificates we need to check that our server has a certificate whose CA has
     * been trusted on the client and provided by the server. This allows the client to trust a
     * server certificate by any of its authority that is trusted by the client.
     *
     * @param serverProvidedCertificateChain certificate chain
     * @return true if a certificate authority of the current certificate has been installed on the
     * device
     */
    private boolean checkCertificatesAuthorityInstalledOnDevice(
            final X509Certificate[] serverProvidedCertificateChain) {
        Log.v("private boolean checkCertificatesAuthorityInstalledOnDevice(chain='",
                (Object[])serverProvidedCertificateChain, "')");
        // as default, we let the exception being thrown
        boolean result = false;

        // If the key store fails to initialise, no device authority is trusted and false is
        // returned.
        final KeyStoreScanner keyStoreScanner = new KeyStoreScanner();
        if (keyStoreScanner.init()) {
            try {
                // iterate through user certificates
                for (final X509Certificate deviceTrustedCertificate : keyStoreScanner
                        .getX509CertificatesFromKeyStore()) {
                    // if the server certificate chain leads to a CA certificate owned by the
                    // client, then we can assume it is ok
                    if (isChainIssuedBy(serverProvidedCertificateChain, deviceTrustedCertificate)) {
                        result = true;
                        break;
                    }
                }
            } catch (KeyStoreException e) {
                Log.d("KeyStoreException with message :" + e.getMessage());
            }
        }

        return result;
    }

    /**
     * Checks that the chain, starting from the server certificate, is a valid path where each
     * certificate is signed by the next one, up to a certificate signed by the given authority.
     *
     * @param chain     certificate chain as provided by the server
     * @param authority certificate installed on the device
     * @return true if the chain is issued by the authority
     */
    private boolean isChainIssuedBy(final X509Certificate[] chain,
                                    final X509Certificate authority) {
        try {
            // Walks from the leaf upward; for each certificate it tests the device authority, then
            // steps to the next only if it signed this one and is a CA.
            for (int i = 0; i < chain.length; i++) {
                // An expired or not-yet-valid certificate anywhere on the walked path aborts the
                // check with false.
                chain[i].checkValidity();
                try {
                    chain[i].verify(authority.getPublicKey());
                    return true;
                } catch (Exception e) {
                    // not signed by the local authority, try the next certificate of the chain
                }
                // getBasicConstraints returns -1 for a non-CA certificate, so the walk stops
                // rather than trusting a leaf as issuer.
                if (i + 1 >= chain.length || chain[i + 1].getBasicConstraints() < 0) {
                    return false;
                }
                // A failed link throws and ends the whole check with false through the outer
                // catch.
                chain[i].verify(chain[i + 1].getPublicKey());
            }
        } catch (Exception e) {
            // an exception is sent when the server certificate chain is not valid
            Log.d("Exception received with message :" + e.getMessage());
        }
        return false;
    }

    @Override
    public void checkServerTrusted(final X509Certificate[] chain, String authType)
            throws CertificateException {
        Log.v("public void checkServerTrusted(chain='", (Object[])chain, "', authType='", authType, "')");
        Log.d("[CLIENT] Check server trusted:  authType: ", authType);
        for (final X509Certificate certificate : chain) {
            Log.d("[CLIENT] Check server certificate CA=", certificate.getSubjectDN());
        }
        try {
            // try the standard trust manager
            mStandardTrustManager.checkServerTrusted(chain, authType);
        } catch (CertificateException e) {
            // if it fails, we test if the server sent us a certificate we trust or the user allowed
            if (!checkCertificatesAuthorityInstalledOnDevice(chain) && !areCertificatesAllowed(chain)) {
                // else the user decides: once for the session, for good for the domain, or not at all
                final Response response = askUser(chain);
                if (mOnResponseCallback != null) {
                    mOnResponseCallback.onResponse(chain, response);
                }
                switch (response) {
                    case YES:
                        registerAllowedCertificatesInSession(chain);
                        break;
                    case YES_TO_ALL:
                        registerAllowedCertificates(chain);
                        break;
                    default:
                        throw e;
                }
            }
        }
    }

    /**
     * Shows the certificates in the allow popup and waits for its answer (the caller runs off the main thread).
     */
    private Response askUser(final X509Certificate[] chain) {
        final CountDownLatch answered = new CountDownLatch(1);
        final String[] answer = new String[1];
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answer[0] = intent.getStringExtra(AllowCertificatePopupActivity.ANSWER);
                answered.countDown();
            }
        };
        ContextCompat.registerReceiver(mContext, receiver,
                new IntentFilter(AllowCertificatePopupActivity.CERTIFICATE_ALLOW_INTENT_FILTER), ContextCompat.RECEIVER_NOT_EXPORTED);
        final Intent popup = new Intent(mContext, AllowCertificatePopupActivity.class);
        popup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        popup.putExtra(AllowCertificatePopupActivity.TITLE, mContext.getString(R.string.certificate_trust_error));
        popup.putExtra(AllowCertificatePopupActivity.MESSAGE, formatCertificates(chain));
        mContext.startActivity(popup);
        try {
            answered.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            mContext.unregisterReceiver(receiver);
        }
        return stringToResponse(answer[0]);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Only the standard issuers are advertised; device authorities used in the fallback are
        // not listed.
        return mStandardTrustManager.getAcceptedIssuers();
    }

    @SuppressWarnings("UnustedDeclaration")
    private String formatCertificates(final X509Certificate[] chain) {
        Log.v("private String formatCertificates(chain='", (Object[])chain, "')");
        final StringBuilder sb = new StringBuilder();
        for (final X509Certificate certif : chain) {
            sb.append(certif.toString());
            // Reference comparison, so the separator is left out only after the last array
            // element.
            if (chain[chain.length - 1] != certif) {
                sb.append("\n\n------------------------\n\n");
            }
        }
        return sb.toString();
    }

    /**
     * Register the certificates of the chain in the shared session list
     *
     * @param chain certificates chain as provided by the server
     */
    private void registerAllowedCertificatesInSession(final X509Certificate[] chain) {
        Log.v("private void registerAllowedCertificatesInSession(chain='", (Object[])chain, "')");
        if (mSessionAllowedCertificates != null) {
            // The session list is shared, so reads and writes lock on it; duplicates by name and
            // host are skipped.
            synchronized (mSessionAllowedCertificates) {
                for (final X509Certificate certif : chain) {
                    final AllowedCertificate allowedCertificate = new AllowedCertificate(
                            certif.getSubjectX500Principal().getName(), mUrl.getHost());
                    boolean alreadyInSession = false;
                    for (final AllowedCertificate sessionAllowedCertificate : mSessionAllowedCertificates) {
                        if (allowedCertificate.compare(sessionAllowedCertificate)) {
                            alreadyInSession = true;
                            break;
                        }
                    }
                    if (!alreadyInSession) {
                        Log.d("[CLIENT] Registered in session certificate '", allowedCertificate.getName(), "' for domain ", allowedCertificate.getDomain());
                        mSessionAllowedCertificates.add(allowedCertificate);
                    }
                }
            }
        } else {
            Log.e("[CLIENT] Couldn't record session allowed certificate: record shared object is null");
        }
    }

    /**
     * Store each certificate of the chain in the database for the current host, if not yet there
     *
     * @param chain certificates chain as provided by the server
     */
    private void registerAllowedCertificates(X509Certificate[] chain) {
        Log.v("private void registerAllowedCertificates(chain='", (Object[])chain, "')");
        final SettingsDbHelper databaseHelper = new SettingsDbHelper(mContext);
        final SQLiteDatabase db = databaseHelper.getReadableDatabase();
        final SQLiteDatabase dbWrite = databaseHelper.getReadableDatabase();
        final String[] columns = {"_id", "name", "domain"};

        for (final X509Certificate certif : chain) {
            final String name = certif.getSubjectX500Principal().getName();
            final String host = mUrl.getHost();

            final String[] selectionArgs = {name, host};

            final Cursor cursor = db.query("allowed_certificates", columns,
                    "name = ? AND domain = ?", selectionArgs,
                    null, null, null);
            // A row is added only when no row with this name and host exists yet.
            if (cursor.getCount() == 0) {
                cursor.close();
                final ContentValues values = new ContentValues();
                values.put("name", name);
                values.put("domain", host);
                if (dbWrite.insert("allowed_certificates", null, values) != -1) {
                    Log.d("[CLIENT] Registered in shared preferences certificate '", name, "' for domain ", host);
                }
            }
        }
        db.close();
        dbWrite.close();
    }

    /**
     * For each certificate in the chain, check if they are allowed or not
     *
     * @return true if a certificate in the chain is allowed, false otherwise
     */
    public boolean areCertificatesAllowed(final X509Certificate[] chain) {
        Log.v("public boolean areCertificatesAllowed(chain='", (Object[])chain, "')");

        // The session list is checked first, then the database; a match on any certificate of the
        // chain is enough.
        if (mSessionAllowedCertificates != null && !mSessionAllowedCertificates.isEmpty()) {
            synchronized (mSessionAllowedCertificates) {
                for (final AllowedCertificate sessionAllowedCertificate : mSessionAllowedCertificates) {
                    for (final X509Certificate certif : chain) {
                        final AllowedCertificate allowedCertificate = new AllowedCertificate(
                                certif.getSubjectX500Principal().getName(), mUrl.getHost());
                        if (sessionAllowedCertificate.compare(allowedCertificate)) {
                            return true;
                        }
                    }
                }
            }
        }
        final SettingsDbHelper databaseHelper = new SettingsDbHelper(mContext);
        final SQLiteDatabase db = databaseHelper.getReadableDatabase();
        final String[] columns = {"_id", "name", "domain"};

        for (int i = 0; i < chain.length; i++) {

            final String[] selectionArgs = {chain[i].getSubjectX500Principal().getName(),
                    mUrl.getHost()};

            final Cursor cursor = db.query("allowed_certificates",
                    columns, "name = ? AND domain = ?",
                    selectionArgs, null, null, null);
            // Closes the cursor and helper before the early return so the database is not left
            // open.
            if (cursor.getCount() != 0) {
                cursor.close();
                databaseHelper.close();
                return true;
            } else {
                cursor.close();
            }
        }
        databaseHelper.close();
        return false;
    }

    /**
     * Convert string response provided by popup to {@link Response}
     *
     * @param response response as provided by popup
     * @return {@link Response}
     */
    public static Response stringToResponse(final String response) {
        Log.v("public Response stringToResponse(answer='", response, "')");
        final Response finalResponse;
        // A null answer is treated as NO, and any unrecognised string falls to the default, also
        // NO.
        switch (response == null ? AllowCertificatePopupActivity.NO : response) {
            case AllowCertificatePopupActivity.YES_TO_ALL:
                finalResponse = Response.YES_TO_ALL;
                break;
            case AllowCertificatePopupActivity.YES:
                finalResponse = Response.YES;
                break;
            case AllowCertificatePopupActivity.NO:
            default:
                finalResponse = Response.NO;
                break;
        }
        return finalResponse;
    }
}
