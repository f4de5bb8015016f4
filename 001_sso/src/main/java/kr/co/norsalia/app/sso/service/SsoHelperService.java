/*
 * Spring bean named ssoService that hands each user, employee and office lookup straight to the
 * injected SsoInfoService and adds no logic of its own.
 */
package kr.co.norsalia.app.sso.service;

import egovframework.so.front.domain.UserInfo;

import javax.annotation.Resource;

import kr.co.norsalia.app.sso.domain.EmpInfoVO;
import kr.co.norsalia.app.sso.domain.OfficeInfo;

import org.springframework.stereotype.Service;

/**
 * @file       SsoHelperService.java 
 * @brief     sso interface
 */
@Service("ssoService")
public class SsoHelperService {

	@Resource
	private SsoInfoService ssoInfoService;
	
	
	public UserInfo getUser(String id) {
		return ssoInfoService.getUser(id);
	}

	/**
	 * Returns null when no employee row matches or the row's employee number is empty.
	 */
	public EmpInfoVO selectSmartOfficeLoginAction(String sUserId) {
		return ssoInfoService.selectSmartOfficeLoginAction(sUserId);
	}
	
	public OfficeInfo getOfficeInfo(String office_id){
		return ssoInfoService.findOfficeById(office_id);
	}

}
