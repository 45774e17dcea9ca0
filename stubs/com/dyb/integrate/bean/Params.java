/* Stand-in for the DYB channel SDK, which can't be had here: only what the channel module calls. */
package com.dyb.integrate.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/** The fields set on a bean, in the order they were set, so a log shows what the caller computed. */
abstract class Params {
    final Map<String, Object> fields = new LinkedHashMap<>();

    void set(String name, Object value) {
        fields.put(name, value);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + fields;
    }
}
