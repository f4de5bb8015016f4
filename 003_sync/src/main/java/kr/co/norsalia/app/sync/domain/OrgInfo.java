package kr.co.norsalia.app.sync.domain;

import lombok.Builder;
import lombok.Data;
import lombok.NonNull;

@Data
@Builder
public class OrgInfo {
	/**
	 * org_cd and org_name reject null on build and set. up_org_cd is unchecked.
	 */
	@NonNull private String org_cd;
	@NonNull private String org_name;
	private String up_org_cd;
}
