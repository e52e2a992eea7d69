/*
 * Response base whose isError always reports false unless a subclass overrides it.
 */
package com.selravik.shared.browse.model;

public class MayHaveErrorsResponse {
    public boolean isError() {
        return false;
    }
}
