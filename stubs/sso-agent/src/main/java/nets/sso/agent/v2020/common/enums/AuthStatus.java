// Stand-in for the commercial SSO agent library, which can't be had here: only what the SSO app calls.
package nets.sso.agent.v2020.common.enums;

public enum AuthStatus {
    SSOSuccess, SSOFirstAccess, SSOFail, SSOUnAvailable
}
