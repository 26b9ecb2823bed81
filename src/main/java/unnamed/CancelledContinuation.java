/*
 * Exceptional result for a cancelled continuation; with no cause, a CancellationException naming
 * the continuation is built. A volatile int, changed atomically through a field updater, holds its
 * resumed state.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class CancelledContinuation extends ExceptionalResult {
    public static final AtomicIntegerFieldUpdater resumedUpdater = AtomicIntegerFieldUpdater.newUpdater(
            CancelledContinuation.class, "_resumed$volatile");

    // Updated through resumedUpdater, which finds it by name.
    private volatile int _resumed$volatile = 0;

    public CancelledContinuation(ContinuationHandle cont, Throwable cause, boolean handled) {
        super(cause != null ? cause :
                        new CancellationException(
                                "Continuation " + cont + " was cancelled normally"),
                handled);
    }
}
