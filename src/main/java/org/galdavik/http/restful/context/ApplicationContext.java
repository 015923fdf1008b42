/*
 * Stores named objects in a map so they can be registered and later looked up by name.
 */
package org.galdavik.http.restful.context;

import java.util.HashMap;
import java.util.Map;

public class ApplicationContext {
    private final Map<String, Object> beans = new HashMap<>();

    public Object getBean(String name) {
        return beans.get(name);
    }

    public void addBean(String name, Object bean) {
        // Adding under a name already in use replaces the earlier object.
        beans.put(name, bean);
    }
}
