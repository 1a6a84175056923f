/*
 * Generic REST base class that maps GET by id, GET list, POST, PUT and DELETE onto an
 * ICommonService and wraps each outcome in Result.success. A subclass must hand its service to
 * setService from assemble. Spring calls assemble through afterPropertiesSet once the bean's
 * properties are injected. Until then, service is null and every handler would fail.
 */
package cn.com.zennezo.husky.web;

import cn.com.zennezo.husky.core.model.PageQuery;
import cn.com.zennezo.husky.core.service.ICommonService;

import java.util.List;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

public abstract class CommonController<T, Q extends PageQuery> implements InitializingBean {

    /**
     * Set only through setService. It stays null unless the subclass's assemble supplies it.
     */
    private ICommonService<T> service;

    @RequestMapping(path = "/{id}", method = RequestMethod.GET)
    public Result getDetail(@PathVariable("id") String id) {
        T detail = service.getDetail(id);
        return Result.success(detail);
    }

    @RequestMapping(path = "/list", method = RequestMethod.GET)
    public Result list(Q query) {
        List<T> list = service.getList(query);
        return Result.success(list);
    }

    @RequestMapping(path = "", method = RequestMethod.POST)
    public Result create(T t) {
        service.create(t);
        return Result.success();
    }

    @RequestMapping(path = "/{id}", method = RequestMethod.PUT)
    public Result modify(@PathVariable("id") String id, T t) {
        service.modify(t);
        return Result.success();
    }

    @RequestMapping(path = "/{id}", method = RequestMethod.DELETE)
    public Result remove(@PathVariable("id") String id) {
        service.remove(id);
        return Result.success();
    }

    /**
     * Final so subclasses cannot replace how the service is stored. They only choose which one to
     * pass.
     */
    protected final void setService(ICommonService<T> service) {
        this.service = service;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // Spring invokes this after dependency injection, so assemble can rely on injected fields
        // when picking the service.
        assemble();
    }

    protected abstract void assemble();
}
