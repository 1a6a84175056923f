/*
 * Checks that HuskyWebFilter sets base, pageName and devMode as request attributes only while the
 * chain runs. The lambda chain copies each attribute as it sees it, and the asserts after doFilter
 * show that the filter removes all three again once the chain returns.
 */
package cn.com.zennezo.husky.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;

public class HuskyWebFilterTest {

    @Test
    public void setsPageAttributesDuringChain() throws Exception {
        MockServletContext context = new MockServletContext();
        context.setContextPath("/app");
        // The init parameter is read from the servlet context during init and shows up as devMode
        // Boolean.TRUE.
        context.addInitParameter("web.dev.mode", "true");
        HuskyWebFilter filter = new HuskyWebFilter();
        filter.init(new MockFilterConfig(context));
        MockHttpServletRequest request = new MockHttpServletRequest(context, "GET", "/app/user/list.jsp");
        Map<String, Object> seen = new HashMap<>();
        filter.doFilter(request, new MockHttpServletResponse(), (req, res) -> {
            for (String name : new String[] {"base", "pageName", "devMode"}) {
                seen.put(name, req.getAttribute(name));
            }
        });
        assertEquals("/app", seen.get("base"));
        // pageName is the request URI with the .jsp extension cut off and the context path kept.
        assertEquals("/app/user/list", seen.get("pageName"));
        assertEquals(Boolean.TRUE, seen.get("devMode"));
        // Nothing is left on the request after the filter returns.
        assertNull(request.getAttribute("base"));
        assertNull(request.getAttribute("pageName"));
        assertNull(request.getAttribute("devMode"));
    }
}
