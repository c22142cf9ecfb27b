/*
 * Pairs an int code with an ArrayList of FindLocus. code starts at 0 and lists starts as null
 * until their setters run.
 */
package com.minovik.ivs.bean;

import java.util.ArrayList;

public class FindLocusList {
    private int code;
    private ArrayList<FindLocus> lists;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ArrayList<FindLocus> getLists() {
        return lists;
    }

    public void setLists(ArrayList<FindLocus> lists) {
        this.lists = lists;
    }
}
