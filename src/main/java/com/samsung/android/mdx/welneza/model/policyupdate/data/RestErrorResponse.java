package com.samsung.android.mdx.welneza.model.policyupdate.data;

/**
 * Error body the policy server sends with an unsuccessful response.
 */
public class RestErrorResponse {
    public Long errorCode;
}
