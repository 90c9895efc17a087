/*
 * Holds user-interface-level attributes of one node in a tree, each kept as a typed value plus a
 * flag that records whether it was ever received. setAttribute parses incoming strings into those
 * fields and sets the flag, getAttribute turns them back into strings, and hasAttribute reports
 * the flags; attributes not handled here go to AbstractNode. Derived queries such as the focused
 * node, current window, title and image look up ids through the nodes manager and walk child
 * nodes. onAdded creates the controller, onSetAttributes tells the application about
 * runtime-status changes, and onRemoved tells the connection that it closed.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.controllers.UserInterfaceController;
import com.torberex.gma.core.android.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Final node type whose attribute fields start at defaults and change only through setAttribute;
 * the getters below return those fields directly.
 */
public final class UserInterfaceNode extends AbstractNode {

	// Attributes
	private boolean mAuiCharLengthSemantics = false;
	private int mAuiClickedCanvasItemId = 0;
	private int mAuiCommentLine = 0;
	private int mAuiCommentLineHidden = 0;
	private String mAuiContainer = "";
	/**
	 * Node id of the current window; getCurrentWindowNode treats any value that is not positive,
	 * or a value that was never set, as no window.
	 */
	private int mAuiCurrentWindow = 0;
	private String mAuiDbCentury = "";
	private String mAuiDbDate = "";
	private String mAuiDecimalSeparator = "";
	private int mAuiErrorLine = 0;
	/**
	 * Defaults to UNCONSTRAINED until a FIELD_ORDER value is parsed by FieldOrder.fromDvmName.
	 */
	private FieldOrder mAuiFieldOrder = FieldOrder.UNCONSTRAINED;
	private int mAuiFieldSelection = 0;
	/**
	 * Node id that getFocusedNode resolves through the nodes manager; it stays 0 until FOCUS is
	 * set.
	 */
	private int mAuiFocus = 0;
	private int mAuiFormLine = 0;
	/**
	 * Default-constructed until HEIGHT arrives; setAttribute then swaps in a new SizeAttribute
	 * rather than changing this one.
	 */
	private SizeAttribute mAuiHeight = new SizeAttribute();
	private String mAuiImage = "";
	private boolean mAuiInputWrap = false;
	private int mAuiMenuLine = 0;
	private int mAuiMessageLine = 0;
	private String mAuiName = "";
	private String mAuiProcId = "";
	private String mAuiProcIdParent = "";
	private String mAuiProcIdWaiting = "";
	private int mAuiPromptLine = 0;
	/**
	 * Starts as INTERACTIVE; the application is only told about a change from onSetAttributes, not
	 * when this field is first created.
	 */
	private RuntimeStatus mAuiRuntimeStatus = RuntimeStatus.INTERACTIVE;
	private String mAuiTag = "";
	private String mAuiText = "";
	private String mAuiThousandsSeparator = "";
	private String mAuiType = "";
	private UiMode mAuiUiMode = UiMode.DEFAULT;
	private SizeAttribute mAuiWidth = new SizeAttribute();
	
	// Has attributes
	private boolean mHasAuiCharLengthSemantics = false;
	private boolean mHasAuiClickedCanvasItemId = false;
	private boolean mHasAuiCommentLine = false;
	private boolean mHasAuiCommentLineHidden = false;
	private boolean mHasAuiContainer = false;
	private boolean mHasAuiCurrentWindow = false;
	private boolean mHasAuiDbCentury = false;
	private boolean mHasAuiDbDate = false;
	private boolean mHasAuiDecimalSeparator = false;
	private boolean mHasAuiErrorLine = false;
	private boolean mHasAuiFieldOrder = false;
	private boolean mHasAuiFieldSelection = false;
	private boolean mHasAuiFocus = false;
	private boolean mHasAuiFormLine = false;
	private boolean mHasAuiHeight = false;
	private boolean mHasAuiImage = false;
	private boolean mHasAuiInputWrap = false;
	private boolean mHasAuiMenuLine = false;
	private boolean mHasAuiMessageLine = false;
	private boolean mHasAuiName = false;
	private boolean mHasAuiProcId = false;
	private boolean mHasAuiProcIdParent = false;
	private boolean mHasAuiProcIdWaiting = false;
	private boolean mHasAuiPromptLine = false;
	private boolean mHasAuiRuntimeStatus = false;
	private boolean mHasAuiTag = false;
	private boolean mHasAuiText = false;
	private boolean mHasAuiThousandsSeparator = false;
	private boolean mHasAuiType = false;
	private boolean mHasAuiUiMode = false;
	private boolean mHasAuiWidth = false;	
	
