/*
 * Defines the base of a tree of UI nodes, each holding an Application, an id and an optional
 * parent, together with enums that turn the string names and abbreviations read from the DVM into
 * typed values. Building a node with a non-null parent appends it to that parent's child list and
 * registers it with the application's NodesManager, so the tree and the manager's registry grow
 * together. Navigation helpers search the live child lists by class, by filter callbacks or by
 * controller type. Lifecycle and status calls go to each node's controller and then down to its
 * children. Serialization writes an AuiTree document with a NodesDefault section, built from fresh
 * template nodes made by createNode, and a Nodes section with the node's real attributes.
 */
package com.torberex.gma.client.model;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Xml;
import android.view.Gravity;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.NodesManager;
import com.torberex.gma.client.controllers.AbstractController;
import com.torberex.gma.core.android.FilteredIterator;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.ActivityHelper;
import com.torberex.gma.core.helpers.ColorHelper;
import com.torberex.gma.vm.DvmEvents;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import org.xmlpull.v1.XmlSerializer;

/**
 * Subclasses supply getType and getAttributeTypes and override getAttribute, hasAttribute,
 * setAttribute and getController. The base versions report no attributes and no controller, so a
 * plain node serializes only its idRef and its unknown attributes.
 */
public abstract class AbstractNode implements INode
{
	public static final int INTERNAL_NODE_ID_START = -1000000;
	/**
	 * Identifier given by the creator; it is written as the idRef attribute in both XML sections
	 * and reused for the template node in defaultToXml.
	 */
	private final int mIdRef;
	/**
	 * Source of the NodesManager used by addChild, removeChild and the children-change
	 * registration; defaultToXml builds its template nodes with null here.
	 */
	private final Application mApplication;
	/**
	 * Final, so a node never changes parent after construction; null marks a root or a template
	 * node.
	 */
	private final AbstractNode mParent;
	/**
	 * Single callback slot set by registerForChildrenChanges; a second registration replaces the
	 * first.
	 */
	private OnChildrenChangedCallback mOnChildrenChangedCallback;

	/**
	 * Live child list in insertion order; getChildren hands out this same list, so changes made
	 * directly through it bypass NodesManager registration.
	 */
	private ArrayList<AbstractNode> mChildren = new ArrayList<>();
	/**
	 * Name/value pairs stored by setUnknownAttribute, kept in arrival order with duplicates, and
	 * written after the typed attributes in toXml.
	 */
	private ArrayList<UnknownAttribute> mUnknownAttributes = new ArrayList<>();


	/**
	 * Pseudo-selector suffixes of style names; UNKNOWN is keyed by null and UNDEFINED by the empty
	 * string, so fromDvmName("") gives UNDEFINED and fromDvmName(null) gives UNKNOWN.
	 */
	public enum StylePseudoSelector
	{
		UNKNOWN(null),
		UNDEFINED(""),
		FOCUS("focus"),
		QUERY("query"),
		DISPLAY("display"),
		INPUT("input"),
		EVEN("even"),
		ODD("odd"),
		INACTIVE("inactive"),
		ACTIVE("active"),
		MESSAGE("message"),
		ERROR("error"),
		SUMMARY_LINE("summaryLine"),
		;

		/**
		 * Filled once by the static block from each constant's name when the enum loads; later
		 * setDvmName calls do not rekey it.
		 */
		private static final HashMap<String, StylePseudoSelector> mLookup = new HashMap<>();

		static
		{
			for (StylePseudoSelector attr : StylePseudoSelector.values()) {
				mLookup.put(attr.getDvmName(), attr);
			}
		}

		private String mDvmName;


		StylePseudoSelector(String dvmName)
		{
			mDvmName = dvmName;
		}

		public String getDvmName()
		{
			return mDvmName;
		}

		public void setDvmName(String dvmName)
		{
			mDvmName = dvmName;
		}

		public static StylePseudoSelector fromDvmName(String dvmName)
		{
			// A miss returns the shared UNKNOWN constant after storing the given name on it, so
			// UNKNOWN.getDvmName then reports the last unmatched name; for example
			// fromDvmName("hover") returns UNKNOWN and its name becomes "hover". Most enums below
			// repeat this pattern.
			StylePseudoSelector result = mLookup.get(dvmName);
			if (result == null) {
				result = UNKNOWN;
				result.setDvmName(dvmName);
			}
			return result;
		}
	}


	/**
	 * Window kinds; the empty string maps to NORMAL and misses fall back to UNKNOWN as in
	 * StylePseudoSelector.
	 */
	public enum WindowType
	{
		UNKNOWN(null),
		NORMAL(""),
		LEFT("left"),
		RIGHT("right"),
		NAVIGATOR("navigator"),
		POPUP("popup"),
		;

		private static final HashMap<String, WindowType> mLookup = new HashMap<>();
		static
		{
			for (WindowType item : WindowType.values()) {
				mLookup.put(item.getDvmName(), item);
			}
		}

		private String mDvmName;


		WindowType(String dvmName)
		{
			mDvmName = dvmName;
		}

		public String getDvmName()
		{
			return mDvmName;
		}

		public void setDvmName(String dvmName)
		{
			mDvmName = dvmName;
		}

		public static WindowType fromDvmName(String dvmName)
		{
			WindowType result = mLookup.get(dvmName);
			if (result == null) {
				result = UNKNOWN;
				result.setDvmName(dvmName);
			}
			return result;
		}
	}


	/**
	 * Node element names, each reachable by its full name and by its abbreviation; both go into
	 * one map, so fromDvmName("Label") and fromDvmName("L") both give LABEL.
	 */
	public enum NodeType
	{
		UNKNOWN(null, null),
		ACTION("Action", "A"),
		ACTION_DEFAULT("ActionDefault", "AD"),
		ACTION_DEFAULT_LIST("ActionDefaultList", "ADL"),
		AGGREGATE("Aggregate", "Ag"),
		BUTTON("Button", "B"),
		BUTTON_EDIT("ButtonEdit", "BE"),
		CANVAS("Canvas", "Cv"),
		CANVAS_ARC("CanvasArc", "CA"),
		CANVAS_CIRCLE("CanvasCircle", "CC"),
		CANVAS_LINE("CanvasLine", "CL"),
		CANVAS_OVAL("CanvasOval", "CO"),
		CANVAS_POLYGON("CanvasPolygon", "CPo"),
		CANVAS_RECTANGLE("CanvasRectangle", "CR"),
		CANVAS_TEXT("CanvasText", "CT"),
		CHECK_BOX("CheckBox", "Ch"),
		COMBO_BOX("ComboBox", "Co"),
		CONFIG("Config", "Cfg"),
		CONNECTION("Connection", null),
		COMPLETER("Completer", "Completer"),
		DATE_EDIT("DateEdit", "DE"),
		DATE_TIME_EDIT("DateTimeEdit", null),
		DEFAULT_ACTIONS("DefaultActions", "DA"),
		DIALOG("Dialog", "D"),
		DIALOG_EVENT("DialogEvent", "DEv"),
		DIALOG_INFO("DialogInfo", "DI"),
		DRAG_DROP_INFO("DragDropInfo", "DDI"),
		EDIT("Edit", "E"),
		FIELD_INFO("FieldInfo", "FI"),
		FOLDER("Folder", "Fl"),
		FORM("Form", "F"),
		FORM_FIELD("FormField", "FF"),
		FUNCTION_CALL("FunctionCall", "FC"),
		FUNCTION_CALL_PARAMETER("FunctionCallParameter", "FCP"),
		GRID("Grid", "Gi"),
		GROUP("Group", "G"),
		H_BOX("HBox", "HB"),
		H_LINE("HLine", "HL"),
		IDLE_ACTION("IdleAction", "IA"),
		IMAGE("Image", "Img"),
		IMAGE_FONTS("ImageFonts", "ImageFonts"),
		IMAGE_FONT("ImageFont", "ImageFont"),
		ITEM("Item", "I"),
		LABEL("Label", "L"),
		LINK("Link", "Li"),
		MATRIX("Matrix", "Ma"),
		MENU("Menu", "M"),
		MENU_ACTION("MenuAction", "MA"),
		MESSAGE("Message", "Msg"),
		PAGE("Page", "P"),
		PHANTOM_COLUMN("PhantomColumn", "PhC"),
		PHANTOM_EDIT("PhantomEdit", "PE"),
		PHANTOM_FORM_FIELD("PhantomFormField", "PFF"),
		PHANTOM_MATRIX("PhantomMatrix", "PMa"),
		PROGRESS_BAR("ProgressBar", "PB"),
		PROPERTY("Property", "Pr"),
		PROPERTY_ARRAY("PropertyArray", "PA"),
		PROPERTY_DICT("PropertyDict", "PD"),
		RADIO_GROUP("RadioGroup", "RG"),
		RECORD_VIEW("RecordView", "RV"),
		RECTANGLE("Rectangle", "Re"),
		ROW_INFO("RowInfo", "RI"),
		ROW_INFO_LIST("RowInfoList", "RIL"),
		SCREEN("Screen", "Scr"),
		SCROLL_AREA("ScrollArea", "SAr"),
		SCROLL_GRID("ScrollGrid", "SGi"),
		SLIDER("Slider", "Sli"),
		SPACER_ITEM("SpacerItem", "SI"),
		SPIN_EDIT("SpinEdit", "SE"),
		STACK("Stack", "Stack"),
		START_MENU("StartMenu", "SM"),
		START_MENU_COMMAND("StartMenuCommand", "SMC"),
		START_MENU_GROUP("StartMenuGroup", "SMG"),
		START_MENU_SEPARATOR("StartMenuSeparator", "SMS"),
		STYLE("Style", "S"),
		STYLE_ATTRIBUTE("StyleAttribute", "SA"),
		STYLE_LIST("StyleList", "SL"),
		TABLE("Table", "Ta"),
		TABLE_ACTION("TableAction", "RA"),
		TABLE_ACTIONS("TableActions", "RAs"),
		TABLE_COLUMN("TableColumn", "TC"),
		TEXT_EDIT("TextEdit", "TxE"),
		TIME_EDIT("TimeEdit", "TiE"),
		TOOL_BAR("ToolBar", "TB"),
		TOOL_BAR_ITEM("ToolBarItem", "TBI"),
		TOOL_BAR_SEPARATOR("ToolBarSeparator", "TBS"),
		TOP_MENU("TopMenu", "TM"),
		TOP_MENU_COMMAND("TopMenuCommand", "TMC"),
		TOP_MENU_GROUP("TopMenuGroup", "TMG"),
		TOP_MENU_SEPARATOR("TopMenuSeparator", "TMS"),
		TREE_INFO("TreeInfo", "TIn"),
		TREE_ITEM("TreeItem", "TIt"),
		USER_INTERFACE("UserInterface", "UI"),
		V_BOX("VBox", "VB"),
		VALUE("Value", "V"),
		VALUE_LIST("ValueList", "VL"),
		WEB_COMPONENT("WebComponent", "WC"),
		WINDOW("Window", "W"),
		XEDIT("XEdit", "XEdit"),
		;

		/**
		 * Either may be null: UNKNOWN has neither, while CONNECTION and DATE_TIME_EDIT have no
		 * abbreviation.
		 */
		private final String mDvmName;
		private final String mDvmAbbrev;
		private static final HashMap<String, NodeType> mLookup = new HashMap<>();

		static
		{
			// Null names and abbreviations are skipped, so the map holds no null key and any miss,
			// including a null argument, lands on the UNKNOWN branch of fromDvmName.
			for (NodeType type : NodeType.values()) {
				if (type.mDvmName != null)
				{
					mLookup.put(type.mDvmName, type);
				}
				if (type.mDvmAbbrev != null)
				{
					mLookup.put(type.mDvmAbbrev, type);
				}
			}
		}


		NodeType(String dvmName, String dvmAbbrev)
		{
			mDvmName = dvmName;
			mDvmAbbrev = dvmAbbrev;
		}

		public final String getDvmName()
		{
			// UNKNOWN reports the placeholder "Unknown" rather than null.
			return mDvmName != null ? mDvmName : "Unknown";
		}

		public final String getDvmAbbrev()
		{
			// Falls back from the abbreviation to the full name, then to "Unknown"; CONNECTION,
			// for example, yields "Connection".
			return mDvmAbbrev != null ? mDvmAbbrev : (mDvmName != null ? mDvmName : "Unknown");
		}

		public static NodeType fromDvmName(String dvmName)
		{
			NodeType result = mLookup.get(dvmName);
			// Unlike most enums here, a miss returns UNKNOWN without changing it.
			return result == null ? UNKNOWN : result;
		}
	}

	/**
	 * Box direction; createNode passes HORIZONTAL for H_BOX and VERTICAL for V_BOX to BoxNode.
	 */
	public enum Orientation
	{
		UNKNOWN(null),
		VERTICAL("vertical"),
		HORIZONTAL("horizontal");

