/*
 * Declares a Retrofit endpoint that sends the request body and caller-supplied headers as a POST,
 * with the country code as a query parameter, and yields the parsed PolicyRootInfo.
 */
package com.samsung.android.mdx.welneza.model.policyupdate;

import com.samsung.android.mdx.welneza.model.policyupdate.data.PolicyRootInfo;
import com.samsung.android.mdx.welneza.model.policyupdate.data.RequestBody;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PolicyApi {
    @POST("/policy/v1/service")
    Call<PolicyRootInfo> fetchPolicy(@Query("country") String countryCode, @HeaderMap Map<String, String> headers, @Body RequestBody body);
}
