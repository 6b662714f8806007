/*
 * Maps an input to a ListenableFuture of its result; apply may throw any Exception.
 */
package app.concurrent.futures;

import com.google.common.util.concurrent.ListenableFuture;

@FunctionalInterface
public interface AsyncFunction<I, O> {
    ListenableFuture<O> apply(I input) throws Exception;
}
