/*
 * Holds one decoded server answer. NetworkTask reads isSuccess, then either getCode and getMsg for
 * onFailure or getData for onSuccess.
 */
package api;

/**
 * The envelope of every answer: {"code":"0","msg":"...","data":...}. Gson fills it through the
 * TypeToken each Api method builds, so data takes the type that method asks for. code "0" means
 * success; any other code is a failure whose msg is shown to the user.
 */
public class ApiResponse<T> {

    private String code;
    private String msg;
    private T data;

    /**
     * Used by Gson.
     */
    public ApiResponse() {
    }

    /**
     * A failure that never reached the server or could not be read, with code "-1".
     */
    public ApiResponse(String msg) {
        this.code = "-1";
        this.msg = msg;
    }

    /**
     * The constant comes first, so an answer without a code (code null) counts as a failure
     * instead of throwing.
     */
    public boolean isSuccess() {
        return "0".equals(code);
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
