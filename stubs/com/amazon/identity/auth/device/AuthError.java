/*
 * Stand-in for Login with Amazon's AuthError (a sign-in service that can't be had here).
 */
package com.amazon.identity.auth.device;

/**
 * A failed sign-in, with the category and type that the app shows and reports.
 */
public class AuthError extends Exception {
    public enum Category { ACTION, NETWORK, INTERNAL, UNKNOWN }

    public enum Type {
        ERROR_UNKNOWN(0), ERROR_BROWSER(1), ERROR_NETWORK(2);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    private final Category category;
    private final Type type;

    public AuthError(String message, Category category, Type type) {
        super(message);
        this.category = category;
        this.type = type;
    }

    public Category getCategory() {
        return category;
    }

    public Type getType() {
        return type;
    }
}
