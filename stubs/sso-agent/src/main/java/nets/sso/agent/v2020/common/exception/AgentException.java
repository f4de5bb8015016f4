// Stand-in for the commercial SSO agent library, which can't be had here: only what the SSO app calls.
package nets.sso.agent.v2020.common.exception;

public class AgentException extends Exception {

    private static final long serialVersionUID = 1L;
}
