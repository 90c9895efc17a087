/*
 * Read-only contract for nodes that hold a field value, exposing typed attribute values. Each
 * value accessor here, whether a getX or an isX, has a matching hasX method. That method tells
 * whether the attribute was supplied or whether the getter may only be returning an initial value.
 * Callers that must tell "unset" from "false", "0" or "" should check hasX first.
 */
package com.torberex.gma.client.model;

public interface IValueContainerNode extends INode {

	public String getAuiDefaultValue();

	public int getAuiFieldId();

	public String getAuiInclude();

	public String getAuiName();

	public String getAuiTag();

	public AbstractNode.VariableType getAuiVarType();

	public boolean hasAuiActive();

	public boolean hasAuiColName();

	public boolean hasAuiCursor();

	public boolean hasAuiCursor2();

	public boolean hasAuiDefaultValue();

	public boolean hasAuiDirty();

	public boolean hasAuiFieldId();

	public boolean hasAuiInclude();

	public boolean hasAuiName();

	public boolean hasAuiNoEntry();

	public boolean hasAuiNotNull();

	public boolean hasAuiNumAlign();

	public boolean hasAuiRequired();

	public boolean hasAuiSqlType();

	public boolean hasAuiTabIndexRt();

	public boolean hasAuiTag();

	public boolean hasAuiText();

	public boolean hasAuiTouched();

	public boolean hasAuiUnhidable();

	public boolean hasAuiUnmovable();

	public boolean hasAuiUnsizable();

	public boolean hasAuiUnsortable();

	public boolean hasAuiVarType();

	/**
	 * Boolean attributes use is-prefixed getters. For these, hasX is the only way to tell an
	 * explicit false from an unset one.
	 */
	public boolean isAuiActive();

	public boolean isAuiDirty();
	
	public boolean isAuiNoEntry();

	public boolean isAuiNotNull();

	public boolean isAuiNumAlign();

	public boolean isAuiRequired();

	public boolean isAuiTouched();

	public boolean isAuiUnhidable();

	public boolean isAuiUnmovable();

	public boolean isAuiUnsizable();

	public boolean isAuiUnsortable();

	public String getAuiText();

	public String getAuiColName();

	public AbstractNode.Visibility getAuiHidden();

	public String getAuiSqlType();

	public AbstractNode.DialogType getAuiDialogType();

	public int getAuiTabIndex();

	public int getAuiTabIndexRt();

	/**
	 * Both cursor getters return plain ints, with hasAuiCursor and hasAuiCursor2 marking whether
	 * each was supplied.
	 */
	public int getAuiCursor();

	public int getAuiCursor2();

	public String getAuiSqlTabName();

	public boolean hasAuiDialogType();

	public boolean hasAuiHidden();

	public boolean hasAuiTabIndex();

	public boolean hasAuiSqlTabName();

}
