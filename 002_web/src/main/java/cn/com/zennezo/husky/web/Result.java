/*
 * Immutable response body: success carries ResultCode.SUCCESS with optional data and no message,
 * while fail copies a BizException's code and message and leaves data null.
 */
package cn.com.zennezo.husky.web;

import cn.com.zennezo.husky.core.BizException;

/**
 * 所有请求的返回结果,以JSON输出
 */
public class Result {

    private final String code;

    private final String message;

    private final Object data;

    private Result(String code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public static Result success() {
        return success(null);
    }

    public static Result success(Object data) {
        return new Result(ResultCode.SUCCESS, null, data);
    }

    /**
     * For a BizException built from a cause, the message is that cause's toString.
     */
    public static Result fail(BizException e) {
        return new Result(e.getCode(), e.getMessage(), null);
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
