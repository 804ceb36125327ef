/*
 * Holds two lists of instruction items, one for borrowing and one for returning, which Gson fills
 * from a JSON object.
 */
package com.ralsaza.umbrella.Data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InstructionData {
    /**
     * Gson reads the JSON key "borrow" into this field; a reply without that key leaves it null.
     */
    @SerializedName(value = "borrow")
    private List<InstructionItemData> borrowList;
    /**
     * Gson fills this field from the key "back" in the same way.
     */
    @SerializedName(value = "back")
    private List<InstructionItemData> backList;

    public List<InstructionItemData> getBorrowList() {
        return borrowList;
    }

    public void setBorrowList(List<InstructionItemData> borrowList) {
        this.borrowList = borrowList;
    }

    public List<InstructionItemData> getBackList() {
        return backList;
    }

    public void setBackList(List<InstructionItemData> backList) {
        this.backList = backList;
    }
}
