/*
 * Runs the client side of one VM connection. It owns the node tree, the drawable factory and the
 * resource caches, and exchanges work with the VM through Handler messages that all come back to
 * handleMessage. User events queue in mUserEvents and are flushed to the VM by a PROCESS_EVENTS
 * message, of which at most one is queued at a time. Incoming AUI chunks are parsed into nodes,
 * then trigger another flush when work is waiting. While a function call return is awaited, other
 * events are parked in mPendingUserEvents and merged back on a later flush. recycle drops queued
 * input messages and releases caches and managers when the screen goes away.
 */
package com.torberex.gma.client;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torberex.gma.client.cache.AbstractCacheManager;
import com.torberex.gma.client.cache.DrawableFactory;
import com.torberex.gma.client.cache.FakeResourcesCacheManager;
import com.torberex.gma.client.cache.HTTPResourcesCacheManager;
import com.torberex.gma.client.cache.ResourcesDiskCache;
import com.torberex.gma.client.fcm.FCMUtils;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.IdleActionNode;
import com.torberex.gma.client.model.UserInterfaceNode;
import com.torberex.gma.client.ur.URApplication;
import com.torberex.gma.client.userevents.AbstractUserEvent;
import com.torberex.gma.client.userevents.FunctionCallEvent;
import com.torberex.gma.core.Path;
import com.torberex.gma.core.R;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.extension.v1.IClientHandler;
import com.torberex.gma.monitor.ConnectivityService;
import com.torberex.gma.vm.DvmChunk;
import com.torberex.gma.vm.connection.HttpDvmConnection;
import com.torberex.gma.vm.connection.StreamDvmConnection;

