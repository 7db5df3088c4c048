package com.bellalia.common;

/**
 * Posted on EventBus when the chosen disease tags change (CommonUtils.setDiseaseTag).
 */
public class CommEvent {
}
