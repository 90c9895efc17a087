/*
 * Holds the attributes of a page node and exposes its action through the action interface it
 * implements. Like MessageNode, setAttribute parses string values into typed fields, sets a
 * presence flag per attribute and then forwards the pair to the parent class. getAttribute and
 * hasAttribute read them back and leave unknown types to the parent. The action string also feeds
 * getActionName, which drops everything up to the first dot. The page searches its form field
 * descendants to find the one that takes focus first by tab index.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

public final class PageNode extends AbstractNode implements IActionNode {
	/**
	 * The ten attribute types handled here; each must also appear in the switches of hasAttribute,
	 * getAttribute and setAttribute.
	 */
	private static final AttributeType[] mAttributeTypes = new AttributeType[] {
		AttributeType.ACTION,
		AttributeType.ACTION_ACTIVE,
		AttributeType.ACTION_ID_REF,
		AttributeType.COMMENT,
		AttributeType.HIDDEN,
		AttributeType.IMAGE,
		AttributeType.NAME,
		AttributeType.STYLE,
		AttributeType.TAG,
		AttributeType.TEXT
	};
	
    // --- variables for attributes
    private String      mAuiAction       = "";
    private boolean     mAuiActionActive = false;
    /**
     * -1 is what ACTION_ID_REF reports until a value is set.
     */
    private int         mAuiActionIdRef  = -1;
    private String      mAuiComment      = "";
    /**
     * Pages count as visible until a HIDDEN value is parsed through Visibility.fromDvmName.
     */
    private Visibility  mAuiHidden       = Visibility.VISIBLE;
    private String      mAuiImage        = "";
    private String      mAuiName         = "";
    private String      mAuiStyle        = "";
    private String      mAuiTag          = "";
    private String      mAuiText         = "";
    private boolean     mHasAuiAction       = false;
    private boolean     mHasAuiActionActive = false;
    private boolean     mHasAuiActionIdRef  = false;
    private boolean     mHasAuiComment      = false;
    private boolean     mHasAuiHidden       = false;
    private boolean     mHasAuiImage        = false;
    private boolean     mHasAuiName         = false;
    private boolean     mHasAuiStyle        = false;
    private boolean     mHasAuiTag          = false;
    private boolean     mHasAuiText         = false;

    /**
     * <p>Class constructor</p>
     * 
     * @param app Application to contain the node.
	 * @param idRef Reference id of node.
     * @param parent Parent node.
     */
    public PageNode(Application app, int idRef, AbstractNode parent) {
    	super(app, idRef, parent);
        Log.v("public PageNode(app='", app, "', idRef='", idRef, "', parent='", parent, "')");
    }

    @Override
    public final NodeType getType() {
        return NodeType.PAGE;
    }

    @Override
	public final boolean hasAttribute(AttributeType attr) {
        switch (attr) {
            case ACTION:
                return mHasAuiAction;
            case ACTION_ACTIVE:
                return mHasAuiActionActive;
            case ACTION_ID_REF:
                return mHasAuiActionIdRef;
            case COMMENT:
                return mHasAuiComment;
            case HIDDEN:
                return mHasAuiHidden;
            case IMAGE:
                return mHasAuiImage;
            case NAME:
                return mHasAuiName;
            case STYLE:
                return mHasAuiStyle;
            case TAG:
                return mHasAuiTag;
            case TEXT:
                return mHasAuiText;
            default:
                return super.hasAttribute(attr);
        }
    }

    @Override
	public final String getAttribute(AttributeType attr) {
        switch (attr) {
            case ACTION:
                return mAuiAction;
            case ACTION_ACTIVE:
                return mAuiActionActive ? "1" : "0";
            case ACTION_ID_REF:
                return Integer.toString(mAuiActionIdRef);
            case COMMENT:
                return mAuiComment;
            // HIDDEN is written back through the Dvm name of the stored Visibility, mirroring how
            // setAttribute reads it.
            case HIDDEN:
                return mAuiHidden.getDvmName();
            case IMAGE:
                return mAuiImage;
            case NAME:
                return mAuiName;
            case STYLE:
                return mAuiStyle;
            case TAG:
                return mAuiTag;
            case TEXT:
                return mAuiText;
            default:
                return super.getAttribute(attr);
        }
    }

    @Override
    public void setAttribute(AttributeType attr, String value) {
        Log.v("public void setAttribute(attr='", attr, "', value='", value, "')");
        // ACTION_ACTIVE and ACTION_ID_REF go through Integer.parseInt and throw
        // NumberFormatException on non-numeric text, leaving the old value and flag and skipping
        // the parent call; any nonzero number counts as active.
        switch (attr) {
            case ACTION:
                mAuiAction = value;
                mHasAuiAction = true;
                break;
            case ACTION_ACTIVE:
                mAuiActionActive = Integer.parseInt(value) != 0;
                mHasAuiActionActive = true;
                break;
            case ACTION_ID_REF:
                mAuiActionIdRef = Integer.parseInt(value);
                mHasAuiActionIdRef = true;
                break;
            case COMMENT:
                mAuiComment = value;
                mHasAuiComment = true;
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
            default:
                break;
        }
        // Reached whenever parsing succeeds, including for types this class ignores.
        super.setAttribute(attr, value);
    }

    /**
     * Keeps only the text after the first dot: "form.save" gives "save", "a.b.c" gives "b.c", and
     * a value with no dot, including the empty default, is returned whole.
     */
    @Override
    public String getActionName() {
        int dotPosition = mAuiAction.indexOf(".");
		if (dotPosition != -1)
        	return mAuiAction.substring(dotPosition + 1);
        else
        	return mAuiAction;
	}

    /**
	 * <p>Go through all {@link FormFieldNode} in this page node and return the one where {@link FormFieldNode#getAuiTabIndex()}
	 * method returns the smallest number except {@code 0}</p> 
	 * 
	 * @return {@link FormFieldNode} where {@link FormFieldNode#getAuiTabIndex()} method
	 *         returns the smallest number except {@code 0}.
	 */
    public FormFieldNode getFirstTabIndexFocusableNode() {
		FormFieldNode result = null;
		for (FormFieldNode node: getChildrenRecursively(FormFieldNode.class)) {
			boolean isTabIndexFocusableNode = node.getAuiTabIndex() != 0;
			// Tab index 0 is skipped, and a later node replaces the current pick only when its
			// index is strictly smaller, so with tab indexes 0, 3, 1, 1 the first node with 1
			// wins. Negative indexes count as focusable and sort lowest. Null comes back when
			// every index is 0 or there are no form fields.
			if ((result == null) && isTabIndexFocusableNode ||
				(result != null) && isTabIndexFocusableNode && (node.getAuiTabIndex() < result.getAuiTabIndex())) {
				result = node;
			}
		}
		return result;
	}

	/**
	 * Returns the full action string with its dot prefix, unlike getActionName.
	 */
	@Override
	public String getActionText() {
		return this.mAuiAction;
	}

	/**
	 * Reports false whether or not an action was set.
	 */
	@Override
	public boolean hasActionText() {
		return false;
	}

	/**
	 * Shared static array returned as is, so changes to it affect every PageNode.
	 */
	@Override
    public AttributeType[] getAttributeTypes() {
        return mAttributeTypes;
    }

	final public String getAuiAction() {
		return mAuiAction;
	}

	final public int getAuiActionIdRef() {
		return mAuiActionIdRef;
	}

	final public String getAuiComment() {
		return mAuiComment;
	}

	final public Visibility getAuiHidden() {
		return mAuiHidden;
	}

	final public String getAuiImage() {
		return mAuiImage;
	}

	final public String getAuiName() {
		return mAuiName;
	}

	final public String getAuiStyle() {
		return mAuiStyle;
	}

	final public String getAuiTag() {
		return mAuiTag;
	}

	final public String getAuiText() {
		return mAuiText;
	}

	/**
	 * Answers with the NAME attribute, not the action string.
	 */
	@Override
	public String getQualifiedActionName() {
		return this.mAuiName;
	}

    final public boolean hasAuiAction() {
		return mHasAuiAction;
	}

	final public boolean hasAuiActionActive() {
		return mHasAuiActionActive;
	}

	final public boolean hasAuiActionIdRef() {
		return mHasAuiActionIdRef;
	}

	final public boolean hasAuiComment() {
		return mHasAuiComment;
	}

	final public boolean hasAuiHidden() {
		return mHasAuiHidden;
	}

	final public boolean hasAuiImage() {
		return mHasAuiImage;
	}

	final public boolean hasAuiName() {
		return mHasAuiName;
	}

	final public boolean hasAuiStyle() {
		return mHasAuiStyle;
	}

	final public boolean hasAuiTag() {
		return mHasAuiTag;
	}

	final public boolean hasAuiText() {
		return mHasAuiText;
	}

	/**
	 * True once ACTION has been set, even to the empty string.
	 */
	@Override
	public boolean hasActionName() {
		return mHasAuiAction;
	}

	/**
	 * Reads the same field as isAuiActionActive and stays false until ACTION_ACTIVE is set to a
	 * nonzero number.
	 */
	@Override
	public boolean isActionActive() {
		return mAuiActionActive;
	}

	final public boolean isAuiActionActive() {
		return mAuiActionActive;
	}
}
