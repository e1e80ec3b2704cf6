/*
 * Adds no fields; it only gives BaseResponse a distinct type.
 */
package com.ixnerex.packages.domain.hotel;

import com.ixnerex.core.service.response.BaseResponse;

public class RoomReplaceInCartResponse extends BaseResponse {
}
