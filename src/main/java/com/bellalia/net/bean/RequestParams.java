package com.bellalia.net.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request's params, or a JSON body, gathered apart from the request (see
 * RequestBean.Builder.setParams).
 */
public class RequestParams {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        final Map<String, Object> params = new LinkedHashMap<>();
        String json;

        public Builder putParam(String key, Object value) {
            params.put(key, value);
            return this;
        }

        /** The request's body: JSON text. */
        public Builder putParamJson(String json) {
            this.json = json;
            return this;
        }
    }
}
