package com.bellalia.doctorunion.model;

/**
 * A supplier's consent text, shown before its purchase link is fetched.
 */
public class DrugProtocol {
    public String authorizeMsg;
}
