/*
 * Carries out the SsoInfoService lookups through the MyBatis SsoMapper. Office and user lookups
 * pass straight through, while the login lookup treats rows that lack an employee number as
 * missing.
 */
package kr.co.norsalia.app.sso.service.impl;

import egovframework.so.front.domain.UserInfo;

import javax.annotation.Resource;

import kr.co.norsalia.app.sso.domain.EmpInfoVO;
import kr.co.norsalia.app.sso.domain.OfficeInfo;
import kr.co.norsalia.app.sso.mapper.SsoMapper;
import kr.co.norsalia.app.sso.service.SsoInfoService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * @file       SsoInfoServiceImpl.java 
 * @brief     implement sso services
 */
@Service("ssoInfoService")
public class SsoInfoServiceImpl implements SsoInfoService {
	private final Logger logger = LoggerFactory.getLogger(this.getClass());
	
	/**
	 * Mapper 
	 */
	@Resource(name = "ssoMapper")
    private SsoMapper ssoMapper;

	@Override
	public OfficeInfo findOfficeById(String office_id) {
		return ssoMapper.findOfficeById(office_id);
	}
	
	@Override
	public UserInfo getUser(String id) {
		return ssoMapper.getUser(id);
	}
	
	/**
	 * SSO 중복 로그인 처리를 위해서 회원 정보 조회
	 * @param sUserId
	 */
	@Override
	public EmpInfoVO selectSmartOfficeLoginAction(String sUserId) {
		EmpInfoVO userInfo = ssoMapper.selectEmpInfoDetail(sUserId);
        // A row with an empty employee number counts the same as no row, so callers get null in
        // both cases and must check for null before using the result.
        if (userInfo != null && !userInfo.getEmpno().equals("")) {
            return userInfo;
        } else {
            logger.warn("Cann not find user with empNo=" + sUserId);
            return null;
        }
	}

}
