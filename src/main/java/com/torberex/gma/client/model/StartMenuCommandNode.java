package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

/**
 * Holds the attributes of a start menu command. Each value is paired with a flag telling whether
 * it was set.
 */
@SuppressWarnings("unused")
public final class StartMenuCommandNode extends AbstractNode {

	/**
	 * Must match the cases handled in the three attribute methods below.
	 */
	private static final AttributeType[] mAttributeTypes = {
			AttributeType.COMMENT, AttributeType.DISABLED, AttributeType.EXEC, AttributeType.HIDDEN,
			AttributeType.IMAGE, AttributeType.NAME, AttributeType.TAG, AttributeType.TEXT,
			AttributeType.WAITING
	};

	private String			mAuiComment			= "";
	private boolean			mAuiDisabled		= false;
	private String			mAuiExec			= "";
	private Visibility		mAuiHidden			= Visibility.VISIBLE;
	private String			mAuiImage			= "";
	private String			mAuiName			= "";
	private String			mAuiTag				= "";
	private String			mAuiText			= "";
	/**
	 * Waiting is 0 until set.
	 */
	private int				mAuiWaiting			= 0;
	private boolean			mHasAuiComment		= false;
	private boolean			mHasAuiDisabled		= false;
	private boolean			mHasAuiExec			= false;
	private boolean			mHasAuiHidden		= false;
	private boolean			mHasAuiImage		= false;
	private boolean			mHasAuiName			= false;
	private boolean			mHasAuiTag			= false;
	private boolean			mHasAuiText			= false;
	private boolean			mHasAuiWaiting		= false;

	public StartMenuCommandNode(Application app, int idRef, AbstractNode parent) {
		super(app, idRef, parent);
		Log.v("public StartMenuCommandNode(app='", app, "', idRef='", idRef, "', parent='", parent, "')");
	}

	/**
	 * Overriden from {@link AbstractNode}.
	 *
	 */
	@Override
	public final NodeType getType() {
		return NodeType.START_MENU_COMMAND;
	}

	/**
	 * Overriden from {@link AbstractNode}.
	 *
	 * @param attr the attribute to check.
	 * @return whether the attribute exists or not.
	 */
	@Override
	public final boolean hasAttribute(AttributeType attr) {
		// Only the listed attributes use the local flags; the rest go to the superclass.
		switch (attr) {
			case COMMENT:           return mHasAuiComment;
			case DISABLED:          return mHasAuiDisabled;
			case EXEC:              return mHasAuiExec;
			case HIDDEN:            return mHasAuiHidden;
			case IMAGE:             return mHasAuiImage;
			case NAME:              return mHasAuiName;
			case TAG:               return mHasAuiTag;
			case TEXT:              return mHasAuiText;
			case WAITING:           return mHasAuiWaiting;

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
			case COMMENT:           return mAuiComment;
			// The disabled flag is written as "1" or "0", the same form that setAttribute accepts.
			case DISABLED:          return mAuiDisabled ? "1" : "0";
			case EXEC:              return mAuiExec;
			case HIDDEN:            return mAuiHidden.getDvmName();
			case IMAGE:             return mAuiImage;
			case NAME:              return mAuiName;
			case TAG:               return mAuiTag;
			case TEXT:              return mAuiText;
			case WAITING:           return Integer.toString(mAuiWaiting);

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
		// If parsing throws, the field, its flag and the superclass call are all skipped for that
		// value.
		switch (attr) {
			case COMMENT:
				mAuiComment = value;
				mHasAuiComment = true;
				break;
			case DISABLED:
				// Any nonzero integer means disabled, so "2" and "-1" both give true and read back
				// as "1". Non-numeric text throws.
				mAuiDisabled = (Integer.parseInt(value) != 0) ? true : false;
				mHasAuiDisabled = true;
				break;
			case EXEC:
				mAuiExec = value;
				mHasAuiExec = true;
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
			case WAITING:
				// Parsed as a decimal int. A value outside the int range throws
				// NumberFormatException.
				mAuiWaiting = Integer.parseInt(value);
				mHasAuiWaiting = true;
				break;
		}
		// Always forwarded after the local update, including attributes not listed in this class.
		super.setAttribute(attr, value);
	}

	/**
	 * Overriden from {@link AbstractNode}.
	 *
	 * @return the full list of possible attributes for this node.
	 */
	@Override
	public AttributeType[] getAttributeTypes() {
		// This is the shared static array, not a copy.
		return mAttributeTypes;
	}

	/** Getter for attribute comment. */
	public final String getAuiComment() {             return mAuiComment;             }
	/** Getter for attribute exec. */
	public final String getAuiExec() {                return mAuiExec;                }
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
	/** Getter for attribute waiting. */
	public final int getAuiWaiting() {                return mAuiWaiting;             }
	/** Whether attribute comment was set. */
	public final boolean hasAuiComment() {            return mHasAuiComment;          }
	/** Whether attribute disabled was set. */
	public final boolean hasAuiDisabled() {           return mHasAuiDisabled;         }
	/** Whether attribute exec was set. */
	public final boolean hasAuiExec() {               return mHasAuiExec;             }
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
	/** Whether attribute waiting was set. */
	public final boolean hasAuiWaiting() {            return mHasAuiWaiting;          }
	/** Getter for attribute disabled. */
	public final boolean isAuiDisabled() {            return mAuiDisabled;            }
}
