/*
 * Holds a single operator string, null unless filled from outside.
 */
package com.norsaza.vlsmulti.model;

public class OperatorResponse {
    private String operator;

    public String getOperator() {
        return operator;
    }
}
