/* Kind 2: marks the screenshot with the given id as failed in the assist payload. */
package unnamed;

import java.util.Collections;

public final class ArgumentTask implements Runnable {
    public final int kind;
    public final Object argument;

    public ArgumentTask(int kind, Object argument) {
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public void run() {
        MessageAssistHelper.updatePayload(Collections.singletonMap("screenshotFailed", argument));
    }
}
