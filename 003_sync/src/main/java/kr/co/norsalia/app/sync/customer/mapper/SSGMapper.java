/*
 * Declares the four list queries that MyBatis runs on the SSG data source. Each method maps to the
 * mapper XML statement whose id matches the method name.
 */
package kr.co.norsalia.app.sync.customer.mapper;

import java.util.List;

import kr.co.norsalia.app.sync.domain.DutyInfo;
import kr.co.norsalia.app.sync.domain.OrgInfo;
import kr.co.norsalia.app.sync.domain.RankInfo;
import kr.co.norsalia.app.sync.domain.UserInfo;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SSGMapper {

    List<OrgInfo> getSsgOrganizations();

    List<RankInfo> getSsgClientRanks();

    List<DutyInfo> getSsgClientDuties();

    List<UserInfo> getSsgUserInfo();
}
