// Stand-in for the platform's converter of @IdParam parameters: '-' in the URL stands for '/' in the id.
package com.torrotro.deployit.plumbing.id;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Arrays;

import javax.ws.rs.ext.ParamConverter;
import javax.ws.rs.ext.ParamConverterProvider;

public class IdParamConverterProvider implements ParamConverterProvider {

    @Override
    @SuppressWarnings("unchecked")
    public <T> ParamConverter<T> getConverter(Class<T> rawType, Type genericType, Annotation[] annotations) {
        if (rawType != String.class || Arrays.stream(annotations).noneMatch(IdParam.class::isInstance)) {
            return null;
        }
        return (ParamConverter<T>) new ParamConverter<String>() {
            @Override
            public String fromString(String value) {
                return value.replace('-', '/');
            }

            @Override
            public String toString(String value) {
                return value.replace('/', '-');
            }
        };
    }
}
