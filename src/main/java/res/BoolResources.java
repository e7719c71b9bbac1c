/*
 * Holds the large-screen boolean resource's id as a constant.
 */
package res;

import com.samsung.android.mdx.welneza.R;

public final class BoolResources {
    public static final int isLargeScreen = R.bool.is_large_screen;
}
