/*
 * Holds nine connection attributes as string fields, each paired with a flag recording whether it
 * has been set. setAttribute writes a value and raises its flag, then forwards every call to the
 * base class. getAttribute and hasAttribute read the matching field or flag, and defer any other
 * attribute type to the base class. The typed getters and has-methods read the same fields
 * directly. Values start as empty strings and flags start false, so a caller must check the flag
 * to tell an unset attribute from one set to the empty string.
 */
package com.torberex.gma.client.model;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;

public final class ConnectionNode extends AbstractNode {

    /**
     * Lists the nine attribute types this class handles itself; getAttributeTypes hands out this
     * one static array to every instance rather than a per-node copy.
     */
    private static final AttributeType[] mAttributeTypes = { AttributeType.COMPRESSION,
            AttributeType.ENCAPSULATION, AttributeType.ENCODING, AttributeType.FILETRANSFER,
            AttributeType.INTERFACE_VERSION, AttributeType.PROC_ID, AttributeType.PROTOCOL_VERSION,
            AttributeType.RUNTIME_VERSION, AttributeType.FRONT_END_ID };

    /**
     * Each value field pairs with the mHas flag of the same name; until setAttribute stores a
     * value, the field reads as the empty string.
     */
    private String mAuiCompression = "";

    private String mAuiEncapsulation = "";

    private String mAuiEncoding = "";

    private String mAuiFiletransfer = "";

    private String mAuiInterfaceVersion = "";

    private String mAuiProcId = "";

    private String mAuiProtocolVersion = "";

    private String mAuiRuntimeVersion = "";

    private String mAuiFrontEndId = "";

    /**
     * A flag goes true on the first setAttribute call for its type, and nothing here resets it, so
     * even a null value counts as present.
     */
    private boolean mHasAuiCompression = false;

    private boolean mHasAuiEncapsulation = false;

    private boolean mHasAuiEncoding = false;

    private boolean mHasAuiFiletransfer = false;

    private boolean mHasAuiInterfaceVersion = false;

    private boolean mHasAuiProcId = false;

    private boolean mHasAuiProtocolVersion = false;

    private boolean mHasAuiRuntimeVersion = false;

    private boolean mHasAuiFrontEndId = false;

    /**
     * Only forwards to the base constructor and logs the arguments; no attribute is set here, so
     * every flag starts false.
     */
    public ConnectionNode(Application app, int idRef, AbstractNode parent) {
        super(app, idRef, parent);

        Log.v("public ConnectionNode(app='", app, "', idRef='", idRef, "', parent='", parent, "')");
    }

    @Override
    public final NodeType getType() {
        return NodeType.CONNECTION;
    }

    /**
     * Answers from this class's flags for the nine types, for example FRONT_END_ID returns
     * mHasAuiFrontEndId, and asks the base class for any other type.
     */
    @Override
    public final boolean hasAttribute(AttributeType attr) {
        switch (attr) {
            case COMPRESSION:
                return this.mHasAuiCompression;
            case ENCAPSULATION:
                return this.mHasAuiEncapsulation;
            case ENCODING:
                return this.mHasAuiEncoding;
            case FILETRANSFER:
                return this.mHasAuiFiletransfer;
            case INTERFACE_VERSION:
                return this.mHasAuiInterfaceVersion;
            case PROC_ID:
                return this.mHasAuiProcId;
            case PROTOCOL_VERSION:
                return this.mHasAuiProtocolVersion;
            case RUNTIME_VERSION:
                return this.mHasAuiRuntimeVersion;
            case FRONT_END_ID:
                return this.mHasAuiFrontEndId;
            default:
                return super.hasAttribute(attr);
        }
    }

