/*
 * Puts the context path, a dev-mode flag and a page name into request attributes for JSP requests,
 * then removes them once the rest of the chain returns. init reads the path and the flag once from
 * the servlet context. Every request shares them afterwards.
 */
package cn.com.zennezo.husky.web;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.annotation.WebFilter;
import javax.servlet.http.HttpServletRequest;

@WebFilter("*.jsp")
public class HuskyWebFilter implements Filter {

    private static final String DEV_MODE_KEY = "web.dev.mode";
    private String base;
    private boolean devMode;

    @Override
    public void init(FilterConfig config) throws ServletException {
        ServletContext context = config.getServletContext();
        // 设置context path
        base = context.getContextPath();
        StringBuilder builder = new StringBuilder("HuskyWebFilter ready.");
        builder.append("\nset base=" + base);

        //处理开发模式
        String devMode = context.getInitParameter(DEV_MODE_KEY);
        // Boolean.valueOf yields true only for the text true, in any case. A missing parameter
        // (null) gives false.
        this.devMode = Boolean.valueOf(devMode);
        if (this.devMode) {
            builder.append("\nrun in dev mode.");
        }
        context.log(builder.toString());
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException,
            ServletException {
        HttpServletRequest req = (HttpServletRequest) request;
        request.setAttribute("base", base);
        request.setAttribute("devMode", devMode);

        String uri = req.getRequestURI();
        String pageName = "";
        if (uri.endsWith(".jsp")) {
            // Strips only the .jsp suffix and keeps the full URI, context path included. For
            // example, /app/user/list.jsp becomes /app/user/list.
            pageName = uri.substring(0, uri.length() - 4);
        } else {
            // Any URI not ending in .jsp gets the fixed name index.
            pageName += "index";
        }
        request.setAttribute("pageName", pageName);
        chain.doFilter(request, response);
        // 删除request中的对象
        request.removeAttribute("pageName");
        request.removeAttribute("base");
        request.removeAttribute("devMode");
    }

    @Override
    public void destroy() {
        base = null;
    }

}
