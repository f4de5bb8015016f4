/*
 * Handles single sign-on logins for a web flow and a mobile flow, and both end in one shared
 * session setup. The web flow looks up an SsoService bean by the configured provider name and lets
 * it authenticate the request. It then branches on the returned status to create the session,
 * start an SSO attempt or redirect to the error page. The mobile flow reads a signed JWT from a
 * configured header and takes the user id from its "sno" claim. Both flows issue a new session id
 * before ssoSessionCreate fills the model and session from back-office user data.
 */
package kr.co.norsalia.app.sso.controller;

import egovframework.so.front.domain.UserInfo;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.impl.TextCodec;

import java.io.IOException;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import kr.co.norsalia.app.sso.domain.EmpInfoVO;
import kr.co.norsalia.app.sso.domain.OfficeInfo;
import kr.co.norsalia.app.sso.domain.SsoRequest;
import kr.co.norsalia.app.sso.domain.SsoResponse;
import kr.co.norsalia.app.sso.service.SsoHelperService;
import kr.co.norsalia.app.sso.service.SsoService;

import nets.sso.agent.v2020.authcheck.AuthCheck;
import nets.sso.agent.v2020.common.enums.AuthStatus;
import nets.sso.agent.v2020.common.exception.AgentException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class SsoController {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Resource
    private BeanFactory beanFactory;

    /**
     * Bean name of the SsoService implementation used by ssoLogin; it must match a bean of that
     * type, or getBean fails on every request.
     */
    @Value("${sso.provider}")
    private String ssoProvider;

    @Value("${sso.successUrl}")
    private String successUrl;

    @Value("${sso.errorUrl}")
    private String errorUrl;

    /**
     * Name of the request header that carries the mobile JWT.
     */
    @Value("${sso.jwtTokenHeaderKey}")
    private String JWT_TOKEN_HEADER_KEY;

    private static final String signingKey = "CHANGE_ME_SIGNING_KEY";

    @Resource
    private SsoHelperService ssoHelperService;

    @RequestMapping(value = "/ssoLogin.do")
    public void ssoLogin(HttpSession session, Model model, HttpServletRequest request, HttpServletResponse response, @RequestParam Map<String, String> ssoParam) throws AgentException, IOException {
        SsoService ssoService = beanFactory.getBean(ssoProvider, SsoService.class);

        try {
            SsoRequest ssoRequest = SsoRequest.builder()
                                              .httpRequest(request)
                                              .httpResponse(response)
                                              .httpSession(session)
                                              .param(ssoParam)
                                              .build();
            SsoResponse ssoResponse = ssoService.authentication(ssoRequest);
            // The redirect or SSO trigger happens inside ssoCommonLogin, so this method writes no
            // response itself.
            ssoCommonLogin(ssoRequest, session, model, ssoResponse, ssoParam);
        } catch (Exception e) {
            // Logged here and rethrown so the container's error handling still sees the failure.
            logger.error(e.getMessage(), e);
            throw e;
        }
    }

    // 모바일 SSO로그인처리
    @RequestMapping(value = "/mobileSsoLogin.do")
    public void mobileSsoLogin(HttpSession session, HttpServletRequest request, Model model, HttpServletResponse response) throws AgentException, IOException {
        boolean loggedIn;
        try {
            String token = request.getHeader(JWT_TOKEN_HEADER_KEY);

            // The key text is Base64-encoded before use, so tokens must be signed with that
            // encoded form. A missing, malformed, expired or wrongly signed token throws here, and
            // the request fails without a redirect.
            Claims claims = Jwts.parser()
                                .setSigningKey(TextCodec.BASE64.encode(signingKey))
                                .parseClaimsJws(token)
                                .getBody();
            // A token without an "sno" claim makes toString throw on null.
            String userId = claims.get("sno")
                                  .toString();
            // A new session id is issued before user data is stored, so an id handed out before
            // login does not carry the logged-in session.
            request.changeSessionId();
            loggedIn = ssoSessionCreate(session, userId, model);
        } catch (Exception ex) {
            logger.error("error ==" + ex);
            throw ex;
        }
        // The redirect target depends only on whether the user exists in the back office.
        response.sendRedirect(loggedIn ? successUrl : errorUrl);
    }

    /**
     * Turns the provider's SsoResponse into an action. An authenticated response is handled before
     * its status is examined. A status matching none of the branches returns without writing a
     * redirect.
     */
    private void ssoCommonLogin(SsoRequest ssoRequest, HttpSession session, Model model, SsoResponse ssoResponse, @RequestParam Map<String, String> ssoParam) throws AgentException, IOException {

        AuthStatus status = ssoResponse.getAuthStatus();
        int errorCode = ssoResponse.getErrorCode();
        String errorMessage = ssoResponse.getErrorMessage();
        boolean isAuthenticated = ssoResponse.isAuthenticated();
        AuthCheck auth = ssoResponse.getAuthCheck();

        // 1)세션생성_사용자성공
        if (isAuthenticated) {
            ssoRequest.getHttpRequest()
                      .changeSessionId();
            boolean loggedIn = ssoSessionCreate(session, ssoResponse.getUserId(), model);
            ssoRequest.getHttpResponse()
                      .sendRedirect(loggedIn ? successUrl : errorUrl);
        }
        // 2)최초SSO시도
        else if (status == AuthStatus.SSOFirstAccess) {
            // Hands the request to the agent's AuthCheck to start the SSO exchange instead of
            // redirecting here.
            auth.trySSO();
        }
        // 3)SSO시도실패,ERROR처리
        else if (status == AuthStatus.SSOFail || status == AuthStatus.SSOUnAvailable) {
            // Code and message are joined without a separator, so 500 and "timeout" log as
            // 500timeout.
            logger.error(errorCode + errorMessage);
            ssoRequest.getHttpResponse()
                      .sendRedirect(errorUrl);
        }
    }

    // 성공시 세션생성하는 메소드 (백오피스에 사용자가 없으면 false)
    private boolean ssoSessionCreate(HttpSession session, String userId, Model model) {
        // 86400 seconds gives a 24-hour idle timeout. It is set before the user lookup, so it also
        // applies when false is returned.
        session.setMaxInactiveInterval(86400);
        // 0)유저ID정보를 기준으로 백오피스의 사용자정보및 사무실정보를 가져온다.
        UserInfo user = ssoHelperService.getUser(userId);
        EmpInfoVO empInfoVO = ssoHelperService.selectSmartOfficeLoginAction(userId);
        if (user == null) {
            return false;
        }
        // The office is looked up only after the user is known to exist, using the user's
        // office_id.
        OfficeInfo office = ssoHelperService.getOfficeInfo(user.getOffice_id());

        model.addAttribute("user", user);
        model.addAttribute("user_id", user.getUser_id());
        model.addAttribute("office", office);
        model.addAttribute("result", true);

        // Stored in the session so later requests see the login; empInfoVO is not null-checked, so
        // it may be stored as null.
        session.setAttribute("empInfoVO", empInfoVO);
        session.setAttribute("user", user);
        session.setAttribute("isSsoLogin", true);
        session.setAttribute("mode", "front");
        return true;
    }
}