	/**
	 * Null until onAdded runs, so getController returns null for a node that has not been added
	 * yet.
	 */
	private UserInterfaceController mUserInterfaceController;
	
	/**
	 * Passes the application, id and parent on to AbstractNode; nothing here is set from them.
	 */
	public UserInterfaceNode(Application application, int idRef, AbstractNode parent) {
		super(application, idRef, parent);
		Log.v("public UserInterfaceNode(app='", application, "', idRef='", idRef, "', parent='", parent, "')");
	}

	@Override
	public final NodeType getType() {
		return NodeType.USER_INTERFACE;
	}
	
	@Override
	public final boolean hasAttribute(AttributeType attr) {
		// Answers from this node's flags for the attributes it owns and asks AbstractNode for
		// every other attribute, so base attributes still report correctly.
		switch(attr) {
			case CHAR_LENGTH_SEMANTICS:
				return mHasAuiCharLengthSemantics;
			case CLICKED_CANVAS_ITEM_ID:
				return mHasAuiClickedCanvasItemId;
			case COMMENT_LINE:
				return mHasAuiCommentLine;
			case COMMENT_LINE_HIDDEN:
				return mHasAuiCommentLineHidden;
			case CONTAINER:
				return mHasAuiContainer;
			case CURRENT_WINDOW:
				return mHasAuiCurrentWindow;
			case DB_CENTURY:
				return mHasAuiDbCentury;
			case DB_DATE:
				return mHasAuiDbDate;
			case DECIMAL_SEPARATOR:
				return mHasAuiDecimalSeparator;
			case ERROR_LINE:
				return mHasAuiErrorLine;
			case FIELD_ORDER:
				return mHasAuiFieldOrder;
			case FIELD_SELECTION:
				return mHasAuiFieldSelection;
			case FOCUS:
				return mHasAuiFocus;
			case FORM_LINE:
				return mHasAuiFormLine;
			case HEIGHT:
				return mHasAuiHeight;
			case IMAGE:
				return mHasAuiImage;
			case INPUT_WRAP:
				return mHasAuiInputWrap;
			case MENU_LINE:
				return mHasAuiMenuLine;
			case MESSAGE_LINE:
				return mHasAuiMessageLine;
			case NAME:
				return mHasAuiName;
			case PROC_ID:
				return mHasAuiProcId;
			case PROC_ID_PARENT:
				return mHasAuiProcIdParent;
			case PROC_ID_WAITING:
				return mHasAuiProcIdWaiting;
			case PROMPT_LINE:
				return mHasAuiPromptLine;
			case RUNTIME_STATUS:
				return mHasAuiRuntimeStatus;
			case TAG:
				return mHasAuiTag;
			case TEXT:
				return mHasAuiText;
			case THOUSANDS_SEPARATOR:
				return mHasAuiThousandsSeparator;
			case TYPE:
				return mHasAuiType;
			case UI_MODE:
				return mHasAuiUiMode;
			case WIDTH:
				return mHasAuiWidth;
								
			default:
				return super.hasAttribute(attr);			
		}
	}
	
