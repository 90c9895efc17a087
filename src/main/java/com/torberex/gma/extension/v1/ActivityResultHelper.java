package com.torberex.gma.extension.v1;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * Helper to use {@link ActivityResultLauncher} more easily
 * @param <Input> Input parameter, value will be passed to input method when launching the registered {@link ActivityResultLauncher}
 * @param <Result> Return object result type, passed to callback when activity is done
 */
public class ActivityResultHelper<Input, Result>
{
    
    /**
     * Usage:
     * <pre>{@code
     *  ActivityResultHelper<String, Uri> myActivityResultHelper = ActivityResultHelper
     *   .registerForActivityResult(controller, new ActivityResultContracts.GetContent(), result -> Log.d(result.toString()));
     *  myActivityResultHelper.launch("image/*");
     *}</pre>
     * To override the behavior a callback, do like this:
     *
     * <pre>{@code
     *  myActivityResultHelper.launch("image/*", result -> Log.d("result = " + result.toString()));
     * }</pre>
     *
     * @param registry A Fragment or an Activity
     * @param contract An Action, like {@link ActivityResultContracts.StartActivityForResult} or {@link ActivityResultContracts.GetContent}
     * @param onActivityResult A callback to call when the activity is finished with its result data
     * @param <I> Input parameter, value will be passed to input method when launching the registered {@link ActivityResultLauncher}
     * @param <O> Return object result type, passed to callback when activity is done
     * @return an {@link ActivityResultHelper} instance
     */
    public static <I, O> ActivityResultHelper<I, O> registerForActivityResult(ActivityResultCaller registry, ActivityResultContract<I, O> contract, OnActivityResult<O> onActivityResult) {
        return new ActivityResultHelper<I, O>(registry, contract, onActivityResult);
    }

    /**
     * Usage:
     * <pre>{@code
     *  ActivityResultHelper<String, Uri> myActivityResultHelper = ActivityResultHelper
     *   .registerForActivityResult(controller, new ActivityResultContracts.GetContent());
     *  myActivityResultHelper.launch("image/*", result -> Log.d(result.toString()));
     * }</pre>
     *
     * @param registry A Fragment or an Activity
     * @param contract An Action, like {@link ActivityResultContracts.StartActivityForResult} or {@link ActivityResultContracts.GetContent}
     * @param <I> Input parameter, value will be passed to input method when launching the registered {@link ActivityResultLauncher}
     * @param <O> Return object result type, passed to callback when activity is done
     * @return an {@link ActivityResultHelper} instance
     */
    public static <I, O> ActivityResultHelper<I, O> registerForActivityResult(ActivityResultCaller registry, ActivityResultContract<I, O> contract)
    {
        return registerForActivityResult(registry, contract, null);
    }
    
    /**
     * @param registry a fragment or activity
     * @return an instance of {@link ActivityResultHelper}
     * @see ActivityResultHelper#registerForActivityResult(ActivityResultCaller, ActivityResultContract)
     * @see ActivityResultContracts.StartActivityForResult
     */
    public static ActivityResultHelper<Intent, ActivityResult> registerActivityForResult(ActivityResultCaller registry)
    {
        return registerForActivityResult(registry, new ActivityResultContracts.StartActivityForResult());
    }
    
    /**
     * Registration happens in the constructor, so the helper must be created before the caller
     * reaches STARTED, as the activity result API requires.
     */
    private final ActivityResultLauncher<Input> launcher;
    /**
     * Not final: launch(input, callback) and setOnActivityResult replace it, and the replacement
     * persists for later launches.
     */
    private OnActivityResult<Result> onActivityResult;

    private ActivityResultHelper(ActivityResultCaller registry, ActivityResultContract<Input, Result> contract, OnActivityResult<Result> onActivityResult)
    {
        this.onActivityResult = onActivityResult;
        // Routes through a method reference rather than capturing the callback, so a callback set
        // later is still honoured.
        launcher = registry.registerForActivityResult(contract, this::callOnActivityResult);
    }
    
    /**
     * Launch the activity with the given input, and the OnActivityResult will be called
     *
     * @param input    Input parameter, value will be passed to input method when launching the registered {@link ActivityResultLauncher}
     * @param callback Will override the current onActivityResult callback if not null
     */
    public void launch(Input input, OnActivityResult<Result> callback)
    {
        if(callback != null)
        {
            // A null callback keeps the current one instead of clearing it.
            this.onActivityResult = callback;
        }
        launcher.launch(input);
    }
    
    /**
     * Launch the activity with the given input, and the onActivityResult will be called
     *
     * @param input Input parameter, value will be passed to input method when launching the registered {@link ActivityResultLauncher}
     */
    public void launch(Input input)
    {
        // Passing the current callback back in leaves it unchanged.
        launch(input, onActivityResult);
    }
    
    private void callOnActivityResult(Result result)
    {
        // A helper registered without a callback drops results silently until one is set.
        if(onActivityResult != null)
        {
            onActivityResult.onActivityResult(result);
        }
    }
    
    /**
     * Set a new callback
     *
     * @param callback a callback to call when the activity is finished with its result data
     */
    public void setOnActivityResult(OnActivityResult<Result> callback)
    {
        onActivityResult = callback;
    }
    
    public interface OnActivityResult<O>
    {
        void onActivityResult(O result);
    }
    
}
