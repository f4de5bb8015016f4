/*
 * Serializable user id and office id pair; Lombok @Data generates accessors and equality.
 */
package egovframework.so.front.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String user_id;

    private String office_id;
}
