package com.bellalia.common.model;

import com.bellalia.common.BellaLiaApplication;
import com.bellalia.net.DcNet;

import java.io.Serializable;

/**
 * Base of models and of the beans they bring back; reqLife sends the model's requests.
 */
public class BaseModel implements Serializable {
    protected transient DcNet reqLife = DcNet.with(BellaLiaApplication.getUniqueInstance());
}
