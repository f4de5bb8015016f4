package kr.co.norsalia.app.sync.config;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.beans.factory.annotation.Configurable;

/**
 * Scans the sync mapper package without naming a session factory.
 */
@Configurable
@MapperScan(value = "kr.co.norsalia.app.sync.mapper")
public class AppConfig {

}
