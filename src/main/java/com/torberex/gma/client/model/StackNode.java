package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

/**
 * Holds the attributes of a stack node. Each attribute keeps a typed value plus a flag recording
 * whether it was ever set, so a default value can be told apart from one that was received.
 */
@SuppressWarnings("unused")
public final class StackNode extends AbstractNode {

	/**
	 * The attributes this node reports from getAttributeTypes. This list must stay in step with
	 * the cases in hasAttribute, getAttribute and setAttribute, or an attribute is listed but then
	 * answered by the superclass.
	 */
	private static final AttributeType[] mAttributeTypes = {
			AttributeType.COMMENT, AttributeType.FONT_PITCH, AttributeType.GRID_HEIGHT, AttributeType.GRID_WIDTH,
			AttributeType.HEIGHT, AttributeType.HIDDEN, AttributeType.NAME, AttributeType.POS_X,
			AttributeType.POS_Y, AttributeType.SAMPLE, AttributeType.STYLE, AttributeType.TAG,
			AttributeType.TEXT, AttributeType.WIDTH
	};

	private String				mAuiComment				= "";
	private FontPitch			mAuiFontPitch			= FontPitch.DEFAULT;
	/**
	 * Grid sizes default to 1, and positions to 0, until a value is set.
	 */
	private int					mAuiGridHeight			= 1;
	private int					mAuiGridWidth			= 1;
	private SizeAttribute		mAuiHeight				= new SizeAttribute();
	private Visibility			mAuiHidden				= Visibility.VISIBLE;
	private String				mAuiName				= "";
	private int					mAuiPosX				= 0;
	private int					mAuiPosY				= 0;
	private String				mAuiSample				= "";
	private String				mAuiStyle				= "";
	private String				mAuiTag					= "";
	private String				mAuiText				= "";
	private SizeAttribute		mAuiWidth				= new SizeAttribute();
	/**
	 * Each flag turns true on the first set and is never reset, so hasAttribute stays true even if
	 * a later value equals the default.
	 */
	private boolean				mHasAuiComment			= false;
	private boolean				mHasAuiFontPitch		= false;
	private boolean				mHasAuiGridHeight		= false;
	private boolean				mHasAuiGridWidth		= false;
	private boolean				mHasAuiHeight			= false;
	private boolean				mHasAuiHidden			= false;
	private boolean				mHasAuiName				= false;
	private boolean				mHasAuiPosX				= false;
	private boolean				mHasAuiPosY				= false;
	private boolean				mHasAuiSample			= false;
	private boolean				mHasAuiStyle			= false;
	private boolean				mHasAuiTag				= false;
	private boolean				mHasAuiText				= false;
	private boolean				mHasAuiWidth			= false;

	public StackNode(Application app, int idRef, AbstractNode parent) {
		super(app, idRef, parent);
		Log.v("public StackNode(app='", app, "', idRef='", idRef, "', parent='", parent, "')");
	}

	/**
	 * Overriden from {@link AbstractNode}.
	 *
	 */
	@Override
	public final NodeType getType() {
		return NodeType.STACK;
	}

