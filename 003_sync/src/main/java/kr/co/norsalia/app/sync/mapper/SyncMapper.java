package kr.co.norsalia.app.sync.mapper;

import java.util.List;

import kr.co.norsalia.app.sync.domain.DutyInfo;
import kr.co.norsalia.app.sync.domain.OrgInfo;
import kr.co.norsalia.app.sync.domain.RankInfo;
import kr.co.norsalia.app.sync.domain.UserInfo;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SyncMapper {

    /**
     * Callers compare these rows with incoming data by rank_cd.
     */
    List<RankInfo> getCurrentRanks();

    /**
     * AssociateService's diff passes only non-empty lists. saveOrganizations calls this directly
     * with everything getCurrentRanks returns.
     */
    void deleteRanks(List<RankInfo> ranks);

    List<OrgInfo> getCurrentOrgs();

    void deleteOrgs(List<OrgInfo> orgs);

    void saveOrgs(List<OrgInfo> orgs);

    void saveUsers(List<UserInfo> users);

    List<UserInfo> getCurrentAtenUsers();

    void deleteUsers(List<UserInfo> users);

    void deleteDutyInfos(List<DutyInfo> duties);

    void saveRanks(List<RankInfo> ranks);

    List<DutyInfo> getCurrentDutyInfos();

    void saveDutyInfos(List<DutyInfo> duties);

    void deleteUserAuth(List<UserInfo> users);

    void deleteUserCheckIn(List<UserInfo> users);

    void deleteWorkUserTime(List<UserInfo> users);

    void deleteReservation(List<UserInfo> users);

    void deleteReservedDate(List<UserInfo> users);

    void deleteAttendee(List<UserInfo> users);

    void deleteSeatsOfAttendee(List<UserInfo> users);

    void deleteFloorOrgMap(List<OrgInfo> orgs);

    void deleteSeatOrgMap(List<OrgInfo> orgs);

    void deleteVirtualOrgMap(List<OrgInfo> orgs);

    void deleteUserPenalty(List<UserInfo> users);
}
