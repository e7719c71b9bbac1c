/*
 * Creates the manifest's context provider through Robolectric and checks three things: it stores
 * the application context for the companion's getContext, it is reachable under the manifest
 * authority, and it answers a query with null.
 */
package com.samsung.android.mdx.welneza.common.contextprovider;

import static org.junit.Assert.*;

import android.content.ContentResolver;
import android.net.Uri;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContextProviderTest {
    @Test public void manifestProviderCapturesContextAndServesNoData() {
        // The stored context is cleared first, so the package-name check shows that create() set
        // it and not an earlier test.
        ContextProvider.Companion.setContext(null);
        Robolectric.buildContentProvider(ContextProvider.class).create();
        assertEquals("com.samsung.android.mdx.welneza", ContextProvider.Companion.getContext().getPackageName());
        Uri uri = Uri.parse("content://com.samsung.android.mdx.welneza.contextprovider/any");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        assertNotNull(resolver.acquireContentProviderClient(uri)); // registered under the manifest's authority
        assertNull(resolver.query(uri, null, null, null, null));
    }
}
