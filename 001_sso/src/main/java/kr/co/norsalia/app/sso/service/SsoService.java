package kr.co.norsalia.app.sso.service;

import java.io.IOException;

import kr.co.norsalia.app.sso.domain.SsoRequest;
import kr.co.norsalia.app.sso.domain.SsoResponse;

import nets.sso.agent.v2020.common.exception.AgentException;

/**
 * @file       SsoService.java 
 * @brief     sso interface
 */
public interface SsoService {
	
	/**
	 * SSO 인증
	 * @param ssoRequest
	 * @throws AgentException, IOException 
	 */
	public SsoResponse authentication(SsoRequest ssoRequest) throws AgentException, IOException;

	public SsoResponse mobileAuthentication(SsoRequest ssoRequest);

}
