package org.alviro.web.mvc.controller.spring;

/**
 * 使用注解方式的spring MVC 支持的Controller root
 */
public abstract class AnnotationControllerSupport extends AbstractControllerSupport {}
