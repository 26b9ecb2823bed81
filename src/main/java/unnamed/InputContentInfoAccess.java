/* Access to rich content that a keyboard commits: its URIs, description and read permission. */
package unnamed;

import android.content.ClipDescription;
import android.net.Uri;

public interface InputContentInfoAccess {
    Uri getContentUri();

    ClipDescription getDescription();

    Uri getLinkUri();

    void requestPermission();

    Object unwrap();
}