		private String mDvmName;
		private static final HashMap<String, Orientation> mLookup = new HashMap<>();

		static
		{
			for (Orientation type : Orientation.values()) {
				mLookup.put(type.getDvmName(), type);
			}
		}

		Orientation(String dvmName)
		{
			mDvmName = dvmName;
		}

		public String getDvmName() {
			return mDvmName;
		}

		public void setDvmName(String dvmName) {
			mDvmName = dvmName;
		}

		public static Orientation fromDvmName(String dvmName)
		{
			Orientation result = mLookup.get(dvmName);
			if (result == null) {
				result = UNKNOWN;
				result.setDvmName(dvmName);
			}
			return result;
		}
	}

	/**
	 * Attribute names with their short forms; getDvmName gives the long form, which toXml and
	 * defaultToXml write as the XML attribute name.
	 */
	public enum AttributeType
	{
		// Do not i18n these values
		UNKNOWN(null, null),
		ACCELERATOR_KEY1("acceleratorKey1", "aK1"),
		ACCELERATOR_KEY3("acceleratorKey3", "aK3"),
		ACCELERATOR_NAME("acceleratorName", "aN"),
		ACCELERATOR_NAME2("acceleratorName2", "aN2"),
		ACCELERATOR_NAME3("acceleratorName3", "aN3"),
		ACCELERATOR_NAME4("acceleratorName4", "aN4"),
		ACCESSORY_TYPE("accessoryType", "at"),
		ACTION("action", "an"),
		ACTION_IMAGE("actionImage", "actionImage"),
		ACTION_TEXT("actionText", "actionText"),
		ACTION_ACTIVE("actionActive", "aa"),
		ACTION_ID_REF("actionIdRef", "actionIdRef"),
		ACTIVE("active", "a"),
		AGGREGATE_TEXT("aggregateText", "aTx"),
		AGGREGATE_TYPE("aggregateType", "aTp"),
		AGGREGATE_VALUE("aggregateValue", "aV"),
		ANCHOR("anchor", "anc"),
		AUTO_NEXT("autoNext", "auN"),
		AUTO_SCALE("autoScale", "auS"),
		BLINK("blink", "bl"),
		BOLD("bold", "bo"),
		BORDER("border", "bd"),
		BUFFER_SIZE("bufferSize", "bS"),
		BUILD("build", null),
		BUTTON_TEXT_HIDDEN("buttonTextHidden", "bTH"),
		CENTURY("century", "cent"),
		CHAR_LENGTH_SEMANTICS("charLengthSemantics", null),
		CLASS_NAME("className", "cN"),
		CLICKED_CANVAS_ITEM_ID("clickedCanvasItemId", "cCII"),
		CLONE_COLUMNS("cloneColumns", "clCol"),
		CLONE_COUNT("cloneCount", "clCou"),
		COL_NAME("colName", "colN"),
		COLOR("color", "c"),
		COLOR_CONDITION("colorCondition", null),
		COLUMN_COUNT("columnCount", "colC"),
		COMMENT("comment", "cm"),
		COMMENT_LINE("commentLine", "cL"),
		COMMENT_LINE_HIDDEN("commentLineHidden", "cLH"),
		COMPONENT_TYPE("componentType", "cpT"),
		COMPRESS("compress", null),
		COMPRESSION("compression", null),
		CONFIG("config", "cfg"),
		CONTAINER("container", "cont"),
		CONTEXT_MENU("contextMenu", "cM"),
		COUNT("count", "cnt"),
		CURRENT_COLUMN("currentColumn", "cC"),
		CURRENT_PARENT_ROW("currentParentRow", "cPR"),
		CURRENT_ROW("currentRow", "cR"),
		CURRENT_WINDOW("currentWindow", "cW"),
		CURSOR("cursor", "cu"),
		CURSOR2("cursor2", "cu2"),
		DATA_TYPE("dataType", "dtT"),
		DB_CENTURY("dbCentury", "dbC"),
		DB_DATE("dbDate", "dbD"),
		DECIMAL_SEPARATOR("decimalSeparator", "dS"),
		DEFAULT_VALUE("defaultValue", null),
		DEFAULT_VIEW("defaultView", "dV"),
		DELIMITERS("delimiters", "dlim"),
		DETAIL_ACTION("detailAction", "detailAction"),
		DIALOG_EVENT_TYPE("dialogEventType", "dET"),
		DIALOG_TYPE("dialogType", "dT"),
		DIAMETER("diameter", "dia"),
		DIM("dim", null),
		DISCLOSURE_INDICATOR("disclosureIndicator", "dI"),
		DIRTY("dirty", null),
		DISABLED("disabled", "d"),
		DND_ACCEPTED("dndAccepted", "dnA"),
		DND_BUFFER("dndBuffer", "dnB"),
		DND_CAN_COPY("dndCanCopy", "dnCC"),
		DND_CAN_MOVE("dndCanMove", "dnCM"),
		DND_FEEDBACK("dndFeedback", "dnF"),
		DND_ID_REF("dndIdRef", "dnIR"),
		DND_MIME_TYPES("dndMimeTypes", "dnMT"),
		DND_OPERATION("dndOperation", "dnO"),
		DND_REQUIRED_MIME_TYPE("dndRequiredMimeType", "dnRMT"),
		DOUBLE_CLICK("doubleClick", "dblC"),
		ENCAPSULATION("encapsulation", null),
		ENCODING("encoding", null),
		END_X("endX", "eX"),
		END_Y("endY", "eY"),
		ERROR_LINE("errorLine", "eL"),
		EXEC("exec", null),
		EXPANDED("expanded", "ex"),
		EXPANDED_COLUMN("expandedColumn", "exC"),
		EXTENT_DEGREES("extentDegrees", "extDg"),
		FIELD_ID("fieldId", "fId"),
		FIELD_ID_REF("fieldIdRef", "fIdR"),
		FIELD_ORDER("fieldOrder", "fO"),
		FIELD_SELECTION("fieldSelection", "fS"),
		FILE_NAME("fileName", null),
		FILETRANSFER("filetransfer", null),
		FILL_COLOR("fillColor", "fC"),
		FILTER("filter", "filter"),
		FOCUS("focus", "foc"),
		FOCUS_ON_FIELD("focusOnField", "focusOnField"),
		FONT_PITCH("fontPitch", "fP"),
		FORM_LINE("formLine", "fL"),
		FORMAT("format", "fmt"),
		GRID_CHILDREN_IN_PARENT("gridChildrenInParent", "gCIP"),
		GRID_HEIGHT("gridHeight", "gH"),
		GRID_WIDTH("gridWidth", "gW"),
		HAS_CHILDREN("hasChildren", "hC"),
		HEIGHT("height", "h"),
		HELP_NUM("helpNum", "hNm"),
		HIDDEN("hidden", "hi"),
		HREF("href", "href"),
		ID_COLUMN("idColumn", "idC"),
		IMAGE("image", "im"),
		IMAGE_COLLAPSED("imageCollapsed", "imCp"),
		IMAGE_COLUMN("imageColumn", "imCm"),
		IMAGE_EXPANDED("imageExpanded", "imE"),
		IMAGE_LEAF("imageLeaf", "imL"),
		INCLUDE("include", "inc"),
		INITIALIZER("initializer", null),
		INPUT_WRAP("inputWrap", null),
		INTERFACE_VERSION("interfaceVersion", null),
		IS_HOT_KEY("isHotKey", "isHK"),
		IS_NODE_COLUMN("isNodeColumn", "iNC"),
		IS_NULL("isNull", "isN"),
		IS_PASSWORD("isPassword", "isPw"),
		IS_SYSTEM("isSystem", "isS"),
		IS_TREE("isTree", "iT"),
		IS_TIMER("isTimer", "isTimer"),
		JUSTIFY("justify", "j"),
		KEYBOARD_HINT("keyboardHint", "kh"),
		MAX_LENGTH("maxLength", "mxL"),
		MENU_LINE("menuLine", "menL"),
		MESSAGE_LINE("messageLine", "msgL"),
		MIN_HEIGHT("minHeight", "mnH"),
		MIN_WIDTH("minWidth", "mnW"),
		MODULE_NAME("moduleName", "modN"),
		MULTI_ROW_SELECTION("multiRowSelection", "mRS"),
		NAME("name", "n"),
		NO_ENTRY("noEntry", "nE"),
		NO_FILTER("noFilter", "noFilter"),
		NODE_ID_REF("nodeIdRef", "nId"),
		NOT_NULL("notNull", "nN"),
		NOT_EDITABLE("notEditable", "notEditable"),
		NUM_ALIGN("numAlign", "nA"),
		OFFSET("offset", "off"),
		ORIENTATION("orientation", "or"),
		PAGE_SIZE("pageSize", "pgS"),
		PARAM_COUNT("paramCount", "parC"),
		PARENT("parent", "pa"),
		PARENT_ID_COLUMN("parentIdColumn", "pIC"),
		PICTURE("picture", "pic"),
		PLACEHOLDER("placeholder", "ph"),
		POS_X("posX", "pX"),
		POS_Y("posY", "pY"),
		PROC_ID("procId", null),
		PROC_ID_PARENT("procIdParent", "procIdP"),
		PROC_ID_WAITING("procIdWaiting", null),
		PROGRAM("program", null),
		PROMPT_LINE("promptLine", "prL"),
		PROTOCOL_VERSION("protocolVersion", null),
		QUERY_EDITABLE("queryEditable", "quE"),
		REQUIRED("required", "req"),
		RENDERING("rendering", "rendering"),
		RETURN_COUNT("returnCount", "retC"),
		REVERSE("reverse", "r"),
		ROW("row", null),
		ROW_BOUND("rowBound", null),
		RUNTIME_STATUS("runtimeStatus", "rtS"),
		RUNTIME_VERSION("runtimeVersion", null),
		SAMPLE("sample", "sam"),
		SCREEN_RECORD("screenRecord", "sr"),
		SCROLL("scroll", "scr"),
		SCROLL_BARS("scrollBars", "scrB"),
		SELECTED("selected", "seld"),
		SELECTION("selection", "sel"),
		SHIFT("shift", "sh"),
		SIZE("size", "si"),
		SIZE_POLICY("sizePolicy", "sP"),
		SORT_COLUMN("sortColumn", "soC"),
		SORT_TYPE("sortType", "soT"),
		SPACING("spacing", "spac"),
		SPLITTER("splitter", "spl"),
		SQL_DB_NAME("sqlDbName", "sqD"),
		SQL_TAB_NAME("sqlTabName", "sqT"),
		SQL_TYPE("sqlType", "sqT"),
		START_DEGREES("startDegrees", "stD"),
		START_X("startX", "sX"),
		START_Y("startY", "sY"),
		STEP("step", "st"),
		STEP_X("stepX", "stX"),
		STEP_Y("stepY", "stY"),
		STRETCH("stretch", "str"),
		STYLE("style", "s"),
		TAB_INDEX("tabIndex", "tI"),
		TAB_INDEX_RT("tabIndexRt", "tr"),
		TAB_NAME("tabName", "tN"),
		TAG("tag", "ta"),
		TEXT("text", "t"),
		THOUSANDS_SEPARATOR("thousandsSeparator", "thS"),
		TIMEOUT("timeout", "ti"),
		TOUCHED("touched", null),
		TTY_ATTR("ttyAttr", "ttA"),
		TYPE("type", "ty"),
		UI_MODE("uiMode", "uiM"),
		UNDERLINE("underline", "ul"),
		UNHIDABLE("unhidable", "uh"),
		UNHIDABLE_COLUMNS("unhidableColumns", "uhC"),
		UNMOVABLE("unmovable", "unm"),
		UNMOVABLE_COLUMNS("unmovableColumns", "unmC"),
		UNSIZABLE("unsizable", "unsz"),
		UNSIZABLE_COLUMNS("unsizableColumns", "unszC"),
		UNSORTABLE("unsortable", "unso"),
		UNSORTABLE_COLUMNS("unsortableColumns", "unsoC"),
		VALIDATE("validate", "vd"),
		VALUE("value", "v"),
		VALUE_CHECKED("valueChecked", "vC"),
		VALUE_MAX("valueMax", "vMax"),
		VALUE_MIN("valueMin", "vMin"),
		VALUE_UNCHECKED("valueUnchecked", "vU"),
		VAR_TYPE("varType", "vt"),
		VERIFY("verify", "vfy"),
		VERSION("version", "vers"),
		VISIBLE_ID("visibleId", "vI"),
		WAITING("waiting", null),
		WANT_FIXED_PAGE_SIZE("wantFixedPageSize", "wFP"),
		WANT_RETURNS("wantReturns", "wR"),
		WANT_TABS("wantTabs", "wT"),
		WIDTH("width", "w"),
		WINDOW_STYLE("windowStyle", "wS"),
		WINDOW_TYPE("windowType", "wt"),
		XY_LIST("xyList", "xyL"),

