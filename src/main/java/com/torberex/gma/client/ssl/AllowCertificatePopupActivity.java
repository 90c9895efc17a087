/*
 * Shows a dialog-style prompt asking whether to trust a server certificate and broadcasts the
 * user's choice back to the app. FX509TrustManager.askUser starts this activity with TITLE and
 * MESSAGE extras, registers a non-exported receiver for CERTIFICATE_ALLOW_INTENT_FILTER and blocks
 * until a broadcast arrives. Each button sends that broadcast with ANSWER set to YES, YES_TO_ALL
 * or NO, then finishes. stringToResponse maps the answer to a Response. A long press on the
 * message copies it to the clipboard.
 */
package com.torberex.gma.client.ssl;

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
 * The aim of this Activity is to allow user to whitelist a certificate
 */
public class AllowCertificatePopupActivity extends AbstractPopupActivity {

    /**
     * Action string shared by the sender here and the receiver's filter in askUser. Both sides
     * must use the same value, or the waiting thread never wakes.
     */
    public static final String CERTIFICATE_ALLOW_INTENT_FILTER = "com.torberex.gma.client.ssl.CERTIFICATE_ALLOW_INTENT_FILTER";

    /**
     * Intent extra keys. TITLE and MESSAGE are read from the starting intent, and ANSWER is
     * written into the reply broadcast.
     */
    public static final String TITLE = "TITLE";
    public static final String MESSAGE = "MESSAGE";
    public static final String ANSWER = "ANSWER";
    /**
     * Answer values that stringToResponse matches exactly. Null or any other text maps to
     * Response.NO.
     */
    public static final String YES = "YES";
    public static final String YES_TO_ALL = "YES_TO_ALL";
    public static final String NO = "NO";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("protected void onCreate(savedInstanceState='",
                savedInstanceState, "')");

        setContentView(R.layout.gma_activity_allow_certificate_popup);
        // Touching outside the popup does not dismiss it, so a stray tap cannot close it without
        // sending an answer.
        setFinishOnTouchOutside(false);

        Button yes = findViewById(R.id.gmaAllowCertificatePopupYes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("public void onClick(v='", v, "')");
                Intent gmaAllowCertificate = new Intent(CERTIFICATE_ALLOW_INTENT_FILTER);
                gmaAllowCertificate.putExtra(ANSWER, YES);
                // Limits delivery to receivers in this app's own package, which matches the
                // not-exported registration in askUser.
                gmaAllowCertificate.setPackage(getPackageName());
                sendBroadcast(gmaAllowCertificate);
                // Closes the popup only after the broadcast is sent, so every button press
                // produces exactly one answer.
                finish();
            }
        });

        Button yesToAll = findViewById(R.id.gmaAllowCertificatePopupYesToAll);
        yesToAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("public void onClick(v='", v, "')");
                Intent gmaAllowCertificate = new Intent(CERTIFICATE_ALLOW_INTENT_FILTER);
                gmaAllowCertificate.putExtra(ANSWER, YES_TO_ALL);
                gmaAllowCertificate.setPackage(getPackageName());
                sendBroadcast(gmaAllowCertificate);
                finish();
            }
        });

        Button no = findViewById(R.id.gmaAllowCertificatePopupNo);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("public void onClick(v='", v, "')");
                Intent gmaAllowCertificate = new Intent(CERTIFICATE_ALLOW_INTENT_FILTER);
                gmaAllowCertificate.putExtra(ANSWER, NO);
                gmaAllowCertificate.setPackage(getPackageName());
                sendBroadcast(gmaAllowCertificate);
                finish();
            }
        });

        final Intent intent = getIntent();
        // With no extras, the title and message keep whatever the layout and manifest define.
        if (intent.getExtras() != null) {
            if (intent.hasExtra(TITLE)) {
                setTitle(intent.getStringExtra(TITLE));
            }
            if (intent.hasExtra(MESSAGE)) {
                final String message = intent.getStringExtra(MESSAGE);
                final TextView textView = this
                        .findViewById(R.id.gmaAllowCertificatePopupMessage);
                textView.setText(message);

                // The listener is attached only when a MESSAGE extra was given, so the copy
                // feature exists only then.
                textView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Log.v("public boolean onLongClick(v='", v, "')");
                        if (textView.getText() != null) {
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText(
                                    "messageContent", textView.getText()
                                            .toString());
                            clipboard.setPrimaryClip(clip);
                            Boast.showText(AllowCertificatePopupActivity.this,
                                    R.string.message_copied, Toast.LENGTH_LONG);
                        }
                        // Returning false leaves the long click unconsumed, so other long-click
                        // handling on the view can still run.
                        return false;
                    }
                });
            }
        }
    }
}
