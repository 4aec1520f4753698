/*
 * Wraps one Request in an AsyncTask and maps its ApiResponse onto a CallbackListener. There are
 * three outcomes: a null response, a failure code, or a success whose data (or the noData
 * fallback) decides between onSuccess and onFailure. The request runs in doInBackground on a pool
 * thread; onStart and the outcome callbacks run on the main thread. A task can be executed only
 * once and reports one outcome.
 */
package api.utils;

import action.CallbackListener;

import android.os.AsyncTask;

import api.ApiResponse;

/**
 * Runs one Api call off the main thread and reports to its listener on the main thread: onStart
 * before the request, then onSuccess with the answer's data or onFailure with its code and msg.
 */
public class NetworkTask<T> extends AsyncTask<Void, Void, ApiResponse<T>> {

    /**
     * The Api call this task runs.
     */
    public interface Request<T> {
        ApiResponse<T> call();
    }

    private final Request<T> request;
    private final CallbackListener<T> listener;
    private final T noData;

    /**
     * A success without data is reported as a failure (a Boolean result, for example, is never
     * passed on as null).
     */
    public NetworkTask(Request<T> request, CallbackListener<T> listener) {
        this(request, listener, null);
    }

    /**
     * A success without data passes noData on instead (an empty list for the list calls).
     */
    public NetworkTask(Request<T> request, CallbackListener<T> listener, T noData) {
        this.request = request;
        this.listener = listener;
        this.noData = noData;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected ApiResponse<T> doInBackground(Void... params) {
        return request.call();
    }

    /**
     * If the caller cancels the returned task, AsyncTask calls onCancelled instead, and the
     * listener hears nothing after onStart.
     */
    @Override
    protected void onPostExecute(ApiResponse<T> response) {
        // HttpEngine gives null for a reply whose status is not 200.
        if (response == null) {
            listener.onFailure("-1", "连接超时，请检查网络或稍后重试");
            return;
        }
        // A failure code skips the data check, so any data sent with it is dropped.
        if (!response.isSuccess()) {
            listener.onFailure(response.getCode(), response.getMsg());
            return;
        }
        // Example: a list call answered with code "0" and no data takes noData, an empty list, and
        // reaches onSuccess. The same answer on a run call has noData null and goes to onFailure
        // with code "0".
        T data = response.getData() != null ? response.getData() : noData;
        if (data == null) {
            listener.onFailure(response.getCode(), response.getMsg());
        } else {
            listener.onSuccess(data);
        }
    }
}
