/*
 * Response of getAccidByOrderId; Gson fills toAccid from its JSON key alongside the ResBase
 * fields.
 */
package com.veldalor.yckc.model.res;

public class ResGetAccid extends ResBase {

    private String toAccid;

    public String getToAccid() {
        return toAccid;
    }

    public void setToAccid(String toAccid) {
        this.toAccid = toAccid;
    }
}
