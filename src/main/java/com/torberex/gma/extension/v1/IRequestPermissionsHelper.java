/*
 * Activities passed to ActivityPermissionsHelper must implement this, or it throws.
 */
package com.torberex.gma.extension.v1;

public interface IRequestPermissionsHelper
{
    int REQUEST_CODE_ASK_PERMISSIONS = 100;
    
    void requestPermission(IPermissionsRequester permissionRequester, String permission);
}
