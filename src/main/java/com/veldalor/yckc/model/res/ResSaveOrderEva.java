/*
 * Response of saveOrderEva; ResBase alone holds its result.
 */
package com.veldalor.yckc.model.res;

public class ResSaveOrderEva extends ResBase {
}
