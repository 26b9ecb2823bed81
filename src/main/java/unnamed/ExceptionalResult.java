/* A result that ended with an exception; handled is set once, by the first makeHandled. */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public class ExceptionalResult {
    public final Throwable cause;
    private final AtomicBoolean handled;

    public ExceptionalResult(Throwable cause, boolean handled) {
        this.cause = cause;
        this.handled = new AtomicBoolean(handled);
    }

    public boolean getHandled() {
        return handled.get();
    }

    public boolean makeHandled() {
        return handled.compareAndSet(false, true);
    }
}
