/* EmptyMapSingleton under the name the task plugin uses. */
package unnamed;

public final class EmptyArgumentMap extends EmptyMapSingleton {
}
