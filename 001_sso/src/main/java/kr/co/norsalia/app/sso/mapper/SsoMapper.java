package kr.co.norsalia.app.sso.mapper;

import egovframework.so.front.domain.UserInfo;

import kr.co.norsalia.app.sso.domain.EmpInfoVO;
import kr.co.norsalia.app.sso.domain.OfficeInfo;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * @file SsoMapper.java 
 * @brief 인터페이스
 */
@Mapper
public interface SsoMapper {
 	
	/**
	 * 해당 직원의 부서정보 가져오기
	 * @param office_id
	 */
	public OfficeInfo findOfficeById(@Param("office_id") String office_id);
	
	/**
	 * 사용자 정보 가져오기
	 * @param id
	 */
	public UserInfo getUser(String id);
	
	/**
	 * SSO 중복 로그인 처리를 위해서 회원 정보 조회
	 * @param sUserId
	 */
	public EmpInfoVO selectEmpInfoDetail(String sUserId);

}
