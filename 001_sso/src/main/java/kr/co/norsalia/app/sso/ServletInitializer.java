/*
 * Lets the application boot when deployed as a WAR in an external servlet container, by
 * registering SsoApplication as the configuration source.
 */
package kr.co.norsalia.app.sso;

import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;

public class ServletInitializer extends SpringBootServletInitializer {
    @Override
    protected SpringApplicationBuilder configure(SpringApplicationBuilder application) {
        return application.sources(SsoApplication.class);
    }
}
