/*
 * Drives the SSO login endpoints end to end through MockMvc against a MariaDB test schema,
 * checking the redirect and what lands in the HTTP session. Each test starts from the user row
 * that addUser writes. It then calls /ssoLogin.do with a cookie or /mobileSsoLogin.do with a JWT
 * header, and verifies the outcome through assertLoggedIn or the error URL. SsoService is a spy,
 * so its real code runs unless a test overrides one call with doReturn. The success URL, error URL
 * and JWT header name come from the same properties the application reads.
 */
package kr.co.norsalia.app.sso.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doReturn;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import egovframework.so.front.domain.UserInfo;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;
import io.jsonwebtoken.impl.TextCodec;

import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.Cookie;

import kr.co.norsalia.app.sso.domain.EmpInfoVO;
import kr.co.norsalia.app.sso.domain.SsoRequest;
import kr.co.norsalia.app.sso.domain.SsoResponse;
import kr.co.norsalia.app.sso.service.SsoService;

import nets.sso.agent.v2020.common.enums.AuthStatus;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.SpyBean;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;

/**
 * Points the datasource at a local MariaDB schema named office_test, so that server must be
 * running; the output capture extension lets a test read what was logged to standard out.
 */
@SpringBootTest(properties = "spring.datasource.url=jdbc:mariadb://localhost:3306/office_test")
@AutoConfigureMockMvc
@ExtendWith(OutputCaptureExtension.class)
class SsoControllerTest {

    @Resource
    private MockMvc mockMvc;

    @Resource
    private JdbcTemplate jdbcTemplate;

    /**
     * Calls reach the real SsoService bean unless stubbed, and Spring Boot resets that stubbing
     * after each test.
     */
    @SpyBean
    private SsoService ssoService;

    @Value("${sso.successUrl}")
    private String successUrl;

    @Value("${sso.errorUrl}")
    private String errorUrl;

    @Value("${sso.jwtTokenHeaderKey}")
    private String jwtTokenHeaderKey;

    @BeforeEach
    void addUser() {
        // REPLACE INTO deletes any row with the same key before inserting, so reruns against a
        // used database don't fail on duplicate keys.
        jdbcTemplate.update("REPLACE INTO tb_org (org_cd, org_name) VALUES ('SSO-D1', 'Sales')");
        jdbcTemplate.update("REPLACE INTO tb_rank (rank_cd, rank_name) VALUES ('SSO-R1', 'Manager')");
        jdbcTemplate.update("REPLACE INTO tb_office (office_id, office_name) VALUES ('SSO-O1', 'HQ')");
        // The user references SSO-D1, SSO-R1 and SSO-O1 above; assertLoggedIn expects them back as
        // department Sales, rank Manager and office SSO-O1.
        jdbcTemplate.update("REPLACE INTO tb_user (user_id, user_name, org_cd, rank_cd, tel_no, office_id)"
                + " VALUES ('sso-u1', 'Hong', 'SSO-D1', 'SSO-R1', '02-100', 'SSO-O1')");
    }

    private MockHttpSession plantedSession() {
        // A session with a known id, so assertLoggedIn can check that login gave the client a new
        // session instead of keeping this one.
        return new MockHttpSession(null, "planted");
    }

    private void assertLoggedIn(MvcResult result) {
        // After the request, getSession returns the session the controller left in place, which
        // need not be the object passed in.
        MockHttpSession session = (MockHttpSession) result.getRequest().getSession();
        assertThat(result.getResponse().getRedirectedUrl()).isEqualTo(successUrl);
        assertThat(session.getId()).isNotEqualTo("planted");
        assertThat(((UserInfo) session.getAttribute("user")).getOffice_id()).isEqualTo("SSO-O1");
        EmpInfoVO empInfoVO = (EmpInfoVO) session.getAttribute("empInfoVO");
        assertThat(empInfoVO.getEmpno()).isEqualTo("sso-u1");
        assertThat(empInfoVO.getDeptname()).isEqualTo("Sales");
        assertThat(empInfoVO.getEmpjikw()).isEqualTo("Manager");
        assertThat(session.getAttribute("isSsoLogin")).isEqualTo(true);
        assertThat(session.getAttribute("mode")).isEqualTo("front");
    }

