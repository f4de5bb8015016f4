/*
 * Result of an SsoService authentication: the user id, agent status and AuthCheck handle, plus
 * redirect and error details.
 */
package kr.co.norsalia.app.sso.domain;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import nets.sso.agent.v2020.authcheck.AuthCheck;
import nets.sso.agent.v2020.common.enums.AuthStatus;

import org.springframework.util.StringUtils;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class SsoResponse {

    private String userId;
    private AuthStatus authStatus;
    private AuthCheck authCheck;
    private String redirectUrl;
    private String errorMessage;
    private int errorCode;

    /**
     * True only when userId has non-whitespace text and the status is SSOSuccess; a success status
     * with a blank id counts as not authenticated.
     */
    public boolean isAuthenticated(){
        return StringUtils.hasText(userId) && authStatus == AuthStatus.SSOSuccess;
    }

    public boolean hasRedirectUrl(){
        return StringUtils.hasText(redirectUrl);
    }
}
