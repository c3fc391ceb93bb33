/*
 * Empty root type for request models; ReqOrder extends it without adding members.
 */
package com.veldalor.yckc.model.req;

public class ReqBase {
}
