/*
 * Receives a request's optional start notice, then its result or failure.
 */
package action;

public abstract class CallbackListener<T> {

    public void onStart() {
    }

    public abstract void onSuccess(T result);

    public abstract void onFailure(String code, String message);
}
