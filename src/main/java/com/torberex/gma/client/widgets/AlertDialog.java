/*
 * An app-compat alert dialog with a fixed alert theme that back presses and outside touches cannot
 * close, and whose buttons can be labelled from string resources. It also drives date and time
 * wheels by name. interactWithWheel takes the container from getViewGroup. It then either steps a
 * TimePicker's hour or minute by one with wraparound, or finds a date NumberPicker by its minimum
 * value and scrolls it one row. Because getViewGroup returns null here, wheel interaction does
 * nothing unless that method is overridden to return the picker container.
 */
package com.torberex.gma.client.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.torberex.gma.core.R;
import com.torberex.gma.core.android.Log;

import java.util.ArrayList;

public class AlertDialog extends androidx.appcompat.app.AlertDialog
{

	/**
	 * Action names accepted by interactWithWheel; any action other than WHEEL_DOWN is handled as
	 * the other direction.
	 */
	protected static final String	WHEEL_UP		= "WHEELUP";
	protected static final String	WHEEL_DOWN		= "WHEELDOWN";

	/**
	 * Wheel names: MONTH, DAY and YEAR select a date NumberPicker, while HOUR and MIN select a
	 * TimePicker field.
	 */
	protected static final String	MONTH			= "MONTH";
	protected static final String	DAY				= "DAY";
	protected static final String	YEAR			= "YEAR";

	protected static final String	HOUR			= "HOUR";
	protected static final String	MIN				= "MIN";
	/**
	 * Scroll distance for one date-wheel step, in sp; changeValueByOne converts it to pixels for
	 * the current display.
	 */
	private static final int		MIN_SCROLL_AMOUNT = 60;

	/**
	 * Names accepted by getButton(String), each mapped to the matching platform button constant.
	 */
	protected static final String	POSITIVE		= "BUTTON-POSITIVE";
	protected static final String	NEUTRAL			= "BUTTON-NEUTRAL";
	protected static final String	NEGATIVE		= "BUTTON-NEGATIVE";

	/**
	 * Kept to resolve button label resources and display metrics after construction.
	 */
	private final Context			mContext;




	public AlertDialog(final Context context)
	{
		this(context, null, null, R.style.GeneroMobile_DialogTheme_Alert);
		Log.v("public AlertDialog(context='", context, "')");
	}

	/**
	 * The theme argument is only logged; the dialog always uses the alert theme.
	 */
	public AlertDialog(final Context context, @SuppressWarnings("unused") final int theme)
	{
		this(context, null, null, R.style.GeneroMobile_DialogTheme_Alert);
		Log.v("public @SuppressWarnings(theme='", theme, "')");
	}

	public AlertDialog(final Context context, final String title, final String message)
	{
		this(context, title, message, R.style.GeneroMobile_DialogTheme_Alert);
		Log.v("public AlertDialog(context='", context, "', title='", title, "', message='", message, "')");
	}

	public AlertDialog(final Context context, final int titleId, final int messageId)
	{
		// Both resource ids are resolved to strings before chaining, so an unknown id throws
		// Resources.NotFoundException here.
		this(context, context.getResources().getString(titleId), context.getResources().getString(messageId), R.style.GeneroMobile_DialogTheme_Alert);
		Log.v("public AlertDialog(context='", context, "', titleId='", titleId, "', messageId='", messageId, "')");
	}

	public AlertDialog(final Context context, final String title, final String message, final int theme)
	{
		super(context, theme);
		Log.v("public AlertDialog(context='", context, "', title='", title, "', message='", message, "', theme='", theme, "')");
		mContext = context;
		setTitle(title);
		setMessage(message);
		// Together these stop back presses and outside touches from closing the dialog, so it
		// closes through its buttons or a dismiss call.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		setIcon(R.drawable.gma_ic_null);
	}

	public void setPositiveButton(final int resourceId, final DialogInterface.OnClickListener positiveClickListener)
	{
		Log.v("public void setPositiveButton(resourceId='", resourceId, "', positiveClickListener='", positiveClickListener, "')");
		// The label is resolved from the resource id using the context given at construction.
		setButton(BUTTON_POSITIVE, mContext.getResources().getString(resourceId), positiveClickListener);
	}

	public void setNeutralButton(final int resourceId, final DialogInterface.OnClickListener neutralClickListener)
	{
		Log.v("public void setNeutralButton(resourceId='", resourceId, "', neutralClickListener='", neutralClickListener, "')");
		setButton(BUTTON_NEUTRAL, mContext.getResources().getString(resourceId), neutralClickListener);
	}

	public void setNegativeButton(final int resourceId, final DialogInterface.OnClickListener negativeClickListener)
	{
		Log.v("public void setNegativeButton(resourceId='", resourceId, "', negativeClickListener='", negativeClickListener, "')");
		setButton(BUTTON_NEGATIVE, mContext.getResources().getString(resourceId), negativeClickListener);
	}

	/**
	 * Wraps a value that stepped past either end of the inclusive range to the other end: 24 in
	 * 0..23 becomes 0 and -1 becomes 23, while values inside the range pass through. A value
	 * further out still lands on the opposite bound, not on a modular result.
	 */
	private int changeIncrementPicker(final int value, final int minValue, final int maxValue)
	{
		Log.v("private int changeIncrementPicker(value='", value, "', minValue='", minValue, "', maxValue='", maxValue, "')");
		int returnValue = value;
		if (value > maxValue)
		{
			returnValue = minValue;
		}
		else if (value < minValue)
		{
			returnValue = maxValue;
		}
		return returnValue;
	}

