/*
 * Wraps a policy fetch outcome as either parsed PolicyUpdateData or a RestErrorResponse, built
 * through the success and failure factories.
 */
package com.samsung.android.mdx.welneza.model.policyupdate;

import com.samsung.android.mdx.welneza.model.policyupdate.data.PolicyRootInfo;
import com.samsung.android.mdx.welneza.model.policyupdate.data.PolicyUpdateData;
import com.samsung.android.mdx.welneza.model.policyupdate.data.RestErrorResponse;

public class PolicyUpdateResult {
    public final PolicyUpdateData data;
    public final RestErrorResponse error;

    public PolicyUpdateResult(PolicyUpdateData data, RestErrorResponse error) {
        this.data = data;
        this.error = error;
    }

    /**
     * Data may still be null here: createFrom returns null when the parsed policy lacks a
     * non-empty force-update version code, so a success result can carry neither data nor error.
     */
    public static PolicyUpdateResult success(PolicyRootInfo rootInfo) {
        PolicyUpdateData data = PolicyUpdateData.createFrom(rootInfo);
        return new PolicyUpdateResult(data, null);
    }

    public static PolicyUpdateResult failure(RestErrorResponse error) {
        return new PolicyUpdateResult(null, error);
    }

    public PolicyUpdateData getData() {
        return this.data;
    }

    public RestErrorResponse getError() {
        return this.error;
    }
}
