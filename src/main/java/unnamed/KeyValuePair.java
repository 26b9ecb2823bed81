/* KeyValue under the name the task plugin uses. */
package unnamed;

public class KeyValuePair extends KeyValue {
    public KeyValuePair(Object first, Object second) {
        super(first, second);
    }
}
