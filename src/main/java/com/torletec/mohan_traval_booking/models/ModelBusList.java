/*
 * Stores seven string fields, each written by its own setter with no checks or conversion.
 */
package com.torletec.mohan_traval_booking.models;

/**
 * One row of the local my_booking table.
 */
public class ModelBusList {
    /**
     * Every value is kept as the text it was given, dates and seat numbers included, and null is
     * accepted.
     */
    private String id, from_to, tdate, seat_no, status, user_name, seat_sleeper;

    public void setId(String id) {
        this.id = id;
    }

    public void setFrom_to(String from_to) {
        this.from_to = from_to;
    }

    public void setTdate(String tdate) {
        this.tdate = tdate;
    }

    public void setSeat_no(String seat_no) {
        this.seat_no = seat_no;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setSeat_sleeper(String seat_sleeper) {
        this.seat_sleeper = seat_sleeper;
    }
}
