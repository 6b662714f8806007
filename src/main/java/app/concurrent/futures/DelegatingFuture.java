/*
 * Wraps a ListenableFuture and forwards get, cancel, listener and state calls to it. The
 * no-argument constructor instead creates the delegate through CallbackToFutureAdapter and keeps
 * its Completer, so subclasses such as ChainingFuture complete it with setResult or setException.
 * A future built around an existing delegate has no completer, and both setters then return false.
 * transform and transformAsync hand the chaining to FutureUtils.
 */
package app.concurrent.futures;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.util.Preconditions;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import androidx.arch.core.util.Function;

public class DelegatingFuture<V> implements ListenableFuture<V> {

    private final ListenableFuture<V> delegate;
    CallbackToFutureAdapter.Completer<V> completer;

    @Override
    public V get() throws InterruptedException, ExecutionException {
        return delegate.get();
    }

    @Override
    public V get(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        return delegate.get(timeout, unit);
    }

    /**
     * Returns the argument itself when it is already a DelegatingFuture, so repeated calls do not
     * nest wrappers.
     */
    public static <V> DelegatingFuture<V> from(ListenableFuture<V> future) {
        return (future instanceof DelegatingFuture)
                ? (DelegatingFuture<V>) future : new DelegatingFuture<V>(future);
    }

    DelegatingFuture(ListenableFuture<V> delegate) {
        this.delegate = Preconditions.checkNotNull(delegate);
    }

    DelegatingFuture() {
        this.delegate = CallbackToFutureAdapter.getFuture(new CallbackToFutureAdapter.Resolver<V>() {
            @Override
            public Object attachCompleter(CallbackToFutureAdapter.Completer<V> completer) {
                // CallbackToFutureAdapter calls attachCompleter during getFuture, so the completer
                // is stored before the constructor returns; the check rejects a second attach.
                Preconditions.checkState(DelegatingFuture.this.completer == null,
                        "The result can only set once!");
                DelegatingFuture.this.completer = completer;
                // The returned string serves as the future's description.
                return "FutureChain[" + DelegatingFuture.this + "]";
            }
        });
    }

    boolean setResult(V result) {
        CallbackToFutureAdapter.Completer<V> completer = this.completer;
        // False when there is no completer or it refuses the value, e.g. because the future was
        // already completed or cancelled.
        return completer != null && completer.set(result);
    }

    boolean setException(Throwable throwable) {
        CallbackToFutureAdapter.Completer<V> completer = this.completer;
        return completer != null && completer.setException(throwable);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return delegate.cancel(mayInterruptIfRunning);
    }

    @Override
    public void addListener(Runnable listener, Executor exec) {
        delegate.addListener(listener, exec);
    }

    public final <T> DelegatingFuture<T> transform(
            Function<? super V, T> function,
            Executor executor) {
        return (DelegatingFuture<T>) FutureUtils.transform(this, function, executor);
    }

    public final <T> DelegatingFuture<T> transformAsync(
            AsyncFunction<? super V, T> function,
            Executor executor) {
        return (DelegatingFuture<T>) FutureUtils.transformAsync(this, function, executor);
    }

    @Override
    public boolean isCancelled() {
        return delegate.isCancelled();
    }

    @Override
    public boolean isDone() {
        return delegate.isDone();
    }

}
