package org.alviro.example;

import org.alviro.web.service.servlet.ServiceSupport;

/**
 * A service that takes its login context from the web application context.
 */
public class ExampleService extends ServiceSupport {

    private static final long serialVersionUID = 1L;
}