	private void changePickerValue(final TimePicker viewGroup, final String typeDate, final String action, final int val)
	{
		Log.v("private void changePickerValue(picker='", viewGroup, "', type='", typeDate, "', action='", action, "', inc='", val, "')");
		// WHEEL_DOWN negates the step so the field decreases; at hour 0 this gives -1, which wraps
		// to 23.
		int nVal = val;
		if (action.equals(WHEEL_DOWN))
		{
			nVal = -nVal;
		}

		// Any type other than HOUR or MIN leaves the picker unchanged.
		if (typeDate.equals(HOUR))
		{
			viewGroup.setHour(changeIncrementPicker(viewGroup.getHour() + nVal, 0, 23));
		}
		else if (typeDate.equals(MIN))
		{
			viewGroup.setMinute(changeIncrementPicker(viewGroup.getMinute() + nVal, 0, 59));
		}


	}

	public void interactWithWheel(final String wheelType, final String action)
	{
		Log.v("public void interactWithWheel(wheelType='", wheelType, "', action='", action, "')");

		final ViewGroup viewGroup = getViewGroup();
		if (viewGroup != null)
		{
			if (viewGroup instanceof TimePicker)
			{

				changePickerValue((TimePicker) viewGroup, wheelType, action, 1);
			}
			else
			{
				final NumberPicker targetChild = getDateNumberPicker(wheelType, viewGroup);
				if (targetChild != null)
				{
					// WHEEL_DOWN is passed as the increment flag, which scrolls the wheel upward.
					changeValueByOne(targetChild, action.equals(WHEEL_DOWN));
				}
			}
		}
	}

	/**
	 * Finds the date NumberPicker for the given wheel type, identified by its minimum value.
	 */
	private NumberPicker getDateNumberPicker(final String wheelType, final ViewGroup viewGroup)
	{
		// Each date wheel is told apart by its lowest allowed value: day 1, month 0, year 1900. An
		// unknown wheel type searches for -1. The first picker with that minimum, in depth-first
		// child order, is returned.
		int searchedMinValue = -1;
		if (wheelType.equals(DAY))
		{
			searchedMinValue = 1;
		}
		else if (wheelType.equals(MONTH))
		{
			searchedMinValue = 0;
		}
		else if (wheelType.equals(YEAR))
		{
			searchedMinValue = 1900;
		}

		// first of all we get NumberPickers widgets. DateNumberPickers are in this list
		final Iterable<NumberPicker> dateNumberPickers = getDescendantsNumberPicker(viewGroup, NumberPicker.class, null);
		for (final NumberPicker dateNumberPicker : dateNumberPickers)
		{
			if (dateNumberPicker != null && dateNumberPicker.getMinValue() == searchedMinValue)
			{
				return dateNumberPicker;
			}
		}

		return null;
	}

	/**
	 * Recursively collects all descendants of the container that are instances of findCls.
	 */
	private <T> Iterable<T> getDescendantsNumberPicker(final ViewGroup container, final Class<T> findCls, ArrayList<T> children)
	{

		// One list is created at the top call and shared through the recursion, so all matches
		// land in it in depth-first order. A matching child is added but not searched further;
		// only non-matching view groups are descended into.
		if (children == null)
		{
			children = new ArrayList<>();
		}

		for (int i = 0; i < container.getChildCount(); i++)
		{
			final View child = container.getChildAt(i);
			if (child != null)
			{
				if (findCls.isInstance(child))
				{
					final T target = findCls.cast(child);
					children.add(target);
				}
				else if (child instanceof ViewGroup)
				{
					getDescendantsNumberPicker((ViewGroup) child, findCls, children);
				}

			}
		}

		return children;
	}

	/**
	 * Returns the index-th (1-based) child of the container that is an instance of findCls.
	 */
	private <T> T getChildNumberPicker(final int index, final ViewGroup container, final Class<T> findCls)
	{
		int foundUntil = 0;

		for (int i = 0; i < container.getChildCount(); i++)
		{
			final View child = container.getChildAt(i);
			if (child != null)
			{
				if (findCls.isInstance(child))
				{
					final T target = findCls.cast(child);
					foundUntil++;
					if (index == foundUntil)
					{
						return target;
					}
				}
				else if (child instanceof ViewGroup)
				{
					return getChildNumberPicker(index, (ViewGroup) child, findCls);
				}

			}
		}

		return null;
	}

	/**
	 * Scrolls the picker by one row, upwards when incrementing.
	 */
	private void changeValueByOne(final NumberPicker numberPicker, final boolean increment)
	{
		Log.v("private void changeValueByOne(numberPicker='", numberPicker, "', increment='", increment, "')");
		// Converting sp to pixels applies the display's scaled density, so at a scaled density of
		// 2.0 the 60 sp step is 120 pixels.
		final int amount = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, (float) MIN_SCROLL_AMOUNT, mContext.getResources().getDisplayMetrics());
		// A negative y offset scrolls the wheel content up when incrementing.
		numberPicker.scrollBy(0, (increment ? -amount : amount));
	}

	protected ViewGroup getViewGroup()
	{
		return null;
	}

	/**
	 * Returns the dialog button matching the given name, or null.
	 */
	public Button getButton(final String which)
	{
		// The comparison calls equals on the argument, so a null name throws NullPointerException.
		if (which.equals(NEUTRAL))
		{
			return getButton(BUTTON_NEUTRAL);
		}

		if (which.equals(POSITIVE))
		{
			return getButton(BUTTON_POSITIVE);
		}

		if (which.equals(NEGATIVE))
		{
			return getButton(BUTTON_NEGATIVE);
		}

		return null;
	}
}
