/*
 * Holds an instruction id and title read from XML, and carries them through Android Parcels.
 */
package com.ixdetec.dhl.webservice.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;

public class Instruction implements Parcelable {
    @Element(name = "id", required = false)
    private String instructionId;

    @Element(name = "title", required = false)
    private String instructionTitle;

    public String getInstructionId() {
        return instructionId;
    }

    public String getInstructionTitle() {
        return instructionTitle;
    }

    public void setInstructionId(String instructionId) {
        this.instructionId = instructionId;
    }

    public void setInstructionTitle(String instructionTitle) {
        this.instructionTitle = instructionTitle;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    /**
     * Writes the title before the id, the reverse of the field declaration order. The Parcel
     * constructor reads title then id, and both sides must keep this order or the two strings
     * swap.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.instructionTitle);
        dest.writeString(this.instructionId);
    }

    protected Instruction(Parcel in) {
        this.instructionTitle = in.readString();
        this.instructionId = in.readString();
    }

    public static final Creator<Instruction> CREATOR = new Creator<Instruction>() {
        @Override
        public Instruction createFromParcel(Parcel source) {
            return new Instruction(source);
        }

        @Override
        public Instruction[] newArray(int size) {
            return new Instruction[size];
        }
    };

    /**
     * Constructor without arguments, so an instance can be created before its fields are set, by
     * Simple XML or by code calling the setters.
     */
    public Instruction() {
    }
}
