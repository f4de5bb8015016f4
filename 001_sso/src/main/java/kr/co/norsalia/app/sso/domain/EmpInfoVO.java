/*
 * Serializable employee record returned by selectSmartOfficeLoginAction and kept in the HTTP
 * session under "empInfoVO"; Lombok @Data generates its accessors.
 */
package kr.co.norsalia.app.sso.domain;

import java.io.Serializable;

import lombok.Data;

@Data
public class EmpInfoVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String empid;

    private String empno;

    private String empname;

    private String deptname;

    private String deptcode;

    private String empjikw;

    private String emphandphone;

    private String empmail;

    private String admin_gubun;
}