import java.io.File;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public final class Application implements Handler.Callback, IRuntimeStatusListener
{
    /**
     * These codes share the Message.what space with the DvmChunk type bytes tested in
     * handleMessage, so they must stay distinct from those bytes.
     */
    public static final int PROCESS_BOOTSTRAP = 1001;
    public static final int CONNECTION_ORDERS_ENDED = 1002;

    @NonNull
    private final DrawableFactory mDrawableFactory;
    /**
     * Handler(Callback) binds to the Looper of the constructing thread, so the constructor must
     * run on a Looper thread, normally the UI thread; every message on this handler is dispatched
     * to handleMessage.
     */
    @NonNull
    private final Handler mDvmInputHandler = new Handler(this);
    @Nullable
    private final IClientHandler mClientHandler;
    @NonNull
    private final AbstractClientActivity mActivity;
    @NonNull
    private final AbstractCacheManager mResourcesCacheManager;
    @NonNull
    private final HTTPResourcesCacheManager mHTTPResourcesCacheManager;
    /**
     * Queue of events not yet sent; it is also the lock for every read or change of itself and of
     * mPendingUserEvents, and ApplicationClientHandler shares this same instance.
     */
    @NonNull
    private final ArrayList<AbstractUserEvent> mUserEvents = new ArrayList<>();
    /**
     * Non-function-call events held back while a function call goes out, re-sent ahead of newer
     * events on the next flush that carries no function call.
     */
    @NonNull
    private final ArrayList<AbstractUserEvent> mPendingUserEvents = new ArrayList<>();
    /**
     * Has its own lock so QA events can be queued without taking the mUserEvents lock; they are
     * merged into mUserEvents at each PROCESS_EVENTS flush.
     */
    @NonNull
    private final ArrayList<AbstractUserEvent> mUserQAEvents = new ArrayList<>();
    @Nullable
    private URApplication mURApplication;

    // Dimension infos
    public static int BASE_WIDTH = -1;
    public static int BASE_HEIGHT = -1;
    public static int TEXT_LINE_HEIGHT = -1;
    public static int BUTTON_LINE_HEIGHT = -1;
    @SuppressWarnings("WeakerAccess")
    public static int TEXT_PADDING_LEFT = -1;
    @SuppressWarnings("WeakerAccess")
    public static int TEXT_PADDING_TOP = -1;
    @SuppressWarnings("WeakerAccess")
    public static int TEXT_PADDING_RIGHT = -1;
    @SuppressWarnings("WeakerAccess")
    public static int TEXT_PADDING_BOTTOM = -1;
    @SuppressWarnings("WeakerAccess")
    public static int MENU_ICON_SIZE = -1;

    private static final int PROCESS_EVENTS = 1000;
    private static final String QA_ENABLED = "QA_ENABLED";

    @NonNull
    private final NodesManager mNodesManager;

    /**
     * While true, PROCESS_EVENTS leaves the queue untouched; releaseUserEvents clears it and posts
     * a new flush.
     */
    private boolean mWaitForUIBeforeSendingUserEvents = false;
    /**
     * While true, a flush sends nothing unless the queue holds at least one FunctionCallEvent;
     * otherwise it retries after 500 ms.
     */
    private boolean mWaitForFunctionCallReturn = false;

    @NonNull
    private final CordovaManager mCordovaManager;

    /**
     * Snapshot of the UI node's own AUI status, taken when a local status is pushed to the
     * controller, and replayed to the controller by handleDvmImplicitActions when the next AUI
     * chunk arrives.
     */
    private AbstractNode.RuntimeStatus mCurrentRuntimeStatus = null;

    @NonNull
    private final OrientationManager mOrientationManager;
    @NonNull
    private final ArrayList<String> mQAErrors = new ArrayList<>();
    private boolean mQAEnabled = false;
    private int mQADelay = 500;

    @NonNull
    private final ArrayList<MediaPlayer> mMediaPlayers = new ArrayList<>();

    private final static int PROGRESSBAR_INDETERMINATE_DELAY = 400;
    @NonNull
    private final Handler mHandler = new Handler(this);

    @Nullable
    private OnRecordingEvents mOnRecordingEvents = null;
    private final boolean mIsInitialized = false;
    /**
     * Passed to writeAui with each batch; a batch counts as user activity unless one of its events
     * belongs to an IdleActionNode.
     */
    private boolean mIsUserActivity = true;
    private AbstractNode.RuntimeStatus mApplicationRuntimeStatus;
    /**
     * Used to compute AUI roundtrip.
     */
    private long mCurrentTimeMillis;
    private boolean mDetectedUserInteraction;
    private boolean mErrorRaised;
    private String mErrorMessage;

    /**
     * Basic constructor.
     *
     * @param activity activity
     */
    public Application(@NonNull final AbstractClientActivity activity)
    {
        super();

        Log.v("public Application(activity='", activity, "')");

        // Dimensions
        setupComponentsDimensions(activity);

        // mActivity must be assigned before the managers below receive this, because
        // ApplicationClientHandler reads getActivity() and getUserEvents() in its constructor.
        mActivity = activity;
        // The HTTP cache manager is always built, over a disk cache in a temp directory keyed by
        // the connection id, even when the chosen resources cache is a different one.
        final String generatedAppPath = Path.getPrivateAppHttpTempCachePath(mActivity, activity.getDvmConnection().getId());
        final File dirPath = new File(generatedAppPath);

        final ResourcesDiskCache.ResourcesCacheParams params = new ResourcesDiskCache.ResourcesCacheParams(dirPath);
        final ResourcesDiskCache httpClientResourceDiskCache = new ResourcesDiskCache(params);
        mHTTPResourcesCacheManager = new HTTPResourcesCacheManager(httpClientResourceDiskCache);

        // An HTTP connection reuses that HTTP cache, a stream connection shares the FGL cache held
        // by the ConnectivityService singleton, and any other connection gets a fake cache.
        if (activity.getDvmConnection() instanceof HttpDvmConnection)
        {
            Log.d("[CLIENT][CACHE] Created GAS cache manager");
            mResourcesCacheManager = mHTTPResourcesCacheManager;
        }
        else if (activity.getDvmConnection() instanceof StreamDvmConnection)
        {
            Log.d("[CLIENT][CACHE] Created FGL cache manager");
            mResourcesCacheManager = ConnectivityService.getInstance().getFglResourcesCacheManager();
        }
        else
        {
            Log.d("[CLIENT][CACHE] Created a fake cache manager");
            mResourcesCacheManager = new FakeResourcesCacheManager();
        }

        mNodesManager = new NodesManager(this);

        mDrawableFactory = new DrawableFactory(this);

        mClientHandler = new ApplicationClientHandler(this);

        mCordovaManager = new CordovaManager();

        mOrientationManager = new OrientationManager(activity);
    }

    /**
     * Events are dropped while there is no UI node. A no-sibling event that equals one already
     * queued or pending is not added again; only a flush 200 ms later is requested.
     */
    public void sendUserEvent(@NonNull final AbstractUserEvent userEvent)
    {
        if (getUserInterfaceNode() == null)
        {
            return;
        }
        synchronized (mUserEvents)
        {
            if (userEvent.isNoSibling() && (mUserEvents.contains(userEvent) || mPendingUserEvents.contains(userEvent)))
            {
                notifyProcessEventsDelayed(200);
            }
            else
            {
                mUserEvents.add(userEvent);
                notifyProcessEvents();
            }
        }
    }

    /**
     * The hasMessages guard keeps at most one PROCESS_EVENTS message queued; a delayed one already
     * waiting also suppresses this immediate request, so the flush then waits out that delay.
     */
    public void notifyProcessEvents()
    {
        if (mDvmInputHandler != null && !mDvmInputHandler.hasMessages(PROCESS_EVENTS))
        {
            mDvmInputHandler.sendEmptyMessage(PROCESS_EVENTS);
        }
    }

    private void notifyProcessEventsDelayed(final int delay)
    {
        if (mDvmInputHandler != null && !mDvmInputHandler.hasMessages(PROCESS_EVENTS))
        {
            mDvmInputHandler.sendEmptyMessageDelayed(PROCESS_EVENTS, delay);
        }
    }

    private boolean hasUserEvents()
    {
        return !mUserEvents.isEmpty();
    }

    private boolean hasPendingUserEvents()
    {
        return !mPendingUserEvents.isEmpty();
    }

    public void waitForUiToSendUserEvents()
    {
        Log.v("public void waitForUiToSendUserEvents()");
        mWaitForUIBeforeSendingUserEvents = true;
    }

    public void releaseUserEvents()
    {
        Log.v("public void releaseUserEvents()");
        mWaitForUIBeforeSendingUserEvents = false;
        notifyProcessEvents();
    }

    /**
     * Called with the mUserEvents lock held, and it empties eventsSource. Function calls go out
     * alone: for source [A, FC1, B], only FC1 is sent and A, B move to pending. On a later flush
     * with source [C] and no function call, pending comes first and non-low-priority events are
     * moved ahead: if A is low priority, the order is B, C, A.
     */
    private void sendUserEventsToVM(@NonNull final AbstractList<AbstractUserEvent> eventsSource)
    {
        boolean waitForFunctioncallAnswer = false;
        final List<AbstractUserEvent> eventsToSend = new ArrayList<>();

        // While waiting for a function call return, only proceed when a function call event is queued
        if (mWaitForFunctionCallReturn)
        {
            for (final AbstractUserEvent event : eventsSource)
            {
                if (event instanceof FunctionCallEvent)
                {
                    waitForFunctioncallAnswer = true;
                    break;
                }
            }
            if (!waitForFunctioncallAnswer)
            {
                notifyProcessEventsDelayed(500);
                return;
            }
        }

        // Every queued function call is taken, not only the first, and the flag is set when any is
        // found even if no wait was in force.
        for (final AbstractUserEvent event : eventsSource)
        {
            if (event instanceof FunctionCallEvent)
            {
                eventsToSend.add(event);
                if (!waitForFunctioncallAnswer)
                {
                    waitForFunctioncallAnswer = true;
                }
            }
        }

        // Removal is by equals, which drops the first matching element for each function call
        // found.
        for (final AbstractUserEvent event : eventsToSend)
        {
            eventsSource.remove(event);
        }

        // Remaining events are parked without duplicates, so nothing but the function calls
        // reaches the VM in this batch.
        if (waitForFunctioncallAnswer)
        {
            for (final AbstractUserEvent event : eventsSource)
            {
                if (!mPendingUserEvents.contains(event))
                {
                    mPendingUserEvents.add(event);
                }
            }
        }
        else
        {
            // The pending list is emptied here, so parked events are sent exactly once and ahead
            // of events queued after them.
            final List<AbstractUserEvent> allEvents = new ArrayList<>();

            if (hasPendingUserEvents())
            {
                allEvents.addAll(mPendingUserEvents);
                mPendingUserEvents.clear();
            }

            allEvents.addAll(eventsSource);

            final List<AbstractUserEvent> filteredEventsToSend = new ArrayList<>();
            // Non-low-priority events are appended first, then the low-priority ones keep their
            // relative order behind them.
            for (final AbstractUserEvent event : allEvents)
            {
                if (!event.isLowPriority())
                {
                    filteredEventsToSend.add(event);
                    eventsToSend.add(event);
                }
            }
            for (final AbstractUserEvent event : filteredEventsToSend)
            {
                allEvents.remove(event);
            }
            filteredEventsToSend.clear();

            eventsToSend.addAll(allEvents);
        }

        eventsSource.clear();

        // Reset to true for each batch before it is scanned for idle-action events.
        setIsUserActivity(true);

        if (mOnRecordingEvents != null)
        {
            mOnRecordingEvents.record(eventsToSend);
        }

        final StringBuilder sb = new StringBuilder();
        for (final AbstractUserEvent event : eventsToSend)
        {
            sb.append(event.toString());

            // Once one idle-action event clears the flag, the rest of the batch no longer changes
            // it.
            if (getIsUserActivity())
            {
                // Events coming from an idle action do not count as user activity
                if (event.getNode() instanceof IdleActionNode)
                {
                    setIsUserActivity(false);
                }
            }
        }
        // The whole batch goes out as one write, made by joining the toString of each event with
        // no separator.
        mActivity.getDvmConnection().writeAui(sb.toString(), mIsUserActivity);

        // Set the runtime status to processing locally
        setApplicationRuntimeStatus(AbstractNode.RuntimeStatus.PROCESSING);

        // Another flush is posted so events queued meanwhile, or ones left pending, are picked up
        // after this send.
        notifyProcessEvents();
    }

    /**
     * @return True if this application is idle.
     */
    public boolean isIdle()
    {
        final UserInterfaceNode userInterfaceNode = getUserInterfaceNode();
        final Handler dvmInputHandler = getDvmInputHandler();
        final boolean aui_rs_is_interactive = userInterfaceNode != null && userInterfaceNode.getAuiRuntimeStatus() == AbstractNode.RuntimeStatus.INTERACTIVE;

        final boolean eventQueueIsEmpty = getUserEvents().isEmpty();
        // Only false when both an AUI chunk and a flush are queued at once; either one alone still
        // counts as idle here.
        final boolean noAuiWithProcessEventPending =
                !(dvmInputHandler.hasMessages(DvmChunk.Type.AUI.getByte())
                        && dvmInputHandler.hasMessages(PROCESS_EVENTS));
        final boolean connectionIsIdle = getActivity().getDvmConnection().isIdle();
        return aui_rs_is_interactive && eventQueueIsEmpty && noAuiWithProcessEventPending && connectionIsIdle;
    }

    public void dispatchOnOrientationChanged()
    {
        final SparseArray<AbstractNode> nodes = mNodesManager.getNodes();
        for (int i = 0; i < nodes.size(); i++)
        {
            nodes.valueAt(i).onOrientationChanged();
        }
    }

    @Nullable
    public UserInterfaceNode getUserInterfaceNode()
    {
        return mNodesManager.getUserInterfaceNode();
    }

    @Override
    public void onRuntimeStatusChanged(@NonNull final AbstractNode.RuntimeStatus newStatus)
    {
        getActivity().getDvmConnection().onRuntimeStatusChanged(newStatus);
        mDrawableFactory.onRuntimeStatusChanged(newStatus);
    }

    public void addMediaPlayer(@NonNull final MediaPlayer mediaPlayer)
    {
        Log.v("public void addMediaPlayer(mediaPlayer='", mediaPlayer, "')");

        mMediaPlayers.add(mediaPlayer);
    }

    public void stopMediaPlayers()
    {
        Log.v("public void stopMediaPlayers()");

        for (final MediaPlayer mediaPlayer : mMediaPlayers)
        {
            if (mediaPlayer != null)
            {
                // Only players that report playing are stopped and released; an
                // IllegalStateException from a player in a bad state is swallowed so the loop
                // reaches the rest.
                try
                {
                    if (mediaPlayer.isPlaying())
                    {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                    }
                }
                catch (final IllegalStateException e) {}
            }
        }

        mMediaPlayers.clear();
    }

    public void recycle()
    {
        Log.v("public void recycle()");

        // Only the input handler's messages are removed; mHandler keeps any it has queued.
        if (mDvmInputHandler != null)
        {
            mDvmInputHandler.removeCallbacksAndMessages(null);
        }

        // Closed whatever the connection type, since this manager is built in every constructor
        // run.
        if (mHTTPResourcesCacheManager != null)
        {
            mHTTPResourcesCacheManager.close();
        }

        // Media players are only forgotten here, not stopped; stopMediaPlayers is what stops them.
        mUserEvents.clear();
        mPendingUserEvents.clear();
        mMediaPlayers.clear();
        mQAErrors.clear();
        mDrawableFactory.stop();
        mCordovaManager.cleanup();
        mNodesManager.cleanup();
        mOrientationManager.cleanup();
    }

    /**
     * A null status is ignored. Without a UI node or controller, the status is stored but nobody
     * is notified.
     */
    public void setApplicationRuntimeStatus(@NonNull final AbstractNode.RuntimeStatus runtimeStatus)
    {
        if (runtimeStatus == null)
        {
            return;
        }
        mApplicationRuntimeStatus = runtimeStatus;
        final UserInterfaceNode userInterfaceNode = getUserInterfaceNode();
        if (userInterfaceNode == null || userInterfaceNode.getController() == null)
        {
            return;
        }
        // The node's own status is saved before the local one is pushed, so
        // handleDvmImplicitActions can restore it when the next chunk arrives.
        mCurrentRuntimeStatus = userInterfaceNode.getAuiRuntimeStatus();
        userInterfaceNode.getController().onRuntimeStatusChanged(runtimeStatus);
    }

    /**
     * Returns the live queue, not a copy; callers must synchronize on it before reading or
     * changing it.
     */
    @NonNull
    public ArrayList<AbstractUserEvent> getUserEvents()
    {
        return mUserEvents;
    }

    public boolean isQAEnabled()
    {
        return mQAEnabled;
    }

    @NonNull
    public AbstractClientActivity getActivity()
    {
        return mActivity;
    }

    @Nullable
    public AbstractNode.RuntimeStatus getApplicationRuntimeStatus()
    {
        return mApplicationRuntimeStatus;
    }

    @Nullable
    public IClientHandler getClientHandler()
    {
        return mClientHandler;
    }

    @NonNull
    public CordovaManager getCordovaManager()
    {
        return mCordovaManager;
    }

    @NonNull
    public DrawableFactory getDrawableFactory()
    {
        return mDrawableFactory;
    }

    @NonNull
    public Handler getDvmInputHandler()
    {
        return mDvmInputHandler;
    }

    @NonNull
    public HTTPResourcesCacheManager getHTTPResourcesCacheManager()
    {
        return mHTTPResourcesCacheManager;
    }

    @NonNull
    public Handler getHandler()
    {
        return mHandler;
    }

    public boolean getIsUserActivity()
    {
        return mIsUserActivity;
    }

    public void setOnRecordingEvents(@Nullable final OnRecordingEvents onRecordingEvents)
    {
        mOnRecordingEvents = onRecordingEvents;
    }

    @NonNull
    public NodesManager getNodesManager()
    {
        return mNodesManager;
    }

    @NonNull
    public OrientationManager getOrientationManager()
    {
        return mOrientationManager;
    }

    @NonNull
    public ArrayList<String> getQAErrors()
    {
        return mQAErrors;
    }

    @NonNull
    public AbstractCacheManager getResourcesCacheManager()
    {
        return mResourcesCacheManager;
    }

    public void setURApplication(@Nullable final URApplication rtApplication)
    {
        this.mURApplication = rtApplication;
    }

    public void setWaitForFunctionCallReturn(final boolean waitForFunctionCallReturn)
    {
        mWaitForFunctionCallReturn = waitForFunctionCallReturn;
    }

    public boolean waitForFunctionCallReturn()
    {
        return mWaitForFunctionCallReturn;
    }

    public void finishUI()
    {
        final AbstractClientActivity currentActivity = getActivity();
        // The error popup starts before finish(), so it shows over the closing activity; the error
        // state is reset so a later finish does not show it again.
        if (mErrorRaised)
        {
            final Intent intent = new Intent(currentActivity, MessagePopupActivity.class);

            intent.putExtra("TITLE", currentActivity.getString(R.string.error));
            intent.putExtra("MESSAGE", mErrorMessage);

            currentActivity.startActivity(intent);

            // reset this states
            mErrorRaised = false;
            mErrorMessage = null;
        }

        currentActivity.finish();
    }

    /**
     * Always ends the activity, via finishUI, after storing the message for the popup.
     */
    public void raiseError(final String errorMessage)
    {
        mErrorRaised = true;
        mErrorMessage = errorMessage;
        finishUI();
    }

    /**
     * Only the menu icon size is read from resources here; it is static, so every Application
     * instance shares it.
     */
    private static void setupComponentsDimensions(@NonNull final Context context)
    {
        MENU_ICON_SIZE = context.getResources().getDimensionPixelSize(R.dimen.menu_icon_size);
    }

    public void highlight(final int idRef)
    {
        Log.v("public void highlight(idRef='", idRef, "')");

        mURApplication.highlight(idRef);
    }

    public void setQAEnabled(final boolean enable)
    {
        Log.v("public void setQAEnabled(enable='", enable, "')");

        mQAEnabled = enable;
    }

    public void setQADelay(final int delay)
    {
        Log.v("public void setQADelay(delay='", delay, "')");

        mQADelay = delay;
    }

    public void addQAError(final String qaError)
    {
        Log.v("public void addQAError(error='", qaError, "')");

        mQAErrors.add(qaError);
    }

    /**
     * Like sendUserEvent, it drops the event while no UI node exists, but it does no no-sibling
     * check.
     */
    public void sendUserQAEvent(@NonNull final AbstractUserEvent userQAEvent)
    {
        if (getUserInterfaceNode() == null)
        {
            return;
        }
        synchronized (mUserQAEvents)
        {
            mUserQAEvents.add(userQAEvent);
        }
        notifyProcessEvents();
    }

    /**
     * Runs on the handler's thread for both mDvmInputHandler and mHandler. It dispatches AUI
     * chunks, CLOSE, bootstrap, connection-end and event-processing messages, and always reports
     * the message as handled.
     */
    @Override
    public boolean handleMessage(@NonNull final Message inputMessage)
    {
        getActivity().getDvmConnection().getRendering().getType();
        Log.d("Handle message '", inputMessage.what, "' with ", String.valueOf(inputMessage.obj));
        if (inputMessage.what == DvmChunk.Type.AUI.getByte())
        {
            // For AUI chunks, obj holds the chunk text as a String.
            final String chunkData = (String) inputMessage.obj;

            // Runs before parsing so the controller first gets back the status saved when events
            // were last sent.
            handleDvmImplicitActions();

            // FINISHED means the chunk was fully applied; other results besides ERROR are left to
            // later chunks.
            Parser.ParseResult parseResult = mNodesManager.parse(chunkData);
            switch (parseResult)
            {
                case FINISHED:
                    mNodesManager.onSetAttributes();
                    mNodesManager.getDvmEvents().clear();
                    if (mURApplication != null && mURApplication.getHandler() != null)
                    {
                        // Message.obtain(Message) makes a copy, so the UR handler gets its own
                        // message while this one is still being handled.
                        mURApplication.getHandler().sendMessage(Message.obtain(inputMessage));
                    }
                    // Waiting events, Cordova data or FCM data trigger a new flush. The load-time
                    // log happens only when none of these is waiting: 1500 ms since
                    // mCurrentTimeMillis logs 1500 ms and 1.5 s.
                    if (hasPendingUserEvents() || mCordovaManager.hasPendingData() || FCMUtils.hasPendingData(getActivity()))
                    {
                        this.notifyProcessEvents();
                    }
                    else if (mDetectedUserInteraction)
                    {
                        mDetectedUserInteraction = false;
                        final long loadTime = System.currentTimeMillis() - mCurrentTimeMillis;
                        Log.d("[CLIENT] VM/CLIENT order load time = (", loadTime, "ms, ", (loadTime / 1000f), "s)");
                    }
                    break;

                case ERROR:
                    Log.e(mNodesManager.getParser().getError());
                    break;

                default:
                    break;
            }

            // Update status
            if (getUserInterfaceNode() != null)
            {
                // The application status follows the node's AUI status after each chunk, or stays
                // PROCESSING while there is no UI node yet.
                setApplicationRuntimeStatus(getUserInterfaceNode().getAuiRuntimeStatus());
            }
            else
            {
                setApplicationRuntimeStatus(AbstractNode.RuntimeStatus.PROCESSING);
            }
        }
        else if (inputMessage.what == DvmChunk.Type.CLOSE.getByte())
        {
            // The root node is removed here before the activity finishes.
            final UserInterfaceNode userInterfaceNode = mNodesManager.getUserInterfaceNode();
            // May be null
            if (userInterfaceNode != null)
            {
                Log.i("Remove node 0 by our own");
                mNodesManager.removeNode(userInterfaceNode);
            }
            finishUI();
        }
        else if (inputMessage.what == PROCESS_BOOTSTRAP)
        {
            // The bootstrap message is only forwarded to the UR handler as
            // CONNECTION_ORDERS_ENDED; without a UR application it is dropped.
            if (mURApplication != null && mURApplication.getHandler() != null)
            {
                mURApplication.getHandler().sendEmptyMessage(CONNECTION_ORDERS_ENDED);
            }
        }
        else if (inputMessage.what == CONNECTION_ORDERS_ENDED)
        {
            getActivity().getDvmConnection().onAfterConnectionOrders();
        }
        else if (inputMessage.what == PROCESS_EVENTS)
        {
            // The queued user events go to the VM, unless the UI holds them back
            synchronized (mUserEvents)
            {
                // Lock order is mUserEvents then mUserQAEvents; sendUserQAEvent only takes the
                // inner lock, so the two never wait on each other in reverse.
                synchronized (mUserQAEvents)
                {
                    mUserEvents.addAll(mUserQAEvents);
                    mUserQAEvents.clear();
                }
                // Pending events alone are enough to flush, so parked events still go out once no
                // function call is queued.
                if (!mWaitForUIBeforeSendingUserEvents && (hasUserEvents() || hasPendingUserEvents()))
                {
                    sendUserEventsToVM(mUserEvents);
                }
            }
        }
        else
        {
            Log.w("Unhandled message type: '" + inputMessage.what + "'");
        }

        return true;
    }

    /**
     * Replays the saved AUI status to the controller once and clears it, then requests a flush
     * whenever a controller exists.
     */
    private void handleDvmImplicitActions()
    {
        Log.v("private void handleDvmImplicitActions()");

        final UserInterfaceNode userInterfaceNode = getUserInterfaceNode();
        if (userInterfaceNode != null && userInterfaceNode.getController() != null)
        {
            if (mCurrentRuntimeStatus != null)
            {
                userInterfaceNode.getController().onRuntimeStatusChanged(mCurrentRuntimeStatus);
                mCurrentRuntimeStatus = null;
            }

            notifyProcessEvents();
        }
    }

    private void setIsUserActivity(final boolean isUserActivity)
    {
        mIsUserActivity = isUserActivity;
    }

    /**
     * Receives each batch just before it is written to the VM.
     */
    public interface OnRecordingEvents {
        void record(List<AbstractUserEvent> events);
    }
}