	@Override
	public final String getAttribute(AttributeType attr){
		
		// Booleans come back as "1" or "0", ints in decimal, enums through getDvmName and sizes
		// through toString. The current field is returned even if the attribute was never set, so
		// an unset COMMENT_LINE reads "0"; use hasAttribute to tell that apart from a real 0.
		switch(attr) {
			case CHAR_LENGTH_SEMANTICS:
				return mAuiCharLengthSemantics ? "1" : "0";
			case CLICKED_CANVAS_ITEM_ID:
				return Integer.toString(mAuiClickedCanvasItemId);
			case COMMENT_LINE:
				return Integer.toString(mAuiCommentLine);
			case COMMENT_LINE_HIDDEN:
				return Integer.toString(mAuiCommentLineHidden);
			case CONTAINER:
				return mAuiContainer;
			case CURRENT_WINDOW:
				return Integer.toString(mAuiCurrentWindow);
			case DB_CENTURY:
				return mAuiDbCentury;
			case DB_DATE:
				return mAuiDbDate;
			case DECIMAL_SEPARATOR:
				return mAuiDecimalSeparator;
			case ERROR_LINE:
				return Integer.toString(mAuiErrorLine);
			case FIELD_ORDER:
				return mAuiFieldOrder.getDvmName();
			case FIELD_SELECTION:
				return Integer.toString(mAuiFieldSelection);
			case FOCUS:
				return Integer.toString(mAuiFocus);
			case FORM_LINE:
				return Integer.toString(mAuiFormLine);
			case HEIGHT:
				return mAuiHeight.toString();
			case IMAGE:
				return mAuiImage;
			case INPUT_WRAP:
				return mAuiInputWrap ? "1" : "0";
			case MENU_LINE:
				return Integer.toString(mAuiMenuLine);
			case MESSAGE_LINE:
				return Integer.toString(mAuiMessageLine);
			case NAME:
				return mAuiName;
			case PROC_ID:
				return mAuiProcId;
			case PROC_ID_PARENT:
				return mAuiProcIdParent;
			case PROC_ID_WAITING:
				return mAuiProcIdWaiting;
			case PROMPT_LINE:
				return Integer.toString(mAuiPromptLine);
			case RUNTIME_STATUS:
				return mAuiRuntimeStatus.getDvmName();
			case TAG:
				return mAuiTag;
			case TEXT:
				return mAuiText;
			case THOUSANDS_SEPARATOR:
				return mAuiThousandsSeparator;
			case TYPE:
				return mAuiType;
			case UI_MODE:
				return mAuiUiMode.getDvmName();
			case WIDTH:
				return mAuiWidth.toString();
								
			default:
				return super.getAttribute(attr);		
		}
	}

