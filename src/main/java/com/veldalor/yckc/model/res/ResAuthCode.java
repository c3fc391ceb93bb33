/*
 * Response of getAuthCode; it adds nothing, so Gson fills only the ResBase fields.
 */
package com.veldalor.yckc.model.res;

public class ResAuthCode extends ResBase {
}
