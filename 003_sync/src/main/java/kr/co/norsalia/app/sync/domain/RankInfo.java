/*
 * Holds one rank code and name; both are rejected as null on build and set.
 */
package kr.co.norsalia.app.sync.domain;

import lombok.Builder;
import lombok.Data;
import lombok.NonNull;

@Data
@Builder
public class RankInfo {
    @NonNull
    private String rank_cd;
    @NonNull
    private String rank_name;
}
