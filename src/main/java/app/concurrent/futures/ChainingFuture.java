/*
 * Chains an asynchronous step onto an input future. run, which expects the input to be finished,
 * reads its value, feeds it to the AsyncFunction and copies the returned inner future's outcome
 * into this future through setResult or setException. Cancellation travels both ways: cancelling
 * this future cancels the input and any inner future, and a cancelled input or inner future
 * cancels this one. The blocking get overloads wait in stages: first the input, then a latch that
 * run releases in its finally block, then the inner future, and only then read the result.
 */
package app.concurrent.futures;

import androidx.core.util.Preconditions;

import com.google.common.util.concurrent.ListenableFuture;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import androidx.camera.core.impl.utils.executor.CameraXExecutors;

class ChainingFuture<I, O> extends DelegatingFuture<O> implements Runnable {

    /**
     * Counted down once at the end of run, so get cannot pass it before the inner future is set or
     * run has failed.
     */
    private final CountDownLatch completionLatch = new CountDownLatch(1);
    /**
     * Capacity one; carries cancel's mayInterruptIfRunning flag to run when cancellation races the
     * function call.
     */
    private final BlockingQueue<Boolean> cancelSignal = new LinkedBlockingQueue<>(1);
    private AsyncFunction<? super I, ? extends O> function;

    private ListenableFuture<? extends I> inputFuture;

    /**
     * Set by run after the function returns and cleared after it completes or is cancelled;
     * volatile so cancel and get read it without a lock.
     */
    volatile ListenableFuture<? extends O> nextFuture;

    @Override
    public O get() throws InterruptedException, ExecutionException {
        if (!isDone()) {
            Future<?> inputFuture = this.inputFuture;
            if (inputFuture != null) {
                // Waiting on the input first lets an input failure surface as this call's
                // ExecutionException.
                inputFuture.get();
            }
            completionLatch.await();

            Future<? extends O> nextFuture = this.nextFuture;
            if (nextFuture != null) {
                nextFuture.get();
            }
        }
        return super.get();
    }

    @Override
    public O get(long timeout, TimeUnit unit)
            throws TimeoutException, ExecutionException, InterruptedException {
        if (!isDone()) {
            // Working in nanoseconds keeps the remaining budget exact; e.g. 2 SECONDS becomes
            // 2,000,000,000, and after a 0.5 s input wait 1,500,000,000 remain for the later
            // stages.
            TimeUnit nanos = TimeUnit.NANOSECONDS;
            if (unit != nanos) {
                timeout = nanos.convert(timeout, unit);
                unit = nanos;
            }

            Future<?> inputFuture = this.inputFuture;
            if (inputFuture != null) {
                long little = System.nanoTime();
                inputFuture.get(timeout, unit);
                long now = System.nanoTime();
                // max(0, ...) keeps a negative elapsed reading from enlarging the budget.
                timeout -= Math.max(0, now - little);
            }

            long now = System.nanoTime();
            // A false return means run did not finish within what is left of the budget.
            boolean await = completionLatch.await(timeout, unit);
            if (!await) {
                throw new TimeoutException();
            }
            long now2 = System.nanoTime();

            timeout -= Math.max(0, now2 - now);

            Future<? extends O> nextFuture = this.nextFuture;
            if (nextFuture != null) {
                nextFuture.get(timeout, unit);
            }
        }
        // The delegate gets whatever budget remains, which may already be zero or less.
        return super.get(timeout, unit);
    }

    ChainingFuture(AsyncFunction<? super I, ? extends O> function, ListenableFuture<? extends I> inputFuture) {
        this.function = Preconditions.checkNotNull(function);
        this.inputFuture = Preconditions.checkNotNull(inputFuture);
    }

    private void cancelQuietly(Future<?> future, boolean interruptOnCancel) {
        if (future != null) {
            future.cancel(interruptOnCancel);
        }
    }

    /**
     * Retries put after each interrupt and restores the interrupt status at the end, so the flag
     * is always queued and the caller's interrupt is kept.
     */
    private <E> void putUninterruptibly(BlockingQueue<E> queue, E item) {
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    queue.put(item);
                    break;
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Same retry-then-restore pattern as putUninterruptibly, for take.
     */
    private <E> E takeUninterruptibly(BlockingQueue<E> queue) {
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    return queue.take();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Only the call that actually moves the delegate to cancelled goes on, so at most one flag
        // is put into the single-slot queue.
        if (super.cancel(mayInterruptIfRunning)) {
            // run may block in takeUninterruptibly until this put lands.
            putUninterruptibly(cancelSignal, mayInterruptIfRunning);
            cancelQuietly(inputFuture, mayInterruptIfRunning);
            cancelQuietly(nextFuture, mayInterruptIfRunning);
            return true;
        }
        return false;
    }

    @Override
    public void run() {
        try {
            I result;
            try {
                // A cancelled input cancels this future; a failed input passes on its cause.
                result = FutureUtils.getDone(inputFuture);
            } catch (CancellationException e) {
                cancel(false);
                return;
            } catch (ExecutionException e) {
                setException(e.getCause());
                return;
            }

            ListenableFuture<? extends O> nextFuture = function.apply(result);
            // Published before the cancellation check, so a concurrent cancel either sees and
            // cancels it, or finished earlier and is caught by isCancelled below.
            this.nextFuture = nextFuture;

            if (isCancelled()) {
                // Cancels with the same interrupt flag that cancel received.
                nextFuture.cancel(takeUninterruptibly(cancelSignal));
                this.nextFuture = null;
                return;
            }

            // The listener runs on the completing thread via a direct executor; its finally clears
            // nextFuture so a later cancel no longer reaches the finished inner future.
            nextFuture.addListener(new Runnable() {

                @Override
                public void run() {
                    try {
                        O result;
                        try {
                            result = FutureUtils.getDone(nextFuture);
                        } catch (CancellationException e) {
                            cancel(false);
                            return;
                        } catch (ExecutionException e) {
                            setException(e.getCause());
                            return;
                        }

                        setResult(result);
                    } finally {
                        ChainingFuture.this.nextFuture = null;
                    }
                }

            }, CameraXExecutors.directExecutor());
        } catch (UndeclaredThrowableException e) {
            // Fails with the wrapped cause rather than the wrapper.
            setException(e.getCause());
        } catch (Exception e) {
            setException(e);
        } catch (Error e) {
            setException(e);
            // without rethrowing.
        } finally {
            // Dropping function and input releases them; the latch is counted down last so a
            // released get sees nextFuture as run left it.
            function = null;
            inputFuture = null;
            completionLatch.countDown();
        }
    }
}
