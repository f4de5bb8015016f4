/*
 * Starts the Spring Boot application with scheduling switched on, so `@Scheduled` methods on
 * scanned beans run on their timers.
 */
package kr.co.norsalia.app.sync;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.scheduling.annotation.EnableScheduling;

@SpringBootApplication
@EnableScheduling
public class AgentDataSyncApplication {

    public static void main(String[] args) {
        SpringApplication.run(AgentDataSyncApplication.class, args);
    }

}
