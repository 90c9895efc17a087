/*
 * Shows a popup with an optional title and message taken from the launching intent's TITLE and
 * MESSAGE extras; the OK button closes it, and a long press on the message copies its text to the
 * clipboard.
 */
package com.torberex.gma.client;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torberex.gma.core.R;
import com.torberex.gma.core.android.Log;

public class MessagePopupActivity extends AbstractPopupActivity
{
	/**
	 * Intent extra keys a caller sets, as NodesManager does when it reports an unsupported
	 * feature.
	 */
	public static final String TITLE = "TITLE";
	public static final String MESSAGE = "MESSAGE";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.v("protected void onCreate(savedInstanceState='", savedInstanceState, "')");

		// Inflate the popup activity
		setContentView(R.layout.gma_activity_message_popup);
		// Touches outside the popup leave it open, so the OK button's finish() is the way out
		// offered here.
		setFinishOnTouchOutside(false);
		Button ok = (Button) findViewById(R.id.gmaMessagePopupOk);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				Log.v("public void onClick(v='", v, "')");
				finish();
			}
		});

		Intent intent = getIntent();
		// Both extras are optional; when one is absent, the title or text is left as it is.
		if (intent.getExtras() != null)
		{
			if (intent.hasExtra(TITLE))
			{
				setTitle(intent.getStringExtra(TITLE));
			}
			if (intent.hasExtra(MESSAGE))
			{
				String message = intent.getStringExtra(MESSAGE);
				final TextView tv = (TextView) findViewById(R.id.gmaMessagePopupText);
				tv.setText(message);
				tv.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View view)
					{
						Log.v("public boolean onLongClick(v='", view, "')");
						// Gets a handle to the clipboard service.
						if (tv.getText() != null)
						{
							ClipboardManager clipboard =
								(ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
							// Creates a new text clip to put on the clipboard
							ClipData clip =
								ClipData.newPlainText("messageContent", tv.getText().toString());
							if (clipboard != null)
							{
								clipboard.setPrimaryClip(clip);
							}
						}
						// Returning false leaves the long click unconsumed, so other handling of
						// the event can still run.
						return false;
					}
				});
			}
		}
	}
}
