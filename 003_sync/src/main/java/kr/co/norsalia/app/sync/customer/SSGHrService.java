/*
 * Provides the HrService implementation registered as `ssgSync`. `extract` runs four mapper
 * queries (organizations, ranks, users, duties) and packs the lists into one `ExtractData`. The
 * private helpers pass mapper results through unchanged, with no filtering or conversion.
 */
package kr.co.norsalia.app.sync.customer;

import java.util.List;

import javax.annotation.Resource;

import kr.co.norsalia.app.sync.customer.mapper.SSGMapper;
import kr.co.norsalia.app.sync.domain.DutyInfo;
import kr.co.norsalia.app.sync.domain.ExtractData;
import kr.co.norsalia.app.sync.domain.OrgInfo;
import kr.co.norsalia.app.sync.domain.RankInfo;
import kr.co.norsalia.app.sync.domain.UserInfo;
import kr.co.norsalia.app.sync.service.HrService;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Lazy
@Service("ssgSync")
public class SSGHrService implements HrService {

    @Resource
    private SSGMapper ssgMapper;

    @Override
    public ExtractData extract() {

        // The queries run one after another. An exception from any of them leaves `extract` at
        // once, so no partial `ExtractData` is returned.
        List<OrgInfo> orgInfos = this.getSsgOrganizations();

        List<RankInfo> rankInfos = this.getSsgClientRanks();

        List<UserInfo> userInfos = this.getSsgUserInfo();

        List<DutyInfo> dutyInfos = this.getSsgClientDuties();

        return ExtractData.builder().orgInfoList(orgInfos).rankInfoList(rankInfos).dutyInfoList(dutyInfos).userInfoList(userInfos).build();
    }

    private List<OrgInfo> getSsgOrganizations() {
        return ssgMapper.getSsgOrganizations();
    }

    private List<RankInfo> getSsgClientRanks() {
        return ssgMapper.getSsgClientRanks();
    }

    private List<DutyInfo> getSsgClientDuties() {
        return ssgMapper.getSsgClientDuties();
    }

    private List<UserInfo> getSsgUserInfo() {
        return ssgMapper.getSsgUserInfo();
    }

}
