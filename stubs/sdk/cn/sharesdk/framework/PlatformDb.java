// Stand-in for ShareSDK's per-platform store of the signed-in account: holds the user id that
// Platform.authorize() gave the platform.
package cn.sharesdk.framework;

public class PlatformDb {

    private String userId;

    /** Null until the platform has been authorised. */
    public String getUserId() {
        return userId;
    }

    void putUserId(String userId) {
        this.userId = userId;
    }
}
