/*
 * Unchecked exception carrying a message; ProgressSubscriber reports it as error code 2003.
 */
package com.quanozo.wpbh.exception;

public class VerifyException extends RuntimeException {
    public VerifyException(String detailMessage) {
        super(detailMessage);
    }
}
