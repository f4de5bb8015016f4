package kr.co.norsalia.app.sso.service;

import egovframework.so.front.domain.UserInfo;

import kr.co.norsalia.app.sso.domain.EmpInfoVO;
import kr.co.norsalia.app.sso.domain.OfficeInfo;

/**
 * @file       SsoInfoService.java 
 * @brief     sso interface
 */
public interface SsoInfoService {
	public OfficeInfo findOfficeById(String office_id);
	public UserInfo getUser(String id);
	
	/**
	 * SSO 중복 로그인 처리를 위해서 회원 정보 조회
	 * @param sUserId
	 */
	public EmpInfoVO selectSmartOfficeLoginAction(String sUserId);
}