		// Dynamic attributes for AndroidGMA
		FRONT_END_ID("frontEndID", null),
		;


		/**
		 * Either may be null: UNKNOWN has neither, and entries such as BUILD or FRONT_END_ID have
		 * no abbreviation.
		 */
		private final String mDvmName;
		private final String mDvmAbbrev;
		private static final HashMap<String, AttributeType> mLookup = new HashMap<>();

		static
		{
			// Full names and abbreviations share one map and are put in declaration order, so a
			// later constant overwrites an earlier one on a shared key: "sqT" is put by
			// SQL_TAB_NAME and then by SQL_TYPE, so it resolves to SQL_TYPE.
			for (AttributeType attr : AttributeType.values()) {
				if (attr.mDvmName != null)
				{
					mLookup.put(attr.mDvmName, attr);
				}
				if (attr.mDvmAbbrev != null)
				{
					mLookup.put(attr.mDvmAbbrev, attr);
				}
			}
		}


		AttributeType(String dvmName, String dvmAbbrev)
		{
			mDvmName = dvmName;
			mDvmAbbrev = dvmAbbrev;
		}

		public final String getDvmName()
		{
			// Returns null for UNKNOWN, unlike NodeType.getDvmName.
			return mDvmName;
		}

		public final String getDvmAbbrev()
		{
			// Constants without an abbreviation, such as BUILD or FRONT_END_ID, report their full
			// name instead.
			return mDvmAbbrev != null ? mDvmAbbrev : mDvmName;
		}

		public static AttributeType fromDvmName(String dvmName)
		{
			AttributeType attr = mLookup.get(dvmName);
			// A miss, including a null name, yields UNKNOWN without changing it.
			return attr == null ? UNKNOWN : attr;
		}
	}


	/**
	 * Dialog kinds as named in the DIALOG_TYPE attribute; NONE is the empty string.
	 */
	public enum DialogType
	{
		UNKNOWN(null),
		NONE(""),
		INPUT("Input"),
		CONSTRUCT("Construct"),
		DISPLAY_ARRAY("DisplayArray"),
		INPUT_ARRAY("InputArray"),
		DIALOG("Dialog"),
		;

		private static final HashMap<String, DialogType> mLookup = new HashMap<>();
		static
		{
			for (DialogType item : DialogType.values()) {
				mLookup.put(item.getDvmName(), item);
			}
		}

		private String mDvmName;


		DialogType(String dvmName)
		{
			mDvmName = dvmName;
		}

		public String getDvmName()
		{
			return mDvmName;
		}

		public void setDvmName(String dvmName)
		{
			mDvmName = dvmName;
		}

		public static DialogType fromDvmName(String dvmName)
		{
			DialogType result = mLookup.get(dvmName);
			if (result == null) {
				result = UNKNOWN;
				result.setDvmName(dvmName);
			}
			return result;
		}
	}

	/**
	 * Runtime states passed down the tree by onRuntimeStatusUpdated.
	 */
	public enum RuntimeStatus
	{
		UNKNOWN(null),
		INTERACTIVE("interactive"),
		PROCESSING("processing"),
		CHILD_START("childstart"),
		;

		private static final HashMap<String, RuntimeStatus> mLookup = new HashMap<>();
		static
		{
			for (RuntimeStatus item : RuntimeStatus.values()) {
				mLookup.put(item.getDvmName(), item);
			}
		}

		private String mDvmName;


		RuntimeStatus(String dvmName)
		{
			mDvmName = dvmName;
		}

		public String getDvmName()
		{
			return mDvmName;
		}

		public void setDvmName(String dvmName)
		{
			mDvmName = dvmName;
		}

		public static RuntimeStatus fromDvmName(String dvmName)
		{
			RuntimeStatus result = mLookup.get(dvmName);
			if (result == null) {
				result = UNKNOWN;
				result.setDvmName(dvmName);
			}
			return result;
		}
	}

	/**
	 * UNKNOWN carries the string "unknown" rather than null, so a null argument finds no key and
	 * takes the miss branch, which then stores null as UNKNOWN's name.
	 */
	public enum KeyboardHint
	{
		UNKNOWN("unknown"),
		DEFAULT("default"),
		NUMBER("number"),
		PHONE("phone"),
		EMAIL("email"),
		URL("url"),
		ALPHA("alpha"),
		COMMUNICATE("communicate"),
		ENUM("enum"),
		;

		private static final HashMap<String, KeyboardHint> mLookup = new HashMap<>();
		static
		{
			for (KeyboardHint item : KeyboardHint.values()) {
				mLookup.put(item.getDvmName(), item);
			}
		}

		private String mDvmName;


		KeyboardHint(String dvmName)
		{
			mDvmName = dvmName;
		}

		public String getDvmName()
		{
			return mDvmName;
		}

		public void setDvmName(String dvmName)
		{
			mDvmName = dvmName;
		}

		public static KeyboardHint fromDvmName(String dvmName)
		{
			KeyboardHint result = mLookup.get(dvmName);
			if (result == null) {
				result = UNKNOWN;
				result.setDvmName(dvmName);
			}
			return result;
		}
	}

	/**
	 * Type names matched against the constant names themselves rather than through a table.
	 */
	public enum VarType
	{
		UNKNOWN,
		CHAR,
		VARCHAR,
		STRING,
		DATE,
		DATETIME,
		INTERVAL,
		BIGINT,
		INTEGER,
		SMALLINT,
		TINYINT,
		FLOAT,
		SMALLFLOAT,
		DECIMAL,
		MONEY,
		BYTE,
		TEXT,
		BOOLEAN,
		;


		public static VarType fromDvmName(String dvmName)
		{
			// Upper-cases with the default locale and scans each constant; a null argument throws
			// NullPointerException, and an unmatched name such as "NCHAR" gives UNKNOWN.
			String name = dvmName.toUpperCase(Locale.getDefault());
			for (VarType v : VarType.values()) {
				if (name.equals(v.name())) {
					return v;
				}
			}
			return UNKNOWN;
		}
	}

	/**
	 * Qualifier words of DATETIME and INTERVAL type strings, resolved the same way as VarType.
	 */
	public enum PrecisionType
	{
		UNKNOWN,
		YEAR,
		MONTH,
		DAY,
		HOUR,
		MINUTE,
		SECOND,
		FRACTION,
		;


		public static PrecisionType fromDvmName(String dvmName)
		{
			String name = dvmName.toUpperCase(Locale.getDefault());
			for (PrecisionType v : PrecisionType.values()) {
				if (name.equals(v.name())) {
					return v;
				}
			}
			return UNKNOWN;
		}
	}

	/**
	 * Parsed form of a type string: base type, an optional qualifier pair and up to two
	 * precisions, with -1 marking a precision that was not given.
	 */
	public static class VariableType
	{
		private String mDvmName;
		private PrecisionType mQual1;
		private PrecisionType mQual2;
		private int mIntegerPrecision;
		private int mDecimalPrecision;
		private VarType mVarType;


		public VariableType(String dvmName)
		{
			mQual1 = PrecisionType.UNKNOWN;
			mQual2 = PrecisionType.UNKNOWN;
			mIntegerPrecision = -1;
			mDecimalPrecision = -1;
			mVarType = VarType.UNKNOWN;

			// The patterns below run on the upper-cased copy, so "decimal(16,4)" parses like
			// "DECIMAL(16,4)"; a null argument throws here.
			mDvmName = dvmName.toUpperCase(Locale.getDefault());

			final String EXPR = "^(\\w+)$"; // 'CHAR'
			final String EXPR2 = "^(\\w+\\(\\d+\\))$"; // 'CHAR(255)'
			final String EXPR3 = "^(\\w+\\s\\w+\\s\\w+\\s\\w+.*)$"; // 'DATETIME YEAR TO MONTH'
			final String EXPR4 = "^(\\w+\\(\\d+,\\d+\\))$"; // 'DECIMAL(16,4)'

			// Only the first matching branch is used, in the order EXPR, then EXPR2 or EXPR4, then
			// EXPR3; a string matching none, such as "CHAR 10", keeps every default set above.
			boolean m1 = mDvmName.matches(EXPR);
			boolean m2 = mDvmName.matches(EXPR2);
			boolean m3 = mDvmName.matches(EXPR3);
			boolean m4 = mDvmName.matches(EXPR4);

			if (m1) {
				mVarType = VarType.fromDvmName(mDvmName);
			} else if (m2 || m4) {

				// Splitting on non-word characters drops the trailing empty piece after ')', so
				// "DECIMAL(16,4)" gives [DECIMAL, 16, 4] and "CHAR(255)" gives [CHAR, 255]; the
				// length checks then set one or both precisions. Digit runs too large for an int
				// throw NumberFormatException.
				String[] res = mDvmName.split("\\W");
				mVarType = VarType.fromDvmName(res[0]);
				if (res.length >= 2)
					mIntegerPrecision = Integer.parseInt(res[1]);
				if (res.length == 3)
					mDecimalPrecision = Integer.parseInt(res[2]);

			} else if (m3) {

				// EXPR3 guarantees at least four space-separated words, so res[3] exists; the
				// third word, normally TO, is not checked.
				String[] res = mDvmName.split(" ");
				mVarType = VarType.fromDvmName(res[0]);
				mQual1 = PrecisionType.fromDvmName(res[1]);
				// Turns a trailing precision into a second word: "FRACTION(3)" becomes "FRACTION
				// 3", giving qualifier FRACTION and integer precision 3, while "MONTH" stays one
				// word and only sets the qualifier. For "DATETIME YEAR TO MONTH" the result is
				// DATETIME with qualifiers YEAR and MONTH.
				String[] qual2 = res[3].replace("(", " ").replace(")", "").split(" ");
				if (qual2.length == 1) {
					mQual2 = PrecisionType.fromDvmName(res[3]);
				} else if (qual2.length == 2) {
					mQual2 = PrecisionType.fromDvmName(qual2[0]);
					mIntegerPrecision = Integer.valueOf(qual2[1]);
				}
			}
		}

		/**
		 * Empty type with every field at its unknown default and an empty-string name.
		 */
		public VariableType()
		{
			mQual1 = PrecisionType.UNKNOWN;
			mQual2 = PrecisionType.UNKNOWN;
			mIntegerPrecision = -1;
			mDecimalPrecision = -1;
			mVarType = VarType.UNKNOWN;
			mDvmName = "";
		}

		public PrecisionType getQual1()
		{
			return mQual1;
		}

		public PrecisionType getQual2()
		{
			return mQual2;
		}

		public int getIntegerPrecision()
		{
			return mIntegerPrecision;
		}

		public int getDecimalPrecision()
		{
			return mDecimalPrecision;
		}

		public VarType getVarType()
		{
			return mVarType;
		}

		public String getDvmName()
		{
			return mDvmName;
		}
	}

	/**
	 * Field order codes carried as the digit strings "0", "1" and "2".
	 */
	public enum FieldOrder
	{
		UNKNOWN(null),
		UNCONSTRAINED("0"),
		CONSTRAINED("1"),
		FORM("2"),
		;


		private static final HashMap<String, FieldOrder> mLookup = new HashMap<>();
		static
		{
			for (FieldOrder item : FieldOrder.values()) {
				mLookup.put(item.getDvmName(), item);
			}
		}

		private String mDvmName;


		FieldOrder(String dvmName)
		{
			mDvmName = dvmName;
		}

		public String getDvmName()
		{
			return mDvmName;
		}

		public void setDvmName(String dvmName)
		{
			mDvmName = dvmName;
		}

		public static FieldOrder fromDvmName(String dvmName)
		{
			FieldOrder result = mLookup.get(dvmName);
			if (result == null) {
				result = UNKNOWN;
				result.setDvmName(dvmName);
			}
			return result;
		}
	}

	/**
	 * Drag-and-drop feedback modes; misses fall back to UNKNOWN as above.
	 */
	public enum DndFeedback
	{
		UNKNOWN(null),
		INSERT("insert"),
		INSERT_AFTER("insert_after"),
		SELECT("select"),
		;


		private static final HashMap<String, DndFeedback> mLookup = new HashMap<>();

		static
		{
			for (DndFeedback item : DndFeedback.values()) {
				mLookup.put(item.getDvmName(), item);
			}
		}

		private String mDvmName;


		DndFeedback(String dvmName)
		{
			mDvmName = dvmName;
		}

		public String getDvmName()
		{
			return mDvmName;
		}

		public void setDvmName(String dvmName)
		{
			mDvmName = dvmName;
		}

		public static DndFeedback fromDvmName(String dvmName)
		{
			DndFeedback result = mLookup.get(dvmName);
			if (result == null) {
				result = UNKNOWN;
				result.setDvmName(dvmName);
			}
			return result;
		}
	}

