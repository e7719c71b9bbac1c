/*
 * Carries the policy revision sent in the request body and prints it.
 */
package com.samsung.android.mdx.welneza.model.policyupdate.data;

public class RequestBody {
    public Integer revision;

    public String toString() {
        return "mRevision : " + this.revision + "\n";
    }
}
