/*
 * Bundles the servlet request, response, session and request parameters that an SsoService needs
 * to authenticate one login call.
 */
package kr.co.norsalia.app.sso.domain;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class SsoRequest {
    @NonNull
    private HttpServletRequest httpRequest;

    @NonNull
    private HttpServletResponse httpResponse;

    @NonNull
    private HttpSession httpSession;

    @NonNull
    private Map<String, String> param;
}
