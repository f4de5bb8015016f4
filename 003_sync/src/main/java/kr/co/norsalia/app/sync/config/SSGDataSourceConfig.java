/*
 * Builds a second MyBatis stack for the customer mapper package: a data source bound from
 * `spring.datasource.ssg`, a session factory that reads the XML under `mapper/customer`, and a
 * session template. The scan binds interfaces in `customer.mapper` to this factory by bean name,
 * so their queries run on the second database and not on the primary one.
 */
package kr.co.norsalia.app.sync.config;

import javax.sql.DataSource;

import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.mybatis.spring.SqlSessionTemplate;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.jdbc.DataSourceBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

@Configuration
@MapperScan(value = "kr.co.norsalia.app.sync.customer.mapper", sqlSessionFactoryRef = "defaultSqlSessionFactory_ssg")
public class SSGDataSourceConfig {

    @Bean(name = "defaultDatasource_ssg")
    @ConfigurationProperties(prefix = "spring.datasource.ssg")
    public DataSource dataSource() {
        // Not marked `@Primary`, so it is injected only where it is asked for by the name
        // `defaultDatasource_ssg`.
        return DataSourceBuilder.create().build();
    }

    @Bean(name = "defaultSqlSessionFactory_ssg")
    public SqlSessionFactory sqlSessionFactory(@Qualifier("defaultDatasource_ssg") DataSource defaultDatasource) throws Exception {
        SqlSessionFactoryBean sqlSessionFactoryBean = new SqlSessionFactoryBean();

        sqlSessionFactoryBean.setDataSource(defaultDatasource);
        // Mapper interfaces in the customer package find their statements only here, because this
        // factory reads no other mapper files.
        sqlSessionFactoryBean.setMapperLocations(new PathMatchingResourcePatternResolver().getResources("classpath:/mapper/customer/*.xml"));

        return sqlSessionFactoryBean.getObject();
    }

    @Bean(name = "sqlSession_ssg")
    public SqlSessionTemplate sqlSession(SqlSessionFactory sqlSessionFactory){
        return new SqlSessionTemplate(sqlSessionFactory);
    }
}
