/*
 * Bridges a WebView-hosted UR runtime to the DVM connection of its activity. Construction resolves
 * rendering URIs from the connection type and configures the WebView, including a JavaScript
 * interface named "gURAPI". It also registers a receiver for notification and callback intents,
 * and any BootstrapException finishes the activity. The package-private on* methods handle
 * requests from the web side. handleMessage receives AUI protocol text from the VM and buffers it
 * in mPendingOrders until onURReady sets mIsURReady; the buffered text is then flushed in arrival
 * order. mIsURReady also lets callers decide whether to send native actions.
 */
package com.torberex.gma.client.ur;

import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

import androidx.core.content.ContextCompat;

import com.torberex.gma.client.OrientationManager;
import com.torberex.gma.client.controllers.FunctionCallController;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.FunctionCallNode;
import com.torberex.gma.client.nativeactions.NativeActionsBroadcastReceiver;
import com.torberex.gma.client.ur.exceptions.BootstrapException;
import com.torberex.gma.client.userevents.FunctionCallEvent;
import com.torberex.gma.core.Path;
import com.torberex.gma.core.R;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.ActivityHelper;
import com.torberex.gma.core.helpers.ListHelper;
import com.torberex.gma.core.helpers.NativeActionHelper;
import com.torberex.gma.extension.v1.IFunctionCall;
import com.torberex.gma.monitor.debug.DebugService;
import com.torberex.gma.vm.DvmChunk;
import com.torberex.gma.vm.connection.AbstractDvmConnection;
import com.torberex.gma.vm.connection.EmbeddedDvmConnection;
import com.torberex.gma.vm.connection.HttpDvmConnection;
import com.torberex.gma.vm.connection.RemoteDvmConnection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class URApplication implements Handler.Callback {
    private final GeneroURActivity mActivity;
    /**
     * Holds the three action names added in the constructor; checkNativeActions iterates the same
     * filter, so an action added here is both received and replayed.
     */
    private final IntentFilter intentFilter = new IntentFilter();
    private final NativeActionsBroadcastReceiver nativeActionsBroadcastReceiver = new NativeActionsBroadcastReceiver();

    private URSettings mURSettings = new URSettings();

    private boolean mIsURReady = false;
    private boolean mIsClientReady = false;

    private URWebView mWebView;
    private URWebViewClient mURWebViewClient;
    private URWebChromeClient mURWebChromeClient;
    private URJavascriptInterface mURJavascriptInterface;
    private URBroadcast mURBroadcast;

    /**
     * AUI messages received before the runtime is ready. The PROCESS_PENDING_VM_EVENTS message
     * delivers them in order and then clears the list.
     */
    private List<String> mPendingOrders = new ArrayList<>();
    /**
     * Uses this object as its callback and the looper of the constructing thread, which is the
     * activity's onCreate thread, so handleMessage runs there.
     */
    private Handler mHandler = new Handler(this);

    private static final String SEND_DATA_USER_ACTIVITY_ATTRIBUTE = "userActivity";
    private static final String UR_JAVASCRIPT_INTERFACE_NAME = "gURAPI";
    private static final String ORIENTATIONS = "orientations";
    private static final String NAME_ATTRIBUTE = "name";
    private static final String ARGS_ATTRIBUTE = "args";
    private static final String GBC_READY = "gbcReady";
    private static final String THEME_CHANGED = "themeChanged";
    private static final String UR_METHODS_OVERRIDEN_META_ATTRIBUTE = "meta";
    private static final String UR_METHODS_OVERRIDEN_DEBUG_NODE_ATTRIBUTE = "debugMode";
    private static final String UR_METHODS_OVERRIDEN_LOG_LEVEL_ATTRIBUTE = "logLevel";
    private static final String UR_METHODS_OVERRIDEN_LANGUAGE_ATTRIBUTE = "language";
    private static final String UR_METHODS_OVERRIDEN_NATIVE_RESOURCE_PREFIX_ATTRIBUTE = "nativeResourcePrefix";
    private static final String UR_METHODS_OVERRIDEN_FORCED_UR_FRONTCALLS_ATTRIBUTE = "forcedURfrontcalls";
    private static final String UR_METHODS_OVERRIDEN_HEADERS_ATTRIBUTE = "headers";
    /**
     * Filled once in the static block below and sent unchanged under forcedURfrontcalls in every
     * ready payload.
     */
    private static final JSONObject FORCED_UR_FRONTCALL_JSONOBJECT = new JSONObject();
    /**
     * Returned by getForcedUrFrontCallArguments; the static block maps "feinfo" to the two
     * argument names it adds.
     */
    private static final HashMap<String, ArrayList<String>> FORCED_UR_FRONTCALL_ARGS_JSONOBJECT = new HashMap<>();

    /**
     * Posted only from onURReady; the other two codes are public so that other classes can post
     * them to getHandler().
     */
    private static final int PROCESS_PENDING_VM_EVENTS = 1000;
    public static final int PROCESS_NATIVE_ACTION = 1001;
    public static final int PROCESS_BOOTSTRAP = 1002;

    public URApplication(GeneroURActivity activity) {
        Log.v("public URApplication(activity='", activity, "')");
        mActivity = activity;

        Log.d("[CLIENT][UR] UR application created");

        try {
            initComponents();
            configureComponents();

            // Registration with the current application and mIsClientReady are reached only when
            // both init steps succeed, so bootstrap() does nothing after a failed construction.
            activity.getCurrentApplication().setURApplication(this);
            mIsClientReady = true;

            intentFilter.addAction(URNativeAction.NOTIFICATION_PUSHED.getName());
            intentFilter.addAction(URNativeAction.NOTIFICATION_SELECTED.getName());
            intentFilter.addAction(URNativeAction.CORDOVA_CALLBACK.getName());

            // RECEIVER_NOT_EXPORTED restricts delivery to broadcasts sent from within this app.
            ContextCompat.registerReceiver(
                    activity,
                    nativeActionsBroadcastReceiver,
                    intentFilter,
                    ContextCompat.RECEIVER_NOT_EXPORTED
            );
        } catch (final BootstrapException e) {
            Log.e("[CLIENT][UR] Couldn't start UR application: components initialization failed: ", e);
            // After finish() the object is still assigned by the activity, with mIsClientReady
            // false and no receiver registered.
            activity.finish();
        }
    }

    static {
        // A JSONException here is rethrown unchecked, which surfaces as an
        // ExceptionInInitializerError when the class is first loaded.
        try {
            FORCED_UR_FRONTCALL_JSONOBJECT.put("webcomponent", "*");
            FORCED_UR_FRONTCALL_JSONOBJECT.put("localstorage", "*");
            FORCED_UR_FRONTCALL_JSONOBJECT.put("standard", new JSONArray());

            ArrayList<String> args = new ArrayList<>();
            args.add("windowsize");
            args.add("screenresolution");
            FORCED_UR_FRONTCALL_ARGS_JSONOBJECT.put("feinfo", args);
        } catch (JSONException e) {
            throw new UnsupportedOperationException("On UR methods override is a root feature to make UR working on GMA. A json exception when building UR ready call argument make the runtime unlivable: ", e);
        }
    }
    
    private void initComponents() throws BootstrapException {
        Log.v("private boolean initComponents()");

        mURWebChromeClient = new URWebChromeClient();
        mURWebViewClient = new URWebViewClient(this);
        mURJavascriptInterface = new URJavascriptInterface(this);

        // Needs the activity's content view to be set already; otherwise findViewById returns null
        // and configureComponents fails on the null view.
        mWebView = mActivity.findViewById(R.id.gmaGeneroBrowserMainWebview);
        mURBroadcast = new URBroadcast(mWebView);

        final AbstractDvmConnection dvmConnection = mActivity.getDvmConnection();
        dvmConnection.getRendering();
        // The type is fixed to DEFAULT, so the branch below always runs and selects the base URI
        // purely from the connection's class.
        final URRuntimeConnectionType renderingConnectionType = URRuntimeConnectionType.DEFAULT;
        final String uriApplicationBase = dvmConnection.getApplicationURBaseUri();

        // Stored even when null; onURMethodsOverriden later sends it as nativeResourcePrefix.
        mURSettings.setApplicationURBaseUri( uriApplicationBase );    

        if (renderingConnectionType == URRuntimeConnectionType.DEFAULT) {
            mURSettings.setRenderingConnectionType(URRuntimeConnectionType.DEFAULT);

            if (dvmConnection instanceof RemoteDvmConnection) {
                Log.d("[CLIENT][UR] Remote dvm connection: use connection UR base uri: ", uriApplicationBase);

                // Only the remote branch requires a base URI, and a null one aborts construction
                // through BootstrapException.
                if (uriApplicationBase == null) {
                    Log.e("[CLIENT][UR] No UR base uri provided by the DVM connection");
                    throw new BootstrapException("No UR base uri provided by the VM");
                } else {
                    // we need to load the WebView with the UR app computed with the connection url (possibly from dvm).
                    final String renderingUri = dvmConnection.getRenderingBaseUri();
                    mURSettings.setRenderingBaseUri( renderingUri );
                    Log.d("[CLIENT][UR] Load with connection UR reference: ", renderingUri);
                }
            } else if (dvmConnection instanceof EmbeddedDvmConnection) {
                // in embedded mode, we are already using the local runtime
                final String embeddedRenderingUri = "file://"+Path.getPrivateGbcPath(mActivity);
                mURSettings.setRenderingBaseUri( embeddedRenderingUri );
                Log.d("[CLIENT][UR] Embedded dvm connection: Use UR runtime located at ", embeddedRenderingUri);   
            }
        }

        Log.d("[CLIENT][UR] Components created/referenced");
    }

    private void configureComponents() {
        Log.v("private void configureComponents()");

        mWebView.setWebChromeClient(mURWebChromeClient);
        mWebView.setWebViewClient(mURWebViewClient);
        mWebView.addJavascriptInterface(
                mURJavascriptInterface,
                UR_JAVASCRIPT_INTERFACE_NAME
        );

        // Forgets SSL error decisions the WebView kept from earlier loads.
        mWebView.clearSslPreferences();
        // Remote debugging of WebView contents is a static, process-wide switch, turned on only
        // when a DebugService instance exists.
        if (DebugService.getInstance() != null) {
            URWebView.setWebContentsDebuggingEnabled(true);
        }

        final WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Allow loading web resources from local file urls.
        if (!webSettings.getAllowFileAccessFromFileURLs()) {
            webSettings.setAllowFileAccessFromFileURLs(true);
            Log.w("[UR] Allowed to access content from other file scheme URLs");
        }
        // Allow loading web resources from other file urls (embedded GBC).
        if (!webSettings.getAllowUniversalAccessFromFileURLs()) {
            webSettings.setAllowUniversalAccessFromFileURLs(true);
            Log.w("[UR] Allowed to access content from any origin");
        }

        // We enable accepting cookies and third party cookies for UR to work
        // with proxyfied URLs.
        //
        // Accepting third party cookies with thirdparty cookies enable
        // otherwise cookies are not automatically added in header requests.
        final CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager != null) {
            cookieManager.setAcceptCookie(true);
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        }

        Log.d("[CLIENT][UR] Components configured");
    }

    public void bootstrap() {
        Log.v("public void start()");
        
        // Loads the index URI only after construction succeeded; the same path is reachable by
        // posting PROCESS_BOOTSTRAP to the handler.
        if (mIsClientReady) {
            final String indexUri = mURSettings.getApplicationIndexUri().toString();
            Log.d("[CLIENT][UR] Starting url ", indexUri);

            mWebView.loadUrl( indexUri );
        } else {
            Log.d("[CLIENT][UR] Client isn't ready, cannot start the application");
        }
    }
    
    @SuppressWarnings("deprecation")
    @Override
    public boolean handleMessage(Message msg) {
        Log.v("public boolean handleMessage(msg='", msg, "')");
        
        // For AUI chunks msg.obj must be the protocol text as a String, since it is cast
        // unchecked.
        if (msg.what == DvmChunk.Type.AUI.getByte()){
            final String auiMsg = (String) msg.obj;
            Log.d("[CLIENT][UR] Got AUI protocol: ", auiMsg);
            
            // Before readiness, messages are queued rather than dropped, preserving their order
            // for the flush below.
            if (mIsURReady) {
                mURBroadcast.call(URBroadcast.Type.RECEIVE, auiMsg);
            } else {
                mPendingOrders.add(auiMsg);
            }
        } else if (msg.what == PROCESS_PENDING_VM_EVENTS) {
            Log.d("[CLIENT][UR] Process VM events");
            
            for (String auiMsg : mPendingOrders) {
                mURBroadcast.call(URBroadcast.Type.RECEIVE, auiMsg);
            }

            // Cleared after the loop, not inside it, because removing from the list while
            // iterating would throw ConcurrentModificationException.
            mPendingOrders.clear();
        } else if (msg.what == PROCESS_NATIVE_ACTION) {
            sendNativeAction((URNativeAction) msg.obj);
        } else if (msg.what == PROCESS_BOOTSTRAP) {
            bootstrap();
        }

        // Every message, including unknown codes, is reported as handled.
        return true;
    }

    public void sendNativeAction(URNativeAction urNativeActionBack, String... args) {
        Log.v("public void sendNativeAction(nativeAction='", urNativeActionBack, "', args='", args, "')");

        Log.d("[CLIENT][UR] Send native action ", urNativeActionBack.getName(), " with args ", ListHelper.formatToString(args));
        try {
            final JSONObject jo = new JSONObject();
            jo.put(NAME_ATTRIBUTE, urNativeActionBack.getName());

            // With no arguments the "args" key is omitted, so sendNativeAction(ENTER_FOREGROUND)
            // yields only {"name": ...}, while the back path adds an "args" array of BACK_ACTIONS.
            if (args.length > 0) {
                jo.put(ARGS_ATTRIBUTE, new JSONArray(args));
            }

            mURBroadcast.call(URBroadcast.Type.NATIVE_ACTION, jo);
        } catch (JSONException e) {
            // No readiness check is made here; callers test isURReady first, and JSON failures
            // become an unchecked exception.
            throw new UnsupportedOperationException("Cannot send action " + urNativeActionBack.getName() + ": " + e);
        }
    }
    
    public void highlight(int idRef) {
        Log.v("public void highlight(idRef='", idRef, "')");

        Log.d("[CLIENT][UR] highlight node with id: ", idRef);
        mURBroadcast.call(URBroadcast.Type.DEBUG_NODE, idRef);
    }
    
    /**
     * Called when the required methods of UR have been overriden
     */
    void onURMethodsOverriden() {
        Log.v("public void onURMethodsOverriden()");

        final AbstractDvmConnection conn = mActivity.getDvmConnection();

        final JSONObject jo = new JSONObject();

        try {
            // The payload combines VM metadata, debug state, locale, the application base URI and
            // the fixed front-call table.
            jo.put(UR_METHODS_OVERRIDEN_META_ATTRIBUTE, conn.getVMMeta());
            jo.put(UR_METHODS_OVERRIDEN_DEBUG_NODE_ATTRIBUTE, DebugService.isRunning());
            // The log level is reported only while the debug service runs, and 0 otherwise.
            jo.put(UR_METHODS_OVERRIDEN_LOG_LEVEL_ATTRIBUTE, DebugService.isRunning() ? Log.LOG_LEVEL : 0);
            jo.put(UR_METHODS_OVERRIDEN_LANGUAGE_ATTRIBUTE, URHelper.getFormattedLocale(getActivity()));
            jo.put(UR_METHODS_OVERRIDEN_NATIVE_RESOURCE_PREFIX_ATTRIBUTE, mURSettings.getApplicationBaseUri());
            jo.put(UR_METHODS_OVERRIDEN_FORCED_UR_FRONTCALLS_ATTRIBUTE, FORCED_UR_FRONTCALL_JSONOBJECT);
            
            // Only HTTP connections add a headers object, holding the session id, the keep-alive
            // timeout turned into a string and the web component URI.
            if (conn instanceof HttpDvmConnection) {
                final HttpDvmConnection httpDvmConnection = (HttpDvmConnection) conn;
                
                final JSONObject headers = new JSONObject();
                headers.put("X-TorbeRex-Id", httpDvmConnection.getGasSessionId());
                headers.put("X-TorbeRex-Timeout", httpDvmConnection.getKeepAliveTimeout() + "");
                headers.put("X-TorbeRex-WebComponent", httpDvmConnection.getWebComponentUri());

                jo.put(UR_METHODS_OVERRIDEN_HEADERS_ATTRIBUTE, headers);
            }
        } catch (JSONException e) {
            throw new UnsupportedOperationException("On UR methods override is a root feature to make UR working on GMA. A json exception when building UR ready call argument make the runtime unlivable: ", e);
        }

        // Inform the UR runtime with the information collected here
        // the VM connection object contains many interesting thing
        mURBroadcast.call(URBroadcast.Type.READY, jo);
    }

    void onURReady(String options) {
        Log.v("public void onURReady(options='", options, "')");
        
        // Set first, so later AUI messages in handleMessage go straight to the runtime instead of
        // being queued.
        mIsURReady = true;
        checkNativeActions();

        try {
            final JSONObject object = new JSONObject(options);
            final HashMap<String, Object> map = new HashMap<>();
            final Iterator<String> keys = object.keys();
            String key;
            
            // Copies each top-level key of options into the map passed to writeClientMeta; nested
            // values stay as JSONObject or JSONArray.
            while (keys.hasNext()) {
                key = keys.next();
                map.put(key, object.get(key));
            }
            
            getActivity().getDvmConnection().writeClientMeta(map);
            // Posted to the handler rather than flushed inline, so queued messages are delivered
            // on the handler's thread in order.
            mHandler.sendEmptyMessage(PROCESS_PENDING_VM_EVENTS);
        } catch (JSONException e) {
            // Malformed options throw here, after mIsURReady is already true and pending native
            // actions have been sent.
            throw new RuntimeException(e);
        }
    }
    
    public void checkNativeActions(){
        Log.v("public void checkNativeActions()");
                
        final Iterator<String> intentActions = intentFilter.actionsIterator();
        String action;

        // Each registered action is sent only when NativeActionHelper reports it as pending, and
        // its record is then removed so it is not sent twice.
        while (intentActions.hasNext()){
            action = intentActions.next();
            URNativeAction urNativeAction = NativeActionHelper.getURNativeActionFromValue(action);

            if (NativeActionHelper.shouldSendNativeAction(mActivity, action)) {
                sendNativeAction(urNativeAction);
                NativeActionHelper.removeNativeActionEvent(mActivity, action);
            }
        }
    }

    void onSendData(String data, String options) {
        Log.v("public void onSendData(data='", data, "', options='", options, "')");
        
        try {
            // Defaults to true when options lack userActivity, and only the value "no" in any case
            // turns it off: "No" gives false, "yes" gives true.
            boolean processUserActivity = true; // keep current retro compatible behavior (previous gbc app)
            final JSONObject object = new JSONObject(options);
            
            if (object.has(SEND_DATA_USER_ACTIVITY_ATTRIBUTE)){
                processUserActivity = !object.getString(SEND_DATA_USER_ACTIVITY_ATTRIBUTE).equalsIgnoreCase("no");
            }

            mActivity.getDvmConnection().writeAui(data, processUserActivity);
            // The application is marked PROCESSING only after the AUI data has been written to the
            // connection.
            mActivity.getCurrentApplication().setApplicationRuntimeStatus(AbstractNode.RuntimeStatus.PROCESSING);
        } catch (JSONException e) {
            throw new UnsupportedOperationException("Couldn't parse send options as JSONObject: " + e);
        }
    }
    
    void onFrontCall(int nodeId){
        Log.v("public void onFrontCall(nodeId='", nodeId, "')");
        
        // Ids that don't resolve to a FunctionCallNode, including missing nodes, are ignored and
        // no answer is broadcast.
        final AbstractNode node = mActivity.getCurrentApplication().getNodesManager().getNode(nodeId);
        
        if (node instanceof FunctionCallNode) {
            Log.d("[CLIENT][UR] Calling function call with idRef=", node.getIdRef(), " and name '", ((FunctionCallNode) node).getAuiModuleName(), "'");
            
            new FunctionCallController((FunctionCallNode) node, new FunctionCallController.Callback() {
                @Override
                public void onReturnValue(IFunctionCall functionCall, final FunctionCallEvent.Status status, final Object... values) {
                    Log.v("public void onReturnValue(functionCall='", functionCall, "', status='", status, "', values='", values, "')");

                    // Posted to the UI thread so the broadcast reaches the WebView there,
                    // whichever thread delivers the result.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mURBroadcast.call(URBroadcast.Type.FUNCTION_CALL, new URFunctionCallAnswer(status, Arrays.asList(values), ""));
                        }
                    });
                }

                @Override
                public void onRaiseError(IFunctionCall functionCall, final String message) {
                    Log.v("public void onRaiseError(functionCall='", functionCall, "', message='", message, "')");

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Errors carry an empty value list plus the message, whereas returned
                            // values carry an empty message.
                            mURBroadcast.call(URBroadcast.Type.FUNCTION_CALL, new URFunctionCallAnswer(FunctionCallEvent.Status.FUNCTION_ERROR, Collections.emptyList(), message));
                        }
                    });
                }
            });
        }
    }
    
    void onNativeCall(String options){
        Log.d("[CLIENT][UR] On native call ", options);
        
        try {
            final JSONObject object = new JSONObject(options);
            final String name = object.getString(NAME_ATTRIBUTE);
            JSONArray args;
            JSONObject obj;

            // look for args attribute, if it's an array return it otherwise catch the exception
            // and return it has a JSONObject.
            try {
                // "args" may be an array or an object. If it is neither or is missing,
                // getJSONObject throws and the outer catch only logs.
                args = object.getJSONArray(ARGS_ATTRIBUTE);
                obj = null;
            } catch (JSONException e) {
                obj = object.getJSONObject(ARGS_ATTRIBUTE);
                args = null;
            }
            
            if (name.equals("allowedOrientations")){
                String orientationValue = null;
                // The orientation comes from the first array element, so args ["portrait"] gives
                // "portrait", or from the "orientations" key when args is an object. An empty
                // array leaves it null and nothing changes.
                if (args != null && args.length() > 0) {
                    orientationValue = args.getString(0);
                } else if (obj != null) {
                    orientationValue = obj.getString(ORIENTATIONS);
                }

                if (orientationValue != null) {
                    // -- Force the orientation as asked by application
                    getActivity().getCurrentApplication().getOrientationManager().changeScreenOrientation(orientationValue, new OrientationManager.OnOrientationChangedListener() {
                        @Override
                        public void onOrientationChanged(int screenOrientation) {
                            Log.v("public void onOrientationChanged(orientation='", screenOrientation,  "')");
                            
                            // -- We don't care about the new screen orientation,
                            // as there is no need to call setAllowedOrientations anymore
                        }
                    });
                }
            } else if ( name.equals( GBC_READY ) ) {
                // Focus is requested 200 ms after the runtime reports gbcReady.
                mWebView.postDelayed(
                        () -> mWebView.requestFocus(),
                        200 /* after a delay of 200 ms*/
                );
            } else if ( name.equals( THEME_CHANGED ) && obj != null ) {                
                // themeChanged needs args as an object with "name". A non-empty theme is applied
                // and recorded on the activity, so onDestroy saves it for the next onCreate.
                final String theme = obj.getString("name");
                if ( !theme.isEmpty() ) {
                    ActivityHelper.setTheme(mActivity, theme);
                    mActivity.setCurrentTheme(theme);
                }
            }
        } catch (JSONException e) {
            Log.e("[CLIENT][UR] onNativeCall callback should always return a json object with name and args attributes: " + e);
        }
    }
    
    void onClose() {
        Log.d("[CLIENT][UR] On close");

        // The VM connection is closed only when a user-interface node exists, while the receiver
        // is always unregistered. This must run once after a successful construction, because
        // unregisterReceiver throws for a receiver that isn't registered.
        if (getActivity().getCurrentApplication().getUserInterfaceNode() != null) {
            getActivity().getDvmConnection().closeConnection();
        }

        mActivity.unregisterReceiver(nativeActionsBroadcastReceiver);
    }
    
    void onInterrupt() {
        Log.d("[CLIENT][UR] On interrupt");
        getActivity().getDvmConnection().interrupt();
    }
    
    public GeneroURActivity getActivity() {
        return mActivity;
    }

    public HashMap<String, ArrayList<String>> getForcedUrFrontCallArguments() {
        return FORCED_UR_FRONTCALL_ARGS_JSONOBJECT;
    }

    public Handler getHandler(){
        return mHandler;
    }

    public URSettings getSettings() {
        return mURSettings;
    }

    public boolean isURReady() {
        return mIsURReady;
    }
}
