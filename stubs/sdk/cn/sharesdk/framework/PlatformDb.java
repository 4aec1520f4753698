// Stand-in for ShareSDK's per-platform store of the signed-in account: holds the user id and name
// that Platform.authorize() gave the platform.
package cn.sharesdk.framework;

public class PlatformDb {

    private String userId;
    private String userName;

    /** Null until the platform has been authorised. */
    public String getUserId() {
        return userId;
    }

    /** The account's name; null until the platform has been authorised. */
    public String getUserName() {
        return userName;
    }

    void putUserId(String userId) {
        this.userId = userId;
    }

    void putUserName(String userName) {
        this.userName = userName;
    }
}
