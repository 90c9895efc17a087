/*
 * Native bridge, injected into the web client's page: window.gbcWrapper joins the web client to the app.
 * The app calls gbcWrapper.emit(event, data) ("ready", "receive", "nativeAction", "close"); the web client
 * listens with gbcWrapper.on(event, handler) and reaches the app through the methods below, which call the
 * app's gURAPI object. Once in place, the bridge tells the app (urMethodsOverriden), which answers with "ready".
 */
(function () {
  var listeners = {};
  window.gbcWrapper = {
    platformType: "native",
    platformName: "GMA",
    protocolType: "direct",
    on: function (event, handler) {
      (listeners[event] = listeners[event] || []).push(handler);
    },
    emit: function (event, data) {
      (listeners[event] || []).forEach(function (handler) { handler(data); });
    },
    URReady: function (options) { gURAPI.URReady(JSON.stringify(options || {})); },
    send: function (data, options) { gURAPI.send(data, JSON.stringify(options || {})); },
    nativeCall: function (data) { gURAPI.nativeCall(JSON.stringify(data)); },
    frontcall: function (nodeId) { gURAPI.frontcall(nodeId); },
    childStart: function () { gURAPI.childStart(); },
    showDebugger: function (nodeId) { gURAPI.showDebugger(nodeId); },
    interrupt: function () { gURAPI.interrupt(); },
    close: function () { gURAPI.close(); }
  };
  gURAPI.urMethodsOverriden();
})();
