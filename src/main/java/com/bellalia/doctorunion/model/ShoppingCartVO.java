/*
 * Holds shopping cart data: drug details grouped under string keys, per-supplier postage entries,
 * and the source prescription message id.
 */
package com.bellalia.doctorunion.model;

import java.util.HashMap;
import java.util.List;

public class ShoppingCartVO {

	//所有处方的 所有的 详情类容
	public HashMap<String,List<ToOrderVO2.DrugsBean>> details;
	public List<ToOrderVO2.PostInfosBean> postInfos;

	public String refererMessageId;//来源处方消息
}
