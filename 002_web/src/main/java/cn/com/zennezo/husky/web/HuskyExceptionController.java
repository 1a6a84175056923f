/*
 * Answers the error forward with a failed Result built from the BizException that
 * DefaultExceptionHandler stored in the request.
 */
package cn.com.zennezo.husky.web;

import cn.com.zennezo.husky.core.BizException;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class HuskyExceptionController {

    @RequestMapping("/error")
    public Result handleError(HttpServletRequest request) {
        BizException e = (BizException) request.getAttribute(BizException.class.getName());
        return Result.fail(e);
    }
}
