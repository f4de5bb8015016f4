/*
 * Sets up the primary data source and MyBatis session factory. Any bean that asks for a
 * `DataSource` or `SqlSessionFactory` without a qualifier gets these two. The factory takes its
 * connections from the data source below and its SQL from the mapper XML files at the top level of
 * the mapper folder.
 */
package kr.co.norsalia.app.sync.config;

import javax.sql.DataSource;

import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.jdbc.DataSourceBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

/**
 * Scans the sync mapper package without naming a session factory, so the sync mappers use the
 * primary one, on the product data source.
 */
@Configuration
@MapperScan(value = "kr.co.norsalia.app.sync.mapper")
public class AppConfig {

    @Primary
    @Bean(name = "defaultDatasource")
    @ConfigurationProperties(prefix = "spring.datasource")
    public DataSource dataSource() {
        // The builder returns an empty data source, and Spring then binds the
        // `spring.datasource.*` properties onto it, so connection settings come only from
        // configuration.
        return DataSourceBuilder.create().build();
    }

    @Primary
    @Bean(name = "defaultSqlSessionFactory")
    public SqlSessionFactory sqlSessionFactory(@Qualifier("defaultDatasource") DataSource defaultDatasource) throws Exception {
        SqlSessionFactoryBean sqlSessionFactoryBean = new SqlSessionFactoryBean();

        sqlSessionFactoryBean.setDataSource(defaultDatasource);
        // The single `*` matches only files directly in `/mapper`, not in subfolders such as
        // `/mapper/customer`, so the customer statements stay out of this factory.
        sqlSessionFactoryBean.setMapperLocations(new PathMatchingResourcePatternResolver().getResources("classpath:/mapper/*.xml"));

        // `getObject` builds the factory on its first call and parses every matched mapper file at
        // that point.
        return sqlSessionFactoryBean.getObject();
    }
}
