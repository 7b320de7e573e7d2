package org.alviro.web.context.session;

import java.io.Serializable;

/**
 * 每个HTTP会话各自持有的资源
 */
public interface HttpSessionResource extends Serializable {
}
