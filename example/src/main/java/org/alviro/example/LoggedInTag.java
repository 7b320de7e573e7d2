package org.alviro.example;

import org.alviro.web.taglib.LoginTagSupport;

/**
 * Shows its body only to a logged-in visitor.
 */
public class LoggedInTag extends LoginTagSupport {

    private static final long serialVersionUID = 1L;

    @Override
    public int doStartTag() {
        // EVAL_BODY_INCLUDE writes the tag body straight into the page; SKIP_BODY drops it.
        return hasLogin(null) ? EVAL_BODY_INCLUDE : SKIP_BODY;
    }
}
