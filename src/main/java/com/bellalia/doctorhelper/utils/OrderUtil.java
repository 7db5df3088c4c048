/*
 * Holds the order status codes as strings: ALL is the empty string and the other four run from "0"
 * to "3".
 */
package com.bellalia.doctorhelper.utils;

public class OrderUtil {

	public static class OrderStatus {
		//全部订单
		public static final String ALL				= "";
		//未开始
		public static final String NOT_SATRT		= "0";
		//进行中
		public static final String DOING			= "1";
		//已完成
		public static final String DONE				= "2";
		//已取消
		public static final String CANCEL			= "3";
	}
	
}
