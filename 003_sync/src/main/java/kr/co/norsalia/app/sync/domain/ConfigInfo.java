/*
 * Path and value of one configuration row, created through Lombok's builder.
 */
package kr.co.norsalia.app.sync.domain;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class ConfigInfo {
	private String path;
	private String value;
}
