/*
 * Response of register; its result rests entirely on the inherited ResBase fields.
 */
package com.veldalor.yckc.model.res;

public class ResRegister extends ResBase {
}
