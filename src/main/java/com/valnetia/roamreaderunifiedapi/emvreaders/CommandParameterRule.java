/*
 * Holds one Parameter and whether a command requires it; CommandRules collects these per command.
 * Without equals or hashCode, sets compare these rules by identity.
 */
package com.valnetia.roamreaderunifiedapi.emvreaders;

import com.valnetia.roamreaderunifiedapi.constants.Parameter;

class CommandParameterRule {

    private Parameter parameter;
    private boolean required;

    public CommandParameterRule(Parameter parameter, boolean required) {
        this.parameter = parameter;
        this.required = required;
    }

    public Parameter getParameter() {
        return parameter;
    }

    public boolean isRequired() {
        return required;
    }

}
