package com.mt.cinemamoviesonline.datamodel;

/**
 * Holds two independent strings, each with its own getter and setter; both are null until set.
 */
public class StringPair {

    private String firstValue;
    private String secondValue;

    public String getSecondValue() {
        return secondValue;
    }

    public String getFirstValue() {
        return firstValue;
    }

    public void setSecondValue(String secondValue) {
        this.secondValue = secondValue;
    }

    public void setFirstValue(String firstValue) {
        this.firstValue = firstValue;
    }
}
