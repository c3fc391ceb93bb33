/*
 * Response of updatePwd, with no fields beyond those inherited from ResBase.
 */
package com.veldalor.yckc.model.res;

public class ResUpdatePwd extends ResBase {
	
}