	@Override
	public void setAttribute(AttributeType attr, String value) {
		Log.v("public void setAttribute(attr='", attr, "', value='", value, "')");
		// Integer fields go through Integer.parseInt, which throws NumberFormatException on text
		// such as "" or "abc". The throw happens before the flag is set and before the super call,
		// so the field and its flag keep their old values.
		switch(attr) {
			case CHAR_LENGTH_SEMANTICS:
				// Any non-zero integer counts as true: "2" and "1" both give true, "0" gives
				// false, and "true" throws.
				mAuiCharLengthSemantics = Integer.parseInt(value) != 0;
				mHasAuiCharLengthSemantics = true;
				break;
			case CLICKED_CANVAS_ITEM_ID:
				mAuiClickedCanvasItemId = Integer.parseInt(value);
				mHasAuiClickedCanvasItemId = true;
				break;
			case COMMENT_LINE:
				mAuiCommentLine = Integer.parseInt(value);
				mHasAuiCommentLine = true;
				break;
			case COMMENT_LINE_HIDDEN:
				mAuiCommentLineHidden = Integer.parseInt(value);
				mHasAuiCommentLineHidden = true;
				break;
			case CONTAINER:
				mAuiContainer = value;
				mHasAuiContainer = true;
				break;
			case CURRENT_WINDOW:
				mAuiCurrentWindow = Integer.parseInt(value);
				mHasAuiCurrentWindow = true;
				break;
			case DB_CENTURY:
				mAuiDbCentury = value;
				mHasAuiDbCentury = true;
				break;
			case DB_DATE:
				mAuiDbDate = value;
				mHasAuiDbDate = true;
				break;
			case DECIMAL_SEPARATOR:
				mAuiDecimalSeparator = value;
				mHasAuiDecimalSeparator = true;
				break;
			case ERROR_LINE:
				mAuiErrorLine = Integer.parseInt(value);
				mHasAuiErrorLine = true;
				break;
			case FIELD_ORDER:
				// The enum is looked up by its DVM name, so getAttribute can return the same text
				// through getDvmName.
				mAuiFieldOrder = FieldOrder.fromDvmName(value);
				mHasAuiFieldOrder = true;
				break;
			case FIELD_SELECTION:
				mAuiFieldSelection = Integer.parseInt(value);
				mHasAuiFieldSelection = true;
				break;
			case FOCUS:
				mAuiFocus = Integer.parseInt(value);
				mHasAuiFocus = true;
				break;
			case FORM_LINE:
				mAuiFormLine = Integer.parseInt(value);
				mHasAuiFormLine = true;
				break;
			case HEIGHT:
				// Each HEIGHT update makes a new SizeAttribute, so a reference taken earlier from
				// getAuiHeight keeps the old size.
				mAuiHeight = new SizeAttribute(value);
				mHasAuiHeight = true;
				break;
			case IMAGE:
				mAuiImage = value;
				mHasAuiImage = true;
				break;
			case INPUT_WRAP:
				mAuiInputWrap = Integer.parseInt(value) != 0;
				mHasAuiInputWrap = true;
				break;
			case MENU_LINE:
				mAuiMenuLine = Integer.parseInt(value);
				mHasAuiMenuLine = true;
				break;
			case MESSAGE_LINE:
				mAuiMessageLine = Integer.parseInt(value);
				mHasAuiMessageLine = true;
				break;
			case NAME:
				mAuiName = value;
				mHasAuiName = true;
				break;
			case PROC_ID:
				mAuiProcId = value;
				mHasAuiProcId = true;
				break;
			case PROC_ID_PARENT:
				mAuiProcIdParent = value;
				mHasAuiProcIdParent = true;
				break;
			case PROC_ID_WAITING:
				mAuiProcIdWaiting = value;
				mHasAuiProcIdWaiting = true;
				break;
			case PROMPT_LINE:
				mAuiPromptLine = Integer.parseInt(value);
				mHasAuiPromptLine = true;
				break;
			case RUNTIME_STATUS:
				mAuiRuntimeStatus = RuntimeStatus.fromDvmName(value);
				mHasAuiRuntimeStatus = true;
				break;
			case TAG:
				mAuiTag = value;
				mHasAuiTag = true;
				break;
			case TEXT:
				mAuiText = value;
				mHasAuiText = true;
				break;
			case THOUSANDS_SEPARATOR:
				mAuiThousandsSeparator = value;
				mHasAuiThousandsSeparator = true;
				break;
			case TYPE:
				mAuiType = value;
				mHasAuiType = true;
				break;
			case UI_MODE:
				mAuiUiMode = UiMode.fromDvmName(value);
				mHasAuiUiMode = true;
				break;
			case WIDTH:
				mAuiWidth = new SizeAttribute(value);
				mHasAuiWidth = true;
				break;
			// Attributes this node does not own only change state in AbstractNode through the call
			// below.
			default:
				break;
		}		
		// Runs for every attribute, including the ones handled above, so AbstractNode sees every
		// update after the typed field has been stored.
		super.setAttribute(attr, value);
	}

	@Override
	public final void onAdded() {
		Log.v("public void onAdded()");
		// A new controller is made each time onAdded runs, replacing any earlier one held in this
		// field.
		mUserInterfaceController = new UserInterfaceController(this);
	}

	@Override
	public final void onRemoved() {
		Log.v("public void onRemoved()");
		// The base removal runs first, then the connection held by the activity is told it closed,
		// so removing this node ends the session.
		super.onRemoved();
        getApplication().getActivity().getDvmConnection().onClosed();
	}
	
	public AbstractNode getFocusedNode() {
		// Uses mAuiFocus without checking hasAuiFocus, so before FOCUS is set the lookup is made
		// with id 0.
		return getNodesManager().getNode(mAuiFocus);
	}

    public WindowNode getCurrentWindowNode() {
    	// The id must have been set and be positive. The cast assumes the id names a WindowNode
    	// and throws ClassCastException if it names another kind of node.
    	if(mHasAuiCurrentWindow && mAuiCurrentWindow>0) {
    		return (WindowNode)getNodesManager().getNode(mAuiCurrentWindow);
    	} else {
    		return null;
    	}
    }
    
    public WindowNode getNavigatorWindowNode() {
    	// Only direct WindowNode children are searched, in child order, and the first NAVIGATOR
    	// window wins; null means there is none.
    	for(WindowNode wn : getChildren(WindowNode.class)) {
    		if(wn.getAuiWindowType()==WindowType.NAVIGATOR) {
    			return wn;
    		}
    	}
    	return null;
    }

