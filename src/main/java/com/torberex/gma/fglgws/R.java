package com.torberex.gma.fglgws;

/**
 * Empty resource class, kept for compilation purpose.
 */
@SuppressWarnings("all")
public final class R {
    private R() { }
}