    /**
     * Builds an HS256 JWT carrying sno=sso-u1; jjwt's signWith(algorithm, String) expects the key
     * as Base64 text, so the raw key string is encoded first.
     */
    private String token(String signingKey) {
        return Jwts.builder().claim("sno", "sso-u1")
                .signWith(SignatureAlgorithm.HS256, TextCodec.BASE64.encode(signingKey)).compact();
    }

    @Test
    void ssoLoginOfALoggedOnUserFillsTheSession() throws Exception {
        // AuthCheck.checkLogon returns SSOSuccess for any non-blank ssoUserId cookie, so this
        // reaches the success path as sso-u1.
        assertLoggedIn(mockMvc.perform(get("/ssoLogin.do").session(plantedSession())
                .cookie(new Cookie("ssoUserId", "sso-u1"))).andReturn());
    }

    @Test
    void ssoLoginTriesSsoFirstThenGoesToTheErrorUrl() throws Exception {
        // With neither cookie nor ssoTried, checkLogon reports SSOFirstAccess and trySSO redirects
        // to the same URI; the query string is null here, so only ssoTried=Y is appended.
        MvcResult first = mockMvc.perform(get("/ssoLogin.do")).andReturn();
        assertThat(first.getResponse().getRedirectedUrl()).isEqualTo("/ssoLogin.do?ssoTried=Y");

        // With ssoTried present and still no cookie, checkLogon returns SSOFail, so the browser
        // goes to the error URL and no user is stored.
        MvcResult tried = mockMvc.perform(get("/ssoLogin.do").param("ssoTried", "Y")).andReturn();
        assertThat(tried.getResponse().getRedirectedUrl()).isEqualTo(errorUrl);
        assertNull(tried.getRequest().getSession().getAttribute("user"));

        // doReturn stubs the spy without running the real authentication; SSOUnAvailable must also
        // end at the error URL.
        doReturn(SsoResponse.builder().authStatus(AuthStatus.SSOUnAvailable).build()).when(ssoService).authentication(any());
        assertThat(mockMvc.perform(get("/ssoLogin.do")).andReturn().getResponse().getRedirectedUrl()).isEqualTo(errorUrl);
    }

    @Test
    void mobileSsoLoginWithASignedTokenFillsTheSession() throws Exception {
        // The test expects the application's signing key to be this exact string.
        assertLoggedIn(mockMvc.perform(get("/mobileSsoLogin.do").session(plantedSession())
                .header(jwtTokenHeaderKey, token("CHANGE_ME_SIGNING_KEY"))).andReturn());
    }

    @Test
    void loginFailsForAMissingOrWronglySignedTokenAndForAnUnknownUser(CapturedOutput output) throws Exception {
        // One session is shared by all three failing attempts, so the null check at the end covers
        // each of them.
        MockHttpSession session = new MockHttpSession();
        // Without a token header the failure comes out of MockMvc as an exception, not a redirect.
        assertThrows(Exception.class, () -> mockMvc.perform(get("/mobileSsoLogin.do").session(session)));
        // A token signed with another key fails its signature check and also throws.
        assertThrows(Exception.class, () -> mockMvc.perform(get("/mobileSsoLogin.do").session(session)
                .header(jwtTokenHeaderKey, token("ANOTHER_SIGNING_KEY"))));
        // A cookie user that tb_user lacks passes SSO but fails the lookup, giving the error URL
        // and the logged message below, spelled as the code logs it.
        assertThat(mockMvc.perform(get("/ssoLogin.do").session(session)
                .cookie(new Cookie("ssoUserId", "sso-nobody"))).andReturn().getResponse().getRedirectedUrl()).isEqualTo(errorUrl);
        assertNull(session.getAttribute("user"));
        assertThat(output.getOut()).contains("Cann not find user with empNo=sso-nobody");
    }

    @Test
    void mobileAuthenticationTakesTheUserIdFromTheTokenParameter() {
        // The builder is reused; each param call replaces the map and build makes a fresh
        // SsoRequest over the same request, response and session.
        SsoRequest.SsoRequestBuilder request = SsoRequest.builder().httpRequest(new MockHttpServletRequest())
                .httpResponse(new MockHttpServletResponse()).httpSession(new MockHttpSession());
        assertThat(ssoService.mobileAuthentication(request.param(Map.of("token", "sso-u1")).build()).getUserId())
                .isEqualTo("sso-u1");
        // An empty parameter map yields a null user id rather than an exception.
        assertNull(ssoService.mobileAuthentication(request.param(Map.of()).build()).getUserId());
    }
}
