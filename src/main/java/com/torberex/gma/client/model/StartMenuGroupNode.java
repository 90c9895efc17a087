package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

/**
 * Holds the attributes of a start menu group, each with a set-or-not flag.
 */
@SuppressWarnings("unused")
public final class StartMenuGroupNode extends AbstractNode {

	/**
	 * Keep this in step with the switch cases in this class.
	 */
	private static final AttributeType[] mAttributeTypes = {
			AttributeType.DISABLED, AttributeType.HIDDEN, AttributeType.IMAGE, AttributeType.NAME,
			AttributeType.TAG, AttributeType.TEXT
	};

	private boolean			mAuiDisabled		= false;
	private Visibility		mAuiHidden			= Visibility.VISIBLE;
	private String			mAuiImage			= "";
	private String			mAuiName			= "";
	private String			mAuiTag				= "";
	private String			mAuiText			= "";
	private boolean			mHasAuiDisabled		= false;
	private boolean			mHasAuiHidden		= false;
	private boolean			mHasAuiImage		= false;
	private boolean			mHasAuiName			= false;
	private boolean			mHasAuiTag			= false;
	private boolean			mHasAuiText			= false;

	public StartMenuGroupNode(Application app, int idRef, AbstractNode parent) {
		super(app, idRef, parent);
		Log.v("public StartMenuGroupNode(app='", app, "', idRef='", idRef, "', parent='", parent, "')");
	}

	/**
	 * Overriden from {@link AbstractNode}.
	 *
	 */
	@Override
	public final NodeType getType() {
		return NodeType.START_MENU_GROUP;
	}

	/**
	 * Overriden from {@link AbstractNode}.
	 *
	 * @param attr the attribute to check.
	 * @return whether the attribute exists or not.
	 */
	@Override
	public final boolean hasAttribute(AttributeType attr) {
		// Unlisted attributes fall through to the superclass.
		switch (attr) {
			case DISABLED:          return mHasAuiDisabled;
			case HIDDEN:            return mHasAuiHidden;
			case IMAGE:             return mHasAuiImage;
			case NAME:              return mHasAuiName;
			case TAG:               return mHasAuiTag;
			case TEXT:              return mHasAuiText;

			// Redirect to superclass if not found.
			default:                return super.hasAttribute(attr);
		}
	}

	/**
	 * Overriden from {@link AbstractNode}.
	 *
	 * @param attr the attribute to retrieve.
	 * @return the value of the attribute, as a String.
	 */
	@Override
	public final String getAttribute(AttributeType attr) {
		switch (attr) {
			// The disabled state is read back as "1" or "0".
			case DISABLED:          return mAuiDisabled ? "1" : "0";
			case HIDDEN:            return mAuiHidden.getDvmName();
			case IMAGE:             return mAuiImage;
			case NAME:              return mAuiName;
			case TAG:               return mAuiTag;
			case TEXT:              return mAuiText;

			// Redirect to superclass if not found.
			default:                return super.getAttribute(attr);
		}
	}

	/**
	 * Overriden from {@link AbstractNode}.
	 *
	 * @param attr the attribute to set.
	 * @param value the new value to set for the attribute.
	 */
	@Override
	public void setAttribute(AttributeType attr, String value) {
		Log.v("public void setAttribute(attr='", attr, "', value='", value, "')");
		switch (attr) {
			case DISABLED:
				// Any nonzero integer counts as disabled. Text that is not a number throws before
				// the flag is set.
				mAuiDisabled = (Integer.parseInt(value) != 0) ? true : false;
				mHasAuiDisabled = true;
				break;
			case HIDDEN:
				mAuiHidden = Visibility.fromDvmName(value);
				mHasAuiHidden = true;
				break;
			case IMAGE:
				mAuiImage = value;
				mHasAuiImage = true;
				break;
			case NAME:
				mAuiName = value;
				mHasAuiName = true;
				break;
			case TAG:
				mAuiTag = value;
				mHasAuiTag = true;
				break;
			case TEXT:
				mAuiText = value;
				mHasAuiText = true;
				break;
		}
		// Always runs after a successful local update, so the superclass also records the change.
		super.setAttribute(attr, value);
	}

	/**
	 * Overriden from {@link AbstractNode}.
	 *
	 * @return the full list of possible attributes for this node.
	 */
	@Override
	public AttributeType[] getAttributeTypes() {
		// All group nodes share one array, so it must not be modified.
		return mAttributeTypes;
	}

	/** Getter for attribute hidden. */
	public final Visibility getAuiHidden() {          return mAuiHidden;              }
	/** Getter for attribute image. */
	public final String getAuiImage() {               return mAuiImage;               }
	/** Getter for attribute name. */
	public final String getAuiName() {                return mAuiName;                }
	/** Getter for attribute tag. */
	public final String getAuiTag() {                 return mAuiTag;                 }
	/** Getter for attribute text. */
	public final String getAuiText() {                return mAuiText;                }
	/** Whether attribute disabled was set. */
	public final boolean hasAuiDisabled() {           return mHasAuiDisabled;         }
	/** Whether attribute hidden was set. */
	public final boolean hasAuiHidden() {             return mHasAuiHidden;           }
	/** Whether attribute image was set. */
	public final boolean hasAuiImage() {              return mHasAuiImage;            }
	/** Whether attribute name was set. */
	public final boolean hasAuiName() {               return mHasAuiName;             }
	/** Whether attribute tag was set. */
	public final boolean hasAuiTag() {                return mHasAuiTag;              }
	/** Whether attribute text was set. */
	public final boolean hasAuiText() {               return mHasAuiText;             }
	/** Getter for attribute disabled. */
	public final boolean isAuiDisabled() {            return mAuiDisabled;            }
}
