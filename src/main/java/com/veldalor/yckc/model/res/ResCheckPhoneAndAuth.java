/*
 * Response of checkPhoneAndAuth; Gson fills only the inherited ResBase fields.
 */
package com.veldalor.yckc.model.res;

public class ResCheckPhoneAndAuth extends ResBase {
}
