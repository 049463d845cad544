/*
 * Base for expressions that holds the owning module and the input variable names. Subclasses read
 * variable values through the module. The names start as an empty list and are replaced by
 * setInputVars.
 */
package isel.adeetc.saso.logisimLibs.PAL.components.expressions;

import isel.adeetc.saso.logisimLibs.PAL.components.IPALmodule;

import java.util.LinkedList;

/**
 * The module and the names of the input variables that every expression keeps.
 */
public abstract class AbstractPAL750cExpression implements IPALexpression {

    protected IPALmodule modulo;
    protected LinkedList<String> input_variables = new LinkedList<>();

    /**
     * Keeps the given list itself rather than a copy, so later changes by the caller show up in
     * this expression.
     */
    public void setInputVars(LinkedList<String> input_vars) {
        this.input_variables = input_vars;
    }

    @Override
    public LinkedList<String> getInputVars() {
        return input_variables;
    }

    @Override
    public String toString() {
        // For example, NotNotPAL750cExpression on A prints not_not[A] followed by a space.
        return getType().toString().toLowerCase() + input_variables + " ";
    }
}
