package org.alviro.web.mvc.controller.spring;

import org.springframework.web.HttpRequestHandler;

/**
 * 使用原生Http Request参数的Controller类的支持类
 */
public abstract class HttpRequestControllerSupport extends AbstractControllerSupport implements HttpRequestHandler {}
