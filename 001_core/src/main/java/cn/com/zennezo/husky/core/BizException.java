/*
 * Runtime exception that carries an error code next to its cause; since only the cause goes to the
 * superclass, the message is the cause's toString, or null without a cause.
 */
package cn.com.zennezo.husky.core;

/**
 * 业务异常,带有返回给调用方的错误码
 */
public class BizException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /** 错误码 */
    private final String code;

    public BizException(final String code, final Throwable cause) {
        super(cause);
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }
}
