package com.bellalia.net.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request: method (GET, POST = form, JSON = the params as a JSON body), a path under the current
 * environment's url, params, headers, or a body of its own.
 */
public class RequestBean {
    protected String method = "GET";
    protected String url;
    protected final Map<String, Object> params = new LinkedHashMap<>();
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected String body;

    public static Builder builder() {
        return new Builder();
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getBody() {
        return body;
    }

    public static class Builder extends RequestBean {
        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder putParam(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public Builder addHeader(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public Builder setBody(String body) {
            this.body = body;
            return this;
        }

        /** Sends the JSON text as the body (the params go into the url). */
        public Builder putParamJson(String json) {
            return setBody(json);
        }

        /** Takes the params (and JSON body, if any) gathered in a RequestParams.Builder. */
        public Builder setParams(RequestParams.Builder requestParams) {
            params.putAll(requestParams.params);
            if (requestParams.body != null) {
                body = requestParams.body;
            }
            return this;
        }

        public RequestBean build() {
            return this;
        }
    }
}
