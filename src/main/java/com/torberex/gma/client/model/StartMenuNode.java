package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

/**
 * Holds the attributes of a start menu. All four are plain strings, stored as received, with set
 * flags.
 */
@SuppressWarnings("unused")
public final class StartMenuNode extends AbstractNode {

	/**
	 * Must list exactly the attributes handled by the switches below.
	 */
	private static final AttributeType[] mAttributeTypes = {
			AttributeType.FILE_NAME, AttributeType.NAME, AttributeType.TAG, AttributeType.TEXT
	};

	private String			mAuiFileName		= "";
	private String			mAuiName			= "";
	private String			mAuiTag				= "";
	private String			mAuiText			= "";
	private boolean			mHasAuiFileName		= false;
	private boolean			mHasAuiName			= false;
	private boolean			mHasAuiTag			= false;
	private boolean			mHasAuiText			= false;

	public StartMenuNode(Application app, int idRef, AbstractNode parent) {
		super(app, idRef, parent);
		Log.v("public StartMenuNode(app='", app, "', idRef='", idRef, "', parent='", parent, "')");
	}

	/**
	 * Overriden from {@link AbstractNode}.
	 *
	 */
	@Override
	public final NodeType getType() {
		return NodeType.START_MENU;
	}

	/**
	 * Overriden from {@link AbstractNode}.
	 *
	 * @param attr the attribute to check.
	 * @return whether the attribute exists or not.
	 */
	@Override
	public final boolean hasAttribute(AttributeType attr) {
		// Attributes outside the four listed here are answered by the superclass.
		switch (attr) {
			case FILE_NAME:         return mHasAuiFileName;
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
			case FILE_NAME:         return mAuiFileName;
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
		// None of these cases parse their value, so no input can throw here. A null value is
		// stored as null, while an unset attribute reads as "".
		switch (attr) {
			case FILE_NAME:
				mAuiFileName = value;
				mHasAuiFileName = true;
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
		// Forwarded for every attribute, including ones this class ignores.
		super.setAttribute(attr, value);
	}

	/**
	 * Overriden from {@link AbstractNode}.
	 *
	 * @return the full list of possible attributes for this node.
	 */
	@Override
	public AttributeType[] getAttributeTypes() {
		// The shared static array is returned directly.
		return mAttributeTypes;
	}

	/** Getter for attribute fileName. */
	public final String getAuiFileName() {       return mAuiFileName;            }
	/** Getter for attribute name. */
	public final String getAuiName() {           return mAuiName;               }
	/** Getter for attribute tag. */
	public final String getAuiTag() {            return mAuiTag;                }
	/** Getter for attribute text. */
	public final String getAuiText() {           return mAuiText;               }
	/** Whether attribute fileName was set. */
	public final boolean hasAuiFileName() {      return mHasAuiFileName;        }
	/** Whether attribute name was set. */
	public final boolean hasAuiName() {          return mHasAuiName;            }
	/** Whether attribute tag was set. */
	public final boolean hasAuiTag() {           return mHasAuiTag;             }
	/** Whether attribute text was set. */
	public final boolean hasAuiText() {          return mHasAuiText;            }
}