    /**
     * Falls back in steps. It starts with this node's text, or its name if no text was set. A
     * current window with a form replaces that with the window's text, or its non-empty name. A
     * window without a form uses its last menu: menu text, then window text, then non-empty menu
     * name, then non-empty window name. For example, with no window text, a form and the name
     * "w1", the result is "w1".
     */
    public String getTitle() {
    	// A set text wins even when it is empty; the name used instead may itself be "".
    	String title = (mHasAuiText) ? mAuiText : mAuiName;
    	final WindowNode currentWindow = getCurrentWindowNode();
    	if (currentWindow != null) {
    		final FormNode form = currentWindow.getFirstChild(FormNode.class);
    		if (form != null) {
    			if (currentWindow.hasAuiText())
    				title = currentWindow.getAuiText();
    			else if (!currentWindow.getAuiName().isEmpty()) {
    				title = currentWindow.getAuiName();
    			}
    		} else {
    			// The last menu child is used, so the menu added most recently sets the title.
    			final MenuNode menu = currentWindow.getLastChild(MenuNode.class);
    			if (menu != null) {
    				if (menu.hasAuiText())
    					title = menu.getAuiText();
    				else if (currentWindow.hasAuiText())
    					title = currentWindow.getAuiText();
    				else if (!menu.getAuiName().isEmpty())
    					title = menu.getAuiName();    				
    				else if (!currentWindow.getAuiName().isEmpty()) {
    					title = currentWindow.getAuiName();
    				}
    			}
    		} 
    	}
    	        
        return title;
    }
    
    public String getImage() {
    	// Null when no image was ever set on this node. The window image then replaces it, and a
    	// form image replaces that. Without a form image, the last menu's image is used unless its
    	// style is DIALOG. For example, a form with no image plus a non-dialog menu with an image
    	// gives the menu image, because a form without an image does not stop the menu branch.
    	String image = (mHasAuiImage) ? mAuiImage : null;
    	
    	final WindowNode currentWindow = getCurrentWindowNode();
    	if (currentWindow != null) {
    		final FormNode form = currentWindow.getFirstChild(FormNode.class);
    		
    		// This runs before the form and menu checks, so either of them can still override the
    		// window image.
    		if (currentWindow.hasAuiImage())
				image = currentWindow.getAuiImage();
    		
    		if (form != null && form.hasAuiImage()){
				image = form.getAuiImage();
    		} else {
    			final MenuNode menu = currentWindow.getLastChild(MenuNode.class);
    			if (menu != null && menu.hasAuiImage() && menu.getAuiStyle()!=MenuNode.MenuStyle.DIALOG)
    				image = menu.getAuiImage();
    		} 
    	}
    	        
        return image;
    }
    
    /**
     * Collects action containers from the whole tree under this node in depth-first pre-order, so
     * a parent container comes before the containers inside it.
     */
    public ArrayList<IActionContainerNode> getActionContainerNodes() {
    	final ArrayList<IActionContainerNode> containerNodes = new ArrayList<IActionContainerNode>();
    	
    	this.fillActionContainerNodes(this, containerNodes);
    	
    	return containerNodes;
    }
    
    private void fillActionContainerNodes(AbstractNode node, ArrayList<IActionContainerNode> containerNodes) {
    	Log.v("private void fillActionContainerNodes(node='", node, "', containerNodes='", containerNodes, "')");
    	
		// Only toolbars, tables, dialogs and menus are collected. The cast assumes each of these
		// four types implements IActionContainerNode.
		if (node instanceof ToolBarNode || node instanceof TableNode || node instanceof DialogNode || node instanceof MenuNode) {
			containerNodes.add((IActionContainerNode)node);
		}
		
		final ArrayList<AbstractNode> children = node.getChildren();
		// Recurses into every child whether or not the parent matched, so containers nested in
		// other containers are found too; the call depth grows with the depth of the tree.
		for (AbstractNode child : children) {
			fillActionContainerNodes(child, containerNodes);
		}
    }

