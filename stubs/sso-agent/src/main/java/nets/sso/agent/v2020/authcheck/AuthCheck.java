// Stand-in for the commercial SSO agent library, which can't be had here: only what the SSO app calls.
// It trusts the cookie "ssoUserId" as the logged-on user; it keeps no user list and checks no password.
package nets.sso.agent.v2020.authcheck;

import java.io.IOException;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nets.sso.agent.v2020.common.enums.AuthStatus;
import nets.sso.agent.v2020.common.exception.AgentException;

public class AuthCheck {

    private static final String USER_COOKIE = "ssoUserId";
    private static final String TRIED_PARAM = "ssoTried";

    private final HttpServletRequest request;
    private final HttpServletResponse response;
    private String userID;
    private int errCode;
    private String errMsg;

    public AuthCheck(HttpServletRequest request, HttpServletResponse response) throws AgentException {
        this.request = request;
        this.response = response;
    }

    public AuthStatus checkLogon() throws AgentException {
        if (request.getCookies() != null) {
            for (Cookie cookie : request.getCookies()) {
                if (USER_COOKIE.equals(cookie.getName()) && cookie.getValue() != null && !cookie.getValue().isBlank()) {
                    userID = cookie.getValue();
                    return AuthStatus.SSOSuccess;
                }
            }
        }
        if (request.getParameter(TRIED_PARAM) != null) {
            errCode = 1001;
            errMsg = "no SSO logon after trySSO";
            return AuthStatus.SSOFail;
        }
        return AuthStatus.SSOFirstAccess;
    }

    /** Sends the browser back to the same URL, marked as tried. */
    public void trySSO() throws AgentException, IOException {
        String query = request.getQueryString();
        response.sendRedirect(request.getRequestURI() + "?" + (query == null ? "" : query + "&") + TRIED_PARAM + "=Y");
    }

    public String getUserID() {
        return userID;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
