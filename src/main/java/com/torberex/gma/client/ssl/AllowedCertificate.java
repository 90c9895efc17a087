/*
 * Holds a certificate that the user allowed, identified by its subject name and the host domain,
 * plus an optional row id. It parcels itself as a three-string array of id, name and domain, and
 * the Parcel constructor reads it back in that same order. compare decides matches on name and
 * domain only, so entries built with or without an id are treated alike.
 */
package com.torberex.gma.client.ssl;

import android.os.Parcel;
import android.os.Parcelable;

import com.torberex.gma.core.android.Log;

/**
 * Allowed certificate bean
 */
public class AllowedCertificate implements Parcelable {

    /**
     * Stays 0 when the two-argument constructor is used. Only the three-argument constructor or a
     * parcel sets it.
     */
    private long mId;
    private String mName;
    private String mDomain;

    @SuppressWarnings("UnusedDeclaration")
    public AllowedCertificate(final String name, final String domain) {
        Log.v("public AllowedCertificate(name='", name, "', domain='", domain,
                "')");
        this.mName = name;
        this.mDomain = domain;
    }

    public AllowedCertificate(final long id, final String name,
                              final String domain) {
        Log.v("public AllowedCertificate(id='", id, "', name='", name,
                "', domain='", domain, "')");
        this.mId = id;
        this.mName = name;
        this.mDomain = domain;
    }

    /**
     * The array must be three long to match what writeToParcel writes. The text id is parsed back,
     * so "42" becomes 42L.
     */
    protected AllowedCertificate(Parcel in) {
        Log.v("protected AllowedCertificate(in='", in, "')");
        final String[] data = new String[3];

        in.readStringArray(data);
        this.mId = Long.valueOf(data[0]);
        this.mName = data[1];
        this.mDomain = data[2];
    }

    @Override
    public int describeContents() {
        Log.v("public int describeContents()");
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Log.v("public void writeToParcel(dest='", dest, "', flags='", flags,
                "')");
        // The id is sent as decimal text so all three fields travel in one string array, in the
        // order the Parcel constructor expects.
        dest.writeStringArray(new String[]{String.valueOf(mId), mName, mDomain});
    }

    /**
     * The argument must be non-null. Matching requires the argument's name and domain to be
     * non-null and equal to this entry's, and ids are ignored. For example, (7, "CN=a", "h")
     * matches ("CN=a", "h"), but a null name in the argument gives false.
     */
    public boolean compare(final AllowedCertificate allowedCertificate) {
        Log.v("public boolean compare(allowedCertificate='",
                allowedCertificate, "')");
        return allowedCertificate.getName() != null
                && allowedCertificate.getName().equals(this.mName)
                && allowedCertificate.getDomain() != null
                && allowedCertificate.getDomain().equals(this.mDomain);
    }

    public String getDomain() {
        return mDomain;
    }

    public long getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    /**
     * Android requires this static CREATOR field to rebuild instances from a Parcel, and it
     * delegates to the protected constructor.
     */
    public static final Parcelable.Creator<AllowedCertificate> CREATOR = new Parcelable.Creator<AllowedCertificate>() {
        public AllowedCertificate createFromParcel(Parcel in) {
            Log.v("public AllowedCertificate createFromParcel(in='", in, "')");
            return new AllowedCertificate(in);
        }

        public AllowedCertificate[] newArray(int size) {
            return new AllowedCertificate[size];
        }
    };
}
