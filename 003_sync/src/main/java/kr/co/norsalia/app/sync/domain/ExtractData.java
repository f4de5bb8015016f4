/*
 * Bundles the four lists from one extraction; a list the builder never sets stays null.
 */
package kr.co.norsalia.app.sync.domain;

import java.util.List;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class ExtractData {
	private List<OrgInfo> orgInfoList;
	private List<UserInfo> userInfoList;
	private List<RankInfo> rankInfoList;
	private List<DutyInfo> dutyInfoList;
}
