/*
 * Plain data holder whose public fields can also be read through getters.
 */
package com.samsung.android.mdx.welneza.model.policyupdate.data;

/**
 * One key/value entry of a policy service.
 */
public class ServiceDetailInfo {
    public String key;
    public String value;

    public String getKey() {
        return this.key;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * Puts each field on its own line; a null field prints as null.
     */
    public String toString() {
        return "key : " + this.key + "\n" + "value : " + this.value + "\n";
    }
}
