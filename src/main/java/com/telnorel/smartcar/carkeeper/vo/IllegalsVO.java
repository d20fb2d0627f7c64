/*
 * Holds fee, fine and identifier strings through direct getters and setters; unlike its
 * neighbours, it is not Serializable.
 */
package com.telnorel.smartcar.carkeeper.vo;

/**
 * 违章信息
 *
 */
public class IllegalsVO {

    private String fee;
    private String Fine;
    private String illegalId;

    public String getFee() {
        return fee;
    }

    public String getFine() {
        return Fine;
    }

    public String getIllegalId() {
        return illegalId;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    /**
     * The parameter differs from the field Fine only in case, so the assignment needs no this
     * qualifier.
     */
    public void setFine(String fine) {
        Fine = fine;
    }

    public void setIllegalId(String illegalId) {
        this.illegalId = illegalId;
    }
}
