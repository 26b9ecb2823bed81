/* Stand-in for the platform's window-extensions layout component (platform code outside the app). */
package androidx.window.extensions.layout;

public interface WindowLayoutComponent {
}
