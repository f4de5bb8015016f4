/*
 * Turns either an SSO agent check or a mobile token parameter into an SsoResponse. authentication
 * lets the agent's AuthCheck read the HTTP request and response, then copies the user ID on
 * success, or the agent's error code and message on failure or unavailability.
 * mobileAuthentication uses the token value itself as the user ID and returns an empty response
 * when the token is blank.
 */
package kr.co.norsalia.app.sso.service.impl;

import java.io.IOException;
import java.util.Map;

import kr.co.norsalia.app.sso.domain.SsoRequest;
import kr.co.norsalia.app.sso.domain.SsoResponse;
import kr.co.norsalia.app.sso.service.SsoService;

import nets.sso.agent.v2020.authcheck.AuthCheck;
import nets.sso.agent.v2020.common.enums.AuthStatus;
import nets.sso.agent.v2020.common.exception.AgentException;

import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * @file       SsoServiceImpl.java 
 * @brief     implement sso services
 */
@Service("SsgcomSso")
public class SsoServiceImpl implements SsoService {

	@Override
	public SsoResponse authentication(SsoRequest ssoRequest) throws AgentException, IOException{
		AuthCheck auth = new AuthCheck(ssoRequest.getHttpRequest(), ssoRequest.getHttpResponse());
        AuthStatus authStatus = auth.checkLogon();
        
        String redirectUrl = null;
        String userId = null;
        int errorCode = 0;
        String errorMessage = null;

        // Success needs both a non-blank user ID and SSOSuccess. Any other status outside SSOFail
        // and SSOUnAvailable, and also SSOSuccess with a blank ID, leaves userId null and
        // errorCode 0. authStatus and the AuthCheck are still returned for the caller to inspect.
        if (StringUtils.hasText(auth.getUserID()) && authStatus == AuthStatus.SSOSuccess) {
    		// SSO 로그인 성공. 사용자 ID를 가져옴
        	userId = auth.getUserID();
        } else if (authStatus == AuthStatus.SSOFail || authStatus == AuthStatus.SSOUnAvailable) {
        	// SSO 로그인 실패.
            errorCode = auth.getErrCode();
            errorMessage = auth.getErrMsg();
        }
    	
        return SsoResponse.builder()
        		.userId(userId)
        		.authStatus(authStatus)
        		.errorCode(errorCode)
        		.errorMessage(errorMessage)
        		.authCheck(auth)
        		.build();
	}

	@Override
	public SsoResponse mobileAuthentication(SsoRequest ssoRequest) {
		Map<String, String> param = ssoRequest.getParam();
		String token = param.get("token");
		
		if (StringUtils.hasText(token)) {
			return SsoResponse.builder()
	        		.userId(token)
	        		.build();
		}
		return SsoResponse.builder()
        		.build();
	}

}
