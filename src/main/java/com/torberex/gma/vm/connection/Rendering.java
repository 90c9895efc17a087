/*
 * Parses a rendering descriptor made of a type name, optionally followed by '+' and a key=value
 * pair that carries a URL. For example, "universal+url='x'" gives UNIVERSAL with URL x. Null input
 * or a type name that matches no enum constant gives UNKNOWN, so parse never returns null. hasUri
 * reports whether setUrl was called, independently of the URL's value.
 */
package com.torberex.gma.vm.connection;

import com.torberex.gma.core.android.Log;

import java.util.Locale;

public class Rendering {
    public enum Type {
        UNDEFINED,
        UNKNOWN,
        UNIVERSAL
    }

    private final Type mType;
    private boolean mHasUri = false;
    private String mUrl;

    Rendering(final Type type) {
        mType = type;
    }

    public static Rendering parse(final String value) {
        Log.v("public Rendering parse(value='", value, "')");

        if (value != null) {
            String[] components = value.split("\\+");

            try {
                String type = components[0];

                // valueOf throws IllegalArgumentException for a name that matches no constant
                // after upper-casing, and that exception is caught below.
                Rendering rendering = new Rendering(Type.valueOf(type.toUpperCase(Locale.getDefault())));

                if (components.length > 1) {
                    // Only the text after the first '+' is examined, and the key name is ignored.
                    // A value containing another '=' splits into more than two parts and leaves
                    // the URL unset.
                    components = components[1].split("=");

                    if (components.length == 2) {
                        String url = components[1];

                        // At most one leading and one trailing quote are removed, checked
                        // separately, so mismatched quotes such as "x' are also stripped.
                        if (url.startsWith("\"") || url.startsWith("'")) {
                            url = url.substring(1);
                        }

                        if (url.endsWith("\"") || url.endsWith("'")) {
                            url = url.substring(0, url.length() - 1);
                        }

                        rendering.setUrl(url);
                    }
                }

                return rendering;
            } catch (IllegalArgumentException e) {
                Log.w(e);
            }
        }

        return new Rendering(Type.UNKNOWN);
    }

    public Type getType() {
        return mType;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(final String url) {
        Log.v("public void setRenderingBaseUri(url='", url, "')");

        mHasUri = true;
        mUrl = url;
    }

    public boolean hasUri() {
        return mHasUri;
    }
}
