/*
 * Binds one node to the Android view layer and gives subclasses default hooks, which only log, for
 * configuring views, attribute changes, removal, orientation changes and runtime status. Attribute
 * updates go from setAllAttributes or invalidateSetAttributesFromNode into onSetAttributes, which
 * sends each attribute either to the decoration interface or to onSetAttribute. Adding and
 * removing child views climbs the node tree through getAncestorController to the nearest ancestor
 * node that has a controller. A static atomic counter shared by every controller hands out view
 * ids, and the remaining helpers turn variable types and keyboard hints into Android input-type
 * flags and adjust typefaces on text views.
 */
package com.torberex.gma.client.controllers;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.torberex.gma.client.AbstractClientActivity;
import com.torberex.gma.client.Application;
import com.torberex.gma.client.NodesManager;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.AbstractNode.AttributeType;
import com.torberex.gma.client.model.AbstractNode.KeyboardHint;
import com.torberex.gma.client.model.AbstractNode.RuntimeStatus;
import com.torberex.gma.client.model.AbstractNode.VariableType;
import com.torberex.gma.client.model.IAttributeNode;
import com.torberex.gma.client.model.INode;
import com.torberex.gma.core.R;
import com.torberex.gma.core.android.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbstractController
{
    public static final String STYLE_DEFAULT_TTF_COLOR = "defaultTTFColor";

    /**
     * Shared by all controllers in the process; it starts at 1 and getNextViewId wraps it back to
     * 1, so it never yields 0 or a negative id.
     */
    private static final AtomicInteger sNextViewId = new AtomicInteger(1);

    /**
     * Set once in the constructor; the application, nodes manager and activity getters are all
     * reached through this node.
     */
    private final INode mNode;

    public AbstractController(INode node)
    {
        Log.v("public AbstractController(node='", node, "')");
        mNode = node;
    }

    public INode getNode()
    {
        return mNode;
    }

    public Application getApplication()
    {
        return mNode.getApplication();
    }

    public NodesManager getNodesManager()
    {
        return mNode.getNodesManager();
    }

    /**
     * Goes through the node's application, so it returns whatever activity the application holds
     * at call time.
     */
    public AbstractClientActivity getActivity()
    {
        return getApplication().getActivity();
    }

    /**
     * The base version only logs; subclasses build their views here, and savedInstanceState may be
     * null, as the one-argument overload passes.
     */
    public void configureView(Bundle savedInstanceState, ViewGroup parent)
    {
        Log.v("public void configureView(bundle='", savedInstanceState, "', parent='", parent, "')");
    }

    public void configureView(ViewGroup parent)
    {
        Log.v("public void configureView(parent='", parent, "')");
        // Passing null lets subclasses override only the two-argument version and still handle
        // both entry points.
        configureView(null, parent);
    }

    /**
     * The view stays enabled so it keeps its normal look, but it takes no clicks or focus; getView
     * must be overridden to return a view, since the base version returns null.
     */
    void defineViewReadOnly()
    {
        final View view = getView();
        view.setEnabled(true);
        view.setClickable(false);
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
    }

    public void resetViewState()
    {
        Log.v("public void resetViewState()");
        // default behavior
    }

    /**
     * Null by default; getFullView and both getView overloads fall back to this, so a subclass
     * overriding only this method answers all of them.
     */
    public View getView()
    {
        return null;
    }

    public Object getComponent()
    {
        return null;
    }

    public View getFullView()
    {
        return getView();
    }

    public View getView(int viewId)
    {
        return getView();
    }

    public View getView(String componentType, String gwElementType)
    {
        return getView();
    }

    /**
     * Starts at the child's parent, never the child itself, and skips nodes without a controller;
     * for child, then A with no controller, then B with one, it returns B's controller, and null
     * when the chain runs out.
     */
    public final AbstractController getAncestorController(AbstractNode child)
    {
        AbstractNode currentParent = child.getParent();
        AbstractController controllerForParent = null;

        while (currentParent != null && controllerForParent == null)
        {
            controllerForParent = currentParent.getController();
            currentParent = currentParent.getParent();
        }

        return controllerForParent;
    }

    public void addViewToParent(AbstractNode childNode, AbstractController childController, View childView)
    {
        Log.v("public void addViewToParent(child='", childNode, "', childController='", childController, "', view='", childView, "')");
        // When no ancestor has a controller the view is not attached anywhere and nothing is
        // reported.
        final AbstractController ancestorController = getAncestorController(childNode);
        if(ancestorController != null)
        {
            ancestorController.addView(childNode, childController, childView);
        }
    }

    public void addView(AbstractNode childNode, AbstractController childController, View childView)
    {
        Log.v("public void addView(child='", childNode, "', childController='", childController, "', view='", childView, "')");
        addView(childNode, childController, childView, 0, 0);
    }

    /**
     * Only logs here; container subclasses place childView, with the offsets giving its position
     * inside the container (0, 0 from the shorter overload).
     */
    public void addView(AbstractNode childNode, AbstractController childController, View childView, int xOffset, int yOffset)
    {
        Log.v("public void addView(child='", childNode, "', childController='", childController, "', view='", childView, "', xOffset='", xOffset, "', yOffset='", yOffset, "')");
    }

    public void onSetAttribute(AttributeType attributeType)
    {
        Log.v("public void onSetAttribute(attributeType='", attributeType, "')");
        // No-op by default
    }

    public void setAllAttributes(AbstractNode attributeNode)
    {
        Log.v("public void setAllAttributes(node='", attributeNode, "')");
        // Sends every attribute type the node declares, whether or not a value is set, unlike
        // invalidateSetAttributesFromNode, which filters to attributes present.
        onSetAttributes(Arrays.asList(attributeNode.getAttributeTypes()));
    }

    public void onSetAttributes(List<AttributeType> attributes)
    {
        Log.v("public void onSetAttributes(attributes='", attributes, "')");
        for(AttributeType attr : attributes)
        {
            // Decoration controllers get the node cast to IAttributeNode with each attribute, so
            // the cast throws ClassCastException if the node does not implement it; all other
            // controllers get onSetAttribute.
            if(this instanceof IDecorationController)
            {
                ((IDecorationController) this).onSetAttribute((IAttributeNode) getNode(), attr);
            }
            else
            {
                onSetAttribute(attr);
            }
        }
    }

    public void onRemoved()
    {
        Log.v("public void onRemoved()");
        // No-op by default
    }

    public void removeViewFromParent(AbstractNode childNode, View childView)
    {
        Log.v("public void removeViewFromParent(child='", childNode, "', view='", childView, "')");
        // Unlike addViewToParent there is no null check, so this throws NullPointerException when
        // no ancestor node has a controller.
        getAncestorController(childNode).removeView(childNode, childView);
    }

    public void removeView(AbstractNode childNode, View childView)
    {
        Log.v("public void removeView(child='", childNode, "', view='", childView, "')");
        // default behavior
    }

    public static int getNextViewId()
    {
        // Ids wrap around to 1 once they would exceed 24 bits
        int nextViewId;
        int viewIdToReturn;
        // Lock-free loop: if another thread moves the counter between get and compareAndSet, the
        // swap fails and the read is retried, so concurrent callers never receive the same id
        // before a wrap.
        do
        {
            viewIdToReturn = sNextViewId.get();
            nextViewId = viewIdToReturn + 1;
            // At 0x00FFFFFF the caller gets 0x00FFFFFF and the counter goes back to 1; keeping the
            // high byte zero stays clear of build-time resource ids, whose high byte is nonzero.
            if (nextViewId > 0x00FFFFFF)
            {
                nextViewId = 1;
            }
        }
        while (!sNextViewId.compareAndSet(viewIdToReturn, nextViewId));
        return viewIdToReturn;
    }

    public void onOrientationChanged()
    {
        Log.v("public void onOrientationChanged()");
        // No-op implementation.
    }

    public void onRuntimeStatusUpdated(RuntimeStatus status)
    {
        Log.v("public void onRuntimeStatusChanged(status='", status, "')");
        // No-op implementation.
    }

    /**
     * Uses the variable type alone; for example MONEY gives a signed decimal number keyboard,
     * while DATETIME gets the same date-only variation as DATE.
     */
    public int getInputTypeFromVarType(VariableType type)
    {
        int inputType = InputType.TYPE_CLASS_TEXT;
        switch(type.getVarType())
        {
            case DATE:
            case DATETIME:
                inputType = InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE;
                break;
            case INTERVAL:
            case BIGINT:
            case INTEGER:
            case SMALLINT:
            case TINYINT:
                inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
                break;
            case FLOAT:
            case SMALLFLOAT:
            case DECIMAL:
            case MONEY:
                inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
                break;
            case BOOLEAN:
            case CHAR:
            case VARCHAR:
            case STRING:
            case TEXT:
            // BOOLEAN and every type not listed fall through to plain text input.
            default:
                inputType = InputType.TYPE_CLASS_TEXT;
                break;
        }
        return inputType;
    }

    /**
     * Uses the hint alone, ignoring the variable type; EMAIL and URL add a text variation, while
     * ALPHA, COMMUNICATE and ENUM stay plain text.
     */
    public int getInputTypeFromKeyboardHint(KeyboardHint hint)
    {
        int inputType;
        switch(hint)
        {
            case DEFAULT:
            case ALPHA:
            case COMMUNICATE:
            case ENUM:
                inputType = InputType.TYPE_CLASS_TEXT;
                break;
            case EMAIL:
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                break;
            case NUMBER:
                inputType = InputType.TYPE_CLASS_NUMBER;
                break;
            case PHONE:
                inputType = InputType.TYPE_CLASS_PHONE;
                break;
            case URL:
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
                break;
            default:
                inputType = InputType.TYPE_CLASS_TEXT;
                break;
        }

        return inputType;
    }

    /**
     * Combines the hint with the variable type; a hint that does not suit the type falls back to
     * getInputTypeFromVarType, so NUMBER with DATE still yields date input.
     */
    public int translateInputTypeFromKeyboardHintAndVarType(VariableType variableType, KeyboardHint hint)
    {
        Log.v("public int translateInputTypeFromKeyboardHintAndVarType(variableType='", variableType, "', hint='", hint, "')");
        int inputType;
        switch(hint)
        {
            case DEFAULT:
                inputType = getInputTypeFromVarType(variableType);
                break;
            case NUMBER:
                // Larger integer types get a signed integer keyboard, while TINYINT, fractional
                // and text types get decimals too; for example NUMBER with VARCHAR gives number,
                // decimal and signed flags.
                switch(variableType.getVarType())
                {
                    case INTERVAL:
                    case BIGINT:
                    case INTEGER:
                    case SMALLINT:
                        inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
                        break;
                    case TINYINT:
                    case FLOAT:
                    case SMALLFLOAT:
                    case DECIMAL:
                    case MONEY:
                    case CHAR:
                    case VARCHAR:
                    case STRING:
                    case TEXT:
                        inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
                        break;
                    case BOOLEAN:
                    default:
                        inputType = getInputTypeFromVarType(variableType);
                        break;
                }
                break;
            
            case PHONE:
                // Every numeric and text type gets the phone keyboard; only BOOLEAN and unlisted
                // types such as dates use the type-based mapping.
                switch(variableType.getVarType())
                {
                    case INTERVAL:
                    case BIGINT:
                    case INTEGER:
                    case SMALLINT:
                    case TINYINT:
                    case FLOAT:
                    case SMALLFLOAT:
                    case DECIMAL:
                    case MONEY:
                    case CHAR:
                    case VARCHAR:
                    case STRING:
                    case TEXT:
                        inputType = InputType.TYPE_CLASS_PHONE;
                        break;
                    case BOOLEAN:
                    default:
                        inputType = getInputTypeFromVarType(variableType);
                        break;
                }
                break;
            
            case EMAIL:
                // Only text types get the email variation; a numeric type with an EMAIL hint keeps
                // its numeric keyboard.
                switch(variableType.getVarType())
                {
                    case CHAR:
                    case VARCHAR:
                    case STRING:
                    case TEXT:
                        inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                        break;
                    case INTERVAL:
                    case BIGINT:
                    case INTEGER:
                    case SMALLINT:
                    case TINYINT:
                    case FLOAT:
                    case SMALLFLOAT:
                    case DECIMAL:
                    case MONEY:
                    case BOOLEAN:
                    default:
                        inputType = getInputTypeFromVarType(variableType);
                        break;
                }
                break;
            
            case URL:
                // Applied whatever the variable type, unlike the NUMBER, PHONE and EMAIL branches.
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
                break;
            case ALPHA:
            case COMMUNICATE:
            case ENUM:
            default:
                inputType = getInputTypeFromVarType(variableType);
                break;
        }
        return inputType;
    }

    public boolean isInputNumeric(VariableType variableType, KeyboardHint keyboardHint)
    {
        // The switch below can only set res to true, never reset it, so the result is hint NUMBER
        // or a numeric type; NUMBER with VARCHAR returns true, DEFAULT with DATE returns false.
        boolean res = keyboardHint == KeyboardHint.NUMBER;

        switch(variableType.getVarType())
        {
            case INTERVAL:
            case BIGINT:
            case INTEGER:
            case SMALLINT:
            case TINYINT:
            case FLOAT:
            case SMALLFLOAT:
            case DECIMAL:
            case MONEY:
                res = true;
                break;
            case CHAR:
            case VARCHAR:
            case DATE:
            case DATETIME:
            case BOOLEAN:
            case STRING:
            case TEXT:
            default:
                break;
        }

        return res;
    }

    public int getFallBackColor()
    {
        // Transparent unless a subclass overrides it with its own fallback color.
        return Color.TRANSPARENT;
    }

    public void onNoVMResponse()
    {
        Log.v("public void onNoVMResponse");
        // No-op implementation.
    }

    public void sendKeyEvent(AbstractNode node, KeyEvent keyEvent)
    {
        Log.v("public void sendKeyEvent(node='", node, "', keyEvent='", keyEvent, "')");
        // Fully qualified because android.view.KeyEvent is imported under the same simple name; it
        // wraps the platform event with its node into a client user event and fires it.
        new com.torberex.gma.client.userevents.KeyEvent(node, keyEvent).fire();
    }

    public void invalidateSetAttributesFromNode(final AbstractNode nodeWithAttributes)
    {
        Log.v("public void invalidateSetAttributesFromNode(node='", nodeWithAttributes, "')");
        List<AttributeType> attributesToUpdate = new ArrayList<AttributeType>();
        // Keeps only attributes that the node actually has set, in the order getAttributeTypes
        // returns them.
        for(AttributeType att : nodeWithAttributes.getAttributeTypes())
        {
            if(nodeWithAttributes.hasAttribute(att))
            {
                attributesToUpdate.add(att);
            }
        }
        // When none is set, onSetAttributes is not called, so it never receives an empty list from
        // here.
        if(!attributesToUpdate.isEmpty())
        {
            onSetAttributes(attributesToUpdate);
        }
    }

    protected void setNameTag(View view)
    {
        Log.v("protected void setNameTag(view='", view, "')");
        // The tag value is the controller class name, an underscore, then the view class name,
        // such as "<controller>_TextView", both simple names without package.
        final String myName = getClass().getSimpleName() + "_" + view.getClass().getSimpleName();
        view.setTag(R.id.view_name, myName);
    }

    public void applyTypeface(TextView textView, Typeface typefaceToApply)
    {
        Log.v("public void applyTypeface(textView='", textView, "', typefaceToApply='", typefaceToApply, "')");
        // Passing the previous style keeps bold or italic when the family changes; with no
        // typeface yet set, the new one is used as given.
        Typeface previousTypeface = textView.getTypeface();
        if(previousTypeface == null)
        {
            textView.setTypeface(typefaceToApply);
        }
        else
        {
            textView.setTypeface(typefaceToApply, previousTypeface.getStyle());
        }
    }

    public void applyTypefaceStyle(TextView textView, int style, boolean activate)
    {
        Log.v("public void applyTypefaceStyle(textView='", textView, "', style='", style, "', enabled='", activate, "')");

        Typeface previousTypeface = textView.getTypeface();
        // A null typeface is replaced by the default normal one first, so the bit checks below
        // always have a style to read.
        if(previousTypeface == null)
        {
            previousTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);
            textView.setTypeface(previousTypeface);
        }

        if(activate)
        {
            // Only when some requested bit is missing; the typeface is then set with style as the
            // requested style.
            if((previousTypeface.getStyle() & style) != style)
            {
                textView.setTypeface(previousTypeface, style);
            }
        }
        else
        {
            // Only when every requested bit is set; the view then goes back to the default normal
            // typeface, which also drops the family and any other style bits.
            if((previousTypeface.getStyle() & style) == style)
            {
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }

    boolean isViewChildOfLayoutWithType(final View view, final Class<?> layoutTypeToCheck)
    {
        boolean parentFound = false;

        // Walks up through every ancestor to the root; isInstance also matches subclasses of the
        // layout type, and a detached view, whose parent is null, gives false.
        ViewParent parent = view.getParent();
        while(parent != null)
        {
            if(layoutTypeToCheck.isInstance(parent))
            {
                parentFound = true;
                break;
            }

            parent = parent.getParent();
        }

        return parentFound;
    }
}
