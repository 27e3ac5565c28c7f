// Stand-in for the old ASP.NET SignalR Java client (microsoft.aspnet.signalr.client, not served): the result
// of an asynchronous operation; get() blocks until it is set, fails or is cancelled.
package microsoft.aspnet.signalr.client;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The SignalR client's future also accepts done, onError and onCancelled callbacks. This stub has
 * none of them, so a result, error or cancellation can only be observed through blocking get().
 */
public class SignalRFuture<V> implements Future<V> {
    private final CountDownLatch mDone = new CountDownLatch(1);
    private V mResult;
    private Throwable mError;
    private boolean mCancelled;

    public synchronized void setResult(V result) {
        if (isDone()) return;
        mResult = result;
        mDone.countDown();
    }

    public synchronized void triggerError(Throwable error) {
        if (isDone()) return;
        mError = error;
        mDone.countDown();
    }

    @Override
    public synchronized boolean cancel(boolean mayInterruptIfRunning) {
        if (isDone()) return false;
        mCancelled = true;
        mDone.countDown();
        return true;
    }

    @Override
    public synchronized boolean isCancelled() {
        return mCancelled;
    }

    @Override
    public boolean isDone() {
        return mDone.getCount() == 0;
    }

    @Override
    public V get() throws InterruptedException, ExecutionException {
        mDone.await();
        return report();
    }

    @Override
    public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        if (!mDone.await(timeout, unit)) throw new TimeoutException();
        return report();
    }

    private synchronized V report() throws ExecutionException {
        if (mCancelled) throw new CancellationException();
        if (mError != null) throw new ExecutionException(mError);
        return mResult;
    }
}