	/**
	 * Aggregate kinds; several DVM spellings differ from the constant names, e.g. AVERAGE is "avg"
	 * and MINIMUM is "min".
	 */
	public enum AggregateType
	{
		UNKNOWN(null),
		SUM("sum"),
		AVERAGE("avg"),
		MINIMUM("min"),
		MAXIMUM("max"),
		COUNT("count"),
		PROGRAM("program"),
		;


		private static final HashMap<String, AggregateType> mLookup = new HashMap<>();

		static {
			for (AggregateType type : AggregateType.values()) {
				mLookup.put(type.getDvmName(), type);
			}
		}

		private String mDvmName;


		AggregateType(String dvmName)
		{
			mDvmName = dvmName;
		}

		public String getDvmName()
		{
			return mDvmName;
		}

		public void setDvmName(String dvmName)
		{
			mDvmName = dvmName;
		}

		public static AggregateType fromDvmName(String dvmName)
		{
			AggregateType result = mLookup.get(dvmName);
			if (result == null) {
				result = UNKNOWN;
				result.setDvmName(dvmName);
			}
			return result;
		}
	}


	/**
	 * Drag-and-drop operations, including an explicit "none" that is distinct from UNKNOWN.
	 */
	public enum DndOperation
	{
		UNKNOWN(null),
		COPY("copy"),
		MOVE("move"),
		NONE("none"),
		;


		private static final HashMap<String, DndOperation> mLookup = new HashMap<>();

		static
		{
			for (DndOperation item : DndOperation.values()) {
				mLookup.put(item.getDvmName(), item);
			}
		}

		private String mDvmName;


		DndOperation(String dvmName)
		{
			mDvmName = dvmName;
		}

		public String getDvmName()
		{
			return mDvmName;
		}

		public void setDvmName(String dvmName)
		{
			mDvmName = dvmName;
		}

		public static DndOperation fromDvmName(String dvmName)
		{
			DndOperation result = mLookup.get(dvmName);
			if (result == null) {
				result = UNKNOWN;
				result.setDvmName(dvmName);
			}
			return result;
		}
	}


	/**
	 * Shift directions; "none" maps to NONE, while an absent or unmatched value maps to UNKNOWN.
	 */
	public enum Shift
	{
		UNKNOWN(null),
		NONE("none"),
		UP("up"),
		DOWN("down"),
		;


		private static final HashMap<String, Shift> mLookup = new HashMap<>();

		static
		{
			for (Shift item : Shift.values()) {
				mLookup.put(item.getDvmName(), item);
			}
		}

		private String mDvmName;


		Shift(String dvmName)
		{
			mDvmName = dvmName;
		}

		public String getDvmName()
		{
			return mDvmName;
		}

		public void setDvmName(String dvmName)
		{
			mDvmName = dvmName;
		}

		public static Shift fromDvmName(String dvmName)
		{
			Shift result = mLookup.get(dvmName);
			if (result == null) {
				result = UNKNOWN;
				result.setDvmName(dvmName);
			}
			return result;
		}
	}


	/**
	 * UI modes named by the UI_MODE attribute.
	 */
	public enum UiMode
	{
		UNKNOWN(null),
		DEFAULT("default"),
		TRADITIONAL("traditional"),
		;


		private static final HashMap<String, UiMode> mLookup = new HashMap<>();

		static
		{
			for (UiMode item : UiMode.values()) {
				mLookup.put(item.getDvmName(), item);
			}
		}

		private String mDvmName;


		UiMode(String dvmName)
		{
			mDvmName = dvmName;
		}

		public String getDvmName()
		{
			return mDvmName;
		}

		public void setDvmName(String dvmName)
		{
			mDvmName = dvmName;
		}

		public static UiMode fromDvmName(String dvmName)
		{
			UiMode result = mLookup.get(dvmName);
			if (result == null) {
				result = UNKNOWN;
				result.setDvmName(dvmName);
			}
			return result;
		}
	}


	/**
	 * Maps "no", "yes" and "auto" to when a view is shown.
	 */
	public enum ViewType
	{
		UNKNOWN(null),
		SHOW_NEVER("no"),
		SHOW_ALWAYS("yes"),
		SHOW_IF_NO_EXPLICIT_VIEW("auto"),
		;


		private static final HashMap<String, ViewType> mLookup = new HashMap<>();

		static
		{
			for (ViewType item : ViewType.values()) {
				mLookup.put(item.getDvmName(), item);
			}
		}

		private String mDvmName;


		ViewType(String dvmName)
		{
			mDvmName = dvmName;
		}

		public String getDvmName()
		{
			return mDvmName;
		}

		public void setDvmName(String dvmName)
		{
			mDvmName = dvmName;
		}

		public static ViewType fromDvmName(String dvmName)
		{
			ViewType result = mLookup.get(dvmName);
			if (result == null) {
				result = UNKNOWN;
				result.setDvmName(dvmName);
			}
			return result;
		}
	}


	/**
	 * Size policies named by the SIZE_POLICY attribute.
	 */
	public enum SizePolicy
	{
		UNKNOWN(null),
		INITIAL("initial"),
		FIXED("fixed"),
		DYNAMIC("dynamic"),
		;


		private static final HashMap<String, SizePolicy> mLookup = new HashMap<>();

		static
		{
			for (SizePolicy item : SizePolicy.values()) {
				mLookup.put(item.getDvmName(), item);
			}
		}

		private String mDvmName;


		SizePolicy(String dvmName)
		{
			mDvmName = dvmName;
		}

		public String getDvmName()
		{
			return mDvmName;
		}

		public void setDvmName(String dvmName)
		{
			mDvmName = dvmName;
		}

		public static SizePolicy fromDvmName(String dvmName)
		{
			SizePolicy result = mLookup.get(dvmName);
			if (result == null) {
				result = UNKNOWN;
				result.setDvmName(dvmName);
			}
			return result;
		}
	}

	/**
	 * Scroll bar settings; "both" combines the two directions.
	 */
	public enum ScrollBars
	{
		UNKNOWN(null),
		NONE("none"),
		VERTICAL("vertical"),
		HORIZONTAL("horizontal"),
		BOTH("both"),
		;


		private static final HashMap<String, ScrollBars> mLookup = new HashMap<>();

		static
		{
			for (ScrollBars item : ScrollBars.values()) {
				mLookup.put(item.getDvmName(), item);
			}
		}

		private String mDvmName;


		ScrollBars(String dvmName)
		{
			mDvmName = dvmName;
		}

		public String getDvmName()
		{
			return mDvmName;
		}

		public void setDvmName(String dvmName)
		{
			mDvmName = dvmName;
		}

		public static ScrollBars fromDvmName(String dvmName)
		{
			ScrollBars result = mLookup.get(dvmName);
			if (result == null) {
				result = UNKNOWN;
				result.setDvmName(dvmName);
			}
			return result;
		}
	}

	/**
	 * Stretch settings, with "x" and "y" for single axes and "both" for both.
	 */
	public enum Stretch
	{
		UNKNOWN(null),
		NONE("none"),
		X("x"),
		Y("y"),
		BOTH("both"),
		;

		private static final HashMap<String, Stretch> mLookup = new HashMap<>();

		static
		{
			for (Stretch item : Stretch.values()) {
				mLookup.put(item.getDvmName(), item);
			}
		}

		private String mDvmName;


		Stretch(String dvmName)
		{
			mDvmName = dvmName;
		}

		public String getDvmName()
		{
			return mDvmName;
		}

		public void setDvmName(String dvmName)
		{
			mDvmName = dvmName;
		}

		public static Stretch fromDvmName(String dvmName)
		{
			Stretch result = mLookup.get(dvmName);
			if (result == null) {
				result = UNKNOWN;
				result.setDvmName(dvmName);
			}
			return result;
		}
	}

	/**
	 * Spacing modes named by the SPACING attribute.
	 */
	public enum Spacing
	{
		UNKNOWN(null),
		COMPACT("compact"),
		NORMAL("normal"),
		;

		private static final HashMap<String, Spacing> mLookup = new HashMap<>();

		static
		{
			for (Spacing item : Spacing.values()) {
				mLookup.put(item.getDvmName(), item);
			}
		}

		private String mDvmName;


		Spacing(String dvmName)
		{
			mDvmName = dvmName;
		}

		public String getDvmName()
		{
			return mDvmName;
		}

		public void setDvmName(String dvmName)
		{
			mDvmName = dvmName;
		}

		public static Spacing fromDvmName(String dvmName)
		{
			Spacing result = mLookup.get(dvmName);
			if (result == null) {
				result = UNKNOWN;
				result.setDvmName(dvmName);
			}
			return result;
		}
	}

	/**
	 * NONE is the empty string, so a blank sort type resolves to NONE rather than UNKNOWN.
	 */
	public enum SortType
	{
		UNKNOWN(null),
		NONE(""),
		ASCENDING("asc"),
		DESCENDING("desc"),
		;

		private static final HashMap<String, SortType> mLookup = new HashMap<>();

		static
		{
			for (SortType item : SortType.values()) {
				mLookup.put(item.getDvmName(), item);
			}
		}

		private String mDvmName;


		SortType(String dvmName)
		{
			mDvmName = dvmName;
		}

		public String getDvmName()
		{
			return mDvmName;
		}

		public void setDvmName(String dvmName)
		{
			mDvmName = dvmName;
		}

		public static SortType fromDvmName(String dvmName)
		{
			SortType result = mLookup.get(dvmName);
			if (result == null) {
				result = UNKNOWN;
				result.setDvmName(dvmName);
			}
			return result;
		}
	}

	/**
	 * Font pitch settings named by the FONT_PITCH attribute.
	 */
	public enum FontPitch
	{
		UNKNOWN(null),
		DEFAULT("default"),
		FIXED("fixed"),
		VARIABLE("variable"),
		;

		private static final HashMap<String, FontPitch> mLookup = new HashMap<>();

		static
		{
			for (FontPitch item : FontPitch.values()) {
				mLookup.put(item.getDvmName(), item);
			}
		}

		private String mDvmName;


		FontPitch(String dvmName)
		{
			mDvmName = dvmName;
		}

		public String getDvmName()
		{
			return mDvmName;
		}

		public void setDvmName(String dvmName)
		{
			mDvmName = dvmName;
		}

		public static FontPitch fromDvmName(String dvmName)
		{
			FontPitch result = mLookup.get(dvmName);
			if (result == null) {
				result = UNKNOWN;
				result.setDvmName(dvmName);
			}
			return result;
		}
	}

	/**
	 * Visibility codes carried as the digit strings "0", "1" and "2".
	 */
	public enum Visibility
	{
		UNKNOWN(null),
		VISIBLE("0"),
		HIDDEN_BY_PROGRAM("1"),
		HIDDEN_BY_USER("2"),
		;

		private static final HashMap<String, Visibility> mLookup = new HashMap<>();

		static
		{
			for (Visibility item : Visibility.values()) {
				mLookup.put(item.getDvmName(), item);
			}
		}

		private String mDvmName;


		Visibility(String dvmName)
		{
			mDvmName = dvmName;
		}

		public String getDvmName()
		{
			return mDvmName;
		}

		public void setDvmName(String dvmName)
		{
			mDvmName = dvmName;
		}

		public static Visibility fromDvmName(String dvmName)
		{
			Visibility result = mLookup.get(dvmName);
			if (result == null) {
				result = UNKNOWN;
				result.setDvmName(dvmName);
			}
			return result;
		}
	}

	/**
	 * Named font sizes as multiples of the device default text size; DEFAULT, keyed by the empty
	 * string, is the factor 1.0.
	 */
	public enum FontSize
	{
		DEFAULT("", 1.0f),
		XX_SMALL("xx-small", 0.6f),
		X_SMALL("x-small", 0.8f),
		SMALL("small", 0.9f),
		MEDIUM("medium", 1.1f),
		LARGE("large", 1.5f),
		X_LARGE("x-large", 2.0f),
		XX_LARGE("xx-large", 3.0f),;

		private static final HashMap<String, FontSize> mLookup = new HashMap<>();

		static
		{
			for (FontSize item : FontSize.values()) {
				mLookup.put(item.getDvmName(), item);
			}
		}

		private final String mDvmName;
		private final float mConstant;


		FontSize(String dvmName, float constant)
		{
			mDvmName = dvmName;
			mConstant = constant;
		}

		public static FontSize fromDvmName(String dvmName)
		{
			FontSize result = mLookup.get(dvmName);
			// A miss returns DEFAULT without changing any constant.
			return result != null ? result : DEFAULT;
		}

