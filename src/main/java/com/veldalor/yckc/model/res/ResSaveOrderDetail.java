/*
 * Response of saveOrderDetail; it adds no fields to ResBase.
 */
package com.veldalor.yckc.model.res;

public class ResSaveOrderDetail extends ResBase {

}
