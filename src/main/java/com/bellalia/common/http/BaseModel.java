package com.bellalia.common.http;

import java.io.Serializable;

/**
 * Base of the beans sent to and read from the server.
 */
public class BaseModel implements Serializable {
}
