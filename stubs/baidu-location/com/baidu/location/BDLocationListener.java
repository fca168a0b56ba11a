// Stand-in for the Baidu Location SDK 6.x (com.baidu.location), which no registry serves: the
// listener a LocationClient reports each fix to.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
