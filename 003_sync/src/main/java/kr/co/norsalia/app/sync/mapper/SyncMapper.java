/*
 * Declares the MyBatis queries the sync service uses to read the current rank, organization, duty
 * and user rows and to delete or save them in batches. Each write method takes a list of domain
 * objects. The get methods return existing rows, which AssociateService compares against fresh HR
 * data. AssociateService calls the user and organization delete methods in a fixed sequence,
 * clearing the related tables before or alongside the main rows.
 */
package kr.co.norsalia.app.sync.mapper;

import java.util.List;

import kr.co.norsalia.app.sync.domain.DutyInfo;
import kr.co.norsalia.app.sync.domain.OrgInfo;
import kr.co.norsalia.app.sync.domain.RankInfo;
import kr.co.norsalia.app.sync.domain.UserInfo;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SyncMapper {

    public List<RankInfo> getCurrentRanks();

    public void deleteRanks(List<RankInfo> rankInfo);

    public List<OrgInfo> getCurrentOrgs();

    public void deleteOrgs(List<OrgInfo> orgs);

    public void saveOrgs(List<OrgInfo> orgs);

    public void saveUsers(List<UserInfo> users);

    public List<UserInfo> getCurrentAtenUsers();

    public void deleteUsers(List<UserInfo> users);

    public void deleteUserExts(List<UserInfo> users);

    public List<DutyInfo> getCurrentDutyInfos();

    public void deleteDutyInfos(List<DutyInfo> dutyInfos);

    public void saveRanks(List<RankInfo> rankInfos);

    public void saveDutyInfos(List<DutyInfo> dutyInfos);

    /**
     * Every delete here takes a list, so a whole batch of stale records goes through one mapper
     * call.
     */
    public void deleteUserAuth(List<UserInfo> user);

    public void deleteUserCheckIn(List<UserInfo> user);

    public void deleteWorkUserTime(List<UserInfo> user);

    public void deleteReservation(List<UserInfo> userInfos);

    public void deleteReservedDate(List<UserInfo> userInfos);

    public void deleteAttendee(List<UserInfo> userInfos);

    public void deleteSeatsOfAttendee(List<UserInfo> userInfos);

    public void deleteFloorOrgMap(List<OrgInfo> org);

    public void deleteSeatOrgMap(List<OrgInfo> org);

    public void deleteVirtualOrgMap(List<OrgInfo> org);

    public void deleteUserPenalty(List<UserInfo> userInfos);
}
