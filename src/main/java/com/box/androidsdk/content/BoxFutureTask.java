package com.box.androidsdk.content;

import com.box.androidsdk.content.models.BoxObject;
import com.box.androidsdk.content.requests.BoxRequest;
import com.box.androidsdk.content.requests.BoxResponse;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * A FutureTask that will return a BoxResponse built from the given request.
 * This FutureTask will automatically execute the Request upon being submitted to a Executor.
 */

public class BoxFutureTask<E extends BoxObject> extends FutureTask<BoxResponse<E>> {

    /**
     * The request to be used in generation of the BoxResponse.
     */
    protected final BoxRequest mRequest;

    /**
     * Listeners for when the FutureTask is complete.
     */
    protected ArrayList<OnCompletedListener<E>> mCompletedListeners = new ArrayList<OnCompletedListener<E>>();

    /**
     * Listener to know when the FutureTask has completed.
     */
    public  interface OnCompletedListener<E extends BoxObject> {

        /**
         * Called when the FutureTask has completed no matter what the outcome was (Failure/Success).
         * @param response the response for the results of the Request.
         */
        public void onCompleted(BoxResponse<E> response);
    }

    /**
     * Creates a new Callable future task with a given request.  The request will be executed upon this Callable
     * being submitted to an Executor.
     * @param type the type of the BoxObject class to be returned.
     * @param request the request to be executed.
     */
    public BoxFutureTask(final Class<E> type,
                         final BoxRequest request) {
        super(new Callable<BoxResponse<E>>() {
            @Override
            public BoxResponse<E> call() throws Exception {
                return createResponse();
            }

            public BoxResponse<E> createResponse() throws Exception{
                // Any exception from the request is caught and stored in the BoxResponse, so a
                // failed request still completes normally and get() returns a response instead of
                // throwing ExecutionException.
                Exception ex = null;
                E result = null;

                try {
                    // request.f executes the request
                    result = (E) request.f();

                } catch (Exception e) {
                    ex = e;
                }

                return new BoxResponse<E>(result, ex, request);
            }
        });
        // Kept so that done() can attach the request to the error response it builds.
        this.mRequest = request;
    }


    /**
     * Adds a listener to respond to the FutureTask being complete.  This is an alternative to
     * pulling the results of the Task using {@link #get}
     * @param listener Listener to respond to the FutureTask completing.
     * @return this task
     */
    public BoxFutureTask<E> addOnCompletedListener(OnCompletedListener<E> listener){
        synchronized (this) {
            mCompletedListeners.add(listener);
        }
        return this;
    }

    /**
     * Called automatically when the task has been completed.  This is a signal to notify listeners
     * that the task has been completed and the results can be pulled from this or will be a
     * exception thrown.
     */
    @Override
    protected void done() {
        // Uses the same lock as the listener add method, so a listener added while listeners are
        // being notified waits until notification ends. Listeners added after done() has returned
        // are not called.
        synchronized (this) {
            BoxResponse<E> response = null;
            Exception ex = null;

            try {
                // This does not block, because done() runs only after the task has finished. A
                // cancelled task surfaces here as CancellationException.
                response = get();
            } catch (InterruptedException e) {
                ex = e;
            } catch (ExecutionException e) {
                ex = e;
            } catch (CancellationException e){
                ex = e;
            }
            if (ex != null){
                // Interruption, cancellation or an execution error becomes a response that wraps a
                // BoxException, so listeners always get a non-null response.
                response = new BoxResponse<E>(null, new BoxException("Unable to retrieve response from FutureTask.", ex), mRequest);
            }

            for (OnCompletedListener<E> listener : mCompletedListeners) {
                listener.onCompleted(response);
            }
        }
    }
}
