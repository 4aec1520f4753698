// Stand-in for the Baidu location listener (the SDK's letter name a() kept): receives each fix.
package com.baidu.location;

public interface BDLocationListener {
    void a(BDLocation location);
}
