/*
 * Lists native events with the lowercase name each one carries, which getName returns; for
 * example, BACK gives "back".
 */
package com.torberex.gma.client.ur;

public enum URNativeAction
{
    ENTER_BACKGROUND("enterbackground"),
    ENTER_FOREGROUND("enterforeground"),
    NOTIFICATION_PUSHED("notificationpushed"),
    NOTIFICATION_SELECTED("notificationselected"),
    CORDOVA_CALLBACK("cordovacallback"),
    BACK("back");

    private final String mName;

    URNativeAction(String name)
    {
        this.mName = name;
    }

    public String getName()
    {
        return mName;
    }
}
