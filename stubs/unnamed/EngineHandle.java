/* Engine stand-in: the engine under the name the assist code uses. */
package unnamed;

import android.content.Context;

public class EngineHandle extends Engine {
    public final DartRunner dartExecutor;

    public EngineHandle(Context context) {
        super(context);
        this.dartExecutor = dartRunner;
    }
}
