// Stand-in for the iflytek listener told when a synthesizer has been set up (code 0 = ready).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
