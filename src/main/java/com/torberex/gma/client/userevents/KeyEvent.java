/*
 * Builds key events for a node, either from an Android key event or from a key name string that is
 * already formed. Android key codes lose their KEYCODE_ prefix and are mapped to a DVM name
 * through KeyName when a constant exists. Modifier prefixes come first, in the fixed order SHIFT,
 * CONTROL, ALT.
 */
package com.torberex.gma.client.userevents;

import com.torberex.gma.client.model.INode;
import com.torberex.gma.core.android.Log;

import java.util.EnumSet;
import java.util.HashMap;

public class KeyEvent extends AbstractUserEvent {

    public enum KeyName {

        ESCAPE("Esc"),
        DEL("Backspace"),
        FORWARD_DEL("Del"),

        INSERT("Ins"),
        MOVE_HOME("Home"),
        MOVE_END("End"),
        PAGE_UP("PgUp"),
        PAGE_DOWN("PgDown"),
        DPAD_UP("Up"),
        DPAD_DOWN("Down"),
        DPAD_LEFT("Left"),
        DPAD_RIGHT("Right"),
        /**
         * The Android ENTER key is sent to the DVM as Tab.
         */
        ENTER("Tab");

        /**
         * Look up hash map
         */
        private final static HashMap<String, KeyName> mLookup = new HashMap<>();

        static {
            // Indexes every constant by its DVM name for fromDvmName; a name that is not in the
            // map returns null.
            for (KeyName key : EnumSet.allOf(KeyName.class)) {
                mLookup.put(key.getDvmName(), key);
            }
        }

        private final String mDvmName;

        KeyName(String pDvmName) {
            mDvmName = pDvmName;
        }

        public static KeyName fromDvmName(String pDvmName) {
            Log.v("public KeyName fromDvmName(name='", pDvmName, "')");

            return mLookup.get(pDvmName);
        }

        public String getDvmName() {
            return mDvmName;
        }
    }

    private StringBuilder mEvent = new StringBuilder();

    public KeyEvent(INode node, android.view.KeyEvent keyEvent) {
        super(node);

        Log.v("public KeyEvent(node='", node, "', keyEvent='", keyEvent, "')");

        String keyName = android.view.KeyEvent.keyCodeToString(keyEvent.getKeyCode()).replace("KEYCODE_", "");

        try {
            // Example: KEYCODE_DPAD_UP becomes DPAD_UP and then Up; with Shift and Ctrl held, the
            // key name is SHIFT-CONTROL-Up. KEYCODE_A has no constant, so valueOf throws and A is
            // sent as it is.
            keyName = KeyName.valueOf(keyName).getDvmName();
        } catch (IllegalArgumentException e) {
            // Keys without a DVM name keep the Android key name
        }

        mEvent.append("{KeyEvent 0 {{keyName \"");
        if (keyEvent.isShiftPressed()) {
            mEvent.append("SHIFT-");
        }
        if (keyEvent.isCtrlPressed()) {
            mEvent.append("CONTROL-");
        }
        if (keyEvent.isAltPressed()) {
            mEvent.append("ALT-");
        }
        mEvent.append(keyName);
        mEvent.append("\"}");
        mEvent.append("{idRef\"");
        mEvent.append(node.getIdRef());
        mEvent.append("\"}}}");
    }

    /**
     * The string is placed into the event as given: unescaped, and with no modifier prefixes
     * added.
     */
    public KeyEvent(INode node, String keys) {
        super(node);

        Log.v("public KeyEvent(node='", node, "', keys='", keys, "')");

        mEvent.append("{KeyEvent 0 {{keyName \"");
        mEvent.append(keys);
        mEvent.append("\"}");
        mEvent.append("{idRef\"");
        mEvent.append(node.getIdRef());
        mEvent.append("\"}}}");
    }

    @Override
    public String toString() {
        return mEvent.toString();
    }
}
