/*
 * Holds shipping instruction choices: a title shown as the label, a selection message, and a list
 * of Instruction entries from an instructions wrapper element.
 */
package com.ixdetec.dhl.webservice.response.model;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Element(name = "shippinInstruction")
@Root(strict = false)
public class ShippingInstruction
{

    /**
     * Read from the title element and exposed under the label name.
     */
    @Element(name = "title",required = false)
    private String shippingInstructionLabel;

    @Element(name = "selectionMessage",required = false)
    private String selectionMessage;

    /**
     * Null when the instructions element is missing; the setter replaces the list reference and
     * does not copy the entries.
     */
    @ElementList(name = "instructions",required = false)
    private ArrayList<Instruction> instructions;

    public ArrayList<Instruction> getInstructions()
    {
        return instructions;
    }

    public String getSelectionMessage() {
        return selectionMessage;
    }

    public String getShippingInstructionLabel()
    {
        return shippingInstructionLabel;
    }

    public void setInstructions(ArrayList<Instruction> instructions) {
        this.instructions = instructions;
    }

    public void setShippingInstructionLabel(String shippingInstructionLabel) {
        this.shippingInstructionLabel = shippingInstructionLabel;
    }
}
