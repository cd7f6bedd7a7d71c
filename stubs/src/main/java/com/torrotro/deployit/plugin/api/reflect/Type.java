// Stand-in for the platform's type system: the known types are read from type-definitions.json.
package com.torrotro.deployit.plugin.api.reflect;

import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Type {

    private static final Map<String, Type> TYPES = new LinkedHashMap<>();

    private String type;
    private String label;
    private List<String> inputProperties = List.of();
    private List<String> outputProperties = List.of();

    static {
        try (InputStream in = Type.class.getResourceAsStream("/type-definitions.json")) {
            for (Type type : new ObjectMapper().setVisibility(PropertyAccessor.FIELD, Visibility.ANY).readValue(in, Type[].class)) {
                TYPES.put(type.getName(), type);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static Type valueOf(String name) {
        Type type = TYPES.get(name);
        if (type == null) {
            throw new IllegalArgumentException("Unknown type " + name);
        }
        return type;
    }

    public static Collection<Type> all() {
        return TYPES.values();
    }

    public String getName() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public List<String> getInputProperties() {
        return inputProperties;
    }

    public List<String> getOutputProperties() {
        return outputProperties;
    }
}
