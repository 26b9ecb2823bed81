/* A Kotlin function object of the given arity. */
package unnamed;

import kotlin.jvm.internal.Lambda;

public abstract class ExtensionProviderBase extends Lambda<Object> {
    public ExtensionProviderBase(int arity) {
        super(arity);
    }
}
