/*
 * Holds one duty code and name; building or setting a null `duty_cd` throws.
 */
package kr.co.norsalia.app.sync.domain;

import lombok.Builder;
import lombok.Data;
import lombok.NonNull;

@Data
@Builder
public class DutyInfo {
    @NonNull
	private String duty_cd;
	private String duty_name;
}
