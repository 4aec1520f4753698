// Stand-in for the iflytek speech error passed to SynthesizerListener.onCompleted.
package com.iflytek.cloud;

public class SpeechError extends Exception {

    /**
     * The SDK's SpeechError reads these back with getErrorCode() and getErrorDescription(), which
     * this class does not have.
     */
    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }
}
