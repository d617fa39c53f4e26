package com.veltedor.babyplan.image;

/**
 * Exception thrown when there is insufficient memory to perform a bitmap
 * operation.
 */
public class OutOfMemoryException extends Exception {
    /**
     * This is a checked exception, unlike java.lang.OutOfMemoryError, so callers must catch or
     * declare it.
     */
    private static final long serialVersionUID = 1244203300590111158L;

    public OutOfMemoryException() {
    }

    public OutOfMemoryException(final String detailMessage) {
        super(detailMessage);
    }

    public OutOfMemoryException(final Throwable throwable) {
        super(throwable);
    }

    public OutOfMemoryException(final String detailMessage, final Throwable throwable) {
        super(detailMessage, throwable);
    }
}
