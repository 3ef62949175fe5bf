// Stand-in for the Crosswalk runtime (org.xwalk.core), which no registry serves: only the members
// that the Crosswalk engine and EvvanixXWalkViewClient call. No rendering.
package org.xwalk.core;

import android.graphics.Bitmap;

public interface XWalkGetBitmapCallback {
    void onFinishGetBitmap(Bitmap bitmap, int response);
}
