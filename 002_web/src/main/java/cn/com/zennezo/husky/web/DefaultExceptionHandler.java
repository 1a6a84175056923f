/*
 * Turns any handler exception into a BizException, wrapping non-business ones with code FAIL. It
 * stores the BizException in the request under the BizException class name and forwards to the
 * error path. HuskyExceptionController reads the same attribute to build the failed Result. An
 * attribute already present means the error handling itself threw, so it stops there.
 */
package cn.com.zennezo.husky.web;

import cn.com.zennezo.husky.core.BizException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.servlet.HandlerExceptionResolver;
import org.springframework.web.servlet.ModelAndView;

public class DefaultExceptionHandler implements HandlerExceptionResolver {

    private static Logger logger = LoggerFactory.getLogger(DefaultExceptionHandler.class);

    /**
     * Must equal the attribute name HuskyExceptionController reads, or the error handler gets
     * null.
     */
    private static final String EX_KEY = BizException.class.getName();

    @Override
    public ModelAndView resolveException(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {
        // should happen when HuskyExceptionController throw an exception
        if (request.getAttribute(EX_KEY) != null) {
            logger.error("catch an loop exception.", ex);
            // Returning null lets other resolvers or the container handle it, instead of
            // forwarding to the error path again.
            return null;
        }

        logger.error("catch an exception.", ex);
        BizException bex = null;
        if (ex instanceof BizException) {
            bex = (BizException) ex;
        } else {
            // Any other exception is wrapped with code ResultCode.FAIL.
            bex = new BizException(ResultCode.FAIL, ex);
        }
        // 把异常存入request中，以便重用
        request.setAttribute(EX_KEY, bex);
        return new ModelAndView("forward:/service/error");
    }
}
