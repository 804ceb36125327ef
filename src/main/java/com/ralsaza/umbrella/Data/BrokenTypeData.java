/*
 * Plain holder for two strings, a failure type and its alias, each read and written through a
 * getter and setter named after the snake_case field.
 */
package com.ralsaza.umbrella.Data;

public class BrokenTypeData {
    private String failure_type_alias;
    private String failure_type;

    public String getFailure_type_alias() {
        return failure_type_alias;
    }

    public void setFailure_type_alias(String failure_type_alias) {
        this.failure_type_alias = failure_type_alias;
    }

    public String getFailure_type() {
        return failure_type;
    }

    public void setFailure_type(String failure_type) {
        this.failure_type = failure_type;
    }
}
