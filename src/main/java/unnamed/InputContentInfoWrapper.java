/*
 * Adapts a platform InputContentInfo to the InputContentInfoAccess interface by forwarding each
 * call to the wrapped instance, which unwrap hands back.
 */
package unnamed;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class InputContentInfoWrapper implements InputContentInfoAccess {

    public final InputContentInfo contentInfo;

    /**
     * The argument is cast directly, so an object of any other type throws ClassCastException
     * here.
     */
    public InputContentInfoWrapper(Object inputContentInfo) {
        this.contentInfo = (InputContentInfo)inputContentInfo;
    }

    public InputContentInfoWrapper(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.contentInfo = new InputContentInfo(contentUri, description, linkUri);
    }

    @Override
    public final Uri getContentUri() {
        return this.contentInfo.getContentUri();
    }

    @Override
    public final void requestPermission() {
        this.contentInfo.requestPermission();
    }

    @Override
    public final Uri getLinkUri() {
        return this.contentInfo.getLinkUri();
    }

    @Override
    public final ClipDescription getDescription() {
        return this.contentInfo.getDescription();
    }

    @Override
    public final Object unwrap() {
        return this.contentInfo;
    }

}