	@Override
	public void onSetAttributes(List<AttributeType> attributes) {
		Log.v("public void onSetAttributes(attributes='", attributes, "')");
		// The base handling runs first; after that, each RUNTIME_STATUS entry in the list passes
		// the status already stored by setAttribute to the application.
		super.onSetAttributes(attributes);
		for(AttributeType attr: attributes) {
			switch(attr) {
				case RUNTIME_STATUS:
					// An attribute listed twice causes two callbacks, each with the same current
					// status.
					getApplication().onRuntimeStatusChanged(this.mAuiRuntimeStatus);
					break;
				default:
					break;
				}
		}
    }
    
    /**
     * One array shared by every instance; getAttributeTypes returns this same instance to every
     * caller rather than a copy.
     */
    private static final AttributeType[] mAttributeTypes = new AttributeType[] {
		AttributeType.CHAR_LENGTH_SEMANTICS,
		AttributeType.CLICKED_CANVAS_ITEM_ID,
		AttributeType.COMMENT_LINE,
		AttributeType.COMMENT_LINE_HIDDEN,
		AttributeType.CONTAINER,
		AttributeType.CURRENT_WINDOW,
		AttributeType.DB_CENTURY,
		AttributeType.DB_DATE,
		AttributeType.DECIMAL_SEPARATOR,
		AttributeType.ERROR_LINE,
		AttributeType.FIELD_ORDER,
		AttributeType.FIELD_SELECTION,
		AttributeType.FOCUS,
		AttributeType.FORM_LINE,
		AttributeType.HEIGHT,
		AttributeType.IMAGE,
		AttributeType.INPUT_WRAP,
		AttributeType.MENU_LINE,
		AttributeType.MESSAGE_LINE,
		AttributeType.NAME,
		AttributeType.PROC_ID,
		AttributeType.PROC_ID_PARENT,
		AttributeType.PROC_ID_WAITING,
		AttributeType.PROMPT_LINE,
		AttributeType.RUNTIME_STATUS,
		AttributeType.TAG,
		AttributeType.TEXT,
		AttributeType.THOUSANDS_SEPARATOR,
		AttributeType.TYPE,
		AttributeType.UI_MODE,
		AttributeType.WIDTH
   }; 
	
    @Override
	public AttributeType[] getAttributeTypes() {
		// Lists exactly the attributes that the switches in hasAttribute, getAttribute and
		// setAttribute handle; keep all four in step when adding an attribute.
		return mAttributeTypes;
	}

	/**
	 * These getters return the stored field whether or not it was set, so an unset int reads 0 and
	 * an unset string reads "".
	 */
	public final int getAuiClickedCanvasItemId() {
		return mAuiClickedCanvasItemId;
	}

	public final int getAuiCommentLine() {
		return mAuiCommentLine;
	}

	public final int getAuiCommentLineHidden() {
		return mAuiCommentLineHidden;
	}

	public final String getAuiContainer() {
		return mAuiContainer;
	}

	public final int getAuiCurrentWindow() {
		return mAuiCurrentWindow;
	}

	public final String getAuiDbCentury() {
		return mAuiDbCentury;
	}

	public final String getAuiDbDate() {
		return mAuiDbDate;
	}

	public final String getAuiDecimalSeparator() {
		return mAuiDecimalSeparator;
	}

	public final int getAuiErrorLine() {
		return mAuiErrorLine;
	}

	public final FieldOrder getAuiFieldOrder() {
		return mAuiFieldOrder;
	}

	public final int getAuiFieldSelection() {
		return mAuiFieldSelection;
	}

	public final int getAuiFocus() {
		return mAuiFocus;
	}

	public final int getAuiFormLine() {
		return mAuiFormLine;
	}

	public final SizeAttribute getAuiHeight() {
		// Returns the stored object itself; a later HEIGHT update replaces it and does not change
		// this instance.
		return mAuiHeight;
	}

	public final String getAuiImage() {
		return mAuiImage;
	}

	public final int getAuiMenuLine() {
		return mAuiMenuLine;
	}

	public final int getAuiMessageLine() {
		return mAuiMessageLine;
	}

	public final String getAuiName() {
		return mAuiName;
	}

	public final String getAuiProcId() {
		return mAuiProcId;
	}

	public final String getAuiProcIdParent() {
		return mAuiProcIdParent;
	}

	public final String getAuiProcIdWaiting() {
		return mAuiProcIdWaiting;
	}

