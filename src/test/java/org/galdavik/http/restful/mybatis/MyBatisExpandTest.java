/*
 * Builds MyBatis over an in-memory H2 database and stores a session factory in the context.
 * MyBatisExpand then registers the Rows mapper, and the test inserts the same value twice,
 * expecting the second insert to fail.
 */
package org.galdavik.http.restful.mybatis;

import static org.junit.Assert.*;

import java.util.List;
import org.apache.ibatis.annotations.*;
import org.apache.ibatis.datasource.unpooled.UnpooledDataSource;
import org.apache.ibatis.mapping.Environment;
import org.apache.ibatis.session.*;
import org.apache.ibatis.transaction.jdbc.JdbcTransactionFactory;
import org.galdavik.http.restful.context.ApplicationContext;
import org.junit.Test;

public class MyBatisExpandTest {
    @Mapper
    interface Rows {
        @Insert("insert into t values (1)")
        void add();
    }

    @Test
    public void eachCallCommits() throws Exception {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, and the unique
        // column rejects a second value 1.
        var url = "jdbc:h2:mem:n;DB_CLOSE_DELAY=-1;INIT=create table if not exists t(v int unique)";
        var config = new Configuration(new Environment("test", new JdbcTransactionFactory(),
                new UnpooledDataSource("org.h2.Driver", url, null)));
        config.addMapper(Rows.class);
        var context = new ApplicationContext();
        context.addBean("sessionFactory", new SqlSessionFactoryBuilder().build(config));
        // The raw List cast lets a list of Class<Rows> pass as the expected class list.
        new MyBatisExpand().initializeBean(context, (List) List.of(Rows.class));
        var rows = (Rows) context.getBean(Rows.class.getName());
        rows.add();
        // This unique violation occurs only if the row from the first call is still present.
        assertThrows(org.apache.ibatis.exceptions.PersistenceException.class, rows::add);
    }
}