	/**
	 * Overriden from {@link AbstractNode}.
	 *
	 * @param attr the attribute to check.
	 * @return whether the attribute exists or not.
	 */
	@Override
	public final boolean hasAttribute(AttributeType attr) {
		// A listed attribute reports only its own flag; any other attribute is answered by the
		// superclass.
		switch (attr) {
			case COMMENT:           return mHasAuiComment;
			case FONT_PITCH:        return mHasAuiFontPitch;
			case GRID_HEIGHT:       return mHasAuiGridHeight;
			case GRID_WIDTH:        return mHasAuiGridWidth;
			case HEIGHT:            return mHasAuiHeight;
			case HIDDEN:            return mHasAuiHidden;
			case NAME:              return mHasAuiName;
			case POS_X:             return mHasAuiPosX;
			case POS_Y:             return mHasAuiPosY;
			case SAMPLE:            return mHasAuiSample;
			case STYLE:             return mHasAuiStyle;
			case TAG:               return mHasAuiTag;
			case TEXT:              return mHasAuiText;
			case WIDTH:             return mHasAuiWidth;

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
		// Numbers are turned back into decimal text. Size and enum values use their own string
		// forms, so a value read back here may differ in spelling from the text that was set.
		switch (attr) {
			case COMMENT:           return mAuiComment;
			case FONT_PITCH:        return mAuiFontPitch.getDvmName();
			case GRID_HEIGHT:       return Integer.toString(mAuiGridHeight);
			case GRID_WIDTH:        return Integer.toString(mAuiGridWidth);
			case HEIGHT:            return mAuiHeight.toString();
			case HIDDEN:            return mAuiHidden.getDvmName();
			case NAME:              return mAuiName;
			case POS_X:             return Integer.toString(mAuiPosX);
			case POS_Y:             return Integer.toString(mAuiPosY);
			case SAMPLE:            return mAuiSample;
			case STYLE:             return mAuiStyle;
			case TAG:               return mAuiTag;
			case TEXT:              return mAuiText;
			case WIDTH:             return mAuiWidth.toString();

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
		// Parsing happens before the flag is raised. A bad number makes Integer.parseInt throw
		// NumberFormatException, so the old value and flag stay as they were and the superclass
		// call is skipped.
		switch (attr) {
			case COMMENT:
				mAuiComment = value;
				mHasAuiComment = true;
				break;
			case FONT_PITCH:
				mAuiFontPitch = FontPitch.fromDvmName(value);
				mHasAuiFontPitch = true;
				break;
			case GRID_HEIGHT:
				// A null or non-numeric value throws here; for example "2" gives a grid height of
				// 2.
				mAuiGridHeight = Integer.parseInt(value);
				mHasAuiGridHeight = true;
				break;
			case GRID_WIDTH:
				mAuiGridWidth = Integer.parseInt(value);
				mHasAuiGridWidth = true;
				break;
			case HEIGHT:
				mAuiHeight = new SizeAttribute(value);
				mHasAuiHeight = true;
				break;
			case HIDDEN:
				mAuiHidden = Visibility.fromDvmName(value);
				mHasAuiHidden = true;
				break;
			case NAME:
				mAuiName = value;
				mHasAuiName = true;
				break;
			case POS_X:
				mAuiPosX = Integer.parseInt(value);
				mHasAuiPosX = true;
				break;
			case POS_Y:
				mAuiPosY = Integer.parseInt(value);
				mHasAuiPosY = true;
				break;
			case SAMPLE:
				mAuiSample = value;
				mHasAuiSample = true;
				break;
			case STYLE:
				mAuiStyle = value;
				mHasAuiStyle = true;
				break;
			case TAG:
				mAuiTag = value;
				mHasAuiTag = true;
				break;
			case TEXT:
				mAuiText = value;
				mHasAuiText = true;
				break;
			case WIDTH:
				mAuiWidth = new SizeAttribute(value);
				mHasAuiWidth = true;
				break;
		}
		// Called for every attribute, known or not, after the local copy is updated, so the
		// superclass sees every change.
		super.setAttribute(attr, value);
	}

	/**
	 * Overriden from {@link AbstractNode}.
	 *
	 * @return the full list of possible attributes for this node.
	 */
	@Override
	public AttributeType[] getAttributeTypes() {
		// The shared static array is returned as is, so a caller that writes into it changes the
		// list for every stack node.
		return mAttributeTypes;
	}

	/** Getter for attribute comment. */
	public final String getAuiComment() {                return mAuiComment;               }
	/** Getter for attribute fontPitch. */
	public final FontPitch getAuiFontPitch() {           return mAuiFontPitch;             }
	/** Getter for attribute hidden. */
	public final Visibility getAuiHidden() {             return mAuiHidden;                }
	/** Getter for attribute name. */
	public final String getAuiName() {                   return mAuiName;                  }
	/** Getter for attribute sample. */
	public final String getAuiSample() {                 return mAuiSample;                }
	/** Getter for attribute style. */
	public final String getAuiStyle() {                  return mAuiStyle;                 }
	/** Getter for attribute tag. */
	public final String getAuiTag() {                    return mAuiTag;                   }
	/** Getter for attribute text. */
	public final String getAuiText() {                   return mAuiText;                  }
	/** Whether attribute comment was set. */
	public final boolean hasAuiComment() {               return mHasAuiComment;            }
	/** Whether attribute fontPitch was set. */
	public final boolean hasAuiFontPitch() {             return mHasAuiFontPitch;          }
	/** Whether attribute hidden was set. */
	public final boolean hasAuiHidden() {                return mHasAuiHidden;             }
	/** Whether attribute name was set. */
	public final boolean hasAuiName() {                  return mHasAuiName;               }
	/** Whether attribute sample was set. */
	public final boolean hasAuiSample() {                return mHasAuiSample;             }
	/** Whether attribute style was set. */
	public final boolean hasAuiStyle() {                 return mHasAuiStyle;              }
	/** Whether attribute tag was set. */
	public final boolean hasAuiTag() {                   return mHasAuiTag;                }
	/** Whether attribute text was set. */
	public final boolean hasAuiText() {                  return mHasAuiText;               }
}
