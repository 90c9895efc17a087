package com.torberex.gma.extension;

public final class R
{
    
    private R()
    {
    }
    
}