    /**
     * Mirrors hasAttribute: returns the stored string for the nine types, which may still be the
     * initial empty string, and the base class's answer for any other type.
     */
    @Override
    public final String getAttribute(AttributeType attr) {
        switch (attr) {
            case COMPRESSION:
                return this.mAuiCompression;
            case ENCAPSULATION:
                return this.mAuiEncapsulation;
            case ENCODING:
                return this.mAuiEncoding;
            case FILETRANSFER:
                return this.mAuiFiletransfer;
            case INTERFACE_VERSION:
                return this.mAuiInterfaceVersion;
            case PROC_ID:
                return this.mAuiProcId;
            case PROTOCOL_VERSION:
                return this.mAuiProtocolVersion;
            case RUNTIME_VERSION:
                return this.mAuiRuntimeVersion;
            case FRONT_END_ID:
                return this.mAuiFrontEndId;
            default:
                return super.getAttribute(attr);
        }
    }

    /**
     * Setting the same type twice overwrites the earlier value, and the flag simply stays true.
     */
    @Override
    public void setAttribute(AttributeType attr, String value) {
        Log.v("public void setAttribute(attr='", attr, "', value='", value, "')");

        switch (attr) {
            case COMPRESSION:
                mAuiCompression = value;
                mHasAuiCompression = true;
                break;
            case ENCAPSULATION:
                mAuiEncapsulation = value;
                mHasAuiEncapsulation = true;
                break;
            case ENCODING:
                mAuiEncoding = value;
                mHasAuiEncoding = true;
                break;
            case FILETRANSFER:
                mAuiFiletransfer = value;
                mHasAuiFiletransfer = true;
                break;
            case INTERFACE_VERSION:
                mAuiInterfaceVersion = value;
                mHasAuiInterfaceVersion = true;
                break;
            case PROC_ID:
                mAuiProcId = value;
                mHasAuiProcId = true;
                break;
            case PROTOCOL_VERSION:
                mAuiProtocolVersion = value;
                mHasAuiProtocolVersion = true;
                break;
            case RUNTIME_VERSION:
                mAuiRuntimeVersion = value;
                mHasAuiRuntimeVersion = true;
                break;
            case FRONT_END_ID:
                mAuiFrontEndId = value;
                mHasAuiFrontEndId = true;
                break;
            // Types not handled here change no local field, but they still reach the base class
            // below.
            default:
                break;
        }
        // Runs for every type, including the nine stored above, so the base class sees each
        // assignment as well.
        super.setAttribute(attr, value);
    }

    @Override
    public AttributeType[] getAttributeTypes() {
        return mAttributeTypes;
    }

    /**
     * These typed getters return the same fields as getAttribute, without the dispatch on the
     * enum.
     */
    public final String getAuiCompression() {
        return this.mAuiCompression;
    }

    public final String getAuiEncapsulation() {
        return this.mAuiEncapsulation;
    }

    public final String getAuiEncoding() {
        return this.mAuiEncoding;
    }

    public final String getAuiFiletransfer() {
        return this.mAuiFiletransfer;
    }

    public final String getAuiFrontEndId() {
        return this.mAuiFrontEndId;
    }

    public final String getAuiInterfaceVersion() {
        return this.mAuiInterfaceVersion;
    }

    public final String getAuiProcId() {
        return this.mAuiProcId;
    }

    public final String getAuiProtocolVersion() {
        return this.mAuiProtocolVersion;
    }

    public final String getAuiRuntimeVersion() {
        return this.mAuiRuntimeVersion;
    }

    /**
     * These return the same flags as hasAttribute does for the matching type.
     */
    public final boolean hasAuiCompression() {
        return this.mHasAuiCompression;
    }

    public final boolean hasAuiEncapsulation() {
        return this.mHasAuiEncapsulation;
    }

    public final boolean hasAuiEncoding() {
        return this.mHasAuiEncoding;
    }

    public final boolean hasAuiFiletransfer() {
        return this.mHasAuiFiletransfer;
    }

    public final boolean hasAuiFrontEndId() {
        return this.mHasAuiFrontEndId;
    }

    public final boolean hasAuiInterfaceVersion() {
        return this.mHasAuiInterfaceVersion;
    }

    public final boolean hasAuiProcId() {
        return this.mHasAuiProcId;
    }

    public final boolean hasAuiProtocolVersion() {
        return this.mHasAuiProtocolVersion;
    }

    public final boolean hasAuiRuntimeVersion() {
        return this.mHasAuiRuntimeVersion;
    }
}