		public static FontSize fromValue(Context context, float value)
		{
			// Matches by exact float equality of value divided by the default size: with a default
			// of 20, a value of 30 gives 1.5 and returns LARGE, while 31 matches nothing and
			// returns DEFAULT. A default size of 0 gives an infinite or NaN ratio, which also ends
			// in DEFAULT.
			int defaultSize = ActivityHelper.getDefaultTextSize(context);
			for (FontSize item : FontSize.values())
			{
				if ((value / defaultSize) == item.getConstant()) {
					return item;
				}
			}
			return DEFAULT;
		}

		public float getValue(Context context)
		{
			// Inverse of fromValue: with a default of 20, X_LARGE gives 40.0.
			return mConstant * ActivityHelper.getDefaultTextSize(context);
		}

		public float getConstant()
		{
			return mConstant;
		}

		public String getDvmName()
		{
			return mDvmName;
		}
	}


	/**
	 * Named colours with their hex RGB strings; lookups accept either the name or the hex form,
	 * case-insensitively.
	 */
	public enum Color
	{
		DEFAULT("", "#000000"),
		WHITE("white", "#ffffff"),
		BLACK("black", "#000000"),
		BLUE("blue", "#0000ff"),
		CYAN("cyan", "#00ffff"),
		DARKGRAY("darkgray", "#a9a9a9"),
		DARKBLUE("darkblue", "#00008b"),
		DARKCYAN("darkcyan", "#008b8b"),
		DARKMAGENTA("darkmagenta", "#8b008b"),
		DARKOLIVE("darkolive", "#505000"),
		DARKGREEN("darkgreen", "#006400"),
		DARKTEAL("darkteal", "#005050"),
		DARKRED("darkred", "#8b0000"),
		DARKORANGE("darkorange", "#ff8c00"),
		DARKYELLOW("darkyellow", "#aaaa00"),
		GREEN("green", "#008000"),
		GRAY("gray", "#808080"),
		LIGHTGRAY("lightgray", "#d3d3d3"),
		LIGHTBLUE("lightblue", "#add8e6"),
		LIGHTCYAN("lightcyan", "#e0ffff"),
		LIGHTMAGENTA("lightmagenta", "#ffc0ff"),
		LIGHTOLIVE("lightolive", "#aaaa44"),
		LIGHTGREEN("lightgreen", "#90ee90"),
		LIGHTTEAL("lightteal", "#33cccc"),
		LIGHTRED("lightred", "#ff8080"),
		LIGHTORANGE("lightorange", "#ffcc00"),
		LIGHTYELLOW("lightyellow", "#ffffe0"),
		MAGENTA("magenta", "#ff00ff"),
		OLIVE("olive", "#808000"),
		ORANGE("orange", "#ffa500"),
		RED("red", "#ff0000"),
		TEAL("teal", "#008080"),
		YELLOW("yellow", "#ffff00"),
		UNKNOWN(null, null),
		;

		private static final HashMap<String, Color> mLookupNames = new HashMap<>();
		private static final HashMap<String, Color> mLookupRGB = new HashMap<>();

		static
		{
			// Both maps are filled in declaration order, so "#000000", listed by DEFAULT and then
			// BLACK, maps to BLACK, and UNKNOWN, listed last, adds the null key to each map.
			for (Color item : Color.values()) {
				mLookupNames.put(item.getDvmName(), item);
				mLookupRGB.put(item.getColorRGB(), item);
			}
		}

		private final String mDvmName;
		/**
		 * Public and writable; fromDvmName stores an unmatched hex value here on the shared
		 * UNKNOWN constant.
		 */
		public String mColorRGB;


		Color(String dvmName, String colorRGB)
		{
			mDvmName = dvmName;
			mColorRGB = colorRGB;
		}

		public static Color fromDvmNameStrict(String dvmName)
		{
			// Lower-cases first so "Red" finds RED; a null argument throws NullPointerException,
			// and a miss returns null rather than a fallback.
			dvmName = dvmName.toLowerCase(Locale.getDefault());
			return mLookupNames.get(dvmName);
		}

		public static Color fromRGBStrict(String argb)
		{
			argb = argb.toLowerCase(Locale.getDefault());
			return mLookupRGB.get(argb);
		}

		public static Color fromDvmName(String dvmName)
		{
			// Tries the name, then the hex form, then accepts any value ColorHelper.isHexColor
			// approves by returning UNKNOWN carrying that value as given; anything else falls back
			// to BLACK. For example "Red" gives RED, and "#FF0000" is not a name but is
			// lower-cased to "#ff0000" in the RGB map and also gives RED.
			Color result = fromDvmNameStrict(dvmName);
			if (result == null) {
				result = fromRGBStrict(dvmName);
			}
			if (result == null && ColorHelper.isHexColor(dvmName)) {
				result = UNKNOWN;
				result.mColorRGB = dvmName;
			}
			return result != null ? result : BLACK;
		}

		public String getColorRGB()
		{
			return mColorRGB;
		}

		public String getDvmName()
		{
			return mDvmName;
		}
	}

	/**
	 * Text alignment values named by the JUSTIFY attribute.
	 */
	public enum TextJustify
	{
		UNKNOWN(null),
		LEFT("left"),
		CENTER("center"),
		RIGHT("right"),
		;

		private static final HashMap<String, TextJustify> mLookup = new HashMap<>();

		static
		{
			for (TextJustify item : TextJustify.values()) {
				mLookup.put(item.getDvmName(), item);
			}
		}

		private String mDvmName;


		TextJustify(String dvmName)
		{
			mDvmName = dvmName;
		}

		public String getDvmName()
		{
			return mDvmName;
		}

		public void setDvmName(String dvmName)
		{
			mDvmName = dvmName;
		}

		public static TextJustify fromDvmName(String dvmName)
		{
			TextJustify result = mLookup.get(dvmName);
			if (result == null) {
				result = UNKNOWN;
				result.setDvmName(dvmName);
			}
			return result;
		}
	}

	/**
	 * Has no lookup map or fromDvmName, only outbound names; EXTEND is spelled "exset".
	 */
	public enum SelectionMode
	{
		UNKNOWN(null),
		NONE(""),
		SET("set"),
		UNSET("unset"),
		EXTEND("exset"),
		;


		private final String mDvmName;


		SelectionMode(String dvmName)
		{
			mDvmName = dvmName;
		}

		public String getDvmName()
		{
			return mDvmName;
		}
	}

	/**
	 * Row accessory kinds named by the ACCESSORY_TYPE attribute.
	 */
	public enum AccessoryType
	{
		UNKNOWN(null),
		CHECKMARK("checkmark"),
		DETAIL_BUTTON("detailButton"),
		DISCLOSURE_INDICATOR("disclosureIndicator"),
		;

		private static final HashMap<String, AccessoryType> mLookup = new HashMap<>();

		static
		{
			for (AccessoryType item : AccessoryType.values()) {
				mLookup.put(item.getDvmName(), item);
			}
		}

		private String mDvmName;


		AccessoryType(String dvmName)
		{
			mDvmName = dvmName;
		}

		public String getDvmName()
		{
			return mDvmName;
		}

		public void setDvmName(String dvmName)
		{
			mDvmName = dvmName;
		}

		public static AccessoryType fromDvmName(String dvmName)
		{
			AccessoryType result = mLookup.get(dvmName);
			if (result == null) {
				result = UNKNOWN;
				result.setDvmName(dvmName);
			}
			return result;
		}
	}


	/**
	 * Linking to the parent happens inside this constructor, before subclass field initializers
	 * and constructor bodies run, so NodesManager.registerNode receives the node before subclass
	 * state is set. A null parent, as for a root or a template node, skips both the link and the
	 * registration.
	 */
	public AbstractNode(Application application, int idRef, AbstractNode parent)
	{
		mApplication = application;
		mIdRef = idRef;
		mParent = parent;

		if (mParent != null) {
			mParent.addChild(this);
		}
	}

	// A static 'factory' method for nodes.
	public static AbstractNode createNode(Object type, Application application,
		int idRef, AbstractNode parent)
	{
		// Handle custom nodes.
		if (type instanceof String) {
			// Custom nodes are represented as their string-type name.
			return new UnknownNode((String) type, application, idRef, parent);
		}

		// Create a node of the appropriate type.
		if (type instanceof NodeType) {
			// Each known type maps to its own subclass; H_BOX and V_BOX share BoxNode and differ
			// only in the Orientation passed. NodeType.UNKNOWN, and any argument that is neither a
			// String nor a NodeType, including null, reach the null return.
			switch ((NodeType) type) {
				case ACTION:
					// Each constructor receives the parent, so with a non-null parent the new node
					// is appended and registered as a side effect of creation.
					return new ActionNode(application, idRef, parent);
				case ACTION_DEFAULT:
					return new ActionDefaultNode(application, idRef, parent);
				case ACTION_DEFAULT_LIST:
					return new ActionDefaultListNode(application, idRef, parent);
				case AGGREGATE:
					return new AggregateNode(application, idRef, parent);
				case BUTTON:
					return new ButtonNode(application, idRef, parent);
				case BUTTON_EDIT:
					return new ButtonEditNode(application, idRef, parent);
				case CANVAS:
					return new CanvasNode(application, idRef, parent);
				case CANVAS_ARC:
					return new CanvasArcNode(application, idRef, parent);
				case CANVAS_CIRCLE:
					return new CanvasCircleNode(application, idRef, parent);
				case CANVAS_LINE:
					return new CanvasLineNode(application, idRef, parent);
				case CANVAS_OVAL:
					return new CanvasOvalNode(application, idRef, parent);
				case CANVAS_POLYGON:
					return new CanvasPolygonNode(application, idRef, parent);
				case CANVAS_RECTANGLE:
					return new CanvasRectangleNode(application, idRef, parent);
				case CANVAS_TEXT:
					return new CanvasTextNode(application, idRef, parent);
				case CHECK_BOX:
					return new CheckBoxNode(application, idRef, parent);
				case COMBO_BOX:
					return new ComboBoxNode(application, idRef, parent);
				case CONFIG:
					return new ConfigNode(application, idRef, parent);
				case CONNECTION:
					return new ConnectionNode(application, idRef, parent);
				case COMPLETER:
					return new CompleterNode(application, idRef, parent);
				case DATE_EDIT:
					return new DateEditNode(application, idRef, parent);
				case DATE_TIME_EDIT:
					return new DateTimeEditNode(application, idRef, parent);
				case DEFAULT_ACTIONS:
					return new DefaultActionsNode(application, idRef, parent);
				case DIALOG:
					return new DialogNode(application, idRef, parent);
				case DIALOG_EVENT:
					return new DialogEventNode(application, idRef, parent);
				case DIALOG_INFO:
					return new DialogInfoNode(application, idRef, parent);
				case DRAG_DROP_INFO:
					return new DragDropInfoNode(application, idRef, parent);
				case EDIT:
					return new EditNode(application, idRef, parent);
				case FIELD_INFO:
					return new FieldInfoNode(application, idRef, parent);
				case FOLDER:
					return new FolderNode(application, idRef, parent);
				case FORM:
					return new FormNode(application, idRef, parent);
				case FORM_FIELD:
					return new FormFieldNode(application, idRef, parent);
				case FUNCTION_CALL:
					return new FunctionCallNode(application, idRef, parent);
				case FUNCTION_CALL_PARAMETER:
					return new FunctionCallParameterNode(application, idRef, parent);
				case GRID:
					return new GridNode(application, idRef, parent);
				case GROUP:
					return new GroupNode(application, idRef, parent);
				case H_BOX:
					return new BoxNode(application, idRef, parent, Orientation.HORIZONTAL);
				case H_LINE:
					return new HLineNode(application, idRef, parent);
				case IDLE_ACTION:
					return new IdleActionNode(application, idRef, parent);
				case IMAGE:
					return new ImageNode(application, idRef, parent);
				case IMAGE_FONTS:
					return new ImageFontsNode(application, idRef, parent);
				case IMAGE_FONT:
					return new ImageFontNode(application, idRef, parent);
				case ITEM:
					return new ItemNode(application, idRef, parent);
				case LABEL:
					return new LabelNode(application, idRef, parent);
				case LINK:
					return new LinkNode(application, idRef, parent);
				case MATRIX:
					return new MatrixNode(application, idRef, parent);
				case MENU:
					return new MenuNode(application, idRef, parent);
				case MENU_ACTION:
					return new MenuActionNode(application, idRef, parent);
				case MESSAGE:
					return new MessageNode(application, idRef, parent);
				case PAGE:
					return new PageNode(application, idRef, parent);
				case PHANTOM_COLUMN:
					return new PhantomColumnNode(application, idRef, parent);
				case PHANTOM_EDIT:
					return new PhantomEditNode(application, idRef, parent);
				case PHANTOM_FORM_FIELD:
					return new PhantomFormFieldNode(application, idRef, parent);
				case PHANTOM_MATRIX:
					return new PhantomMatrixNode(application, idRef, parent);
				case PROGRESS_BAR:
					return new ProgressBarNode(application, idRef, parent);
				case PROPERTY:
					return new PropertyNode(application, idRef, parent);
				case PROPERTY_ARRAY:
					return new PropertyArrayNode(application, idRef, parent);
				case PROPERTY_DICT:
					return new PropertyDictNode(application, idRef, parent);
				case RADIO_GROUP:
					return new RadioGroupNode(application, idRef, parent);
				case RECORD_VIEW:
					return new RecordViewNode(application, idRef, parent);
				case RECTANGLE:
					return new RectangleNode(application, idRef, parent);
				case ROW_INFO:
					return new RowInfoNode(application, idRef, parent);
				case ROW_INFO_LIST:
					return new RowInfoListNode(application, idRef, parent);
				case SCREEN:
					return new ScreenNode(application, idRef, parent);
				case SCROLL_AREA:
					return new ScrollAreaNode(application, idRef, parent);
				case SCROLL_GRID:
					return new ScrollGridNode(application, idRef, parent);
				case SLIDER:
					return new SliderNode(application, idRef, parent);
				case SPACER_ITEM:
					return new SpacerItemNode(application, idRef, parent);
				case SPIN_EDIT:
					return new SpinEditNode(application, idRef, parent);
				case STACK:
					return new StackNode(application, idRef, parent);
				case START_MENU:
					return new StartMenuNode(application, idRef, parent);
				case START_MENU_COMMAND:
					return new StartMenuCommandNode(application, idRef, parent);
				case START_MENU_GROUP:
					return new StartMenuGroupNode(application, idRef, parent);
				case START_MENU_SEPARATOR:
					return new StartMenuSeparatorNode(application, idRef, parent);
				case STYLE:
					return new StyleNode(application, idRef, parent);
				case STYLE_ATTRIBUTE:
					return new StyleAttributeNode(application, idRef, parent);
				case STYLE_LIST:
					return new StyleListNode(application, idRef, parent);
				case TABLE:
					return new TableNode(application, idRef, parent);
				case TABLE_ACTION:
					return new TableActionNode(application, idRef, parent);
				case TABLE_ACTIONS:
					return new TableActionsNode(application, idRef, parent);
				case TABLE_COLUMN:
					return new TableColumnNode(application, idRef, parent);
				case TEXT_EDIT:
					return new TextEditNode(application, idRef, parent);
				case TIME_EDIT:
					return new TimeEditNode(application, idRef, parent);
				case TOOL_BAR:
					return new ToolBarNode(application, idRef, parent);
				case TOOL_BAR_ITEM:
					return new ToolBarItemNode(application, idRef, parent);
				case TOOL_BAR_SEPARATOR:
					return new ToolBarSeparatorNode(application, idRef, parent);
				case TOP_MENU:
					return new TopMenuNode(application, idRef, parent);
				case TOP_MENU_COMMAND:
					return new TopMenuCommandNode(application, idRef, parent);
				case TOP_MENU_GROUP:
					return new TopMenuGroupNode(application, idRef, parent);
				case TOP_MENU_SEPARATOR:
					return new TopMenuSeparatorNode(application, idRef, parent);
				case TREE_INFO:
					return new TreeInfoNode(application, idRef, parent);
				case TREE_ITEM:
					return new TreeItemNode(application, idRef, parent);
				case USER_INTERFACE:
					return new UserInterfaceNode(application, idRef, parent);
				case V_BOX:
					return new BoxNode(application, idRef, parent, Orientation.VERTICAL);
				case VALUE:
					return new ValueNode(application, idRef, parent);
				case VALUE_LIST:
					return new ValueListNode(application, idRef, parent);
				case WEB_COMPONENT:
					return new WebComponentNode(application, idRef, parent);
                case WINDOW:
					return new WindowNode(application, idRef, parent);
				case XEDIT:
                    return new XEditNode(application, idRef, parent);
				// Unknown is the default and will be handled below.
				case UNKNOWN:
				default:
					// Break out of the switch.
					break;
			}
		}

		// Return a null node if we don't recognize the type.
		return null;
	}

