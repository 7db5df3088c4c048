package com.bellalia.doctorunion.common;

/**
 * The doctor-union module's server paths (under the current environment's url).
 */
public class UnionConstants {
    /** To-do items of one kind: params source and type. */
    public static final String GET_BACKLOG_LIST = "union/backlog/list";
    /** The drugs a prescription message asks to order: param messageId. */
    public static final String GET_TO_ORDER_DRUGS = "drug/prescription/to-order";
    /** The user's cart, grouped by supplier. */
    public static final String GET_SHOPPING_CART = "drug/shopping-cart";
    /** Drugs put into the cart (JSON body). */
    public static final String ADD_SHOPPING_CART = "drug/shopping-cart/add";
    /** One cart line changed: params detailId and number (1 add, -1 take one off, 0 keep). */
    public static final String CHANGE_DETAIL = "drug/shopping-cart/change-detail";
    /** The purchase link for several drugs of one supplier (JSON body). */
    public static final String GET_MULTI_DRUG_URL = "drug/purchase/multi-url";
    /** The purchase link for one drug (JSON body). */
    public static final String GET_SINGLE_DRUG_URL = "drug/purchase/single-url";
}
