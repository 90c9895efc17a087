/*
 * Loads the Android system CA store and walks its aliases through one shared enumeration. init
 * must return true before any other method is called, since the enumeration stays null until a
 * load succeeds. nextCA, getX509CertificatesFromKeyStore and
 * checkX509CertificatesFromKeyStoreWithName all consume that same enumeration. Aliases returned by
 * one call are therefore not seen by a later one, and once the enumeration is drained the other
 * methods get nothing. Calling init again reloads the store and starts a fresh walk.
 */
package com.torberex.gma.vm;

import com.torberex.gma.core.android.Log;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;

public final class KeyStoreScanner {
    
    // -----------------------------------------------------------------------
    
    KeyStore                keyStore;
    /**
     * A single pass over the store's aliases; only init replaces it.
     */
    Enumeration<String>     aliases;
    
    // -----------------------------------------------------------------------
    
    public KeyStoreScanner() {
        Log.v("public KeyStoreScanner()");
        this.keyStore        = null;
        this.aliases         = null;
    }

    // -----------------------------------------------------------------------
    
    public boolean init() {
        Log.v("public boolean init()");
        try {
            
            this.keyStore        = KeyStore.getInstance("AndroidCAStore");
            
            this.keyStore.load(null, null);
            this.aliases         = this.keyStore.aliases();

            Log.i("KeyStoreHelper", "Loaded AndroidCAStore");
                        
            return true;
            
        } catch (IOException e) {
            Log.e("[VM] KeyStoreHelper", "IOException:"+e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            Log.e("[VM] KeyStoreHelper", "NoSuchAlgorithmException:"+e.getMessage());
        } catch (KeyStoreException e) {
            Log.e("[VM] KeyStoreHelper", "KeyStoreException:"+e.getMessage());
        } catch (CertificateException e) {
            Log.e("[VM] KeyStoreHelper", "CertificateException:"+e.getMessage());
        }
        
        // Every checked failure is logged and reported as false, so the caller must check the
        // result before scanning.
        return false;
    }

    // -----------------------------------------------------------------------
    
    public byte[] nextCA() throws CertificateEncodingException, KeyStoreException {
        Log.v("public nextCA()");
        // Returns one certificate per call as its encoded bytes, or null once every alias has been
        // visited.
        if (aliases.hasMoreElements()) {
            String alias = aliases.nextElement();
            X509Certificate caCert = (X509Certificate) keyStore.getCertificate(alias);
            
            Log.d("[VM] KeyStoreHelper", "Subject DN: " + caCert.getSubjectDN().getName());
            
            return caCert.getEncoded();
        } else {
            return null;
        }
    }
    
    // -----------------------------------------------------------------------
    
    public ArrayList<X509Certificate> getX509CertificatesFromKeyStore() throws KeyStoreException {
        ArrayList<X509Certificate> ret = new ArrayList<X509Certificate>();
        
        while (aliases.hasMoreElements()) {
            String alias = aliases.nextElement();
            // Collects every remaining certificate, starting wherever earlier calls left the
            // enumeration.
            ret.add((X509Certificate) keyStore.getCertificate(alias));
        }
        
        return ret;
    }
    
    // -----------------------------------------------------------------------
    
    public boolean checkX509CertificatesFromKeyStoreWithName(String name) throws KeyStoreException {
        Log.v("public boolean checkX509CertificatesFromKeyStoreWithName(name='", name, "')");
        
        while (aliases.hasMoreElements()) {
            String alias = aliases.nextElement();
            X509Certificate cert = (X509Certificate) keyStore.getCertificate(alias);
            
            // A case-sensitive substring test on the subject name; the walk stops at the first
            // match and leaves the remaining aliases for later calls.
            if (cert.getSubjectDN().getName().contains(name)) return true;
        }
        
        return false;
    }
}
