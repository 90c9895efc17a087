/*
 * Models an action node whose NAME attribute serves as its action name, text and qualified name.
 * It also keeps hidden, tag, timeout and timer settings as typed fields with presence flags.
 * setAttribute parses each string into its field, sets the flag, then forwards to the superclass.
 * getAttribute converts the fields back into strings. IActionNode callers see it as always active
 * and without action text.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

/**
 * Action to be launched after a timeout (IdleAction element of the AUI tree).
 */
public final class IdleActionNode extends AbstractNode implements IBackgroundActionNode {
	/**
	 * Holds the five attribute types the switches below handle. This one static array is returned
	 * to every caller.
	 */
	private static final AttributeType mAttributeTypes[] = new AttributeType[] {
	    AttributeType.HIDDEN,
	    AttributeType.NAME,
	    AttributeType.TAG,
	    AttributeType.TIMEOUT,
	    AttributeType.IS_TIMER,
	};

	private Visibility mAuiHidden;
	private String mAuiName;
	private String mAuiTag;
	private int mAuiTimeout;
	private boolean mAuiIsTimer;
	private boolean mHasAuiHidden;
	private boolean mHasAuiName;
	private boolean mHasAuiTag;
	private boolean mHasAuiTimeout;
	private boolean mHasAuiIsTimer;

	public IdleActionNode(Application app, int idRef, AbstractNode parent) {
		super(app, idRef, parent);

		// Until setAttribute runs, timeout reads back as "0" and the timer flag as "0", while
		// every has-check reports false.
		mAuiHidden = Visibility.VISIBLE;
		mAuiName = "";
		mAuiTag = "";
		mAuiTimeout = 0;
		mAuiIsTimer = false;
		mHasAuiHidden = false;
		mHasAuiName = false;
		mHasAuiTag = false;
		mHasAuiTimeout = false;
		mHasAuiIsTimer = false;

		Log.v("public IdleActionNode(app='", app, "', idRef='", idRef, "', parent='", parent, "')");
	}

	@Override
	public final NodeType getType() {
		return NodeType.IDLE_ACTION;
	}

	@Override
	public final boolean hasAttribute(AttributeType attr) {
		switch (attr) {
		case HIDDEN:
			return mHasAuiHidden;
		case NAME:
			return mHasAuiName;
		case TAG:
			return mHasAuiTag;
		case TIMEOUT:
			return mHasAuiTimeout;
		case IS_TIMER:
			return mHasAuiIsTimer;
		default:
			return super.hasAttribute(attr);
		}
	}

	@Override
	public final String getAttribute(AttributeType attr) {
		switch (attr) {
		case HIDDEN:
			/* 0                        */ return mAuiHidden.getDvmName();
		case NAME:
			/* #IMPLIED                 */ return mAuiName;
		case TAG:
			/* #IMPLIED                 */ return mAuiTag;
		case TIMEOUT:
			/* 0                        */ return Integer.toString(mAuiTimeout);
		// Normalises the boolean to "1" or "0", so a stored "5" reads back as "1".
		case IS_TIMER:
			/* 0                        */ return mAuiIsTimer ? "1" : "0";

		default:
			return super.getAttribute(attr);
		}
	}

	@Override
	public void setAttribute(AttributeType attr, String value) {
		Log.v("public void setAttribute(attr='", attr, "', value='", value, "')");
		switch (attr) {
		case HIDDEN:
			/* 0                        */ mAuiHidden = Visibility.fromDvmName(value); mHasAuiHidden = true; break;

		case NAME:
			/* #IMPLIED                 */ mAuiName = value; mHasAuiName = true; break;

		case TAG:
			/* #IMPLIED                 */ mAuiTag = value; mHasAuiTag = true; break;

		case TIMEOUT:
			/* 0                        */ mAuiTimeout = Integer.parseInt(value); mHasAuiTimeout = true; break;

		case IS_TIMER:
			/* 0                        */ mAuiIsTimer = Integer.parseInt(value) != 0 ; mHasAuiIsTimer = true; break;

		default:
			break;
		}
		super.setAttribute(attr, value);
	}

	@Override
	public AttributeType[] getAttributeTypes() {
	    return mAttributeTypes;
	}

	// See Interface IActionNode
	@Override
	public String getActionName() {
		// getActionName, getActionText and getQualifiedActionName all return the raw NAME value,
		// with no qualification added.
		return mAuiName;
	}

	// See Interface IActionNode
	@Override
	public String getActionText() {
		return mAuiName;
	}

	public final Visibility getAuiHidden() {
		return mAuiHidden;
	}

	public final String getAuiName() {
		return mAuiName;
	}

	public final String getAuiTag() {
		return mAuiTag;
	}

	public final int getAuiTimeout() {
		return mAuiTimeout;
	}

	// See Interface IActionNode
	@Override
	public String getQualifiedActionName() {
		return mAuiName;
	}

	// See Interface IActionNode
	@Override
	public boolean hasActionName() {
		return mHasAuiName;
	}

	@Override
	public boolean hasActionText() {
		// Returns false even though getActionText returns the name. Callers that check
		// hasActionText first will not use that text.
		return false;
	}

	public final boolean hasAuiHidden() {
		return mHasAuiHidden;
	}

	public final boolean hasAuiIsTimer() {
		return mHasAuiIsTimer;
	}

	public final boolean hasAuiName() {
		return mHasAuiName;
	}

	public final boolean hasAuiTag() {
		return mHasAuiTag;
	}

	public final boolean hasAuiTimeout() {
		return mHasAuiTimeout;
	}

	// See Interface IActionNode
	@Override
	public boolean isActionActive() {
		// Always reports active, whatever the hidden or timeout settings hold.
		return true;
	}

	public final boolean isAuiTimer() {
		return mAuiIsTimer;
	} 
}
