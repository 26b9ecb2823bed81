/* Engine stand-in: the host activity under the name the assist code uses. */
package unnamed;

public class FlutterScreenActivity extends FlutterHostActivity {
}
