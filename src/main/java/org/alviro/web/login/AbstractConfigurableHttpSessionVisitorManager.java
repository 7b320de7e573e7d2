/*
 * Holds the session attribute name for visitor managers, which defaults to the Visitor class name.
 */
package org.alviro.web.login;

import java.util.Objects;

import org.alviro.auth.integration.session.Visitor;

public abstract class  AbstractConfigurableHttpSessionVisitorManager implements HttpSessionVisitorManager {

    protected String httpSessionKey = Visitor.class.getName();

    public void setHttpSessionKey(String httpSessionKey) {
        // A null name is ignored and the previous key is kept; an empty string is accepted.
        if (Objects.nonNull(httpSessionKey)) {
            this.httpSessionKey = httpSessionKey;
        }
    }

    public String getHttpSessionKey() {
        return httpSessionKey;
    }
}
