/*
 * Holds the fifteen attributes of a group node as typed fields, each with a flag that is set once
 * the attribute has been supplied. setAttribute converts the incoming string by kind: text is kept
 * as given, numbers go through Integer.parseInt, sizes become SizeAttribute objects, pitch and
 * visibility go through fromDvmName, and the grid-children switch becomes a boolean. getAttribute
 * converts back to text, and hasAttribute answers from the flags. Types outside the switches are
 * answered by the base class, which also receives every setAttribute call.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

public final class GroupNode extends AbstractNode
{
	/**
	 * Lists the fifteen types the switches below handle; getAttributeTypes returns this one shared
	 * array to every caller rather than a copy.
	 */
	private static final AbstractNode.AttributeType[] mAttributeTypes = { AbstractNode.AttributeType.COMMENT, AbstractNode.AttributeType.FONT_PITCH, AbstractNode.AttributeType.GRID_CHILDREN_IN_PARENT,
			AbstractNode.AttributeType.GRID_HEIGHT, AbstractNode.AttributeType.GRID_WIDTH, AbstractNode.AttributeType.HEIGHT, AbstractNode.AttributeType.HIDDEN, AbstractNode.AttributeType.NAME,
			AbstractNode.AttributeType.POS_X, AbstractNode.AttributeType.POS_Y, AbstractNode.AttributeType.SAMPLE, AbstractNode.AttributeType.STYLE, AbstractNode.AttributeType.TAG, AbstractNode.AttributeType.TEXT,
			AbstractNode.AttributeType.WIDTH };
	private String mAuiComment;
	private AbstractNode.FontPitch mAuiFontPitch;
	/**
	 * Kept as a boolean though it travels as text: getAttribute writes "1" or "0", and
	 * setAttribute treats any nonzero integer as true.
	 */
	private boolean mAuiGridChildrenInParent;
	private int mAuiGridHeight;
	private int mAuiGridWidth;
	private SizeAttribute mAuiHeight;
	private AbstractNode.Visibility mAuiHidden;
	private String mAuiName;
	private int mAuiPosX;
	private int mAuiPosY;
	private String mAuiSample;
	private String mAuiStyle;
	private String mAuiTag;
	private String mAuiText;
	private SizeAttribute mAuiWidth;
	/**
	 * Each flag is false until setAttribute stores its attribute and nothing here clears it, so
	 * hasAttribute separates supplied values from constructor defaults.
	 */
	private boolean mHasAuiComment;
	private boolean mHasAuiFontPitch;
	private boolean mHasAuiGridChildrenInParent;
	private boolean mHasAuiGridHeight;
	private boolean mHasAuiGridWidth;
	private boolean mHasAuiHeight;
	private boolean mHasAuiHidden;
	private boolean mHasAuiName;
	private boolean mHasAuiPosX;
	private boolean mHasAuiPosY;
	private boolean mHasAuiSample;
	private boolean mHasAuiStyle;
	private boolean mHasAuiTag;
	private boolean mHasAuiText;
	private boolean mHasAuiWidth;

	public GroupNode(Application app, int idRef, AbstractNode parent)
	{
		super(app, idRef, parent);
		
		this.mAuiComment = "";
		this.mAuiFontPitch = AbstractNode.FontPitch.DEFAULT;
		// These defaults (switch off, span 1 by 1, position 0,0, DEFAULT pitch, VISIBLE, empty
		// text, fresh SizeAttribute objects) are what getAttribute returns for an attribute whose
		// flag is still false.
		this.mAuiGridChildrenInParent = false;
		this.mAuiGridHeight = 1;
		this.mAuiGridWidth = 1;
		this.mAuiHeight = new SizeAttribute();
		this.mAuiHidden = AbstractNode.Visibility.VISIBLE;
		this.mAuiName = "";
		this.mAuiPosX = 0;
		this.mAuiPosY = 0;
		this.mAuiSample = "";
		this.mAuiStyle = "";
		this.mAuiTag = "";
		this.mAuiText = "";
		this.mAuiWidth = new SizeAttribute();
		this.mHasAuiComment = false;
		this.mHasAuiFontPitch = false;
		this.mHasAuiGridChildrenInParent = false;
		this.mHasAuiGridHeight = false;
		this.mHasAuiGridWidth = false;
		this.mHasAuiHeight = false;
		this.mHasAuiHidden = false;
		this.mHasAuiName = false;
		this.mHasAuiPosX = false;
		this.mHasAuiPosY = false;
		this.mHasAuiSample = false;
		this.mHasAuiStyle = false;
		this.mHasAuiTag = false;
		this.mHasAuiText = false;
		this.mHasAuiWidth = false;
		Log.v(new Object[] { "public GroupNode(app='", app, "', idRef='", Integer.valueOf(idRef), "', parent='", parent, "')" });
	}

	public final AbstractNode.NodeType getType()
	{
		return AbstractNode.NodeType.GROUP;
	}

	/**
	 * Answers from one flag per handled attribute; a null attr throws NullPointerException at the
	 * enum switch.
	 */
	public final boolean hasAttribute(AbstractNode.AttributeType attr)
	{
		switch (attr)
		{
		case NAME: 
			return this.mHasAuiName;
		case TAG: 
			return this.mHasAuiTag;
		case COMMENT: 
			return this.mHasAuiComment;
		case FONT_PITCH: 
			return this.mHasAuiFontPitch;
		case GRID_CHILDREN_IN_PARENT: 
			return this.mHasAuiGridChildrenInParent;
		case GRID_HEIGHT: 
			return this.mHasAuiGridHeight;
		case GRID_WIDTH: 
			return this.mHasAuiGridWidth;
		case HEIGHT: 
			return this.mHasAuiHeight;
		case HIDDEN: 
			return this.mHasAuiHidden;
		case POS_X: 
			return this.mHasAuiPosX;
		case POS_Y: 
			return this.mHasAuiPosY;
		case SAMPLE: 
			return this.mHasAuiSample;
		case STYLE: 
			return this.mHasAuiStyle;
		case TEXT: 
			return this.mHasAuiText;
		case WIDTH: 
			return this.mHasAuiWidth;
		}
		return super.hasAttribute(attr);
	}

	/**
	 * Handled cases are built from the stored fields, so the text read back may differ in form
	 * from the text that was set, as with numbers, sizes and the boolean switch.
	 */
	public final String getAttribute(AbstractNode.AttributeType attr)
	{
		switch (attr)
		{
		case NAME: 
			return this.mAuiName;
		case TAG: 
			return this.mAuiTag;
		case COMMENT: 
			return this.mAuiComment;
		case FONT_PITCH: 
			return this.mAuiFontPitch.getDvmName();
		case GRID_CHILDREN_IN_PARENT: 
			// Any nonzero input collapses to "1": setting "2" or "-1" reads back as "1", and "0"
			// reads back as "0".
			return this.mAuiGridChildrenInParent ? "1" : "0";
		case GRID_HEIGHT: 
			return Integer.toString(this.mAuiGridHeight);
		case GRID_WIDTH: 
			return Integer.toString(this.mAuiGridWidth);
		case HEIGHT: 
			return this.mAuiHeight.toString();
		case HIDDEN: 
			return this.mAuiHidden.getDvmName();
		case POS_X: 
			return Integer.toString(this.mAuiPosX);
		case POS_Y: 
			return Integer.toString(this.mAuiPosY);
		case SAMPLE: 
			return this.mAuiSample;
		case STYLE: 
			return this.mAuiStyle;
		case TEXT: 
			return this.mAuiText;
		case WIDTH: 
			return this.mAuiWidth.toString();
		}
		return super.getAttribute(attr);
	}

	public void setAttribute(AbstractNode.AttributeType attr, String value)
	{
		Log.v(new Object[] { "public void setAttribute(attr='", attr, "', value='", value, "')" });
		switch (attr)
		{
		case NAME: 
			this.mAuiName = value;
			this.mHasAuiName = true;
			break;
		case TAG: 
			this.mAuiTag = value;
			this.mHasAuiTag = true;
			break;
		case COMMENT: 
			this.mAuiComment = value;
			this.mHasAuiComment = true;
			break;
		case FONT_PITCH: 
			this.mAuiFontPitch = AbstractNode.FontPitch.fromDvmName(value);
			this.mHasAuiFontPitch = true;
			break;
		case GRID_CHILDREN_IN_PARENT: 
			// Parsed as an int and compared with 0, so text such as "true" throws
			// NumberFormatException and leaves the old value and the flag in place.
			this.mAuiGridChildrenInParent = (Integer.parseInt(value) != 0);
			this.mHasAuiGridChildrenInParent = true;
			break;
		case GRID_HEIGHT: 
			// A value Integer.parseInt rejects throws here before the flag is set or the base
			// class is called; the other int cases below behave the same way.
			this.mAuiGridHeight = Integer.parseInt(value);
			this.mHasAuiGridHeight = true;
			break;
		case GRID_WIDTH: 
			this.mAuiGridWidth = Integer.parseInt(value);
			this.mHasAuiGridWidth = true;
			break;
		case HEIGHT: 
			// Each call builds a new SizeAttribute from the text, and getAttribute reports that
			// object's toString.
			this.mAuiHeight = new SizeAttribute(value);
			this.mHasAuiHeight = true;
			break;
		case HIDDEN: 
			// fromDvmName maps the name to the enum; getAttribute maps it back with getDvmName.
			this.mAuiHidden = AbstractNode.Visibility.fromDvmName(value);
			this.mHasAuiHidden = true;
			break;
		case POS_X: 
			this.mAuiPosX = Integer.parseInt(value);
			this.mHasAuiPosX = true;
			break;
		case POS_Y: 
			this.mAuiPosY = Integer.parseInt(value);
			this.mHasAuiPosY = true;
			break;
		case SAMPLE: 
			this.mAuiSample = value;
			this.mHasAuiSample = true;
			break;
		case STYLE: 
			this.mAuiStyle = value;
			this.mHasAuiStyle = true;
			break;
		case TEXT: 
			this.mAuiText = value;
			this.mHasAuiText = true;
			break;
		case WIDTH: 
			this.mAuiWidth = new SizeAttribute(value);
			this.mHasAuiWidth = true;
			break;
		}
		// Runs after every handled case and for all other types, so the base class receives each
		// pair, including those stored here.
		super.setAttribute(attr, value);
	}

	public AbstractNode.AttributeType[] getAttributeTypes()
	{
		return mAttributeTypes;
	}

	public final String getAuiComment()
	{
		return mAuiComment;
	}

	public final AbstractNode.FontPitch getAuiFontPitch()
	{
		return mAuiFontPitch;
	}

	public final AbstractNode.Visibility getAuiHidden()
	{
		return mAuiHidden;
	}

	public final String getAuiName()
	{
		return mAuiName;
	}

	public final String getAuiSample()
	{
		return mAuiSample;
	}

	public final String getAuiStyle()
	{
		return mAuiStyle;
	}

	public final String getAuiTag()
	{
		return mAuiTag;
	}

	public final String getAuiText()
	{
		return mAuiText;
	}

	public final boolean hasAuiComment()
	{
		return mHasAuiComment;
	}

	public final boolean hasAuiFontPitch()
	{
		return mHasAuiFontPitch;
	}

	public final boolean hasAuiGridChildrenInParent()
	{
		return mHasAuiGridChildrenInParent;
	}

	public final boolean hasAuiHidden()
	{
		return mHasAuiHidden;
	}

	public final boolean hasAuiName()
	{
		return mHasAuiName;
	}

	public final boolean hasAuiSample()
	{
		return mHasAuiSample;
	}

	public final boolean hasAuiStyle()
	{
		return mHasAuiStyle;
	}

	public final boolean hasAuiTag()
	{
		return mHasAuiTag;
	}

	public final boolean hasAuiText()
	{
		return mHasAuiText;
	}

	/**
	 * Returns the stored boolean, which is false until a nonzero value is set, even while
	 * hasAuiGridChildrenInParent is false.
	 */
	public final boolean isAuiGridChildrenInParent()
	{
		return mAuiGridChildrenInParent;
	}
}
