/*
 * Response of checkOrder; it carries only what ResBase defines.
 */
package com.veldalor.yckc.model.res;

public class ResCheckOrder extends ResBase {
}
