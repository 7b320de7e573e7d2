/*
 * Holds a visitor's name as an immutable value and returns it both as the passport and from
 * getName, so the two always agree.
 */
package org.alviro.example;

import org.alviro.auth.integration.session.Visitor;

/**
 * The example's visitor: its passport is its name.
 */
public class ExampleVisitor implements Visitor<String> {

    private static final long serialVersionUID = 1L;

    private final String name;

    public ExampleVisitor(String name) {
        this.name = name;
    }

    @Override
    public String passport() {
        return name;
    }

    public String getName() {
        return name;
    }
}
