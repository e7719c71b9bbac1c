/*
 * Lets an OkHttp interceptor swap the real policy response for stub text: intercept sends the
 * request on first, then applyStubResponse uses the test-mode flag and the stub file manager to
 * keep the response or replace its body with a string from the manager.
 */
package com.samsung.android.mdx.welneza.model.policyupdate;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.samsung.android.mdx.welneza.model.system.stubfilemanager.StubFileManager;

import testmode.TestModeDataSource;

public class PolicyStubInterceptor implements Interceptor {
    public final StubFileManager stubFileManager;
    public final TestModeDataSource featureFlags;

    public PolicyStubInterceptor(StubFileManager stubFileManager, TestModeDataSource featureFlags) {
        this.stubFileManager = stubFileManager;
        this.featureFlags = featureFlags;
    }

    // Replaces the server response with the stub content when stub mode is on
    public final Response applyStubResponse(Response original) {
        // With stub mode off the real response is returned as it came.
        if (!this.featureFlags.isStubEnabled()) {
            return original;
        }
        
        String responseBody = null;
        // An update-required state wins over an existing stub file; when neither holds, the real
        // response is returned.
        if (this.stubFileManager.isUpdateRequired()) {
            responseBody = this.stubFileManager.getFilePath();
        } else if (this.stubFileManager.hasStubFile()) {
            responseBody = this.stubFileManager.getVersion();
        }
        
        if (responseBody == null) {
            return original;
        }

        MediaType mediaType = MediaType.get(
            "text/xml;charset=UTF-8"
        );
        // text/xml with UTF-8 is only a fallback; a real body's own content type replaces it.
        if (original.body() != null) {
            mediaType = original.body().contentType();
        }
        
        ResponseBody stubBody = ResponseBody.create(mediaType, responseBody);
        // Status is forced to 200 whatever the server sent, and headers come from the real
        // response.
        return original.newBuilder().code(200).body(stubBody).build();
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return applyStubResponse(chain.proceed(chain.request()));
    }
}
