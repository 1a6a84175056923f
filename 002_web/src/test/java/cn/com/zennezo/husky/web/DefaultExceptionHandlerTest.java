/*
 * Checks both paths of DefaultExceptionHandler: a first failure is stored on the request under
 * BizException's class name and forwarded to /service/error, while a failure raised when that
 * attribute is already present returns null, so the request is not forwarded back into the error
 * page.
 */
package cn.com.zennezo.husky.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import cn.com.zennezo.husky.core.BizException;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class DefaultExceptionHandlerTest {

    private final DefaultExceptionHandler handler = new DefaultExceptionHandler();

    private final MockHttpServletRequest request = new MockHttpServletRequest();

    @Test
    public void keepsBizExceptionAsItIs() {
        // The exception is stored as the very same instance, not wrapped again, which assertSame
        // confirms.
        BizException ex = new BizException("42", new IllegalStateException("busy"));
        String view = handler.resolveException(request, new MockHttpServletResponse(), null, ex).getViewName();
        assertEquals("forward:/service/error", view);
        assertSame(ex, request.getAttribute(BizException.class.getName()));
    }

    @Test
    public void doesNotForwardFailureWhileAnsweringError() {
        // Presetting the attribute marks a request that is already answering an error.
        request.setAttribute(BizException.class.getName(), new BizException("-1", null));
        assertNull(handler.resolveException(request, new MockHttpServletResponse(), null, new RuntimeException()));
    }
}
