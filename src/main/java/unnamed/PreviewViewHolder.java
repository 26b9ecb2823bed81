/* Gives a preview view and releases what it owns. */
package unnamed;

import android.view.View;

public interface PreviewViewHolder {
    View getView();

    void release();
}
