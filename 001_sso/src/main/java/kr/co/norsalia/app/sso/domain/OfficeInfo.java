/*
 * Serializable office id and name pair; Lombok @Data generates accessors and equality.
 */
package kr.co.norsalia.app.sso.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class OfficeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String office_id;

    private String office_name;
}
