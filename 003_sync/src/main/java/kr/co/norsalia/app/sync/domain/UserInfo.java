/*
 * Holds one user record as a plain Lombok bean with getters, setters, equality, toString, an
 * all-args constructor and a builder; the constructor, builder and setters throw
 * NullPointerException when a @NonNull field is null.
 */
package kr.co.norsalia.app.sync.domain;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@AllArgsConstructor
@Builder
public class UserInfo {
	@NonNull
	private String user_id;
	@NonNull
	private String user_name;
	@NonNull
	private String org_cd;
	private String rank_cd;
	private String mobile;
	private String user_stat;
	private String email;
	@NonNull
	private String tel_no;
	private String card_no;
	private String emp_id;  
	private String org_name;
	private String rank_name;
	/**
	 * Equality, hashCode and toString compare and print this array by its contents, not by
	 * reference.
	 */
	private byte[] img_data;
	private String file_nm;
	private String file_path;
}
