/*
 * Unchecked exception for failures while operating on data; each constructor hands its message,
 * its cause or both straight to RuntimeException.
 */
package com.lorvilio.modules.exception;

/**
 * 数据操作异常
 */
public class OperateDataException extends RuntimeException {

    private static final long serialVersionUID = 2716359863746674546L;

    public OperateDataException(String message) {
        super(message);
    }

    public OperateDataException(String message, Throwable cause) {
        super(message, cause);
    }

    public OperateDataException(Throwable cause) {
        super(cause);
    }

}
