// Stand-in for the ad SDK's banner view: an empty FrameLayout that never has an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty here; the SDK fetches an ad.
     */
    public void a(c_2 request) {
    }

    public void setAdListener(a_2 listener) {
    }
}
