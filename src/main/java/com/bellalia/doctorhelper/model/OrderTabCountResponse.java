/*
 * Response whose data maps integer keys to integer counts.
 */
package com.bellalia.doctorhelper.model;

import com.bellalia.common.http.BaseResponse;

import java.util.HashMap;

public class OrderTabCountResponse extends BaseResponse {

    public HashMap<Integer, Integer> data;
}
