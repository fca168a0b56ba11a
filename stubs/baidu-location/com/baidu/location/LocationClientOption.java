// Stand-in for the Baidu Location SDK 6.x (com.baidu.location), which no registry serves: the options
// of a LocationClient.
package com.baidu.location;

public class LocationClientOption {
    private boolean ignoreKillProcess = true;

    /**
     * Whether the location service outlives the app's process when the client is stopped.
     */
    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
        this.ignoreKillProcess = ignoreKillProcess;
    }
}
