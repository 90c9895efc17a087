/*
 * Reports whether the connectivity service singleton holds a remote server whose thread is still
 * alive; if the service or the server is missing, the result is false.
 */
package com.torberex.gma.core.helpers;

import com.torberex.gma.monitor.ConnectivityService;
import com.torberex.gma.vm.server.RemoteFglServer;

public class ConnectivityHelper {

    public static boolean isRemoteFglServerRunning() {
        boolean isRunning = false;

        ConnectivityService service = ConnectivityService.getInstance();
        if (service != null) {
            RemoteFglServer remoteFglServer = service.getRemoteFglServer();
            // A server object whose thread has already ended counts as not running.
            if (remoteFglServer != null && remoteFglServer.getThread().isAlive()) {
                isRunning = true;
            }
        }

        return isRunning;
    }
}
