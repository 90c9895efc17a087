/*
 * Holds the outcome of a front call and turns it into the JSON object that URBroadcast passes to
 * the page's pending callback: a status code, a result and an error message.
 */
package com.torberex.gma.client.ur;

import com.torberex.gma.client.userevents.FunctionCallEvent;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class URFunctionCallAnswer
{
	private static final String RESULT_ATTRIBUTE = "result";
	private static final String ERROR_MESSAGE_ATTRIBUTE = "errorMessage";
	private static final String STATUS_ATTRIBUTE = "status";
	
	private final FunctionCallEvent.Status 	mStatus;
	private final List<Object> 				mValues;
	private final String 					mErrorMessage;
	
	URFunctionCallAnswer(FunctionCallEvent.Status status, List<Object> values, String errorMessage)
	{ 
		mStatus = status;
		mValues = values;
		mErrorMessage = errorMessage;
	}
	
	String toJson() throws JSONException
	{
		JSONObject jSON = new JSONObject();
		jSON.put(STATUS_ATTRIBUTE, mStatus.getCode());
		// Two or more values become a JSON array, exactly one is stored as is, and an empty list
		// gives "". For example, [7] gives 7 and [1, 2] gives [1,2].
		jSON.put(RESULT_ATTRIBUTE, (mValues.size() > 1) ? new JSONArray(mValues) : (mValues.size() == 1) ? mValues.get(0) : "");
		jSON.put(ERROR_MESSAGE_ATTRIBUTE, mErrorMessage);

		return jSON.toString();
	}
}
