package com.bellalia.net.bean;

/**
 * A request's params, or a JSON body, gathered apart from the request (see
 * RequestBean.Builder.setParams).
 */
public class RequestParams {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder extends RequestBean.Builder {
    }
}
