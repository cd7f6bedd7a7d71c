/*
 * Describes a script-backed task type by its name and the names of its input and output
 * properties, all read from a Type when it is built.
 */
package com.torrotro.xlrelease.domain;

import com.torrotro.deployit.plugin.api.reflect.Type;

import java.util.List;

public class PythonScriptDefinition {

    private String type;
    private List<String> inputProperties;
    private List<String> outputProperties;

    public PythonScriptDefinition(Type type) {
        this.type = type.getName();
        this.inputProperties = type.getInputProperties();
        this.outputProperties = type.getOutputProperties();
    }

    public String getType() {
        return type;
    }

    public List<String> getInputProperties() {
        return inputProperties;
    }

    public List<String> getOutputProperties() {
        return outputProperties;
    }
}