	public final int getAuiPromptLine() {
		return mAuiPromptLine;
	}

	public final RuntimeStatus getAuiRuntimeStatus() {
		return mAuiRuntimeStatus;
	}

	public final String getAuiTag() {
		return mAuiTag;
	}

	public final String getAuiText() {
		return mAuiText;
	}

	public final String getAuiThousandsSeparator() {
		return mAuiThousandsSeparator;
	}

	public final String getAuiType() {
		return mAuiType;
	}

	public final UiMode getAuiUiMode() {
		return mAuiUiMode;
	}

	public final SizeAttribute getAuiWidth() {
		return mAuiWidth;
	}

	@Override
    public final UserInterfaceController getController() {
    	// Null before onAdded has run.
    	return mUserInterfaceController;
    }

	/**
	 * Each flag turns true on the first setAttribute for its attribute, and nothing in this class
	 * sets it back to false.
	 */
	public final boolean hasAuiCharLengthSemantics() {
		return mHasAuiCharLengthSemantics;
	}

	public final boolean hasAuiClickedCanvasItemId() {
		return mHasAuiClickedCanvasItemId;
	}

	public final boolean hasAuiCommentLine() {
		return mHasAuiCommentLine;
	}

	public final boolean hasAuiCommentLineHidden() {
		return mHasAuiCommentLineHidden;
	}

	public final boolean hasAuiContainer() {
		return mHasAuiContainer;
	}

	public final boolean hasAuiCurrentWindow() {
		return mHasAuiCurrentWindow;
	}

	public final boolean hasAuiDbCentury() {
		return mHasAuiDbCentury;
	}

	public final boolean hasAuiDbDate() {
		return mHasAuiDbDate;
	}

	public final boolean hasAuiDecimalSeparator() {
		return mHasAuiDecimalSeparator;
	}

	public final boolean hasAuiErrorLine() {
		return mHasAuiErrorLine;
	}

	public final boolean hasAuiFieldOrder() {
		return mHasAuiFieldOrder;
	}

	public final boolean hasAuiFieldSelection() {
		return mHasAuiFieldSelection;
	}
	
	public final boolean hasAuiFocus() {
		return mHasAuiFocus;
	}

	public final boolean hasAuiFormLine() {
		return mHasAuiFormLine;
	}

	public final boolean hasAuiHeight() {
		return mHasAuiHeight;
	}

	public final boolean hasAuiImage() {
		return mHasAuiImage;
	}

	public final boolean hasAuiInputWrap() {
		return mHasAuiInputWrap;
	}

	public final boolean hasAuiMenuLine() {
		return mHasAuiMenuLine;
	}

	public final boolean hasAuiMessageLine() {
		return mHasAuiMessageLine;
	}

	public final boolean hasAuiName() {
		return mHasAuiName;
	}

	public final boolean hasAuiProcId() {
		return mHasAuiProcId;
	}

	public final boolean hasAuiProcIdParent() {
		return mHasAuiProcIdParent;
	}

	public final boolean hasAuiProcIdWaiting() {
		return mHasAuiProcIdWaiting;
	}

	public final boolean hasAuiPromptLine() {
		return mHasAuiPromptLine;
	}

	public final boolean hasAuiRuntimeStatus() {
		return mHasAuiRuntimeStatus;
	}

	public final boolean hasAuiTag() {
		return mHasAuiTag;
	}

	public final boolean hasAuiText() {
		return mHasAuiText;
	}

	public final boolean hasAuiThousandsSeparator() {
		return mHasAuiThousandsSeparator;
	}

	public final boolean hasAuiType() {
		return mHasAuiType;
	}

	public final boolean hasAuiUiMode() {
		return mHasAuiUiMode;
	}

	public final boolean hasAuiWidth() {
		return mHasAuiWidth;
	}

	/**
	 * False until CHAR_LENGTH_SEMANTICS is set to a non-zero value; check
	 * hasAuiCharLengthSemantics to tell an unset value from a false one.
	 */
	public final boolean isAuiCharLengthSemantics() {
		return mAuiCharLengthSemantics;
	}

	/**
	 * Same rule as above: false both when unset and when set to "0".
	 */
	public final boolean isAuiInputWrap() {
		return mAuiInputWrap;
	}
}