	// Converts a '|'-separated list of DVM alignment keywords into Android gravity flags.
	public static int getGravityFromDvmValue(String dvmValue)
	{
		// Tokens are compared after lower-casing and unrecognized ones are ignored; if none match,
		// or the value is null, the result is Gravity.FILL. For example "Left|TOP" yields
		// START|TOP, while "center" alone yields FILL because only the _horizontal and _vertical
		// forms are recognized.
		int gravity = 0;
		if (dvmValue != null) {
			TextUtils.StringSplitter splitter = new TextUtils.SimpleStringSplitter('|');
			splitter.setString(dvmValue);
			for (String part : splitter) {
				String value = part.toLowerCase(Locale.US);
				if (value.equals("left")) {
					// left and right map to the layout-relative START and END, so they swap sides
					// under a right-to-left layout.
					gravity |= Gravity.START;
				} else if (value.equals("right")) {
					gravity |= Gravity.END;
				} else if (value.equals("center_horizontal")) {
					gravity |= Gravity.CENTER_HORIZONTAL;
				} else if (value.equals("fill_horizontal")) {
					gravity |= Gravity.FILL_HORIZONTAL;
				} else if (value.equals("top")) {
					gravity |= Gravity.TOP;
				} else if (value.equals("bottom")) {
					gravity |= Gravity.BOTTOM;
				} else if (value.equals("center_vertical")) {
					gravity |= Gravity.CENTER_VERTICAL;
				} else if (value.equals("fill_vertical")) {
					gravity |= Gravity.FILL_VERTICAL;
				}
			}
		}
		return gravity == 0 ? Gravity.FILL : gravity;
	}

	public String getTypeString()
	{
		// Takes the full element name from the node type, so an UNKNOWN type gives "Unknown"
		// unless a subclass overrides this.
		return getType().getDvmName();
	}

	/**
	 * Attribute types this node kind supports; resetAttributes, toXml and defaultToXml iterate
	 * exactly this array.
	 */
	abstract public AttributeType[] getAttributeTypes();

	public abstract NodeType getType();

	@Override
	public String getAttribute(AttributeType attributeType)
	{
		// Base value for every attribute; subclasses that store attributes override this together
		// with hasAttribute, since toXml writes a value only where hasAttribute is true.
		return null;
	}

	@Override
	public boolean hasAttribute(AttributeType attributeType)
	{
		// With this default, resetAttributes finds nothing to report and toXml writes no typed
		// attributes.
		return false;
	}

	@Override
	public int getIdRef()
	{
		return mIdRef;
	}

	@Override
	public AbstractNode getParent()
	{
		return mParent;
	}

