package org.alviro.web.mvc.controller.spring;

import org.springframework.web.servlet.mvc.Controller;

/**
 * 使用于spring MVC的Standard标准的controller类的支持类
 */
public abstract class StandardControllerSupport<K, P> extends AbstractControllerSupport implements Controller {}
