/*
 * Runs BoxFutureTask on a single-thread executor and checks the BoxResponse that its completion
 * listener receives for three outcomes: a returned result, a thrown BoxException, and cancellation
 * while the request is blocked. The listener pushes each response into a blocking queue, which the
 * test thread polls with a timeout. A missing callback therefore ends as a null response rather
 * than a hang. Each test instance gets its own executor, queue and latch, and tearDown interrupts
 * anything still running.
 */
package com.box.androidsdk.content;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.box.androidsdk.content.models.BoxObject;
import com.box.androidsdk.content.requests.BoxRequest;
import com.box.androidsdk.content.requests.BoxResponse;

import org.junit.After;
import org.junit.Test;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The Box future task run on an executor, its outcome handed to its listeners. */
public class BoxFutureTaskTest {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final BlockingQueue<BoxResponse<BoxObject>> responses = new LinkedBlockingQueue<>();
    private final CountDownLatch started = new CountDownLatch(1);

    @After
    public void tearDown() {
        // shutdownNow interrupts the worker thread, which releases a request still blocked on its
        // latch.
        executor.shutdownNow();
    }

    private BoxFutureTask<BoxObject> submit(BoxRequest<BoxObject> request) {
        // The listener is attached before execute, so the completion cannot fire before anyone is
        // listening.
        BoxFutureTask<BoxObject> task = new BoxFutureTask<>(BoxObject.class, request).addOnCompletedListener(responses::add);
        executor.execute(task);
        return task;
    }

    @Test
    public void successHandsTheRequestResultToTheListener() throws Exception {
        BoxObject file = new BoxObject();
        BoxRequest<BoxObject> request = new BoxRequest<BoxObject>() {
            @Override
            public BoxObject f() {
                return file;
            }
        };
        submit(request);
        // poll returns null if no response arrives within 5 seconds, and the next line then fails
        // instead of waiting forever.
        BoxResponse<BoxObject> response = responses.poll(5, TimeUnit.SECONDS);
        assertSame(file, response.getResult());
        assertNull(response.getException());
        assertSame(request, response.getRequest());
    }

    @Test
    public void failedRequestHandsItsExceptionToTheListener() throws Exception {
        BoxException failure = new BoxException("not found", null);
        BoxFutureTask<BoxObject> task = submit(new BoxRequest<BoxObject>() {
            @Override
            public BoxObject f() throws BoxException {
                throw failure;
            }
        });
        BoxResponse<BoxObject> response = responses.poll(5, TimeUnit.SECONDS);
        assertNull(response.getResult());
        assertSame(failure, response.getException());
        // The same response object goes to the listener and comes back from get. The failure is
        // therefore carried in the response, not thrown from get.
        assertSame(response, task.get());
    }

    @Test
    public void cancelledTaskHandsAnErrorResponseToTheListener() throws Exception {
        BoxRequest<BoxObject> request = new BoxRequest<BoxObject>() {
            @Override
            public BoxObject f() throws BoxException {
                // Tells the test thread the request is inside its call, so cancel(true) interrupts
                // a running request rather than one that never started.
                started.countDown();
                try {
                    // Nothing counts this latch down, so await blocks until the thread is
                    // interrupted.
                    new CountDownLatch(1).await();
                } catch (InterruptedException e) {
                    throw new BoxException("interrupted", e);
                }
                return new BoxObject();
            }
        };
        BoxFutureTask<BoxObject> task = submit(request);
        assertTrue(started.await(5, TimeUnit.SECONDS));
        task.cancel(true);
        BoxResponse<BoxObject> response = responses.poll(5, TimeUnit.SECONDS);
        assertNull(response.getResult());
        // The response still arrives, but its exception has a CancellationException as cause. That
        // differs from the BoxException the request itself throws, whose cause is an
        // InterruptedException.
        assertTrue(response.getException() instanceof BoxException);
        assertTrue(response.getException().getCause() instanceof CancellationException);
        assertSame(request, response.getRequest());
        // A second poll that times out shows the listener ran only once, even though the
        // interrupted request also ends by throwing.
        assertNull(responses.poll(200, TimeUnit.MILLISECONDS));
    }
}
