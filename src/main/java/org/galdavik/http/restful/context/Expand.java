/*
 * Contract for setting up beans in an ApplicationContext from a list of classes.
 */
package org.galdavik.http.restful.context;

import java.util.List;

public interface Expand<T> {
    void initializeBean(ApplicationContext context, List<Class<T>> services) throws Exception;

    Class<T> expandAnnotation();
}
