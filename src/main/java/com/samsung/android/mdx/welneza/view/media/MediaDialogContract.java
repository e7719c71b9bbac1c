/*
 * Defines a dialog contract: an implementer must supply dismiss(), and its callbacks must give a
 * context, an anchor view, formatted strings and a handler for device selection. isReady() and
 * isShowing() default to static helpers that both return false and ignore their argument. The base
 * adapter turns isReady() to true and adds an abstract onReset(), leaving isShowing() false and
 * the other callbacks to subclasses.
 */
package com.samsung.android.mdx.welneza.view.media;

import android.content.Context;
import android.view.View;

import com.samsung.android.mdx.welneza.common.util.DeviceUtils;

public interface MediaDialogContract {
    interface MediaDialogCallbacks {
        default boolean isReady() {
            return MediaDialogDefaults.isTouchOutsideEnabled(this);
        }

        default boolean isShowing() {
            return MediaDialogDefaults.isDismissAllowed(this);
        }

        void onDeviceSelected(DeviceUtils.KeyguardCallback callback);

        Context getContext();

        View getAnchorView();

        String formatMessage(int resId, Object... formatArgs);

        abstract class MediaDialogDefaults {
            public static boolean isTouchOutsideEnabled(MediaDialogCallbacks callbacks) {
                return false;
            }

            public static boolean isDismissAllowed(MediaDialogCallbacks callbacks) {
                return false;
            }
        }
    }

    abstract class MediaDialogBaseAdapter implements MediaDialogCallbacks {
        public boolean isReady() {
            return true;
        }

        public abstract void onReset();
    }

    void dismiss();
}
