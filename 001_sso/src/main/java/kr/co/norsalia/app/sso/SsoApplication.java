/*
 * Entry point that starts the Spring Boot application when run directly, with auto-configuration
 * and component scanning from this package.
 */
package kr.co.norsalia.app.sso;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class SsoApplication {

	public static void main(String[] args) {
		SpringApplication.run(SsoApplication.class, args);
	}
}
