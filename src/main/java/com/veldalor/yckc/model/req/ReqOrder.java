/*
 * Request model for orders; declares nothing beyond what ReqBase provides.
 */
package com.veldalor.yckc.model.req;

public class ReqOrder extends ReqBase {

}
