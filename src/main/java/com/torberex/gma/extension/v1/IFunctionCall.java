/*
 * An extension function invoked with its parameters, which reports back through the controller
 * given to setFunctionCallController, whose returnValues and raiseError take the call itself.
 */
package com.torberex.gma.extension.v1;

import android.content.Intent;
import android.os.Bundle;

public interface IFunctionCall
{
    void invoke(Object[] parameters) throws RuntimeException;
    
    void onActivityResult(int requestCode, int resultCode, Intent data);
    
    @Deprecated
    void onActivityResult(int requestCode, Intent data);
    
    void onRestoreInstanceState(Bundle savedInstanceState);
    
    void onSaveInstanceState(Bundle outState);
    
    void setFunctionCallController(IFunctionCallController controller);
}
