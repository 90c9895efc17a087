/*
 * Keeps the attribute set of one window in a tree of nodes, where each attribute arrives as a
 * string and is parsed into a typed field. setAttribute parses the value, stores it and raises a
 * matching presence flag; hasAttribute reports that flag, and getAttribute turns the field back
 * into a string. Attribute types without a case here go to AbstractNode. onAdded picks the
 * controller from the window type and name. The helper methods find the active action container,
 * the active "dialogtouched" dialog action, and whether this window may show actions, with help
 * from an optional split view controller.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.controllers.PromptController;
import com.torberex.gma.client.controllers.WindowController;
import com.torberex.gma.client.controllers.WindowSplitViewController;
import com.torberex.gma.core.android.Log;

public final class WindowNode extends AbstractNode
{
	/**
	 * Attribute types this node handles itself; each one has a case in hasAttribute, getAttribute
	 * and setAttribute. getAttributeTypes returns this same static array to every caller, so
	 * callers must treat it as read-only.
	 */
	private static final AttributeType[] mAttributeTypes =
	{
		AttributeType.BLINK, AttributeType.BOLD, AttributeType.BORDER, AttributeType.COLOR, AttributeType.COMMENT_LINE,
		AttributeType.COMMENT_LINE_HIDDEN, AttributeType.DIM, AttributeType.ERROR_LINE, AttributeType.FORM_LINE,
		AttributeType.GRID_HEIGHT, AttributeType.GRID_WIDTH, AttributeType.HEIGHT, AttributeType.IMAGE,
		AttributeType.IS_PASSWORD, AttributeType.MENU_LINE, AttributeType.MESSAGE_LINE, AttributeType.NAME,
		AttributeType.PARENT, AttributeType.POS_X, AttributeType.POS_Y, AttributeType.PROMPT_LINE,
		AttributeType.REVERSE, AttributeType.STYLE, AttributeType.TAG, AttributeType.TEXT, AttributeType.UNDERLINE,
		AttributeType.WIDTH, AttributeType.WINDOW_TYPE
	};

	/**
	 * Every field starts at its default value below. No controller exists until onAdded runs, so
	 * getController returns null before then.
	 */
	public WindowNode(Application app, int idRef, AbstractNode parent)
	{
		super(app, idRef, parent);

		Log.v("public WindowNode(app='", app, "', idRef='", idRef, "', parent='", parent, "')");
	}

	@Override
	public final NodeType getType()
	{
		return NodeType.WINDOW;
	}

	@SuppressWarnings("fallthrough")
	@Override
	public final boolean hasAttribute(AttributeType attr)
	{
		// Gives true only after setAttribute has stored a value for that type. A type not listed
		// falls through to AbstractNode.
		switch(attr)
		{
			// @formatter:off
			case BLINK:              return mHasAuiBlink;
			case BOLD:               return mHasAuiBold;
			case BORDER:             return mHasAuiBorder;
			case COLOR:              return mHasAuiColor;
			case COMMENT_LINE:       return mHasAuiCommentLine;
			case COMMENT_LINE_HIDDEN:return mHasAuiCommentLineHidden;
			case DIM:                return mHasAuiDim;
			case ERROR_LINE:         return mHasAuiErrorLine;
			case FORM_LINE:          return mHasAuiFormLine;
			case GRID_HEIGHT:        return mHasAuiGridHeight;
			case GRID_WIDTH:         return mHasAuiGridWidth;
			case HEIGHT:             return mHasAuiHeight;
			case IMAGE:              return mHasAuiImage;
			case IS_PASSWORD:        return mHasAuiIsPassword;
			case MENU_LINE:          return mHasAuiMenuLine;
			case MESSAGE_LINE:       return mHasAuiMessageLine;
			case NAME:               return mHasAuiName;
			case PARENT:             return mHasAuiParent;
			case POS_X:              return mHasAuiPosX;
			case POS_Y:              return mHasAuiPosY;
			case PROMPT_LINE:        return mHasAuiPromptLine;
			case REVERSE:            return mHasAuiReverse;
			case STYLE:              return mHasAuiStyle;
			case TAG:                return mHasAuiTag;
			case TEXT:               return mHasAuiText;
			case UNDERLINE:          return mHasAuiUnderline;
			case WIDTH:              return mHasAuiWidth;
			case WINDOW_TYPE:        return mHasAuiWindowType;
			// @formatter:on
			default:
				break;
		}
		return super.hasAttribute(attr);
	}

	@Override
	public final String getAttribute(AttributeType attr)
	{
		// Boolean attributes are written as "1" / "0"
		final String cstTrueValue = "1", cstFalseValue = "0";

		// Gives the current field even if the attribute was never set. For example, GRID_WIDTH
		// gives "1" and PARENT gives "-1" on a new node, so callers must check hasAttribute to
		// tell a default from a received value.
		switch(attr)
		{
			// @formatter:off
			case BLINK:               return mAuiBlink?cstTrueValue:cstFalseValue;
			case BOLD:                return mAuiBold?cstTrueValue:cstFalseValue;
			case BORDER:              return mAuiBorder?cstTrueValue:cstFalseValue;
			case COLOR:               return mAuiColor.getDvmName();
			case COMMENT_LINE:        return Integer.toString(mAuiCommentLine);
			case COMMENT_LINE_HIDDEN: return Integer.toString(mAuiCommentLineHidden);
			case DIM:                 return mAuiDim?cstTrueValue:cstFalseValue;
			case ERROR_LINE:          return Integer.toString(mAuiErrorLine);
			case FORM_LINE:           return Integer.toString(mAuiFormLine);
			case GRID_HEIGHT:         return Integer.toString(mAuiGridHeight);
			case GRID_WIDTH:          return Integer.toString(mAuiGridWidth);
			case HEIGHT:              return mAuiHeight.toString();
			case IMAGE:               return mAuiImage;
			case IS_PASSWORD:         return mAuiIsPassword?cstTrueValue:cstFalseValue;
			case MENU_LINE:           return Integer.toString(mAuiMenuLine);
			case MESSAGE_LINE:        return Integer.toString(mAuiMessageLine);
			case NAME:                return mAuiName;
			case PARENT:              return Integer.toString(mAuiParent);
			case POS_X:               return Integer.toString(mAuiPosX);
			case POS_Y:               return Integer.toString(mAuiPosY);
			case PROMPT_LINE:         return Integer.toString(mAuiPromptLine);
			case REVERSE:             return mAuiReverse?cstTrueValue:cstFalseValue;
			case STYLE:               return mAuiStyle;
			case TAG:                 return mAuiTag;
			case TEXT:                return mAuiText;
			case UNDERLINE:           return mAuiUnderline?cstTrueValue:cstFalseValue;
			case WIDTH:               return mAuiWidth.toString();
			case WINDOW_TYPE:         return mAuiWindowType.getDvmName();
			// @formatter:on
			default:
				break;
		}
		return super.getAttribute(attr);
	}

	@Override
	public void setAttribute(AttributeType attr, String value)
	{
		Log.v("public void setAttribute(attr='", attr, "', value='", value, "')");

		// Integer and boolean attributes go through Integer.parseInt, so a non-numeric value
		// throws NumberFormatException before the flag line runs, and both field and flag keep
		// their old values. For booleans any non-zero integer means true: "2" is stored as true
		// and later read back as "1". HEIGHT and WIDTH get a new SizeAttribute each time, not a
		// change to the old one.
		switch(attr)
		{
			// @formatter:off
			case BLINK:               mAuiBlink=Integer.parseInt(value)!=0;          this.mHasAuiBlink=true; break;
			case BOLD:                mAuiBold=Integer.parseInt(value)!=0;           this.mHasAuiBold=true; break;
			case BORDER:              mAuiBorder=Integer.parseInt(value)!=0;         this.mHasAuiBorder=true; break;
			case COLOR:               mAuiColor=Color.fromDvmName(value);            this.mHasAuiColor=true; break;
			case COMMENT_LINE:        mAuiCommentLine=Integer.parseInt(value);       this.mHasAuiCommentLine=true; break;
			case COMMENT_LINE_HIDDEN: mAuiCommentLineHidden=Integer.parseInt(value); this.mHasAuiCommentLineHidden=true; break;
			case DIM:                 mAuiDim=Integer.parseInt(value)!=0;            this.mHasAuiDim=true; break;
			case ERROR_LINE:          mAuiErrorLine=Integer.parseInt(value);         this.mHasAuiErrorLine=true; break;
			case FORM_LINE:           mAuiFormLine=Integer.parseInt(value);          this.mHasAuiFormLine=true; break;
			case GRID_HEIGHT:         mAuiGridHeight=Integer.parseInt(value);        this.mHasAuiGridHeight=true; break;
			case GRID_WIDTH:          mAuiGridWidth=Integer.parseInt(value);         this.mHasAuiGridWidth=true; break;
			case HEIGHT:              mAuiHeight=new SizeAttribute(value);           this.mHasAuiHeight=true; break;
			case IMAGE:               mAuiImage=value;                               this.mHasAuiImage=true; break;
			case IS_PASSWORD:         mAuiIsPassword=Integer.parseInt(value)!=0;     this.mHasAuiIsPassword=true; break;
			case MENU_LINE:           mAuiMenuLine=Integer.parseInt(value);          this.mHasAuiMenuLine=true; break;
			case MESSAGE_LINE:        mAuiMessageLine=Integer.parseInt(value);       this.mHasAuiMessageLine=true; break;
			case NAME:                mAuiName=value;                                this.mHasAuiName=true; break;
			case PARENT:              mAuiParent=Integer.parseInt(value);            this.mHasAuiParent=true; break;
			case POS_X:               mAuiPosX=Integer.parseInt(value);              this.mHasAuiPosX=true; break;
			case POS_Y:               mAuiPosY=Integer.parseInt(value);              this.mHasAuiPosY=true; break;
			case PROMPT_LINE:         mAuiPromptLine=Integer.parseInt(value);        this.mHasAuiPromptLine=true; break;
			case REVERSE:             mAuiReverse=Integer.parseInt(value)!=0;        this.mHasAuiReverse=true; break;
			case STYLE:               mAuiStyle=value;                               this.mHasAuiStyle=true; break;
			case TAG:                 mAuiTag=value;                                 this.mHasAuiTag=true; break;
			case TEXT:                mAuiText=value;                                this.mHasAuiText=true; break;
			case UNDERLINE:           mAuiUnderline=Integer.parseInt(value)!=0;      this.mHasAuiUnderline=true; break;
			case WIDTH:               mAuiWidth=new SizeAttribute(value);            this.mHasAuiWidth=true; break;
			case WINDOW_TYPE:         mAuiWindowType=WindowType.fromDvmName(value);  this.mHasAuiWindowType=true; break;
			// @formatter:on
			default:
				break;
		}

		// Runs for every attribute, including those handled above, so AbstractNode sees each value
		// after the local field has been updated.
		super.setAttribute(attr, value);
	}

	@Override
	public final void onAdded()
	{
		Log.v("public void onAdded()");

		// Reads NAME and WINDOW_TYPE once, so they must be set before onAdded to take effect.
		// Cases: a window named "Prompt" gets a PromptController whatever its type. A NAVIGATOR
		// window with another name gets no controller. Any other window, including one with
		// default attributes (empty name, NORMAL), gets a WindowController.
		if(this.mAuiWindowType == WindowType.NAVIGATOR || isPromptWindow())
		{
			if(isPromptWindow())
				mWindowController = new PromptController(this);
			return;
		}

		mWindowController = new WindowController(this);
	}

	// Helpers
	private WindowController mWindowController;

	/**
	 * Scans the children in getChildren order and returns the first container whose isActive is
	 * true. Returns null when no child container is active or there are no such children.
	 */
	public IActionContainerNode getCurrentActionContainerNode()
	{
		for(IActionContainerNode node : getChildren(IActionContainerNode.class))
		{
			if(node.isActive())
				return node;
		}

		return null;
	}

	/**
	 * Searches the ActionNode children of every DialogNode child, dialog by dialog. It returns the
	 * first action that is active and named exactly "dialogtouched", or null when no dialog has
	 * one.
	 */
	public ActionNode getDialogTouchedNode()
	{
		for(DialogNode dialog : getChildren(DialogNode.class))
		{
			for(ActionNode node : dialog.getChildren(ActionNode.class))
			{
				if(node.isAuiActive() && node.getAuiName().equals("dialogtouched"))
					return node;
			}
		}

		return null;
	}

	/**
	 * Looks up the name only in the active container, so actions in inactive containers are never
	 * found. Null means either no active container or whatever null the container itself returns.
	 */
	public IMenuActionNode getActionNode(String name)
	{
		IActionContainerNode container = getCurrentActionContainerNode();
		if(container != null)
			return container.getActionNode(name);

		return null;
	}

	// Window is set in a split view (==> left or right)
	public boolean isSplitViewFragment()
	{
		return this.mAuiWindowType == WindowType.LEFT || this.mAuiWindowType == WindowType.RIGHT;
	}

	public boolean isPromptWindow()
	{
		// The match is exact and case-sensitive: "prompt" or "Prompt " give false. It reads the
		// current name, so the result can change if NAME is set again later.
		if(this.mAuiName.equals("Prompt"))
			return true;
		return false;
	}

	public void setSplitViewController(WindowSplitViewController controller)
	{
		Log.v("public void setSplitViewController(controller='", controller, "')");

		// Passing null removes the split view, and canDisplayActions then depends only on
		// isCurrentWindow.
		this.mSplitViewController = controller;
	}

	// Returns true if this window is the current window of the user interface.
	public boolean isCurrentWindow()
	{
		// Requires the parent to be a UserInterfaceNode, or the cast throws ClassCastException.
		// The window counts as current when its own id reference equals the parent's
		// current-window id.
		return ((UserInterfaceNode) super.getParent()).getAuiCurrentWindow() == super.getIdRef();
	}

	// In a split view outside portrait orientation, actions follow the split view's visibility;
	// otherwise only the current window displays them.
	public boolean canDisplayActions()
	{
		Log.v("public boolean canDisplayActions()");

		WindowSplitViewController splitView = getSplitViewController();

		// In portrait the split view's visibility is ignored. A split pane that reports not
		// visible in portrait can still show actions if it is the current window, and in landscape
		// a visible pane shows them even when it is not current.
		if(splitView != null && !splitView.isPortraitOrientation())
		{
			return splitView.isVisible();
		}
		return isCurrentWindow();
	}

	@Override
	public AttributeType[] getAttributeTypes()
	{
		// No copy is made, so changing an element of this array changes it for every WindowNode.
		return WindowNode.mAttributeTypes;
	}

	/**
	 * Color.BLACK until COLOR is set.
	 */
	public final Color getAuiColor()
	{
		return mAuiColor;
	}

	public final int getAuiCommentLine()
	{
		return mAuiCommentLine;
	}

	public final int getAuiCommentLineHidden()
	{
		return mAuiCommentLineHidden;
	}

	public final int getAuiErrorLine()
	{
		return mAuiErrorLine;
	}

	public final int getAuiFormLine()
	{
		return mAuiFormLine;
	}

	public final int getAuiGridHeight()
	{
		return mAuiGridHeight;
	}

	public final int getAuiGridWidth()
	{
		return mAuiGridWidth;
	}

	/**
	 * Returns the stored instance, a default SizeAttribute until HEIGHT is set. Setting HEIGHT
	 * again replaces the instance, so an older reference a caller holds does not see the new
	 * value.
	 */
	public final SizeAttribute getAuiHeight()
	{
		return mAuiHeight;
	}

	public final String getAuiImage()
	{
		return mAuiImage;
	}

	public final int getAuiMenuLine()
	{
		return mAuiMenuLine;
	}

	public final int getAuiMessageLine()
	{
		return mAuiMessageLine;
	}

	public final String getAuiName()
	{
		return mAuiName;
	}

	/**
	 * -1 until PARENT is set; this is separate from the tree parent used by isCurrentWindow.
	 */
	public final int getAuiParent()
	{
		return mAuiParent;
	}

	public final int getAuiPosX()
	{
		return mAuiPosX;
	}

	public final int getAuiPosY()
	{
		return mAuiPosY;
	}

	public final int getAuiPromptLine()
	{
		return mAuiPromptLine;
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

	public final SizeAttribute getAuiWidth()
	{
		return mAuiWidth;
	}

	/**
	 * NORMAL until WINDOW_TYPE is set, which onAdded and isSplitViewFragment both depend on.
	 */
	public final WindowType getAuiWindowType()
	{
		return mAuiWindowType;
	}

	@Override
	public WindowController getController()
	{
		// Null before onAdded and for navigator windows not named "Prompt", so callers must check
		// for null.
		return this.mWindowController;
	}

	public WindowSplitViewController getSplitViewController()
	{
		return mSplitViewController;
	}

	/**
	 * In the code shown, only setAttribute sets the presence flags, and nothing clears them, so
	 * once true a flag stays true for the life of the node.
	 */
	public final boolean hasAuiBlink()
	{
		return mHasAuiBlink;
	}

	public final boolean hasAuiBold()
	{
		return mHasAuiBold;
	}

	public final boolean hasAuiBorder()
	{
		return mHasAuiBorder;
	}

	public final boolean hasAuiColor()
	{
		return mHasAuiColor;
	}

	public final boolean hasAuiCommentLine()
	{
		return mHasAuiCommentLine;
	}

	public final boolean hasAuiCommentLineHidden()
	{
		return mHasAuiCommentLineHidden;
	}

	public final boolean hasAuiDim()
	{
		return mHasAuiDim;
	}

	public final boolean hasAuiErrorLine()
	{
		return mHasAuiErrorLine;
	}

	public final boolean hasAuiFormLine()
	{
		return mHasAuiFormLine;
	}

	public final boolean hasAuiGridHeight()
	{
		return mHasAuiGridHeight;
	}

	public final boolean hasAuiGridWidth()
	{
		return mHasAuiGridWidth;
	}

	public final boolean hasAuiHeight()
	{
		return mHasAuiHeight;
	}

	public final boolean hasAuiImage()
	{
		return mHasAuiImage;
	}

	public final boolean hasAuiIsPassword()
	{
		return mHasAuiIsPassword;
	}

	public final boolean hasAuiMenuLine()
	{
		return mHasAuiMenuLine;
	}

	public final boolean hasAuiMessageLine()
	{
		return mHasAuiMessageLine;
	}

	public final boolean hasAuiName()
	{
		return mHasAuiName;
	}

	public final boolean hasAuiParent()
	{
		return mHasAuiParent;
	}

	public final boolean hasAuiPosX()
	{
		return mHasAuiPosX;
	}

	public final boolean hasAuiPosY()
	{
		return mHasAuiPosY;
	}

	public final boolean hasAuiPromptLine()
	{
		return mHasAuiPromptLine;
	}

	public final boolean hasAuiReverse()
	{
		return mHasAuiReverse;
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

	public final boolean hasAuiUnderline()
	{
		return mHasAuiUnderline;
	}

	public final boolean hasAuiWidth()
	{
		return mHasAuiWidth;
	}

	public final boolean hasAuiWindowType()
	{
		return mHasAuiWindowType;
	}

	/**
	 * The boolean getters give false until the attribute is set, and after that the parsed value,
	 * where non-zero means true.
	 */
	public final boolean isAuiBlink()
	{
		return mAuiBlink;
	}

	public final boolean isAuiBold()
	{
		return mAuiBold;
	}

	public final boolean isAuiBorder()
	{
		return mAuiBorder;
	}

	public final boolean isAuiDim()
	{
		return mAuiDim;
	}

	public final boolean isAuiIsPassword()
	{
		return mAuiIsPassword;
	}

	public final boolean isAuiReverse()
	{
		return mAuiReverse;
	}

	public final boolean isAuiUnderline()
	{
		return mAuiUnderline;
	}

	// Private fields
	private boolean mAuiBlink = false;
	private boolean mAuiBold = false;
	private boolean mAuiBorder = false;
	private Color mAuiColor = Color.BLACK;
	private int mAuiCommentLine = 0;
	private int mAuiCommentLineHidden = 0;
	private boolean mAuiDim = false;
	private int mAuiErrorLine = 0;
	private int mAuiFormLine = 0;
	/**
	 * Grid sizes default to 1, while the line-number fields default to 0.
	 */
	private int mAuiGridHeight = 1;
	private int mAuiGridWidth = 1;
	private SizeAttribute mAuiHeight = new SizeAttribute();
	private String mAuiImage = "";
	private boolean mAuiIsPassword = false;
	private int mAuiMenuLine = 0;
	private int mAuiMessageLine = 0;
	private String mAuiName = "";
	/**
	 * -1 marks that no PARENT attribute has been received.
	 */
	private int mAuiParent = -1;
	private int mAuiPosX = 0;
	private int mAuiPosY = 0;
	private int mAuiPromptLine = 0;
	private boolean mAuiReverse = false;
	private String mAuiStyle = "";
	private String mAuiTag = "";
	private String mAuiText = "";
	private boolean mAuiUnderline = false;
	private SizeAttribute mAuiWidth = new SizeAttribute();
	private WindowType mAuiWindowType = WindowType.NORMAL;
	/**
	 * One presence flag per attribute field. Each is set to true together with its field in
	 * setAttribute and is read by hasAttribute and the hasAui getters.
	 */
	private boolean mHasAuiBlink = false;
	private boolean mHasAuiBold = false;
	private boolean mHasAuiBorder = false;
	private boolean mHasAuiColor = false;
	private boolean mHasAuiCommentLine = false;
	private boolean mHasAuiCommentLineHidden = false;
	private boolean mHasAuiDim = false;
	private boolean mHasAuiErrorLine = false;
	private boolean mHasAuiFormLine = false;
	private boolean mHasAuiGridHeight = false;
	private boolean mHasAuiGridWidth = false;
	private boolean mHasAuiHeight = false;
	private boolean mHasAuiImage = false;
	private boolean mHasAuiIsPassword = false;
	private boolean mHasAuiMenuLine = false;
	private boolean mHasAuiMessageLine = false;
	private boolean mHasAuiName = false;
	private boolean mHasAuiParent = false;
	private boolean mHasAuiPosX = false;
	private boolean mHasAuiPosY = false;
	private boolean mHasAuiPromptLine = false;
	private boolean mHasAuiReverse = false;
	private boolean mHasAuiStyle = false;
	private boolean mHasAuiTag = false;
	private boolean mHasAuiText = false;
	private boolean mHasAuiUnderline = false;
	private boolean mHasAuiWidth = false;
	private boolean mHasAuiWindowType = false;
	/**
	 * Set only through setSplitViewController; while it is null, canDisplayActions uses
	 * isCurrentWindow.
	 */
	private WindowSplitViewController mSplitViewController = null;
}
