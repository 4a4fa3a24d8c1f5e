// Stand-in for the Firebase Realtime Database client, which is not served here: the data lives
// in memory, per application, and listeners hear of it on the main thread as with the real client.
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    /** Makes a new T and fills it through its setters from this child's keys. */
    public <T> T getValue(Class<T> valueType) {
        try {
            T object = valueType.getConstructor().newInstance();
            for (Map.Entry<?, ?> field : ((Map<?, ?>) value).entrySet()) {
                String name = field.getKey().toString();
                String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
                // Only setters, with values unconverted; the real client also fills public fields.
                for (Method method : valueType.getMethods()) {
                    if (method.getName().equals(setter) && method.getParameterCount() == 1) {
                        method.invoke(object, field.getValue());
                    }
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Can't convert the child " + key + " to " + valueType, e);
        }
    }
}
