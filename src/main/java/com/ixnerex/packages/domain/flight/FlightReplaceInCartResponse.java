/*
 * Empty subclass of BaseResponse that gives replace-in-cart replies their own type.
 */
package com.ixnerex.packages.domain.flight;

import com.ixnerex.core.service.response.BaseResponse;


public class FlightReplaceInCartResponse extends BaseResponse {

}
