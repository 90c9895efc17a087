/*
 * Shows a VM standard-error message, passed in the launching intent under STDERR_MESSAGE, in a
 * modal popup. The OK button closes it, and a long press on the text copies it to the clipboard
 * and confirms with a toast.
 */
package com.torberex.gma.vm.android;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.torberex.gma.client.AbstractPopupActivity;
import com.torberex.gma.core.R;
import com.torberex.gma.core.android.Boast;
import com.torberex.gma.core.android.Log;

/**
 * This popup is displayed to show StdErr output from the VM
 */
public class FglLogPopupActivity extends AbstractPopupActivity {

    /** StdErr message to display */
    public static final String STDERR_MESSAGE = "STDERR_MESSAGE";

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.v("protected void onCreate(savedInstanceState='", savedInstanceState, "')");

        setContentView(R.layout.gma_activity_fgl_log_popup);
        // Touches outside the popup do not dismiss it, so the OK button is the way the user closes
        // it.
        setFinishOnTouchOutside(false);

        Button btn = (Button)findViewById(R.id.gmaFglLogPopupOk);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Log.v("public void onClick(v='", v, "')");
                finish();
            }
        });

        Intent launcherIntent = getIntent();

        // The text view is filled and made copyable only when the extra is present. Otherwise it
        // keeps whatever the layout sets, and only the OK button responds.
        if(launcherIntent.getExtras() != null && launcherIntent.hasExtra(STDERR_MESSAGE)) {
            String error = launcherIntent.getStringExtra(STDERR_MESSAGE);

            final TextView stdErrTextView = (TextView)findViewById(R.id.gmaFglLogPopupText);
            stdErrTextView.setText(error);

            // Allow users to copy the error to the clipboard
            stdErrTextView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(final View v) {
                    Log.v("public boolean onLongClick(v='", v, "')");
                    // An empty text view still passes this check, because getText returns an empty
                    // sequence rather than null, and the copy then puts an empty string on the
                    // clipboard.
                    if(stdErrTextView.getText() == null) {
                        return false;
                    }
                    ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("errorContent", stdErrTextView.getText()
                            .toString()));
                    Boast.showText(FglLogPopupActivity.this, R.string.error_copied, Toast.LENGTH_LONG);
                    // Returning false reports the long press as not consumed, so the view's other
                    // long-press handling can still run after the copy and the toast.
                    return false;
                }
            });
        }
    }

}
