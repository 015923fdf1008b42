/*
 * Registers each given mapper interface in the context as a dynamic proxy bean named by its fully
 * qualified class name. Every proxied call opens a session from the "sessionFactory" bean, runs
 * the same method on that session's mapper and closes the session, so that bean must exist before
 * initializeBean runs.
 */
package org.galdavik.http.restful.mybatis;

import java.lang.reflect.*;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.galdavik.http.restful.context.ApplicationContext;
import org.galdavik.http.restful.context.Expand;

public class MyBatisExpand implements Expand<Mapper> {
    @Override
    public void initializeBean(ApplicationContext context, List<Class<Mapper>> services) throws Exception {
        SqlSessionFactory factory = (SqlSessionFactory) context.getBean("sessionFactory");
        for (Class<Mapper> clazz : services) {
            // every mapper call runs in its own auto-commit session
            context.addBean(clazz.getName(), Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz}, (proxy, method, args) -> {
                try (SqlSession session = factory.openSession(true)) {
                    // The mapper is fetched per call because it is bound to this short-lived
                    // session.
                    return method.invoke(session.getMapper(clazz), args);
                } catch (InvocationTargetException e) {
                    // Unwraps the reflective wrapper so callers receive the mapper's own
                    // exception.
                    throw e.getCause();
                }
            }));
        }
    }

    @Override
    public Class<Mapper> expandAnnotation() {
        return Mapper.class;
    }
}