	@Override
	public NodesManager getNodesManager()
	{
		// Requires a non-null application, which the template nodes built in defaultToXml do not
		// have.
		return mApplication.getNodesManager();
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T getAncestor(Class<T> typeToFind)
	{
		// Starts at the parent, so the node itself is never returned even if it matches; gives the
		// nearest matching ancestor or null after passing the root.
		AbstractNode current = mParent;
		while (current != null) {
			if (typeToFind.isInstance(current)) {
				return (T) current;
			}
			current = current.getParent();
		}
		return null;
	}

	public final void addChild(AbstractNode newNode)
	{
		// Appends without a duplicate check, then registers with the NodesManager; the
		// AbstractNode constructor calls this, so creating a child with a parent is enough to
		// attach it.
		mChildren.add(newNode);
		mApplication.getNodesManager().registerNode(newNode);
	}

	public final void removeChild(AbstractNode oldChild)
	{
		// Removes the first occurrence and unregisters it, but leaves the child's own subtree
		// untouched and calls no onRemoved hook; onRecursiveRemoved is a separate step.
		mChildren.remove(oldChild);
		mApplication.getNodesManager().unregisterNode(oldChild);
	}

	public <T> int getChildCount(Class<T> typeToFind)
	{
		int result = 0;
		// Counts instances, so subclasses of typeToFind are included; passing AbstractNode.class
		// counts every child.
		for (AbstractNode child : mChildren) {
			if (typeToFind.isInstance(child)) {
				result++;
			}
		}
		return result;
	}

	/**
	 * Predicate for the WithCondition helpers; a child is accepted only when every supplied
	 * callback returns true.
	 */
	public interface IConditionCallback
	{
		boolean check(AbstractNode node);
	}

	public <T> int getChildCountWithCondition(Class<T> typeToFind, IConditionCallback... filters)
	{
		int result = 0;
		for (AbstractNode child : mChildren) {
			if (typeToFind.isInstance(child)) {
				boolean fail = false;
				// Stops at the first rejecting filter; with no filters each instance of typeToFind
				// counts, as in getChildCount(Class).
				for (IConditionCallback filter : filters) {
					if (!filter.check(child)) {
						fail = true;
						break;
					}
				}
				if (!fail)
					result++;
			}
		}
		return result;
	}

	public final int getChildCount()
	{
		return mChildren.size();
	}

	public final AbstractNode getChild(int position)
	{
		try {
			// Negative and too-large positions both return null instead of throwing.
			return mChildren.get(position);
		} catch (IndexOutOfBoundsException e) {
			return null;
		}
	}

	public <T> T getChild(Class<T> typeToFind, int position)
	{
		// position counts only matching children: with children [A, B, A] where only the A nodes
		// match typeToFind, position 1 returns the third child.
		int i = 0;
		for (AbstractNode child : mChildren) {
			if (typeToFind.isInstance(child)) {
				if (i == position)
					return typeToFind.cast(child);
				i++;
			}
		}

		return null;
	}

	public <T> T getChildWithCondition(Class<T> typeToFind, int position, IConditionCallback... filters)
	{
		int i = 0;
		// The labelled continue skips a rejected child before the counter moves, so position
		// indexes only children that are of the type and pass every filter.
		nextChild:
		for (AbstractNode child : mChildren) {
			if (typeToFind.isInstance(child)) {
				for (IConditionCallback fi : filters) {
					if (!fi.check(child))
						continue nextChild; // skip the addition to list
				}
				if (i == position)
					return typeToFind.cast(child);
				i++;
			}
		}

		return null;
	}

	public int getChildPosition(AbstractNode child)
	{
		int i = 0;
		// Counts among children that are instances of the child's runtime class; if the child is
		// not found the loop runs out and the result is the number of such children, not -1.
		for (AbstractNode listChild : getChildren(child.getClass())) {
			if (listChild == child) {
				break;
			}
			i++;
		}

		return i;
	}

	public boolean hasChild(AbstractNode node)
	{
		// Identity comparison, so only this exact object counts as a child.
		for (AbstractNode child : getChildren()) {
			if (child == node) {
				return true;
			}
		}
		return false;
	}

	public boolean hasChildRecursively(AbstractNode node)
	{
		// Checks direct children first, then searches each child's subtree depth first.
		if (hasChild(node)) {
			return true;
		}

		for (AbstractNode child : getChildren()) {
			if (child.hasChildRecursively(node)) {
				return true;
			}
		}
		return false;
	}

	// Calculate the node's position among similar nodes using the filter for the condition.
	public int getChildPositionWithConditions(AbstractNode node, IConditionCallback... filters)
	{
		// Builds the list of same-class children passing every filter, then returns the node's
		// index within it, or -1 when the node is absent or rejected. With same-class children
		// [n0, n1, n2] and a filter rejecting n1, n2 gets index 1.
		ArrayList<AbstractNode> nodes = new ArrayList<>();
		for (AbstractNode child : getChildren(node.getClass())) {
			boolean fail = false;
			for (IConditionCallback fi : filters) {
				if (!fi.check(child)) {
					fail = true;
					break;
				}
			}
			if (!fail) {
				nodes.add(child);
			}
		}

		if (!nodes.isEmpty() && nodes.contains(node)) {
			int i = 0;
			for (AbstractNode mItem : nodes) {
				if (mItem == node) {
					return i;
				}
				i++;
			}
		}

		return -1;
	}

	@Override
	public final ArrayList<AbstractNode> getChildren()
	{
		// Returns the backing list itself; adding or removing children through addChild or
		// removeChild while iterating it may make ArrayList's iterator throw
		// ConcurrentModificationException.
		return mChildren;
	}

	@Override
	public final <C> Iterable<AbstractNode> getChildrenWithControllerType(final Class<C> typeToFind)
	{
		// Lazy view: each iterator() call filters the live list again, so later additions are
		// seen. Children whose getController returns null never match, since isInstance(null) is
		// false.
		return new Iterable<AbstractNode>()
		{
			public Iterator<AbstractNode> iterator()
			{
				return new FilteredIterator<>(mChildren.iterator(),
					new FilteredIterator.Filter()
					{
						public boolean matches(Object item)
						{
							AbstractNode node = (AbstractNode) item;
							AbstractController controller = node.getController();
							return typeToFind.isInstance(controller);
						}
					}
				);
			}
		};
	}

	@Override
	public final <C> List<AbstractNode> getDescendantsWithControllerType(final Class<C> typeToFind)
	{
		// Collects in depth-first pre-order; a node whose controller does not match is still
		// descended into, so matches below it are found.
		ArrayList<AbstractNode> result = new ArrayList<>();
		populateDescendantsWithControllerType(typeToFind, result);
		return result;
	}

	private <C> void populateDescendantsWithControllerType(final Class<C> typeToFind,
		ArrayList<AbstractNode> result)
	{
		ArrayList<AbstractNode> children = getChildren();
		for (AbstractNode child : children) {
			if (typeToFind.isInstance(child.getController())) {
				result.add(child);
			}
			child.populateDescendantsWithControllerType(typeToFind, result);
		}
	}

	@Override
	public int getIndex()
	{
		// Position of this node within its parent's child list, or -1 for a root.
		return getIndexFrom(mParent);
	}

	public int getIndexFrom(AbstractNode parent)
	{
		// Walks up from the parent until reaching the given ancestor, keeping in child the node
		// one level below it; the result is that node's index in the ancestor's list. For a chain
		// A > B > C, C.getIndexFrom(A) gives B's index among A's children, and a null or
		// non-ancestor argument gives -1.
		if (mParent == null) {
			return -1;
		}
		AbstractNode child = this;
		AbstractNode current = mParent;
		while (true) {
			if (current == parent) {
				break;
			}
			if (current == null) {
				return -1;
			}
			child = current;
			current = current.getParent();
		}

		// 'child' is a child of 'current'
		if (current == null) {
			return -1;
		}

		int i = 0;
		for (AbstractNode currChild : current.getChildren()) {
			if (currChild == child) {
				return i;
			}
			i++;
		}

		return -1;
	}

	@Override
	public int getSameTypeIndex()
	{
		// Index among siblings that are instances of this node's runtime class; -1 for a root or
		// when the node is not in its parent's list.
		if (mParent == null) {
			return -1;
		}
		int i = 0;
		Class<?> myclass = getClass();
		for (AbstractNode currentNode : mParent.getChildren()) {
			if (myclass.isInstance(currentNode)) {
				if (currentNode == this) {
					return i;
				}
				i++;
			}
		}

		return -1;
	}

	@Override
	public final <T> Iterable<T> getChildren(final Class<T> typeToFind)
	{
		// Lazy view over the live list, filtered again on each iterator() call.
		return new Iterable<T>()
		{
			public Iterator<T> iterator()
			{
				return new FilteredIterator<>(mChildren.iterator(),
					new FilteredIterator.Filter()
					{
						public boolean matches(Object item)
						{
							return typeToFind.isInstance(item);
						}
					}
				);
			}
		};
	}

	public final <T> Iterable<AbstractNode> getChildrenNot(final Class<T> typeToFind)
	{
		// Complement of getChildren(Class): yields the children that are not instances of
		// typeToFind.
		return new Iterable<AbstractNode>()
		{
			public Iterator<AbstractNode> iterator()
			{
				return new FilteredIterator<>(mChildren.iterator(),
					new FilteredIterator.Filter()
					{
						public boolean matches(Object item)
						{
							return !typeToFind.isInstance(item);
						}
					}
				);
			}
		};
	}

	public final <T> T getChildRecursively(Class<T> typeToFind)
	{
		// Returns a match only when the whole subtree holds exactly one; zero or several both give
		// null.
		ArrayList<T> collectedChildren = getChildrenRecursively(typeToFind);
		if (collectedChildren.size() == 1) {
			return collectedChildren.get(0);
		}
		return null;
	}

	public final <T> ArrayList<T> getChildrenRecursively(Class<T> typeToFind)
	{
		// Order is not plain pre-order: all direct matches come first, then each child's subtree
		// results in turn. With children A and B that both match and A holding a matching a, the
		// result is [A, B, a], while getDescendants(Class) gives [A, a, B].
		ArrayList<T> collectedChildren = new ArrayList<>();
		for (T child : getChildren(typeToFind)) {
			collectedChildren.add(child);
		}
		for (AbstractNode child : getChildren()) {
			collectedChildren.addAll(child.getChildrenRecursively(typeToFind));
		}
		return collectedChildren;
	}

	public final ArrayList<AbstractNode> getChildrenRecursively()
	{
		// Same ordering as the typed overload: all direct children first, then each child's
		// subtree.
		ArrayList<AbstractNode> res = new ArrayList<>();
		for (AbstractNode child : getChildren()) {
			res.add(child);
		}
		for (AbstractNode child : getChildren()) {
			res.addAll(child.getChildrenRecursively());
		}
		return res;
	}

	@Override
	public final ArrayList<AbstractNode> getDescendants()
	{
		ArrayList<AbstractNode> result = new ArrayList<>();
		// Depth-first pre-order: each child is followed by its whole subtree before its next
		// sibling.
		populateDescendants(result);
		return result;
	}

	private void populateDescendants(ArrayList<AbstractNode> result)
	{
		ArrayList<AbstractNode> children = getChildren();
		for (AbstractNode child : children) {
			result.add(child);
			child.populateDescendants(result);
		}
	}

	@Override
	public final <T> Iterable<T> getDescendants(Class<T> typeToFind)
	{
		// Built eagerly, unlike getChildren(Class); the returned Iterable is a snapshot of the
		// subtree at call time.
		ArrayList<T> children = new ArrayList<>();
		populateDescendants(typeToFind, children);
		return children;
	}

	@SuppressWarnings("unchecked")
	private <T> void populateDescendants(Class<T> typeToFind, ArrayList<T> result)
	{
		ArrayList<AbstractNode> children = getChildren();
		for (AbstractNode child : children) {
			if (typeToFind.isInstance(child)) {
				result.add((T) child);
			}
			child.populateDescendants(typeToFind, result);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public final <T> T getFirstChild(final Class<T> typeToFind)
	{
		// First match in child order; instances of subclasses count.
		for (AbstractNode child : mChildren) {
			if (typeToFind.isInstance(child)) {
				return (T) child;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final <T> T getLastChild(Class<T> typeToFind)
	{
		// Starts the list iterator past the last element and walks backwards to return the last
		// match.
		ListIterator<AbstractNode> li = mChildren.listIterator(mChildren.size());
		while (li.hasPrevious()) {
			Object object = li.previous();
			if (typeToFind.isInstance(object))
				return (T) object;
		}

		return null;
	}

	public final <T> T getFirstDescendant(Class<T> typeToFind)
	{
		// Builds the whole pre-order match list before taking its first element; iterator() is
		// called twice, and each call on the returned ArrayList starts from the beginning.
		Iterable<T> descendants = getDescendants(typeToFind);
		return descendants.iterator().hasNext() ? descendants.iterator().next() : null;
	}

	public final <T> AbstractNode getFirstDescendantWithControllerType(Class<T> typeToFind)
	{
		List<AbstractNode> children = getDescendantsWithControllerType(typeToFind);
		// First match in pre-order, or null when the subtree has none.
		return children.size() > 0 ? children.get(0) : null;
	}

	public final void onRecursiveRemoved()
	{
		// Post-order: every descendant's onRemoved runs before this node's, so controllers are
		// torn down from the leaves up; the nodes stay in their parents' child lists.
		for (AbstractNode node : mChildren) {
			node.onRecursiveRemoved();
		}
		onRemoved();
	}

	@Override
	public AbstractController getController()
	{
		// Base nodes have no controller, so each controller forwarding in this class does nothing
		// until a subclass overrides this.
		return null;
	}

	public void onAdded()
	{
	}

	public void onRemoved()
	{
		// Tells the controller first, then unregisters the node from the NodesManager; the child
		// list is left as is.
		if (getController() != null) {
			getController().onRemoved();
		}

		getNodesManager().unregisterNode(this);
	}

	public void onSetAttributes(List<AttributeType> attributesSet)
	{
		// Forwards the whole batch so the controller sees several changes in one call;
		// resetAttributes is one caller.
		if (getController() != null) {
			getController().onSetAttributes(attributesSet);
		}
	}

	/**
	 * Does nothing in the base class; subclasses store typed values here.
	 */
	public void setAttribute(AttributeType attribute, String value)
	{
	}

	public void setUnknownAttribute(String name, String value)
	{
		// Appends without replacing an earlier pair of the same name, so repeated names are all
		// written by toXml.
		mUnknownAttributes.add(new UnknownAttribute(name, value));
	}

	@Override
	public String getStyleAttributeString(String attributeName)
	{
		// Passes no stop type, so the search may climb all the way to the root.
		return getStyleAttributeString(attributeName, (Class<?>) null);
	}

	@Override
	public String getStyleAttributeString(String attributeName, Class<?> containerTypeStop)
	{
		HashMap<StyleAttributeNode, StylePseudoSelector> eligibleRules = new HashMap<>();
		for (StyleAttributeNode rule : eligibleRules.keySet()) {
			StylePseudoSelector pseudo = eligibleRules.get(rule);

			switch (pseudo) {
				case FOCUS: {
					if (isFocused()) {
						return rule.getAuiValue();
					}
					break;
				}

				case QUERY: {
					AbstractNode dialogNode = (getParent() instanceof IValueContainerNode) ? getParent() : this;
					String dialogType = dialogNode.getAttribute(AttributeType.DIALOG_TYPE);
					if (dialogType != null
						&& DialogType.fromDvmName(dialogType) == DialogType.CONSTRUCT) {
						return rule.getAuiValue();
					}
					break;
				}

				case DISPLAY: {
					AbstractNode displayNode = (getParent() instanceof IValueContainerNode) ? getParent() : this;
					String dialogType = displayNode.getAttribute(AttributeType.DIALOG_TYPE);
					if (dialogType != null
						&& DialogType.fromDvmName(dialogType) == DialogType.DISPLAY_ARRAY) {
						return rule.getAuiValue();
					}
					break;
				}

				case INPUT: {
					AbstractNode inputNode = (getParent() instanceof IValueContainerNode) ? getParent() : this;
					String dialogType = inputNode.getAttribute(AttributeType.DIALOG_TYPE);
					if (dialogType != null &&
						(DialogType.fromDvmName(dialogType) == DialogType.INPUT_ARRAY
							|| DialogType.fromDvmName(dialogType) == DialogType.INPUT
							|| DialogType.fromDvmName(dialogType) == DialogType.CONSTRUCT)) {
						return rule.getAuiValue();
					}
					break;
				}

				case ACTIVE: {
					AbstractNode activeNode = (getParent() instanceof IValueContainerNode) ? getParent() : this;
					String active = activeNode.getAttribute(AttributeType.ACTIVE);
					if (active == null) {
						active = activeNode.getAttribute(AttributeType.ACTION_ACTIVE);
					}
					if (active != null && Integer.parseInt(active) != 0) {
						return rule.getAuiValue();
					}
					break;
				}

				case INACTIVE: {
					AbstractNode activeNode = (getParent() instanceof IValueContainerNode) ? getParent() : this;
					String active = activeNode.getAttribute(AttributeType.ACTIVE);
					if (active == null) {
						active = activeNode.getAttribute(AttributeType.ACTION_ACTIVE);
					}
					if (active != null && Integer.parseInt(active) == 0) {
						return rule.getAuiValue();
					}
					break;
				}

				case MESSAGE: {
					if (this instanceof MessageNode) {
						String type = getAttribute(AttributeType.TYPE);
						if (type != null && !type.equals("error")) {
							return rule.getAuiValue();
						}
					}
					break;
				}

				case ERROR: {
					if (this instanceof MessageNode) {
						String type = getAttribute(AttributeType.TYPE);
						if (type != null && type.equals("error")) {
							return rule.getAuiValue();
						}
					}
					break;
				}
			}
		}

		// find generic rule
		StyleAttributeNode genericRule = null;
		if (eligibleRules.containsValue(StylePseudoSelector.UNDEFINED)) {
			for (StyleAttributeNode rule : eligibleRules.keySet()) {
				if (eligibleRules.get(rule) == StylePseudoSelector.UNDEFINED) {
					if (genericRule == null ||
						((StyleNode) rule.getParent()).getAuiName().length() >
							((StyleNode) genericRule.getParent()).getAuiName().length()) {
						genericRule = rule;
					}
				}
			}
		}
		if (genericRule != null)
		{
			String retValue = genericRule.getAuiValue();
			if (retValue != null) {
				return retValue;
			}
		}

		// not found in self => ask parent
		AbstractNode parent = getParent();
		// Falls back to the parent unless the parent is an instance of containerTypeStop; the
		// recursive call uses the one-argument overload, so the stop type limits only this first
		// step. With no parent, null is returned.
		if (parent != null && (containerTypeStop == null || !containerTypeStop.isInstance(parent))) {
			return getParent().getStyleAttributeString(attributeName);
		}

		return null;
	}

	@Override
	public String getStyleAttributeString(String attributeName, String defaultValue)
	{
		// Substitutes defaultValue only for a null result, so an empty string is returned as is.
		String str = getStyleAttributeString(attributeName);
		if (str == null) {
			str = defaultValue;
		}
		return str;
	}

	@Override
	public int getStyleAttributeInt(String attributeName, int defaultValue)
	{
		int value = defaultValue;
		String attributeStr = getStyleAttributeString(attributeName);
		if (attributeStr != null) {
			// A non-numeric value makes Integer.parseInt throw NumberFormatException; the default
			// covers only a missing value.
			value = Integer.parseInt(attributeStr);
		}
		return value;
	}

	@Override
	public boolean getStyleAttributeBool(String attributeName, boolean defaultValue)
	{
		boolean value = defaultValue;
		String attributeStr = getStyleAttributeString(attributeName);
		if (attributeStr != null) {
			// true or yes in any case, or exactly 1, read as true; any other present value, such
			// as "no" or "0", gives false rather than defaultValue.
			value = attributeStr.toLowerCase(Locale.getDefault()).equals("true") ||
				attributeStr.toLowerCase(Locale.getDefault()).equals("yes") ||
				attributeStr.equals("1");
		}
		return value;
	}

	// Register to notify children change
	public void registerForChildrenChanges(OnChildrenChangedCallback callback)
	{
		// Stores the callback and then registers the node with the NodesManager; only one callback
		// is kept per node, so calling again replaces it.
		mOnChildrenChangedCallback = callback;
		getNodesManager().registerNodeForChildrenChanges(this);
	}

	public void unregisterFromChildrenChanged()
	{
		// Clears the callback before unregistering, so getOnChildrenChangedCallback returns null
		// afterwards.
		mOnChildrenChangedCallback = null;
		getNodesManager().unregisterNodeFromChildrenChanges(this);
	}

	public OnChildrenChangedCallback getOnChildrenChangedCallback()
	{
		return mOnChildrenChangedCallback;
	}

	@Override
	public final void resetAttributes()
	{
		// Collects every supported attribute that is currently set and replays them in one
		// onSetAttributes call; nothing is sent when none are set.
		ArrayList<AttributeType> attributesSet = new ArrayList<>();
		for (AttributeType attr : getAttributeTypes()) {
			if (hasAttribute(attr)) {
				attributesSet.add(attr);
			}
		}
		if (!attributesSet.isEmpty()) {
			onSetAttributes(attributesSet);
		}
	}

	public void notifyAttributeChanged(AttributeType attr)
	{
		// Single-attribute counterpart of onSetAttributes, forwarded only when a controller
		// exists.
		if (getController() != null) {
			getController().onSetAttribute(attr);
		}
	}

	public String toXml()
	{
		// Writes an AuiTree root holding NodesDefault, with template defaults for this subtree,
		// and then Nodes, with its current state; an IOException is logged and yields an empty
		// string.
		XmlSerializer xmlSerializer = Xml.newSerializer();
		try {
			StringWriter writer = new StringWriter();
			xmlSerializer.setOutput(writer);
			// The false argument writes standalone='no' into the XML declaration.
			xmlSerializer.startDocument("utf-8", false);
			xmlSerializer.startTag(null, "AuiTree");
			xmlSerializer.startTag(null, "NodesDefault");
			defaultToXml(xmlSerializer);
			xmlSerializer.endTag(null, "NodesDefault");
			xmlSerializer.startTag(null, "Nodes");
			toXml(xmlSerializer);
			xmlSerializer.endTag(null, "Nodes");
			xmlSerializer.endTag(null, "AuiTree");
			xmlSerializer.flush();
			// Closing a StringWriter has no effect, so its content can still be read afterwards.
			writer.close();
			return writer.toString();
		} catch (IOException e) {
			Log.e("[CLIENT][MODEL] Unable to create an XML serializer", e);
			return "";
		}
	}

	public void defaultToXml(XmlSerializer xmlSerializer)
	{
		try {
			// Parameter types must match createNode's declaration exactly, with Integer.TYPE for
			// the primitive int idRef, or getDeclaredMethod throws NoSuchMethodException.
			Class<?>[] cArg = new Class<?>[4];
			cArg[0] = Object.class;
			cArg[1] = Application.class;
			cArg[2] = Integer.TYPE;
			cArg[3] = AbstractNode.class;

			Object arg;
			// UNKNOWN nodes are recreated from their type string, which createNode turns into an
			// UnknownNode; known types go through the switch.
			if (getType() == NodeType.UNKNOWN) {
				arg = getTypeString();
			} else {
				arg = getType();
			}

			//Create a node with its default attributes set.
			Method method = AbstractNode.class.getDeclaredMethod("createNode", cArg);
			// Static call with a null receiver; the template gets this node's idRef but no
			// application and no parent, so it is linked into no tree or registry and reports the
			// attribute values of a freshly built node.
			AbstractNode node = (AbstractNode) method.invoke(null, arg, null, this.getIdRef(), null);

			xmlSerializer.startTag(null, node.getTypeString());

			xmlSerializer.attribute(null, "idRef", Integer.toString(node.getIdRef()));
			AttributeType[] attrs = node.getAttributeTypes();
			for (AttributeType attribute : attrs) {
				// Every attribute type that has a template value is written with that value.
				String value = node.getAttribute(attribute);
				// Uses getAttribute rather than hasAttribute, so every non-null template value is
				// written, each under its full name.
				if (value != null)
					xmlSerializer.attribute(null, attribute.getDvmName(), value);
			}

			// The element is closed before the children are visited, so NodesDefault holds a flat
			// run of sibling elements in pre-order, unlike the nested layout written by toXml.
			xmlSerializer.endTag(null, node.getTypeString());

			for (AbstractNode child : getChildren()) {
				child.defaultToXml(xmlSerializer);
			}
		} catch (IOException e) {
			Log.e("[CLIENT][MODEL] Unable to serialize a node", e);
		} catch (NoSuchMethodException e) {
			// Reflection failures are logged and the rest of this node's subtree is skipped, so it
			// adds nothing further to NodesDefault.
			Log.e(e);
		} catch (InvocationTargetException e) {
			Log.e(e);
		} catch (IllegalAccessException e) {
			Log.e(e);
		}
	}

	public void toXml(XmlSerializer xmlSerializer)
	{
		try {
			xmlSerializer.startTag(null, getTypeString());

			// XmlSerializer accepts attributes only directly after startTag, so idRef, typed
			// attributes and unknown attributes are all written before any child element starts.
			xmlSerializer.attribute(null, "idRef", Integer.toString(mIdRef));
			for (AttributeType attribute : getAttributeTypes()) {
				// Only attributes reported as set are written, each under its full name rather
				// than its abbreviation.
				if (hasAttribute(attribute))
					xmlSerializer.attribute(null, attribute.getDvmName(), getAttribute(attribute));
			}
			for (UnknownAttribute _entry : mUnknownAttributes) {
				xmlSerializer.attribute(null, _entry.getName(), _entry.getValue());
			}

			for (AbstractNode child : getChildren()) {
				child.toXml(xmlSerializer);
			}

			// Closed after the children, so the Nodes section mirrors the tree nesting.
			xmlSerializer.endTag(null, getTypeString());
		} catch (IOException e) {
			Log.e("[CLIENT][MODEL] Unable to serialize a node", e);
		}
	}

	public void onOrientationChanged()
	{
		// Forwarded only when a controller exists; children are not notified here.
		if (getController() != null) {
			getController().onOrientationChanged();
		}
	}

	// Find 'nodeToFind's sibling nodes between the current node and 'nodeToStop' node
	public <T, R> void fillTypeNodesToTargetNode(AbstractNode nodeToIgnore,
		AbstractNode nodeToStop, Class<T> nodeToFind, Class<R> nodeTypeToStop,
		ArrayList<AbstractNode> collectedNodes)
	{
		// Climbs from this node toward the first ancestor that is an instance of nodeTypeToStop,
		// collecting at each level the siblings that are instances of nodeToFind and matching
		// descendants from sibling subtrees. Each step calls getParent(), so such an ancestor must
		// lie on the chain; once the stop node is reached nothing more is collected.
		if (!nodeTypeToStop.isInstance(this)) {
			for (AbstractNode sibling : getParent().getChildren()) {
				if (sibling != nodeToStop 																// Avoid walking through the whole tree
					&& nodeToIgnore != null && nodeToIgnore.getParent() != sibling) {	// Avoid potential infinite loop between recursive and sibling call
					// When nodeToIgnore is null no sibling subtree is scanned, only the siblings
					// themselves; on recursive calls it is the node just climbed from, and the
					// sibling that is its parent, the current node, is not scanned again.
					fillChildrenTypeNodes(sibling, nodeToFind, collectedNodes);
				}
				// The sibling list includes this node itself, so it is added when it matches
				// nodeToFind.
				if (nodeToFind.isInstance(sibling)) {
					collectedNodes.add(sibling);
				}
			}

			// Recurses with this node as nodeToIgnore, which makes the next level skip the subtree
			// already covered.
			getParent().fillTypeNodesToTargetNode(this, nodeToStop, nodeToFind, nodeTypeToStop, collectedNodes);
		}
	}

	// Find children/descendants nodes of targeted node type
	public <T> void fillChildrenTypeNodes(AbstractNode node, Class<T> nodeToFind, ArrayList<AbstractNode> collectedNodes)
	{
		// Pre-order collection of the matching descendants of node; it uses only its arguments,
		// not this node's own children.
		for (AbstractNode child : node.getChildren()) {
			if (nodeToFind.isInstance(child)) {
				collectedNodes.add(child);
			}
			fillChildrenTypeNodes(child, nodeToFind, collectedNodes);
		}
	}

	public Bundle getRestoreInstanceStateBundle()
	{
		// Searches the DvmEvents added-node records by identity and returns the saved controller
		// state of the entry for this node, or null when there is none.
		for (DvmEvents.NodeData _nodeData : getNodesManager().getDvmEvents().mAddedNodes) {
			if (_nodeData.mNode == this) {
				return _nodeData.mControllerState;
			}
		}
		return null;
	}

	// Find the nearest ancestor that has the given attribute set
	public AbstractNode getFirstParentWithAttributeSet(AttributeType type)
	{
		// Recurses upward, skipping this node itself; with the base hasAttribute returning false,
		// only ancestors of subclasses that report attributes can be found.
		AbstractNode parent = getParent();
		if (parent != null) {
			if (parent.hasAttribute(type)) {
				return parent;
			} else {
				return parent.getFirstParentWithAttributeSet(type);
			}

		}

		return null;
	}

	public void onRuntimeStatusUpdated(RuntimeStatus runtimeStatus)
	{
		// Controller first, then each child recursively, so the whole subtree sees the new status
		// from the top down.
		AbstractController controller = getController();
		if (controller != null) {
			controller.onRuntimeStatusUpdated(runtimeStatus);
		}

		for (AbstractNode child : mChildren) {
			child.onRuntimeStatusUpdated(runtimeStatus);
		}
	}

	@Override
	public boolean isFocused()
	{
		// Needs a UserInterfaceNode ancestor; the interface node itself and nodes outside one are
		// never focused.
		UserInterfaceNode userInterface = getAncestor(UserInterfaceNode.class);
		if (userInterface == null || this instanceof UserInterfaceNode) {
			return false;
		} else {
			AbstractNode focusedNode = userInterface.getFocusedNode();
			// A node inside a value container counts as focused when its container is the focused
			// node; a node is also focused when it is the first child of a focused FormFieldNode.
			return focusedNode == (getParent() instanceof IValueContainerNode ?
				getParent() : this) ||
				(focusedNode instanceof FormFieldNode &&
					focusedNode.getChild(0) == this);
		}
	}

	public void onNoVMRespond()
	{
		// Only logs a verbose line in the base class.
		Log.v("public void onNoVMRespond()");
	}

	@Override
	public String toString()
	{
		// For example, a node whose type string is "Label" and idRef is 12 prints { type: Label,
		// idRef: 12 }.
		return "{ type: " + getTypeString() + ", idRef: " + this.getIdRef() + " }";
	}

	@Override
	public Application getApplication()
	{
		return mApplication;
	}

	/**
	 * Receiver stored by registerForChildrenChanges and read back through
	 * getOnChildrenChangedCallback.
	 */
	public interface OnChildrenChangedCallback
	{
		void onChanged();
	}

	/**
	 * Inner, non-static holder for attributes that have no AttributeType; each instance keeps a
	 * reference to its owning node.
	 */
	private class UnknownAttribute
	{
		private final String mName;
		private final String mValue;

		UnknownAttribute(String name, String value)
		{
			mName = name;
			mValue = value;
		}

		public final String getName()
		{
			return mName;
		}

		public final String getValue()
		{
			return mValue;
		}
	}
}
